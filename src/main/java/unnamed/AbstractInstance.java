package unnamed;

/** A service instance, made from its options. */
public abstract class AbstractInstance {
    public abstract InstanceOptions getOptions();
}
