package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A module listed in the app's service discovery meta-data: set up once, it names the services it offers.
 */
public abstract class ServiceModule {
    public abstract void initialize(Context context);

    public abstract List<ModuleInfo> getModuleInfos(Context context);
}
