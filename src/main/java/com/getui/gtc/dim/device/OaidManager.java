/*
 * Picks one way of reading the OAID device identifier, based on the device manufacturer, and
 * exposes it through static isSupported and getOaid. A static initializer maps Build.MANUFACTURER
 * to one IdSource: a content-provider query, a bound remote service called through a raw Binder
 * transaction, or a reflective call into a platform class. Service-based sources need the order
 * isAvailable, connect, then fetchOaid, because only connect creates the binder that fetchOaid
 * uses. Each source caches its first non-empty identifier in a static field and returns it on
 * later calls without touching the provider, service or class again.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * OAID 管理器
 */
public class OaidManager {

    /**
     * Held in a volatile field so the double-checked locking in getInstance never sees a partly
     * built object.
     */
    private static volatile OaidManager instance;
    /**
     * OAID 厂商实现
     */
    public static final IdSource source;
    /**
     * These public static fields are never assigned by the code here, so callers must set
     * appContext and ready before getOaid returns anything.
     */
    public static boolean initialized = false;
    /**
     * 是否就绪
     */
    public static boolean ready = false;
    /**
     * 当前线程池
     */
    public static ThreadPoolExecutor executor;

    /**
     * Context
     */
    public static Context appContext;

    private SourceMarker marker = null;

