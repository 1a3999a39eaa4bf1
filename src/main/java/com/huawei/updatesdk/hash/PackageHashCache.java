/*
 * Keeps a process-wide in-memory map from package name to a digest of the package's installed
 * archive, backed by persisted settings so the digest survives restarts. A lookup first checks the
 * memory record against the package's lastUpdateTime and versionCode. It then compares a stored
 * fingerprint string and recomputes the file digest only when that fingerprint changed or no
 * digest is stored. Each result is put back into the memory map.
 */
package com.huawei.updatesdk.hash;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.EncryptedStrings;

import com.huawei.updatesdk.nameresolve.FileUtil;
import com.huawei.updatesdk.support.storage.SettingsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储包hash码 Cache <br/>
 * 
 */
public class PackageHashCache
{
    /**
     * Created on the first getInstance call; the synchronized accessor keeps concurrent first
     * calls from building two instances.
     */
    private static PackageHashCache instance;

    private final Map<String, PackageHashRecord> hashCache;

    private PackageHashCache()
    {
        this.hashCache = new HashMap<String, PackageHashRecord>();

    }

    /**
     * 单例模式
     * 
     * @return PackageHashCache 实例
     */
    public static synchronized PackageHashCache getInstance()
    {
        if (instance == null)
        {
            instance = new PackageHashCache();
        }
        return instance;
    }

    /**
     * 获取包的hash码 <br/>
     * 
     * @param packageInfo
     *            包管理器中的业务记录
     * @return 返回包的hash码
     */
    public String getPackageHash(PackageInfo packageInfo)
    {

        // A null packageInfo, a null name or an empty sourceDir gives null without touching either
        // cache; applicationInfo itself is dereferenced, so it must not be null.
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir))
        {
            return null;
        }

        // 从Cache中直接读取，判断记录是否有效 ，如果有效直接返回该信息
        PackageHashRecord packageHashRecord = hashCache.get(packageInfo.packageName);
        // A memory record counts only when both lastUpdateTime and versionCode match the current
        // package, so an update that changes either one falls through.
        if ((packageHashRecord != null) && (packageHashRecord.getLastUpdateTime() == packageInfo.lastUpdateTime && packageHashRecord.getVersionCode() == packageInfo.versionCode))
        {
            return packageHashRecord.getHash();
        }

        // 根据包信息获取对应的key
        StringBuilder tmp = new StringBuilder();
        // The fingerprint is a plain concatenation: lastUpdateTime 1000, versionCode 5 and name
        // a.b give "10005a.b".
        tmp.append(packageInfo.lastUpdateTime);
        tmp.append(packageInfo.versionCode);
        tmp.append(packageInfo.packageName);
        String packageCodeKey = EncryptedStrings._se_v1("").intern() + packageInfo.packageName;
        String packageNameKey = EncryptedStrings._se_v1("").intern() + packageInfo.packageName;
        // Despite its name, this flag is true when the fingerprint differs from the stored one,
        // including when none is stored; the new fingerprint is then saved so the next cold lookup
        // can reuse the digest.
        boolean isSamePackage = !TextUtils.equals(tmp.toString(), SettingsStore.getInstance().getString(packageCodeKey));
        if (isSamePackage)
        {
            // 将包的信息写入
            SettingsStore.getInstance().putString(packageCodeKey, tmp.toString());
        }

        // 1.Cache 读取值，Cache值不存在或包信息已变化，直接读取包获取对应信息摘要
        // 2.Cache值存在则直接从Cache读取
        String packageHash = SettingsStore.getInstance().getString(packageNameKey);
        // The digest is recomputed when none is stored or when the fingerprint just changed, so a
        // digest persisted for an older install is replaced.
        if (TextUtils.isEmpty(packageHash) || isSamePackage)
        {
            // 直接通过package获取摘要
            packageHash = FileUtil.computeFileDigest(packageInfo.applicationInfo.sourceDir, EncryptedStrings._se_v1("").intern());
            // 保存该摘要
            SettingsStore.getInstance().putString(packageNameKey, packageHash);
        }

        // 保存信息到Cache
        packageHashRecord = new PackageHashRecord();
        packageHashRecord.setHash(packageHash);
        packageHashRecord.setLastUpdateTime(packageInfo.lastUpdateTime);
        packageHashRecord.setVersionCode(packageInfo.versionCode);

        // Replaces any older record for this name, so the fast path above hits on later calls.
        hashCache.put(packageInfo.packageName, packageHashRecord);

        return packageHash;
    }
}
