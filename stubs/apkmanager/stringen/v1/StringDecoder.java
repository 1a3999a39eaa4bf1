// Stand-in for the app's hidden-string class: it hands its argument back unchanged.
package apkmanager.stringen.v1;

public final class StringDecoder {
    public static String _se_v1(String s) {
        return s;
    }
}
