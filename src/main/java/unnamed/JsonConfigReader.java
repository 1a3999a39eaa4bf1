/*
 * Parses a stream into a JSON object once, when the reader is built, and answers string lookups by
 * walking nested objects along a key split into segments. A read or parse failure leaves an empty
 * object, and a failed lookup returns the caller's default.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads configuration values from a JSON document read from a stream. */
public class JsonConfigReader implements ConfigReader {

    public final JSONObject root;

    public JsonConfigReader(InputStream stream) {
        root = readJson(stream);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Keys ending with this fixed suffix are never looked up and return the default at once.
        if (key.endsWith(H1e7ab8b2._se_v1("").intern())) {
            return defaultValue;
        }

        // The first segment is skipped; the rest walk nested objects down to the value.
        String[] splitKeys = key.split(H1e7ab8b2._se_v1("").intern());
        try {
            JSONObject node = root;
            // With segments s0, s1 and s2, the loop returns root.getJSONObject(s1).get(s2) as
            // text. A key with only one segment never enters the loop and gets the default.
            for (int i = 1; i < splitKeys.length; i++) {
                String k = splitKeys[i];
                if (i == splitKeys.length - 1) {
                    return node.get(k).toString();
                } else {
                    node = node.getJSONObject(k);
                }
            }
        } catch (JSONException ignored) {
            String message = H1e7ab8b2._se_v1("").intern() + key;
            Log.w(H1e7ab8b2._se_v1("").intern(), message);
        }
        return defaultValue;
    }

    public final JSONObject readJson(InputStream stream) {
        if (stream != null) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readToString(stream, H1e7ab8b2._se_v1("").intern()));
                return json;
            } catch (IOException ioexception) {
                Log.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            } catch (JSONException jsonException) {
                Log.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            }
        }
        // Reached on a null stream, a read error or bad JSON, so root is never null.
        return new JSONObject();
    }

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern() + root.toString().hashCode() + "";
    }
}
