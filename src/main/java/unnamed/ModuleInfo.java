package unnamed;

/**
 * A service a module offers: its interface and the class that implements it.
 */
public class ModuleInfo {
    private final Class<?> type;

    private final Class<?> implementation;

    public ModuleInfo(Class<?> type, Class<?> implementation) {
        this.type = type;
        this.implementation = implementation;
    }
}
