package unnamed;

/** An instance's options: its identifier, its region and the settings read by key (a JSON settings file). */
public class InstanceOptions {
    public final String identifier;
    public final RegionType region;
    public final ConfigReader reader;

    public InstanceOptions(String identifier, RegionType region, ConfigReader reader) {
        this.identifier = identifier;
        this.region = region;
        this.reader = reader;
    }

    public String getIdentifier() {
        return identifier;
    }

    public RegionType getRegion() {
        return region;
    }

    public String getString(String key) {
        return reader.getString(key, null);
    }
}
