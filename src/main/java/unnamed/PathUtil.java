package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.File;

public final class PathUtil {

    /**
     * Combines three path parts into a path String.
     *
     * @param basePath         Base path (mandatory)
     * @param firstPathElement Additional path element (optional)
     * @param secondPathElement Additional path element (optional)
     *
     * @return Path name combining the input parts.
     */
    public static final String combinePath(final File basePath, final File firstPathElement, final String secondPathElement) {
        final String returnString = buildPath(basePath, firstPathElement, secondPathElement);
        return returnString;
    }


    /**
     * Builds a single path String from the given parts.
     *
     * @param basePath         Base path (mandatory)
     * @param firstPathElement Additional path element (optional)
     * @param secondPathElement Additional path element (optional)
     *
     * @return Path name combining the input parts.
     */
    public static final String buildPath(final File basePath, final File firstPathElement, final String secondPathElement) {
        final StringBuilder pathBuilder = new StringBuilder(basePath.toString());

        if (firstPathElement != null) {
            pathBuilder.append( H1e7ab8b2._se_v1("").intern() + firstPathElement);
        }
        if (secondPathElement != null) {
            pathBuilder.append( H1e7ab8b2._se_v1("").intern() + secondPathElement);
        }
        final String returnString = pathBuilder.toString();
        ParamChecks.checkNotNullValue(returnString, H1e7ab8b2._se_v1("").intern());
        return returnString;
    }
}
