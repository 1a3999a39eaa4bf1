/*
 * Finds the packages that handle a configured intent and keeps only those whose signing is vouched
 * for, returning one VerifiedPackage per accepted package. configure must run first, because it
 * supplies the intent or action, the component type, the meta-data key names, the whitelist, the
 * priorities, the trusted list and the checks. getVerifiedPackages then queries the
 * PackageManager, sets vendorName and hands the results to verifyResolvedPackages. That method
 * hashes each package's first signature and passes it to createVerifiedEntry, which accepts the
 * package either through the whitelist or through a certificate chain and signature carried in its
 * meta-data. The per-package outcome passes through the fields whitelisted, priority, trusted and
 * checkResult before being copied into the entry, so after a scan these fields hold the values of
 * the last package processed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit.Builder.ComponentType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Scans for activities, receivers or services and verifies the signatures of their packages.
 */
public class PackageVerifier {
    public int checkMode = 0;//校验编号
    public int checkResult = 0;//通过检测数量
    public String certIssuer;
    public String certSubject;
    public String certificatesKey;//证书链key名称key
    public String vendorKey;//厂商key名称key

    public String vendorName;//程序的 厂商标识名字（Build.MANUFACTURER|系统属性）

    public String action;//过滤条件
    public String signatureKey;//签名key名称key
    public String systemPropertyName;//系统属性key

    public Map<String, String[]> allowedSignatures = new HashMap();//签名白名单
    public Map<String, Integer> priorities = new HashMap();//优先级
    public List<String> trustedPackages = new ArrayList();//信任列表
    public List<ServiceVerifyKit.b> requiredChecks = new ArrayList();//检测列表

    public int priority = 0;//优先级

    public int queryFlags = 0;//查询标识
    /**
     * Set by createVerifiedEntry to 1 when the package is in trustedPackages and to 0 when it is
     * not; left unchanged when that list is empty.
     */
    public int trusted = 0;
    /**
     * 1 when the last accepted package got in through allowedSignatures, 0 when it got in through
     * signed meta-data.
     */
    public int whitelisted = 0;

    public Context context;
    public Intent intent;
    /**
     * Selects which PackageManager query and which ResolveInfo member are used; null means a
     * service query built from action.
     */
    public ComponentType componentType;

    public PackageVerifier(Context context) {
        this.context = context;
    }

    /**
     * Loads a class by a decoded name through reflection and invokes its static method that takes
     * one String, passing propertyName. Any failure is logged and yields the empty string, which
     * getVerifiedPackages then stores as vendorName.
     */
    public static String readSystemProperty(String propertyName) {
        String tag = StringDecoder._se_v1("").intern();
        String className = StringDecoder._se_v1("").intern();
        try {
            Class propertiesClass = Class.forName(className);
            String methodName = StringDecoder._se_v1("").intern();
            // The null receiver makes this a static call; a non-String result fails the cast and
            // is caught by the general handler below.
            return (String) propertiesClass.getMethod(methodName, new Class[]{String.class}).invoke(null, new Object[]{propertyName});
        } catch (ClassNotFoundException e) {
            ErrorLogger logger = ErrorLogger.INSTANCE;
            String message = StringDecoder._se_v1("").intern();
            logger.error(tag, message);
        } catch (Exception e) {
            ErrorLogger logger = ErrorLogger.INSTANCE;
            String message = StringDecoder._se_v1("").intern();
            logger.error(tag, message);
        }
        return "";
    }

    // Adds the offset from the meta-data to the priority, or 1000 when it is missing or unreadable.
    public final int resolveMetaOffset(Bundle metaData, int base) {
        String key = StringDecoder._se_v1("").intern();
        int offset;
        // With base 5 and a meta-data int of 20 the result is 25; with the key absent it is 1005.
        if (metaData.containsKey(key)) {
            try {
                offset = base + metaData.getInt(key);
            } catch (Exception e) {
                ErrorLogger logger = ErrorLogger.INSTANCE;
                String message = StringDecoder._se_v1("").intern() + metaData.getString(key)
                        + StringDecoder._se_v1("").intern();
                logger.error(StringDecoder._se_v1("").intern(), message);
                // A failed read falls back to the same 1000 offset as a missing key.
                return base + 1000;
            }
        } else {
            offset = base + 1000;
        }
        return offset;
    }

