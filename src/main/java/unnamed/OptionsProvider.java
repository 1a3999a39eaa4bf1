package unnamed;

import java.util.List;

/** Options that bring service modules of their own. */
public interface OptionsProvider {
    List<ModuleInfo> getModules();
}
