package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The service modules an instance can make services from. */
public final class ModuleStore {
    public final List<ModuleInfo> modules = new ArrayList<>();

    public ModuleStore(List<ModuleInfo> modules) {
        register(modules);
    }

    public void register(List<ModuleInfo> modules) {
        if (modules != null) {
            this.modules.addAll(modules);
        }
    }
}