    static {
        // 按设备厂商选择实现
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // The index stays -1 when no case matches, and the second switch then leaves source null,
        // so both public entry points return false or null.
        int index = -1;
        // Switching on hashCode is a fast first filter; the equals call in each case confirms the
        // real string, so two names that share a hash cannot pick the wrong index.
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }
        // Several indexes share one implementation class. The field is final and assigned exactly
        // once here, so the choice cannot change for the life of the process.
        switch (index) {
            case 0:
            case 4:
                source = new PlainServiceSource();
                break;
            case 1:
                source = new IntentServiceSource();
                break;
            case 2:
            case 3:
            case 11:
                source = new ReflectiveSource();
                break;
            case 5:
                source = new SecondaryServiceSource();
                break;
            case 6:
            case 8:
                source = new ProviderSource();
                break;
            case 7:
                source = new SignatureSource();
                break;
            case 9:
            case 13:
            case 14:
                source = new PackageServiceSource();
                break;
            case 10:
                source = new CursorProviderSource();
                break;
            case 12:
                source = new ServiceTypeTwoSource();
                break;
            default:
                source = null;
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance =
                            new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否支持
     *
     * @return true：支持；false：不支持
     */
    public static boolean isSupported() {
        // Any Throwable thrown by the source is swallowed, so the method reports false instead of
        // failing.
        boolean result = false;
        try {
            if (appContext == null) {
                return false;
            }
            if (source == null) {
                return false;
            }
            return source.isAvailable(appContext);
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * 获取 OAID
     *
     * @return OAID
     */
    public static String getOaid() {
        String result = null;
        try {
            if (appContext == null) {
                return null;
            }
            if (source == null) {
                return null;
            }
            // Until ready is true the method returns null without contacting the source, even when
            // appContext and source are both set.
            if (!ready) {
                return null;
            }
            result = source.fetchOaid(appContext);
        } catch (Throwable ignore) {
        }
        return result;
    }

    public interface SourceMarker {
    }

    /**
     * Contract shared by all sources. Service-based sources return nothing from fetchOaid until
     * connect has produced a binder, while the others return true from connect and need no setup.
     */
    public interface IdSource {
        /**
         * 判断是否支持
         *
         * @param context Context
         * @return true:支持；false：不支持
         */
        boolean isAvailable(Context context);

        /**
         * 获取ID
         *
         * @param context Context
         * @return ID
         */
        String fetchOaid(Context context);

        /**
         * 连接
         *
         * @param context Context
         * @return true: 连接OK；false：连接Fail
         */
        boolean connect(Context context);
    }

    /**
     * ContentProvider 获取 OAID 基类
     */
    public static class ProviderSourceBase implements IdSource {

        /**
         * Per-instance flag, while providerAvailable below is static, so the cached answer is
         * shared by every provider-based instance.
         */
        public boolean checked = false;
        public String[] projection;
        private String authority;
        private String path;
        /**
         * Static, so one cached identifier is shared by every subclass instance; once it is
         * non-empty, no further queries run.
         */
        private static String cachedOaid;
        public static boolean providerAvailable;

        public ProviderSourceBase(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isAvailable(Context context) {
            // The lookup runs once per instance. A failed or missing PackageManager is recorded as
            // unavailable and also marked as checked.
            if (checked) {
                return providerAvailable;
            }
            if (context == null) {
                return false;
            }
            try {
                PackageManager pm = context.getPackageManager();
                providerAvailable = pm != null && pm.resolveContentProvider(authority, 0) != null;
            } catch (Throwable ex) {
                providerAvailable = false;
            }
            checked = true;
            return providerAvailable;
        }

        @Override
        public String fetchOaid(Context context) {
            // The query runs only while the cache is null or empty, so a failed attempt is retried
            // on the next call.
            if (TextUtils.isEmpty(cachedOaid)) {
                // The URI is built as a fixed prefix, then the authority, a separator and the
                // path; with an empty path it ends at the separator.
                Uri uri = Uri.parse(H1e7ab8b2._se_v1("").intern() + authority
                        + H1e7ab8b2._se_v1("").intern() + path);
                Cursor cursor = null;
                try {
                    // An empty cursor or a missing column makes moveToFirst fail or getColumnIndex
                    // return -1, and the read that follows throws. The catch turns that into a
                    // null cache.
                    cursor = context.getContentResolver().query(uri, null, null, projection, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        cachedOaid = cursor.getString(cursor.getColumnIndex(H1e7ab8b2._se_v1("").intern()));
                    }
                } catch (Throwable ex) {
                    cachedOaid = null;
                } finally {
                    // Closed in finally so the cursor is released on both the success and the
                    // failure path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return cachedOaid;
        }

        @Override
        public final boolean connect(Context context) {
            // Provider-based sources have nothing to bind, so connecting always succeeds.
            return true;
        }
    }

    /**
     *  ServiceConnection 回调实现
     */
    public static final class OaidServiceConnection implements ServiceConnection {

        /**
         * The latch is handed in by the caller and counted down when the service connects;
         * rawBinder holds the untyped binder until bindService wraps it.
         */
        private String descriptor;
        private CountDownLatch latch;
        private IBinder rawBinder;
        public OaidBinderProxy binder;

        public OaidServiceConnection(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        /**
         * Binds, then blocks the calling thread for at most one second waiting for
         * onServiceConnected. The result is the return value of Context.bindService, not proof
         * that a binder arrived; binder stays null if the wait times out.
         */
        public final boolean bindService(Context context, Intent intent) {
            boolean result = false;
            if (context == null) {
                return false;
            }
            // An existing binder means an earlier bind succeeded and has not been disconnected, so
            // no second bind is made.
            if (binder != null) {
                return true;
            }
            try {
                result = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                latch.await(1, TimeUnit.SECONDS);
                // If the wait timed out, rawBinder is still null and asInterface returns null,
                // which leaves fetchOaid with nothing to call.
                binder = OaidBinderProxy.asInterface(rawBinder, descriptor);
            } catch (Throwable ex) {
                result = false;
            }
            return result;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Stores the binder before releasing the latch, so the thread waiting in
                // bindService reads it after await returns.
                rawBinder = service;
                latch.countDown();
            } catch (Throwable ignore) {}
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing both references makes the next bindService call bind again instead of
            // reusing a dead binder.
            binder = null;
            rawBinder = null;
        }
    }

    /**
     * Binder 代理类
     */
    public static final class OaidBinderProxy implements IInterface {
        private IBinder remote;
        private String descriptor;

        private OaidBinderProxy(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        /**
         * A null binder yields null. If the binder lives in this process and was registered under
         * this descriptor as an OaidBinderProxy, that object is reused; otherwise a new proxy
         * wraps the remote binder.
         */
        public static OaidBinderProxy asInterface(IBinder obj, String descriptor) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(descriptor);
            if (localInterface instanceof OaidBinderProxy) {
                return (OaidBinderProxy) localInterface;
            }
            return new OaidBinderProxy(obj, descriptor);
        }

        public final String callRemote(String packageName, String signatureHash, String extraKey,
                int sourceType) {
            // The empty string is the failure value: any exception from the transaction or the
            // reply resets it to empty.
            String oaid = "";
            Parcel _data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(descriptor);
                // Only non-empty arguments are written, so the parcel's layout depends on which
                // values the caller supplies. For example, with only a package name set, the
                // parcel holds the interface token followed by one string.
                if (!TextUtils.isEmpty(packageName)) {
                    _data.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signatureHash)) {
                    _data.writeString(signatureHash);
                }
                if (!TextUtils.isEmpty(extraKey)) {
                    _data.writeString(extraKey);
                }
                // sourceType is used as the transaction code; the call is synchronous because
                // flags are 0.
                remote.transact(sourceType, _data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply, before the
                // identifier string is read.
                reply.readException();
                oaid = reply.readString();
            } catch (Throwable ignore) {
                oaid = "";
            } finally {
                try {
                    // Both parcels come from a pool, so they are recycled whether or not the call
                    // succeeded.
                    _data.recycle();
                    reply.recycle();
                } catch (Exception ignore) {}
            }
            return oaid;
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }

    }

    /**
     * Service 获取 OAID 基类
     */
    public static class ServiceSourceBase implements IdSource {

        /**
         * A one-shot latch with count 1 shared by every service source. After the first countDown,
         * later awaits return at once, so only the first bind really waits.
         */
        private static final CountDownLatch readyLatch = new CountDownLatch(1);
        /**
         * Static flags and cache are shared by all subclasses; the static initializer creates only
         * one source, so they describe that single source.
         */
        private static boolean available = false;
        private static boolean checked = false;
        private static String cachedOaid;
        private String authority;
        private String className;
        private String action;
        private String descriptor;
        private OaidServiceConnection connection;

        public ServiceSourceBase(String authority, String className,
                String action,
                String descriptor) {
            this.authority = authority;
            this.className = className;
            this.action = action;
            this.descriptor = descriptor;
        }

        /**
         * 获取事务码，调用 Service 时作为 transact 的 code
         *
         * @return type code
         */
        public int getSourceType() {
            // Default transaction code passed to transact; SecondaryServiceSource and
            // ServiceTypeTwoSource override it with 2.
            return 1;
        }

        /**
         * 获取额外数据 key，调用 Service 时写入请求数据
         *
         * @return extra data key
         */
        public String getExtraKey() {
            return null;
        }

        @Override
        public boolean isAvailable(Context context) {
            // A missing context or an empty package name is cached as unavailable.
            if (checked) {
                return available;
            }
            // authority here is the package name of the service provider; it is passed to
            // getPackageInfo and used to build the bind intent.
            if (context == null || TextUtils.isEmpty(authority)) {
                available = false;
                checked = true;
                return false;
            }
            boolean result = false;
            PackageInfo info = null;
            try {

                info = context.getPackageManager().getPackageInfo(authority, 0);
                // On API 28 and later the long version code is read, and the result is returned
                // from inside the try; a package lookup failure lands in the catch and returns
                // false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    result = info != null && info.getLongVersionCode() >= 1;
                    return result;
                }
            } catch (Throwable ex) {
                return result;
            }
            // On older releases the int versionCode must be positive. This is the same threshold
            // as on newer ones, since a value of 1 or more passes both checks.
            result = info != null && info.versionCode > 0;
            available = result;
            checked = true;
            return result;
        }

        @Override
        public boolean connect(Context context) {
            if (context == null || TextUtils.isEmpty(authority)) {
                return false;
            }
            // The connection is created once and reused, so later connect calls share the same
            // binder state.
            if (connection == null) {
                connection = new OaidServiceConnection(descriptor, readyLatch);
            }
            Intent intent = new Intent();
            // Without a class name the intent is limited to the package; with one it names an
            // explicit component. The action is added only when one is configured.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(authority);
            } else {
                ComponentName componentName = new ComponentName(authority, className);
                intent.setComponent(componentName);
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            return connection.bindService(context, intent);
        }

        @Override
        public String fetchOaid(Context context) {
            // Needs a prior successful connect; without a connection or binder, the current cache,
            // which may be null, is returned unchanged.
            if (TextUtils.isEmpty(cachedOaid)) {
                if (connection != null) {
                    OaidBinderProxy binder = connection.binder;
                    if (binder != null) {
                        try {
                            String packageName = getPackageName(context);
                            String hash = getSignatureHash(context);
                            String extraKey = getExtraKey();
                            int sourceType = getSourceType();
                            // Subclasses supply the four inputs through the overridable hooks. The
                            // base class returns null for the package name, hash and extra key, so
                            // none of them is written and the request holds only the interface
                            // token.
                            cachedOaid = binder.callRemote(packageName, hash, extraKey, sourceType);
                            // The service is unbound only after a non-empty result. On an empty
                            // result the binding stays in place, so a later call can retry through
                            // the same binder.
                            if (!TextUtils.isEmpty(cachedOaid) && connection != null) {
                                context.unbindService(connection);
                            }
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }
            return cachedOaid;
        }

        /**
         * Hook returning null in the base class, so no package name is sent unless a subclass
         * overrides it.
         */
        public String getPackageName(Context context) {
            return null;
        }

        public String getSignatureHash(Context context) {
            return null;
        }
    }

    /**
     * Package Service 方式 OAID 实现
     */
    public static final class PackageServiceSource extends ServiceSourceBase {

        /**
         * A null class name binds by package plus action.
         */
        public PackageServiceSource() {
            super(H1e7ab8b2._se_v1("").intern(), null, H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
        }
    }

    /**
     * Service 方式 OAID 实现
     */
    public static final class IntentServiceSource extends ServiceSourceBase {

        /**
         * A class name is given and the action is null, so the intent targets the component
         * directly with no action.
         */
        public IntentServiceSource() {
            super(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), null,
                    H1e7ab8b2._se_v1("").intern());
        }
    }

    /**
     * Service 方式 OAID 实现
     */
    public static final class PlainServiceSource extends ServiceSourceBase {
        /**
         * Explicit component, no action, default transaction code 1.
         */
        public PlainServiceSource() {
            super(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    null,
                    H1e7ab8b2._se_v1("").intern());
        }
    }

    /**
     * Second Type Service 方式 OAID 实现
     */
    public static final class SecondaryServiceSource extends ServiceSourceBase {

        /**
         * Sets all four values, so the intent carries both a component and an action.
         */
        public SecondaryServiceSource() {
            super(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
        }

        /**
         * Uses transaction code 2 instead of the default 1.
         */
        @Override
        public final int getSourceType() {
            return 2;
        }
    }

    /**
     * Second Type Service 方式 OAID 实现
     */
    public static final class ServiceTypeTwoSource extends ServiceSourceBase {

        /**
         * Explicit component with no action, combined with transaction code 2 below.
         */
        public ServiceTypeTwoSource() {
            super(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    null,
                    H1e7ab8b2._se_v1("").intern());
        }

        @Override
        public final int getSourceType() {
            return 2;
        }
    }

    /**
     * 反射方式 OAID 实现
     */
    public static final class ReflectiveSource implements IdSource {
        /**
         * Set only by isAvailable, so fetchOaid works only after isAvailable has returned true.
         * Called earlier, the null class throws inside the try and the result is null.
         */
        private Class providerClass = null;
        private static String cachedOaid;

        @SuppressLint("PrivateApi")
        @Override
        public final boolean isAvailable(Context context) {
            try {
                // Loading the class by name is the whole availability test; nothing checks that it
                // has the method fetchOaid later calls.
                providerClass = Class.forName(H1e7ab8b2._se_v1("").intern());
            } catch (Throwable ex) {
                return false;
            }
            return true;
        }

        @Override
        public final String fetchOaid(Context context) {
            if (TextUtils.isEmpty(cachedOaid)) {
                try {
                    // Needs a public no-argument constructor; the method found next must take a
                    // single Context and return a String, otherwise the cast or invoke throws and
                    // the cache stays null.
                    Object provider = providerClass.newInstance();
                    Method getIMethod = providerClass.getMethod(H1e7ab8b2._se_v1("").intern(), Context.class);
                    cachedOaid = (String) getIMethod.invoke(provider, context);
                } catch (Throwable ignore) {
                    cachedOaid = null;
                }
            }
            return cachedOaid;
        }

        /**
         * 连接
         *
         * @param context Context
         * @return true：连接成功；false：连接失败
         */
        @Override
        public final boolean connect(Context context) {
            return true;
        }
    }

    /**
     * cursor 方式 ContentProvider 方式 OAID 实现
     */
    public static final class CursorProviderSource extends ProviderSourceBase {
        /**
         * Passes an empty path, so the query URI ends right after the authority and separator.
         */
        public CursorProviderSource() {
            super(H1e7ab8b2._se_v1("").intern(), "");
        }

        @Override
        public final boolean isAvailable(Context context) {
            // If resolving the authority fails, a second URI is queried, and one column is
            // compared with an expected value. An empty value returns false before checked is set.
            if (!(super.isAvailable(context))) {
                Uri uri = Uri.parse(H1e7ab8b2._se_v1("").intern());
                String[] tp = new String[] {H1e7ab8b2._se_v1("").intern()};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, tp, null);
                    if (cursor == null) {
                        return false;
                    }
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(H1e7ab8b2._se_v1("").intern());
                    if (idx >= 0) {
                        String id = cursor.getString(idx);
                        // Because super.isAvailable caches its own result, a false base result
                        // makes this fallback query run again on each call.
                        if (TextUtils.isEmpty(id)) {
                            return false;
                        }
                        // providerAvailable is the static field of the base class, so this result
                        // also affects other provider-based instances.
                        providerAvailable = H1e7ab8b2._se_v1("").intern().equals(id);
                    } else {
                        providerAvailable = false;
                    }
                } catch (Throwable ignore) {
                    providerAvailable = false;
                    return false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                // The base check already set the static flag to true; it is set again here so
                // every path ends with an explicit value.
                providerAvailable = true;
            }
            // Reached on the match and no-column paths; the early returns for a null cursor, an
            // empty value or an exception leave checked unchanged.
            checked = true;
            return providerAvailable;
        }

        @Override
        public final String fetchOaid(Context context) {
            // Sets the array the base class passes to query before each fetch, then uses the base
            // cache and query logic.
            projection = new String[] {H1e7ab8b2._se_v1("").intern()};
            return super.fetchOaid(context);
        }
    }

    /**
     * Content Provider 方式 OAID 实现
     */
    public static final class ProviderSource extends ProviderSourceBase {
        /**
         * Uses the base provider logic unchanged, with a fixed authority and path.
         */
        public ProviderSource() {
            super(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
        }
    }

    /**
     * Signature 方式 OAID 实现
     */
    public static final class SignatureSource extends ServiceSourceBase {
        /**
         * Both values are computed on first use and cached per instance; they become the first two
         * strings in the transaction parcel.
         */
        private String signatureHash;

        private String packageName;

        public SignatureSource() {
            super(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
        }

        @Override
        public final String getExtraKey() {
            // Unlike the base class, this source sends a fixed third string, so the parcel holds
            // package name, hash and this key, under the default transaction code 1.
            return H1e7ab8b2._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            // Uses this app's own package name, read from the context once and then reused.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            return packageName;
        }

        /**
         * 获取签名 hash
         *
         * @param context Context
         * @return 签名 hash
         */
        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignatureHash(Context context) {
            try {
                // Computed only while no hash is cached; a failure leaves the field null, so the
                // next call tries again.
                if (TextUtils.isEmpty(signatureHash)) {
                    packageName = getPackageName(context);
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo =
                            packageManager.getPackageInfo(packageName,
                                    PackageManager.GET_SIGNATURES);
                    // Only the first signature is hashed; with no signatures the hash stays null
                    // and is not written to the request.
                    if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                        byte[] signByte = packageInfo.signatures[0].toByteArray();
                        MessageDigest digest =
                                MessageDigest.getInstance(H1e7ab8b2._se_v1("").intern());
                        byte[] signHashBytes = digest.digest(signByte);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : signHashBytes) {
                            // OR-ing in 0x100 forces three hex digits so the substring always
                            // keeps two, zero-padded. For example, byte 0x0A gives 0x10A, which
                            // prints as "10a" and becomes "0a"; byte -1 gives 0x1FF, which becomes
                            // "ff".
                            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        // The result is lowercase hex, two characters per digest byte.
                        signatureHash = sb.toString();
                    }
                }
            } catch (Throwable ignore) {
            }
            return signatureHash;
        }
    }
}
