package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomUtil {
    public static boolean failureLogged = true;
    public static boolean useDefaultRandom = false;

    public static SecureRandom newSecureRandom() {
        final String logTag = H1e7ab8b2._se_v1("").intern();
        Logger.debug(logTag, H1e7ab8b2._se_v1("").intern());
        SecureRandom secureRandom = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                secureRandom = SecureRandom.getInstanceStrong();
            }else{
                secureRandom = SecureRandom.getInstance(H1e7ab8b2._se_v1("").intern());
            }
            AESEngine aesEngine = new AESEngine();

            SP800SecureRandomBuilder builder = new SP800SecureRandomBuilder(secureRandom, true);
            byte[] b = new byte[32];
            secureRandom.nextBytes(b);

            builder.setEntropyBitsRequired(384);
            return builder.buildCTR(aesEngine, 256, b, false);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(logTag, H1e7ab8b2._se_v1("").intern());
        } catch (Throwable t) {
            // only the first unexpected failure is logged
            if (failureLogged) {
                Logger.error(logTag, H1e7ab8b2._se_v1("").intern() + t.getMessage()  + H1e7ab8b2._se_v1("").intern());
                failureLogged = false;
            }
        }
        return secureRandom;
    }

    /**
     * Attempts to generate a cryptographically secure byte value.
     *
     * @param n  byte array length
     *
     * @return Byte array with secure random numbers, or empty array if a crypto secure implementation cannot be
     *         provided by the platform.
     */
    public static byte[] randomBytes(int n) {
        SecureRandom random = newSecureRandom();
        if (random == null) {
            return new byte[0];
        }
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }



    /*
     * generate bytes with SecureRandom
     */
    public static byte[] secureRandomBytes(int numBytes) {
        if (useDefaultRandom) {
            return randomBytes(numBytes);
        } else {
            byte[] bytes = new byte[numBytes];
            SecureRandom random;
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    random = SecureRandom.getInstanceStrong();
                }else{
                    random = SecureRandom.getInstance(H1e7ab8b2._se_v1("").intern());
                }
                random.nextBytes(bytes);
            } catch (NoSuchAlgorithmException e) {
                Log.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                return new byte[0];
            }
            return bytes;
        }
    }

    public static String randomHexString(final int numBytes) {
        final String ret = HexUtil.toHexString(secureRandomBytes(numBytes));

        return ret;
    }
}
