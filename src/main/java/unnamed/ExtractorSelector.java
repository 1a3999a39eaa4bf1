package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

/**
 * Interface for selecting and creating extractors based on media format.
 */

public interface ExtractorSelector {

    /**
     * Default implementation that supports a fixed set of MIME types.
     */
    ExtractorSelector DEFAULT =
        new ExtractorSelector() {

            @Override
            public boolean isSupported(com.google.android.exoplayer2.m f) {
                String mime = f.l;
                return
                    H1e7ab8b2._se_v1("").intern().equals(mime) ||
                    H1e7ab8b2._se_v1("").intern().equals(mime) ||
                    H1e7ab8b2._se_v1("").intern().equals(mime) ||
                    H1e7ab8b2._se_v1("").intern().equals(mime) ||
                    H1e7ab8b2._se_v1("").intern().equals(mime);
            }

            @Override
            public Extractor createExtractor(com.google.android.exoplayer2.m f) {
                String mime = f.l;

                if (mime == null) {
                    throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern() + mime);
                }

                if (mime.equals(H1e7ab8b2._se_v1("").intern())) {
                    return new PrimaryExtractor();
                } else if (mime.equals(H1e7ab8b2._se_v1("").intern())) {
                    return new SecondaryExtractor();
                } else if (mime.equals(H1e7ab8b2._se_v1("").intern())) {
                    return new TertiaryExtractor();
                } else if (mime.equals(H1e7ab8b2._se_v1("").intern())) {
                    return new QuaternaryExtractor();
                } else if (mime.equals(H1e7ab8b2._se_v1("").intern())) {
                    return new FallbackExtractor();
                }
                throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern() + mime);
            }
        };

    /**
     * Returns whether this selector supports the given format.
     *
     * @param format The media format to check
     * @return true if supported, false otherwise
     */
    boolean isSupported(com.google.android.exoplayer2.m format);

    /**
     * Creates an extractor for the given format.
     *
     * @param format The media format
     * @return A new Extractor instance
     */
    Extractor createExtractor(com.google.android.exoplayer2.m format);
}
