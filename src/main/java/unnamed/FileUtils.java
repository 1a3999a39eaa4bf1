/*
 * Creates any missing directories above a file path, so that the file can then be written there.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.File;

public final class FileUtils {
    public static final void createParentDirs(String path) {
        ParamChecks.checkNotNullParameter(path, H1e7ab8b2._se_v1("").intern());
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare name such as "a.txt" has no parent, so getParentFile returns null and this check
        // fails before anything is created.
        ParamChecks.checkNotNull(parent);
        if (!parent.exists()) {
            File parent1 = file.getParentFile();
            ParamChecks.checkNotNull(parent1);
            // mkdirs also creates every missing ancestor, and its boolean result is not checked.
            parent1.mkdirs();
        }
    }
}
