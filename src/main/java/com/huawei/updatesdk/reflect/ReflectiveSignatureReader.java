/*
 * Parses an APK file by reflection on a class named at runtime, calling a (File, int) method on a
 * new instance with flags 0. It then reads two fields from the returned object into a
 * SignatureData holder. Each reflective helper catches its listed failures, logs an error and
 * returns null. So parseSignatureData returns a holder even on failure, and any value that could
 * not be read or had an unexpected type stays null.
 */
package com.huawei.updatesdk.reflect;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.EncryptedStrings;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class ReflectiveSignatureReader
{
    public static SignatureData parseSignatureData(File pkgInfo)
    {
        // Returned even when parsing fails, so callers must check each field for null.
        SignatureData dataInfo = new SignatureData();

        // 获取签名信息（反射调用，获取的结果直接映射到结构体中）
        Object pkgParser = invokeReflectMethod(pkgInfo);
        if (null != pkgParser)
        {
            Object objPublicKeys = getReflectField(pkgParser, EncryptedStrings._se_v1("").intern());
            // The instanceof check leaves the field null instead of throwing when the value is
            // null or of another type; the generic element types are not checked at runtime, so
            // the cast is unchecked.
            if (objPublicKeys instanceof ArrayMap<?, ?>)
            {
                dataInfo.publicKeys = (ArrayMap<String, ArraySet<PublicKey>>) objPublicKeys;
            }
            
            Object objPackageNames = getReflectField(pkgParser, EncryptedStrings._se_v1("").intern());
            if (objPackageNames instanceof ArraySet<?>)
            {
                dataInfo.packageNames = (ArraySet<String>) objPackageNames;
            }
        }
        return dataInfo;
    }

    /**
     * 反射读取成员变量
     * 
     * @param pkgParser 反射调用返回的实例
     * @param fieldName 需要读取的字段名
     * @return 对应字段的值
     */
    private static Object getReflectField(Object pkgParser, String fieldName)
    {
        String TAG = EncryptedStrings._se_v1("").intern();
        String className = EncryptedStrings._se_v1("").intern();
        String errorMsg;

        try
        {
            Class<?> clazz = Class.forName(className);
            // The field is looked up on the named class rather than on pkgParser's runtime class,
            // and Field.get runs without setAccessible, so a denied read ends in the
            // IllegalAccessException branch.
            Field mPublicKey = clazz.getDeclaredField(fieldName);
            return mPublicKey.get(pkgParser);
        }
        catch (ClassNotFoundException e)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (NoSuchFieldException e)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (IllegalAccessException e)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (NoSuchFieldError e)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }

        // Every catch branch assigns errorMsg, so it is always set when this line is reached.
        ErrorLogger.error(TAG, errorMsg);

        return null;
    }

    /**
     * 反射调用方法，获取APK的签名信息
     * 
     * @param apkFile apk文件
     * @return 执行反射后的结果
     */
    private static Object invokeReflectMethod(File apkFile)
    {
        String TAG = EncryptedStrings._se_v1("").intern();
        String className = EncryptedStrings._se_v1("").intern();
        String errorMsg;

        try
        {
            Class<?> clazz = Class.forName(className);
            // getDeclaredMethod finds only a method declared on this class itself with exactly the
            // parameters (File, int), not one inherited from a superclass.
            Method method = clazz.getDeclaredMethod(EncryptedStrings._se_v1("").intern(), new Class[] { File.class, int.class });
            // Class.newInstance needs an accessible no-argument constructor, and 0 is passed as
            // the int argument.
            Object resultInfo = method.invoke(clazz.newInstance(), apkFile, 0);
            return resultInfo;
        }
        catch (ClassNotFoundException cnfe)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (NoSuchMethodException e)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (InstantiationException ie)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (IllegalAccessException iae)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (InvocationTargetException ite)
        {
            errorMsg = EncryptedStrings._se_v1("").intern();
        }
        catch (Exception e)
        {
            errorMsg = EncryptedStrings._se_v1("").intern() + e.getMessage();
        }

        ErrorLogger.error(TAG, errorMsg);
        return null;
    }

    /**
     * A plain holder whose fields start null and are set only when the reflected values have the
     * expected types.
     */
    public static class SignatureData
    {
        public ArrayMap<String, ArraySet<PublicKey>> publicKeys = null;

        public ArraySet<String> packageNames = null;
    }
}
