/*
 * Builds a fresh mutable HashMap on each call, holding the source number and the type string under
 * two fixed keys.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.HashMap;
import java.util.Map;

public class ParamMaps {

    public static Map<String, Object> buildParams(int source, String type) {
        Map<String, Object> params = new HashMap<>();

        params.put(H1e7ab8b2._se_v1("").intern(), source);
        params.put(H1e7ab8b2._se_v1("").intern(), type);

        return params;
    }
}
