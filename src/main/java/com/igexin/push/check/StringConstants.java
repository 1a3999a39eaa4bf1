/*
 * Holds string constants built by concatenation when each class is initialized. Every
 * MessageStrings value starts from constantA, which starts from prefix, and every ConfigStrings
 * path starts from basePath, which also starts from prefix. The values are computed once in static
 * initializers, so later changes to prefix or to a base field do not flow into values already
 * built. The named key fields at the end of MessageStrings copy constantB through constantM.
 */
package com.igexin.push.check;

import apkmanager.stringen.v1.StringDecoder;

public final class StringConstants {
    /**
     * Read once, when each nested class is first initialized, so it must be set before either
     * nested class is touched for the change to take effect.
     */
    public static String prefix = "";

    /**
     * Initialized in declaration order, which is why constantA, declared first, is already set
     * when the later fields append to it.
     */
    public static final class MessageStrings {
        /**
         * Shared stem for every other constant in this class; each of constantB through constantKk
         * is constantA plus its own suffix.
         */
        public static String constantA = prefix + StringDecoder._se_v1("").intern();
        public static String constantB = constantA + StringDecoder._se_v1("").intern();
        public static String constantC = constantA + StringDecoder._se_v1("").intern();
        public static String constantD = constantA + StringDecoder._se_v1("").intern();
        public static String constantE = constantA + StringDecoder._se_v1("").intern();
        public static String constantF = constantA + StringDecoder._se_v1("").intern();
        public static String constantG = constantA + StringDecoder._se_v1("").intern();
        public static String constantH = constantA + StringDecoder._se_v1("").intern();
        public static String constantI = constantA + StringDecoder._se_v1("").intern();
        public static String constantJ = constantA + StringDecoder._se_v1("").intern();
        public static String constantK = constantA + StringDecoder._se_v1("").intern();
        public static String constantL = constantA + StringDecoder._se_v1("").intern();
        public static String constantM = constantA + StringDecoder._se_v1("").intern();
        public static String constantN = constantA + StringDecoder._se_v1("").intern();
        public static String constantO = constantA + StringDecoder._se_v1("").intern();
        public static String constantP = constantA + StringDecoder._se_v1("").intern();
        public static String constantQ = constantA + StringDecoder._se_v1("").intern();
        public static String constantR = constantA + StringDecoder._se_v1("").intern();
        public static String constantS = constantA + StringDecoder._se_v1("").intern();
        public static String constantT = constantA + StringDecoder._se_v1("").intern();
        public static String constantU = constantA + StringDecoder._se_v1("").intern();
        public static String constantV = constantA + StringDecoder._se_v1("").intern();
        public static String constantW = constantA + StringDecoder._se_v1("").intern();
        public static String constantX = constantA + StringDecoder._se_v1("").intern();
        public static String constantY = constantA + StringDecoder._se_v1("").intern();
        public static String constantZ = constantA + StringDecoder._se_v1("").intern();
        public static String constantAa = constantA + StringDecoder._se_v1("").intern();
        public static String constantBb = constantA + StringDecoder._se_v1("").intern();
        public static String constantCc = constantA + StringDecoder._se_v1("").intern();
        public static String constantDd = constantA + StringDecoder._se_v1("").intern();
        public static String constantEe = constantA + StringDecoder._se_v1("").intern();
        public static String constantFf = constantA + StringDecoder._se_v1("").intern();
        public static String constantGg = constantA + StringDecoder._se_v1("").intern();
        public static String constantHh = constantA + StringDecoder._se_v1("").intern();
        public static String constantIi = constantA + StringDecoder._se_v1("").intern();
        public static String constantJj = constantA + StringDecoder._se_v1("").intern();
        public static String constantKk = constantA + StringDecoder._se_v1("").intern();

        // The device-info keys under the names DeviceInfo reads them, in the order it reads them
        public static String packageListKey = constantB;
        /**
         * Each alias copies the value at initialization, so reassigning constantC afterward leaves
         * packageListModeTwoKey unchanged.
         */
        public static String packageListModeTwoKey = constantC;
        public static String packageListModeFourKey = constantD;
        public static String wifiInfoKey = constantE;
        public static String cachedStringAKey = constantF;
        public static String cachedStringBKey = constantG;
        public static String cachedStringCKey = constantH;
        public static String stringDKey = constantI;
        public static String stringEKey = constantJ;
        public static String stringFKey = constantK;
        /**
         * The key aliases stop at constantM; constantN through constantKk have no named alias
         * here.
         */
        public static String scanResultsKey = constantL;
        public static String imeiKey = constantM;
    }

    /**
     * Paths are built independently of MessageStrings, so loading one nested class does not
     * initialize the other.
     */
    public static final class ConfigStrings {
        /**
         * Stem for the three paths below; each is basePath followed by its own suffix, with no
         * separator added by this code.
         */
        public static String basePath = prefix + StringDecoder._se_v1("").intern();
        public static String cachePath = basePath + StringDecoder._se_v1("").intern();
        public static String logPath = basePath + StringDecoder._se_v1("").intern();
        public static String tempPath = basePath + StringDecoder._se_v1("").intern();
    }
}
