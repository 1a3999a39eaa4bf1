package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Settings worked out from an instance's options (such as its region's service address), by name. */
public final class ValueResolvers {
    public static final Map<String, ValueResolver> resolvers = new HashMap<>();

    public interface ValueResolver {
        String resolve(InstanceOptions options);
    }

    public static void registerResolver(String name, ValueResolver resolver) {
        resolvers.put(name, resolver);
    }
}