    // Mode 1: 1 if every check matches, else 0. Mode 2: number of matching checks.
    public final int matchMetaChecks(Bundle metaData, int mode, List<ServiceVerifyKit.b> checks) {
        int matched = 0;
        // With an empty list the loop never runs and both modes return 0. Values are compared
        // through toString, so an int meta value 5 matches the string "5".
        for (ServiceVerifyKit.b check : checks) {
            // Mode 1 returns 0 at the first mismatch; matched is set to 1 rather than incremented,
            // so three matching checks still give 1.
            if (mode == 1) {
                if (metaData.containsKey(check.a()) && metaData.get(check.a()).toString().equals(check.b())) {
                    matched = 1;
                    continue;
                }
                return 0;
            }
            // Mode 2 example: three checks of which two match give 2.
            if (mode == 2) {
                if (metaData.containsKey(check.a()) && metaData.get(check.a()).toString().equals(check.b())) {
                    matched++;
                }
                continue;
            }
            // Any other mode logs once per check and leaves matched at 0.
            ErrorLogger logger = ErrorLogger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            String message = StringDecoder._se_v1("").intern();
            logger.error(tag, message);
        }
        return matched;
    }

    /**
     * Returns 1 when the meta-data vendor value equals vendor ignoring case, for example "Abc"
     * against "ABC", -1 when it differs, and 0 when the key is absent.
     */
    public final int matchVendor(Bundle metaData, String vendor) {
        if (metaData.containsKey(this.vendorKey)) {
            boolean matches = metaData.getString(this.vendorKey).equalsIgnoreCase(vendor);
            return matches ? 1 : -1;
        }
        return 0;
    }

    /**
     * Returns 1 if packageName occurs anywhere in packages, else 0; the whole list is scanned, so
     * duplicates make no difference and an empty list gives 0.
     */
    public final int containsPackage(String packageName, List<String> packages) {
        int found = 0;
        Iterator iterator = packages.iterator();
        while (iterator.hasNext()) {
            String candidate = (String) iterator.next();
            if (candidate.equals(packageName)) {
                found = 1;
            }
        }
        return found;
    }

