/*
 * Keeps a process-wide map of instances keyed by their options' identifier, with map access in the
 * lookup methods guarded by INSTANCE_LOCK. Initialization runs in a fixed order: switch to the
 * application context, run Initializer.init, load module infos into the shared static list once,
 * register two region-based value resolvers, then create and store the instance. Each instance
 * builds two module stores: one from that shared list and one from the modules its own options
 * supply. Because of this, the list should be loaded before any instance is constructed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of instances, keyed by the identifier of their options.
 */
public class ServiceInstanceRegistry extends AbstractInstance {

    /**
     * Shared by every instance and null until initializeWithOptions loads it; the constructor
     * reads it.
     */
    public static List<ModuleInfo> interceptorList;
    /**
     * The static synchronized initializers lock the class object, not this object, so they
     * serialize with each other but not with the blocks that lock this one.
     */
    public static final Object INSTANCE_LOCK = new Object();

    public static final Map<String, AbstractInstance> instances = new HashMap<>();

    public final InstanceOptions config;

    public final ModuleStore cacheStore;
    public final ModuleStore overrideStore;

    public ServiceInstanceRegistry(InstanceOptions options) {
        config = options;

        // Only logs an error and carries on, so the cache store is then built from null.
        if (interceptorList == null) {
            Log.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }
        cacheStore = new ModuleStore(interceptorList);
        // Starts empty and gets modules only when the options also implement OptionsProvider.
        overrideStore = new ModuleStore(null);

        if (options instanceof OptionsProvider) {
            overrideStore.register(((OptionsProvider) options).getModules());
        }
    }

    /**
     * Returns the default instance, or null if it has not been initialized.
     */
    public static AbstractInstance getDefaultInstance() {
        return getInstance(H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Returns the instance registered under the given name, or null if there is none.
     */
    public static AbstractInstance getInstance(String appName) {
        synchronized (INSTANCE_LOCK) {
            AbstractInstance instance = instances.get(appName);
            // A missing entry is logged, with the name appended unless it is the default name, and
            // null is still returned.
            if (instance == null) {
                if (H1e7ab8b2._se_v1("").intern().equals(appName)) {
                    Log.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                } else {
                    Log.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + appName);
                }
            }
            return instance;
        }
    }

    /**
     * Initializes the default instance with options from the context.
     */
    public static synchronized void initialize(Context context) {

        // If a default instance already exists, only a warning is logged and the options are not
        // reloaded.
        if (instances.get(H1e7ab8b2._se_v1("").intern()) != null) {
            Log.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return;
        }
        InstanceOptions lastSeenOptions = ConfigLoader.fromContext(context);
        initializeWithOptions(context, lastSeenOptions);
    }

    /**
     * Initializes an instance with the given options.
     */
    public static synchronized void initializeWithOptions(Context context, InstanceOptions options) {
        // Falls back to the context that was passed in when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            Log.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        } else {
            context = appContext;
        }

        Initializer.init(context);
        // Module infos are loaded once per process, and later initializations reuse the same list.
        if (interceptorList == null) {
            com.huawei.agconnect.core.a.ModuleLoader moduleLoader = new com.huawei.agconnect.core.a.ModuleLoader(context);
            interceptorList = moduleLoader.loadModuleInfos();
        }
        registerProcessors();
        // Passing true replaces any instance already stored under the same identifier.
        getOrCreate(options, true);
    }

    /**
     * Initializes an instance with options from provider.
     */
    public static synchronized void initializeWithProvider(Context context, InstanceOptionsFactory provider) {
        // The provider is asked for options under a fixed name string.
        InstanceOptions lastSeenOptions = provider.create(context, H1e7ab8b2._se_v1("").intern());
        initializeWithOptions(context, lastSeenOptions);
    }

    /** Gets existing instance and optionally creates a new one if requested. */
    public static AbstractInstance getOrCreate(InstanceOptions options, boolean concurrent) {
        synchronized (INSTANCE_LOCK) {
            AbstractInstance instance = instances.get(options.getIdentifier());
            // With concurrent false and an existing entry, the stored instance is returned
            // unchanged. With true, a new instance is always built, and put overwrites the old
            // entry.
            if (instance == null || concurrent) {
                instance = new ServiceInstanceRegistry(options);
                instances.put(options.getIdentifier(), instance);
            }
            return instance;
        }
    }

    public static void registerProcessors() {
        // Maps each of the four known regions to its own key and reads the options' string under
        // that key. Any other region resolves to null.
        ValueResolvers.ValueResolver resolver = new ValueResolvers.ValueResolver() {
            @Override
            public String resolve(InstanceOptions options) {
                String suffix;
                if (options.getRegion().equals(RegionType.PRIMARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.TERTIARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.SECONDARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.QUATERNARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else {
                    return null;
                }
                return options.getString(suffix);
            }
        };

        ValueResolvers.registerResolver(H1e7ab8b2._se_v1("").intern(), resolver);

        // Has the same region-to-key shape as the first resolver and is registered separately.
        ValueResolvers.ValueResolver secondResolver = new ValueResolvers.ValueResolver() {
            @Override
            public String resolve(InstanceOptions options) {
                String suffix;
                if (options.getRegion().equals(RegionType.PRIMARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.TERTIARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.SECONDARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.QUATERNARY)) {
                    suffix = H1e7ab8b2._se_v1("").intern();
                } else {
                    return null;
                }
                return options.getString(suffix);
            }
        };
        ValueResolvers.registerResolver(H1e7ab8b2._se_v1("").intern(), secondResolver);
    }

    @Override
    public InstanceOptions getOptions() {
        // Returns the options given to the constructor.
        return config;
    }
}
