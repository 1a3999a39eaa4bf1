/*
 * Builds the default InstanceOptions from an app asset with region UNKNOWN, and returns them
 * whether or not the asset opens.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.InputStream;

/** The default options, read from the app's settings asset. */
public final class ConfigLoader {
    public static InstanceOptions fromContext(Context context) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(H1e7ab8b2._se_v1("").intern());
        } catch (IOException e) {
            // On an IOException the stream stays null and the error is only logged, and the
            // options below are still built with that null stream.
            Logger.error(ConfigLoader.class.getSimpleName(), String.valueOf(e));
        }
        InstanceOptions options = new InstanceOptions(H1e7ab8b2._se_v1("").intern(), RegionType.UNKNOWN, new JsonConfigReader(stream));
        // closeQuietly skips a null stream and ignores any close error.
        IoUtils.closeQuietly(stream);
        return options;
    }
}