    /**
     * Accepts or rejects one package and builds its entry; null means rejected. Signed meta-data
     * takes precedence: the whitelist is consulted only when neither signatureKey nor
     * certificatesKey is present, and when either is present, checkSignatureMeta requires both.
     */
    public final VerifiedPackage createVerifiedEntry(PackageInfo packageInfo, String signatureHash, String packageName, int resolvePriority) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        String tag = StringDecoder._se_v1("").intern();
        if (metaData != null) {
            // Computed before acceptance, but used only in the returned entry.
            int vendor = matchVendor(metaData, this.vendorName);
            if (!metaData.containsKey(this.signatureKey) && !metaData.containsKey(this.certificatesKey)) {
                // without signature meta-data the package has to be on the whitelist
                if (!isAllowedPackage(packageName, signatureHash)) {
                    ErrorLogger logger = ErrorLogger.INSTANCE;
                    StringBuilder builder = new StringBuilder();
                    String prefix = StringDecoder._se_v1("").intern();
                    builder.append(prefix);
                    logger.error(tag, builder.append(packageName).toString());
                    return null;
                }
                this.whitelisted = 1;
                // Whitelisted packages take their priority from priorities rather than from the
                // resolved component, so a whitelisted package needs an entry in that map.
                this.priority = this.priorities.get(packageName).intValue();
            } else {
                if (!checkSignatureMeta(metaData, packageName, signatureHash)) {
                    ErrorLogger logger = ErrorLogger.INSTANCE;
                    StringBuilder builder = new StringBuilder();
                    String prefix = StringDecoder._se_v1("").intern();
                    builder.append(prefix);
                    logger.error(tag, builder.append(packageName).toString());
                    return null;
                }
                this.whitelisted = 0;
                // resolvePriority is the ResolveInfo priority of the matched component.
                this.priority = resolvePriority;
            }

            // trusted and checkResult are recomputed only when their lists are non-empty;
            // otherwise the entry receives whatever the fields already hold, which is 0 unless set
            // earlier.
            if (!this.trustedPackages.isEmpty()) {
                this.trusted = containsPackage(packageName, this.trustedPackages);
            }
            if (!this.requiredChecks.isEmpty()) {
                this.checkResult = matchMetaChecks(metaData, this.checkMode, this.requiredChecks);
            }

            // The final priority is the chosen base plus the meta-data offset; for example, a
            // whitelist priority of 3 and no offset key give 1003.
            int metaOffset = resolveMetaOffset(metaData, this.priority);

            return new VerifiedPackage(packageName, metaOffset, whitelisted, vendor, trusted, checkResult);
        }
        // Reached when the application has no meta-data at all.
        ErrorLogger logger = ErrorLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(packageName);
        String suffix = StringDecoder._se_v1("").intern();
        logger.error(tag, builder.append(suffix).toString());
        return null;
    }

    /**
     * Activities and broadcast receivers are both reported through activityInfo in a ResolveInfo,
     * so both branches read it; every other type, null included, reads serviceInfo, matching the
     * service query in queryComponents.
     */
    public final String getResolvedPackage(ResolveInfo resolveInfo) {
        ComponentType type = this.componentType;
        if (type != ComponentType.ACTIVITY) {
            if (type != ComponentType.BROADCAST)
                return resolveInfo.serviceInfo.applicationInfo.packageName;
            else
                return resolveInfo.activityInfo.applicationInfo.packageName;
        } else {
            return resolveInfo.activityInfo.applicationInfo.packageName;
        }
    }

    /**
     * Returns null when the query finds no components, but an empty list when components exist and
     * none pass verification, so callers must handle both.
     */
    public List<VerifiedPackage> getVerifiedPackages() {
        PackageManager manager = this.context.getPackageManager();

        List componentinfo = queryComponents(manager);
        if (componentinfo.size() == 0)
            return null;
        // vendorName has to be set here, before verification, because createVerifiedEntry compares
        // each package's vendor meta-data against it.
        if (TextUtils.isEmpty(this.systemPropertyName))
            this.vendorName = Build.MANUFACTURER;
        else {
            this.vendorName = readSystemProperty(this.systemPropertyName);
        }

        // GET_META_DATA and GET_SIGNATURES are forced so that applicationInfo.metaData and
        // signatures are filled in for each package, whatever queryFlags holds.
        int flags = this.queryFlags | PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES;
        return verifyResolvedPackages(componentinfo, manager, flags);
    }

    /**
     * With no componentType the query uses a new intent built from action and targets services.
     * ACTIVITY and BROADCAST query with the configured intent, and any other type queries services
     * with that intent; the query itself uses queryFlags alone.
     */
    public final List<ResolveInfo> queryComponents(PackageManager manager) {
        ComponentType type = this.componentType;
        Intent queryIntent;
        if (type == null) {
            queryIntent = new Intent(this.action);
        } else {
            if (type == ComponentType.ACTIVITY) {
                return manager.queryIntentActivities(this.intent, this.queryFlags);
            }
            if (type == ComponentType.BROADCAST) {
                return manager.queryBroadcastReceivers(this.intent, this.queryFlags);
            }
            queryIntent = this.intent;
        }
        return manager.queryIntentServices(queryIntent, this.queryFlags);
    }

    /**
     * Each package is checked in steps and skipped with a log message at the first failure:
     * unknown name, no applicationInfo, no signatures, an empty first signature or an unavailable
     * digest algorithm. Only packages for which createVerifiedEntry returns non-null are added, in
     * query order.
     */
    public final List<VerifiedPackage> verifyResolvedPackages(List<ResolveInfo> resolveInfos, PackageManager manager, int flags) {
        String tag = StringDecoder._se_v1("").intern();
        String prefix = StringDecoder._se_v1("").intern();
        List<VerifiedPackage> verifiedPackages = new ArrayList<>();
        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            // A package that resolves several components is looked up and verified once per
            // component, so it can appear in the result more than once.
            String packageName = getResolvedPackage(resolveInfo);
            PackageInfo packageInfo;
            try {
                packageInfo = manager.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger logger = ErrorLogger.INSTANCE;
                StringBuilder builder = new StringBuilder().append(prefix).append(packageName);
                logger.error(tag, builder.append(StringDecoder._se_v1("").intern()).toString());
                continue;
            }
            if (packageInfo.applicationInfo == null) {
                ErrorLogger logger = ErrorLogger.INSTANCE;
                StringBuilder builder = new StringBuilder().append(prefix).append(packageName);
                logger.error(tag, builder.append(StringDecoder._se_v1("").intern()).toString());
                continue;
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length < 1) {
                ErrorLogger logger = ErrorLogger.INSTANCE;
                StringBuilder builder = new StringBuilder().append(prefix).append(packageName);
                logger.error(tag, builder.append(StringDecoder._se_v1("").intern()).toString());
                continue;
            }
            // Only the first signature is hashed; any further signers are ignored.
            byte[] signatureBytes = signatures[0].toByteArray();
            if (signatureBytes.length == 0) {
                ErrorLogger logger = ErrorLogger.INSTANCE;
                StringBuilder builder = new StringBuilder().append(prefix).append(packageName);
                logger.error(tag, builder.append(StringDecoder._se_v1("").intern()).toString());
                continue;
            }
            String algorithm = StringDecoder._se_v1("").intern();
            byte[] digest;
            try {
                digest = MessageDigest.getInstance(algorithm).digest(signatureBytes);
            } catch (NoSuchAlgorithmException e) {
                ErrorLogger logger = ErrorLogger.INSTANCE;
                StringBuilder builder = new StringBuilder().append(prefix).append(packageName);
                logger.error(tag, builder.append(StringDecoder._se_v1("").intern()).toString());
                continue;
            }
            // This hex digest is the value compared against allowedSignatures and embedded in the
            // signed content in checkSignatureMeta.
            String signatureHash = HexUtil.toHexString(digest, true);
            VerifiedPackage verifiedPackage = createVerifiedEntry(packageInfo, signatureHash, packageName, resolveInfo.priority);
            if (verifiedPackage != null)
                verifiedPackages.add(verifiedPackage);
        }
        return verifiedPackages;
    }

    /**
     * Stores every setting by reference, so later changes to the passed maps and lists are seen by
     * the next scan; call it before getVerifiedPackages. vendorName is not set here but during the
     * scan.
     */
    public void configure(String action, String certSubject, String certIssuer, String signatureKey, String certificatesKey, Map<String, String[]> allowedSignatures, Map<String, Integer> priorities, int queryFlags, List<String> trustedPackages, List<ServiceVerifyKit.b> requiredChecks, int checkMode, String vendorKey, String systemPropertyName, Intent intent, ComponentType type) {
        this.action = action;
        this.certSubject = certSubject;
        this.certIssuer = certIssuer;
        this.signatureKey = signatureKey;
        this.certificatesKey = certificatesKey;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.queryFlags = queryFlags;
        this.trustedPackages = trustedPackages;
        this.requiredChecks = requiredChecks;
        this.checkMode = checkMode;
        this.vendorKey = vendorKey;
        this.systemPropertyName = systemPropertyName;
        this.intent = intent;
        this.componentType = type;
    }

    /**
     * Succeeds only when the meta-data holds both the signature and the certificate chain and
     * verifySignature accepts them for content built from the package name, a separator and the
     * signature hash. Building the content this way ties the signature to this package name and
     * this signing-key hash.
     */
    public final boolean checkSignatureMeta(Bundle metaData, String packageName, String signatureHash) {
        boolean hasSignature = metaData.containsKey(this.signatureKey);
        String tag = StringDecoder._se_v1("").intern();
        ErrorLogger logger;
        String message;
        if (hasSignature && metaData.containsKey(this.certificatesKey)) {
            String content = packageName + StringDecoder._se_v1("").intern() + signatureHash;
            if (verifySignature(content, metaData.getString(this.signatureKey), metaData.getString(this.certificatesKey))) {
                return true;
            }
            logger = ErrorLogger.INSTANCE;
            message = StringDecoder._se_v1("").intern();
        } else {
            logger = ErrorLogger.INSTANCE;
            message = StringDecoder._se_v1("").intern() + packageName
                    + StringDecoder._se_v1("").intern();
        }
        logger.error(tag, message);
        return false;
    }

    /**
     * True only when the package has an entry listing a hash exactly equal to signatureHash; the
     * comparison is case-sensitive, and a missing key or a null array gives false.
     */
    public final boolean isAllowedPackage(String packageName, String signatureHash) {
        boolean allowed = false;
        if (this.allowedSignatures.containsKey(packageName)) {
            String[] hashes = this.allowedSignatures.get(packageName);
            if (hashes != null) {
                int count = hashes.length;
                for (int j = 0; j < count; j += 1) {
                    String hash = hashes[j];
                    if (signatureHash.equals(hash))
                        allowed = true;
                }
            }
        }
        return allowed;
    }

    /**
     * Checks run in a fixed order and return false with a log at the first failure: both strings
     * non-empty, the chain parses to at least one certificate, the chain verifies against the
     * certificate from readAssetCertificate, the first certificate passes hasCommonName with
     * certSubject and matchesSubjectAttribute with certIssuer, and finally that certificate
     * verifies the Base64-decoded signature over content.
     */
    public final boolean verifySignature(String content, String signature, String certs) {
        boolean signatureEmpty = TextUtils.isEmpty(signature);
        String tag = StringDecoder._se_v1("").intern();
        ErrorLogger logger;
        String message;
        if (!signatureEmpty && !TextUtils.isEmpty(certs)) {
            List<X509Certificate> certChain = CertificateUtils.parseChain(certs);
            if (certChain.size() == 0) {
                logger = ErrorLogger.INSTANCE;
                message = StringDecoder._se_v1("").intern();
                logger.error(tag, message);
                return false;
            }
            if (!CertificateUtils.verifyChain(CertificateUtils.readAssetCertificate(this.context), certChain)) {
                logger = ErrorLogger.INSTANCE;
                message = StringDecoder._se_v1("").intern();
                logger.error(tag, message);
                return false;
            }

            // The first certificate of the chain is treated as the signer; the name checks and the
            // signature verification all use it.
            X509Certificate certificate = certChain.get(0);

            if (!CertificateUtils.hasCommonName(certificate, this.certSubject)) {
                logger = ErrorLogger.INSTANCE;
                message = StringDecoder._se_v1("").intern();
                logger.error(tag, message);
                return false;
            }

            if (!CertificateUtils.matchesSubjectAttribute(certificate, this.certIssuer)) {
                logger = ErrorLogger.INSTANCE;
                message = StringDecoder._se_v1("").intern();
                logger.error(tag, message);
                return false;
            }

            // If encoding fails, data stays null and is still passed to the signature check.
            byte[] data = null;
            try {
                data = content.getBytes(StringDecoder._se_v1("").intern());
            } catch (UnsupportedEncodingException uee) {
                ErrorLogger.INSTANCE.errorWithException(tag,
                        StringDecoder._se_v1("").intern(), uee);
            }

            if (CertificateUtils.verifySignature(certificate, data, Base64Decoder.decode(signature))) {
                return true;
            }
            logger = ErrorLogger.INSTANCE;
            message = StringDecoder._se_v1("").intern();
            logger.error(tag, message);
            return false;
        }
        logger = ErrorLogger.INSTANCE;
        message = StringDecoder._se_v1("").intern();
        logger.error(tag, message);
        return false;
    }
}
