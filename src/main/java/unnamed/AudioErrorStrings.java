/*
 * Holds the error text reported for an audio mode the code does not recognize.
 */
package unnamed;

public final class AudioErrorStrings {
    public static final String UNKNOWN_MODE = "Unknown audio mode";

    private AudioErrorStrings() {
    }
}
