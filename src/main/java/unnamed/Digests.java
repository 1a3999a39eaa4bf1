package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digests {

    public final static String DEFAULT_ALGORITHM = "SHA";
    public final static String[] ALLOWED_ALGORITHMS = new String[]{H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()};

    public static boolean isAllowedAlgorithm(final String algorithm) {
        for(String element : ALLOWED_ALGORITHMS) {
            if(element.equals(algorithm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates hash value with default algorithm.
     *
     * @param inputString input text
     * @return encoded hash, or an empty string on invalid input or failure
     */
    public static String hashWithDefault(final String inputString) {
        return hash(inputString, H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Calculates hash value with specified algorithm.
     *
     * @param inputString input text
     * @param algorithmName used algorithm name
     * @return encoded hash, or an empty string on invalid input or failure
     */
    public static String hash(final String inputString, final String algorithmName) {

        if(TextUtils.isEmpty(inputString) || TextUtils.isEmpty(algorithmName)) {
            Logger.error(DEFAULT_ALGORITHM,  H1e7ab8b2._se_v1("").intern());
            return "";
        }

        if(!isAllowedAlgorithm(algorithmName)) {
            Logger.error(DEFAULT_ALGORITHM, H1e7ab8b2._se_v1("").intern());
            return "";
        }
        try {
            final MessageDigest md = MessageDigest.getInstance(algorithmName);
            md.update(inputString.getBytes( H1e7ab8b2._se_v1("").intern()));

            final byte byteArray[] = md.digest();
            return HexUtil.toHexString(byteArray);
        }
        catch (final UnsupportedEncodingException e) {
            Logger.error(DEFAULT_ALGORITHM,  H1e7ab8b2._se_v1("").intern());
        }
        catch (final NoSuchAlgorithmException e) {
            Logger.error(DEFAULT_ALGORITHM,  H1e7ab8b2._se_v1("").intern());
        }

        return "";
    }


}
