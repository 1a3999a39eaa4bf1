/*
 * Gathers static device helpers: reflective TelephonyManager calls, an IMSI prefix lookup, shell
 * command output readers, permission, network and foreground checks, whole-file byte I/O, and a
 * tagged byte format. In that format pack writes one tag byte followed by either a marshalled
 * Parcel or Java serialization bytes. unpack reads the tag to choose readParcel or readJavaObject,
 * and unwraps a ParcelableList back into its list. The only shared state is the constant prefix
 * table. Many helpers catch Throwable, log it through DeviceLog and return a fallback such as
 * null, false or an empty string instead of throwing.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.dim.device.DeviceLog;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfo {

    /**
     * Maps IMSI prefixes to names for resolveAlias, and several prefixes share one value. HashMap
     * iteration order is unspecified, so when more than one key is a prefix of an IMSI, the entry
     * returned does not depend on insertion order.
     */
    private static final Map<String, String> prefixNames = new HashMap<String, String>() {
        {
            String firstKey = H1e7ab8b2._se_v1("").intern();
            String firstValue = H1e7ab8b2._se_v1("").intern();
            put(firstKey, firstValue);
            put(H1e7ab8b2._se_v1("").intern(), firstValue);
            put(H1e7ab8b2._se_v1("").intern(), firstValue);
            put(H1e7ab8b2._se_v1("").intern(), firstValue);
            String secondKey = H1e7ab8b2._se_v1("").intern();
            String secondValue = H1e7ab8b2._se_v1("").intern();
            put(secondKey, secondValue);
            put(H1e7ab8b2._se_v1("").intern(), secondValue);
            put(H1e7ab8b2._se_v1("").intern(), secondValue);
            String thirdKey = H1e7ab8b2._se_v1("").intern();
            String thirdValue = H1e7ab8b2._se_v1("").intern();
            put(thirdKey, thirdValue);
            put(H1e7ab8b2._se_v1("").intern(), thirdValue);
            put(H1e7ab8b2._se_v1("").intern(), thirdValue);
            put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }
    };


    /**
     * Invokes a TelephonyManager method by name, passing the index as its only argument and using
     * the parameter types from findParameterTypes. A negative index or a missing manager returns
     * null. If no suitable overload is found, getMethod or invoke throws, the error is logged and
     * null is returned.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object invokeTelephonyMethod(int index, String methodName, Context context) {
        Object obj = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());
            if (telephonyManager != null && index >= 0) {
                obj = telephonyManager.getClass().getMethod(methodName, findParameterTypes(methodName)).invoke(telephonyManager, new Object[]{Integer.valueOf(index)});
            }
        } catch (Throwable th) {
            DeviceLog.warn(th);
        }
        return obj;
    }

    /**
     * Scans TelephonyManager's declared methods for the name and keeps the parameter types of the
     * first overload that has at least one parameter. Example: if getX() is seen before getX(int),
     * the empty array is replaced by [int] and the loop stops. With only getX() it returns an
     * empty array, and with no match it returns null.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findParameterTypes(String methodName) {
        Class[] clsArr = null;
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < declaredMethods.length; i++) {
                if (methodName.equals(declaredMethods[i].getName())) {
                    clsArr = declaredMethods[i].getParameterTypes();
                    if (clsArr.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            DeviceLog.warn(th);
        }
        return clsArr;
    }


    /**
     * Chunk size of 521 bytes used by the file copy loops.
     */
    private static final int BUFFER_SIZE = 0x00000209;

    /**
     * Tag byte that marks parcel-encoded data in pack and unpack output.
     */
    private static final byte BINDER = 0x00000001;

    /**
     * Tag byte that marks Java-serialized data.
     */
    private static final byte JAVA = 0x00000000;

    // The first byte tells how the rest was encoded: as a parcel or by Java serialization.
    public static Object unpack(byte[] data) throws Exception {
        // An empty array throws ArrayIndexOutOfBoundsException here. Example: {1, p0, p1} sends
        // {p0, p1} to readParcel, and a ParcelableList result is replaced by its items, so the
        // caller gets back the list it gave to pack. Any tag other than 0 or 1 throws.
        final byte flag = data[0];
        byte[] bs = new byte[data.length - 1];
        System.arraycopy(data, 0x00000001, bs, 0x00000000, data.length - 0x00000001);
        switch (flag) {
            case BINDER: {
                Object obj = readParcel(bs);
                if (obj instanceof ParcelableList) {
                    return ((ParcelableList) obj).items;
                }
                return obj;
            }
            case JAVA: {
                return readJavaObject(bs);
            }
            default:
                throw new RuntimeException(H1e7ab8b2._se_v1("").intern());
        }

    }

    /**
     * Reads the lowest byte first, so 0x0100A8C0 yields 192, 168, 0 and 1 in that order, joined by
     * the separator. Masking with 0xFF keeps each part between 0 and 255 even when the int is
     * negative.
     */
    public static String intToAddress(int ipInt) {
        final String separator = H1e7ab8b2._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(separator);
        sb.append((ipInt >> 8) & 0xFF).append(separator);
        sb.append((ipInt >> 16) & 0xFF).append(separator);
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    public static String resolveAlias(String imsi) {
        // Fixed default, returned for a null or empty IMSI, when no prefix matches, or after an
        // error.
        String name = H1e7ab8b2._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(imsi))
                return name;
            for (Map.Entry<String, String> entry : prefixNames.entrySet()) {
                String str= entry.getKey();
                if (imsi.startsWith(str))
                    return entry.getValue();
            }
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
        return name;
    }

    public static String execCommand(String cmd, String defaultResult) {
        // The command is two fixed strings followed directly by cmd, with no separator added here,
        // and Runtime.exec splits the result on whitespace into arguments.
        StringBuilder sb = new StringBuilder().append(H1e7ab8b2._se_v1("").intern()).append(H1e7ab8b2._se_v1("").intern()).append(cmd);
        try {
            String result ="";
            final Process exec = Runtime.getRuntime().exec(sb.toString());
            BufferedReader br = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String s;
            while ((s = br.readLine()) != null) {
                // Lines are joined with their line breaks dropped, so output lines a and b become
                // ab. Empty output returns an empty string, not defaultResult.
                result += s;
            }
            return result;
        } catch (Exception e) {
            // Only a failure to start or read the process falls back to defaultResult.
            return defaultResult;
        }

    }


    public static void requirePermission(Context context, String permission, boolean sdkVersion) {
        try {
            // The passed flag is overwritten by the real check, so it decides the outcome only
            // when the check throws.
            sdkVersion = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
        // Throws IllegalStateException with a message that includes the permission name.
        if (!sdkVersion)
            throw new IllegalStateException(new StringBuilder().append(H1e7ab8b2._se_v1("").intern()).append(permission).append(H1e7ab8b2._se_v1("").intern()).toString());
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            final ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());
            final NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            // True only when an active network exists and reports isAvailable. A null
            // ConnectivityManager throws, is logged, and gives false.
            return !(activeNetworkInfo == null || !activeNetworkInfo.isAvailable());
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
        return false;
    }

    public static boolean hasPermission(Context context, String what) {
        // Starts as true, so if the permission lookup throws, the method reports the permission as
        // held.
        boolean result = true;
        try {
            if (context.getPackageManager().checkPermission(what, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
                result = false;
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
        return result;
    }


    public static boolean writeBytesToFile(byte[] what, File file) throws Exception {
        // Null input returns false without creating or truncating the file. Otherwise the file is
        // overwritten, and I/O errors propagate after both streams are closed.
        if (what == null)
            return false;
        ByteArrayInputStream byteArrayInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(what);
            fileOutputStream = new FileOutputStream(file);
            byte[] buff = new byte[BUFFER_SIZE];
            int len = 0;
            while ((len = byteArrayInputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);
            }
            fileOutputStream.flush();
            return true;
        } finally {
            IOUtils.close(byteArrayInputStream);
            IOUtils.close(fileOutputStream);
        }
    }

    public static byte[] readFileBytes(File fil) throws Exception {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // A missing file throws FileNotFoundException to the caller, and the whole file is
            // held in memory.
            fileInputStream = new FileInputStream(fil);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[BUFFER_SIZE];
            int len = 0;
            while ((len = fileInputStream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } finally {
            IOUtils.close(fileInputStream);
            IOUtils.close(byteArrayOutputStream);
        }
    }

    private static byte[] writeParcel(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // writeParcelable stores the object's class name along with its data, and readParcel
            // needs that name to rebuild the object.
            parcel.writeParcelable(parcelable, 0);
            byte[] data = parcel.marshall();
            byte[] result = new byte[data.length + 1];
            result[0] = BINDER;
            System.arraycopy(data, 0x00000000, result, 0x00000001, data.length);
            return result;
        } finally {
            if (parcel != null) {
                // Returns the pooled Parcel even when writing fails.
                parcel.recycle();
            }
        }
    }

    private static byte[] writeJavaObject(Serializable save) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(save);
            byte[] serializeObjectBytes = byteArrayOutputStream.toByteArray();
            byte[] result = new byte[serializeObjectBytes.length + 1];
            result[0] = JAVA;
            System.arraycopy(serializeObjectBytes, 0x00000000, result, 0x00000001, serializeObjectBytes.length);
            return result;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Throwable ioU) {

            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Throwable ioUD) {

                }
            }
        }
    }


    public static byte[] pack(Object obj) throws Exception {
        // Checks run in this order: a Parcelable, then a non-empty list whose first element is
        // Parcelable (wrapped in ParcelableList), then any Serializable. Example: a list of Bundle
        // objects gets tag 1, while an ArrayList of String or an empty ArrayList is
        // Java-serialized with tag 0.
        if (obj instanceof Parcelable) {
            return writeParcel((Parcelable) obj);
        }
        if (obj instanceof List) {
            List list = (List) obj;
            if (!list.isEmpty() && list.get(0) instanceof Parcelable) {
                return writeParcel(new ParcelableList(list));
            }
        }
        // A null obj reaches obj.getClass() below and throws NullPointerException. Any other
        // non-Serializable object throws IllegalArgumentException naming its class.
        if (!(obj instanceof Serializable)) {
            throw new IllegalArgumentException(new StringBuilder().append(H1e7ab8b2._se_v1("").intern()).append(obj.getClass().getName()).toString());
        }
        return writeJavaObject((Serializable) obj);
    }


    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        try {
            // Requests meta-data and the services list. An unknown package is logged and returns
            // null.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable th) {
            DeviceLog.warn(th);
            return null;
        }
    }

    private static Object readParcel(byte[] bs) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bs, 0, bs.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound to 0 or
            // nothing would be read.
            parcel.setDataPosition(0x00000000);
            // Uses the application context's class loader so the app's Parcelable classes can be
            // found, which requires GtcProvider.context() to be set.
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Any failure, including a class that cannot be found, is logged and yields null. So unpack
     * can return null for tag 0 data, while parcel errors propagate to the caller.
     */
    private static Object readJavaObject(byte[] serializeObjectBytes) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(serializeObjectBytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Throwable t) {
            DeviceLog.warn(t);
        } finally {
            try {
                byteArrayInputStream.close();
            } catch (Throwable ioT) {

            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Throwable ioTT) {

                }
            }
        }
        return null;
    }

    // Runs a command and returns the cleaned fifth column of the first matching line whose first column equals the key.
    public static String findValueForKey(String key) {
        // A null or empty key, or one equal to a fixed excluded string ignoring case, returns an
        // empty string without running the command.
        if (TextUtils.isEmpty(key) || H1e7ab8b2._se_v1("").intern().equalsIgnoreCase(key))
            return "";
        Process exec = null;
        BufferedReader bufferedReader = null;
        String result = "";
        try {
            exec = Runtime.getRuntime().exec(H1e7ab8b2._se_v1("").intern());
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            int count = 0;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null)
                    break;
                try {
                    // Only lines that contain one of two markers and not a third are parsed.
                    if ((readLine.contains(H1e7ab8b2._se_v1("").intern()) || readLine.contains(H1e7ab8b2._se_v1("").intern())) && !readLine.contains(H1e7ab8b2._se_v1("").intern())) {
                        String[] split = readLine.split(H1e7ab8b2._se_v1("").intern());
                        // Lines with fewer than six fields are skipped and not counted.
                        if (split.length >= 6) {
                            // Counts qualifying lines: count is 256 when the 257th line is
                            // checked, so up to 257 lines are compared and the 258th stops the
                            // loop.
                            if (count++ > 256)
                                break;
                            // The value is cleaned before the key test, so it is computed for
                            // every counted line, not only the match.
                            String value = split[4].replaceAll(H1e7ab8b2._se_v1("").intern(), "");
                            if (key.equalsIgnoreCase(split[0])) {
                                result = value;
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                } catch (Throwable th) {
                    // An error on one line is logged and the loop moves on to the next line.
                    DeviceLog.warn(th);
                }
            }
        } catch (Throwable th) {
            DeviceLog.warn(th);
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DeviceLog.warn(e);
                }
            if (exec != null)
                try {
                    // Destroys the process in every case, including after an early break.
                    exec.destroy();
                } catch (Throwable th) {
                    DeviceLog.warn(th);
                }
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            final ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());
            final NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            // Only the active network's type counts, so this is false whenever a non-mobile
            // network is the active one.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            final ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());
            final NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                if (list == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo next : list) {
                    // Only the process whose name equals the package name counts, and importance
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. The app's other
                    // processes are not considered.
                    if (next.processName.equals(context.getPackageName()) && next.importance == 100) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            // Unlike the other helpers, this one logs failures at error level.
            DeviceLog.error(th);
        }
        return false;
    }
}
