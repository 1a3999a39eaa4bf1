package unnamed;

/** The service region an instance's options route to. */
public enum RegionType {
    UNKNOWN, PRIMARY, SECONDARY, TERTIARY, QUATERNARY
}
