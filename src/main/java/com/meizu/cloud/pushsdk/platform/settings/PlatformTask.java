/*
 * Runs one push platform request and reports the resulting status back through subclass hooks. The
 * request goes either to a resolved push service as intents or, when that service cannot be used,
 * to a direct status query. execute runs process on the given executor when there is one,
 * otherwise inline. process takes one of three paths: not ready leads to buildStatus; a startable
 * service leads to a fallback status plus intents; otherwise it calls queryStatus and reports
 * based on the code. resolveService stores the package it found in servicePackage, which
 * sendIntent and isOtherPackage later read, so both depend on resolveService having run through
 * canStart.
 */
package com.meizu.cloud.pushsdk.platform.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushPlatformHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class PlatformTask<T extends BasicPushStatus>
{

    /**
     * Optional; when null, execute runs process on the calling thread and returns its real result.
     */
    private ScheduledExecutorService executor;
    public final Context context;
    public final PushApiClient config;
    public String appId;
    public String appKey;
    public String targetPackage;
    /**
     * Both enabled and checkPackage must be true for canStart; checkPackage false also makes
     * isOtherPackage return false.
     */
    public boolean enabled = true;
    public boolean checkPackage = true;
    // 解析到的推送服务所在的包名
    private String servicePackage = null;

    public PlatformTask(Context context, String appId, String appKey, PushApiClient config, ScheduledExecutorService executor)
    {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.config = config;
    }

    abstract public boolean isReady();

    abstract public T buildStatus();

    abstract public Intent buildIntent();

    /**
     * Returns null by default, so only overriding subclasses send anything beyond the single
     * intent from buildIntent.
     */
    public Intent[] buildIntents() {
        return null;
    }

    abstract public T queryStatus();

    abstract public T buildFallbackStatus();

    abstract public void handleStatus(T status);

    abstract public int getType();

    /**
     * Inclusive bounds: 110000 and 200000 match, 200001 does not.
     */
    private boolean isCodeInRange(int code) {
        return code >= 110000 && code <= 200000;
    }

    /**
     * Parses the code as a decimal int, so a null or non-numeric code throws
     * NumberFormatException. Matches 201–599, 1001–1999 or exactly 0; e.g. 404 and 0 match, 200
     * and 2000 do not.
     */
    private boolean isValidCode(T object) {
        String value = object.getCode();
        int code = Integer.valueOf(value);
        return (code > 200 && code < 600) || (code > 1000 && code < 2000) || code == 0;
    }

    /**
     * Uses servicePackage as last set by resolveService; if it was never set it is null, and this
     * returns true whenever checkPackage is true.
     */
    private boolean isOtherPackage() {
        if (checkPackage && !context.getPackageName().equals(servicePackage)) {
            return true;
        }
        return false;
    }

    /**
     * Short-circuits, so resolveService, and with it the servicePackage update, runs only when
     * checkPackage and enabled are both true.
     */
    public boolean canStart() {
        return checkPackage && enabled && !TextUtils.isEmpty(resolveService(this.context, H1e7ab8b2._se_v1("").intern()));
    }

    /**
     * For types 2 and 32, process skips the fallback status when dispatching and returns early on
     * a matching code when querying.
     */
    public boolean isNoRetry() {
        return (2 == this.getType() || 32 == this.getType());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    /**
     * Checks every resolved service for the package match before falling back to the first entry,
     * so list order matters only when none match. Returns null when the action is empty, the query
     * gives null or nothing resolves, and servicePackage then keeps its previous value.
     */
    public String resolveService(Context context, String action) {
        Intent intent;
        String servicesName = null;
        // 优先选择指定包名下的服务，找不到时回退到第一个匹配的服务
        if (!TextUtils.isEmpty(action)) {
            intent = new Intent(action);
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null) {
                for (ResolveInfo info : services) {
                    String packageName = info.serviceInfo.packageName;
                    if (H1e7ab8b2._se_v1("").intern().equals(packageName)) {
                        servicePackage = info.serviceInfo.packageName;
                        servicesName = info.serviceInfo.name;
                       break;
                    }
                }
                if (TextUtils.isEmpty(servicesName) && services.size() > 0) {
                    servicePackage = services.get(0).serviceInfo.packageName;
                    servicesName = services.get(0).serviceInfo.name;
                }
            }
        }
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + servicePackage);
        return servicesName;
    }

    /**
     * Targets servicePackage, and a null value there clears the package restriction. Any exception
     * from startService is logged and swallowed, so callers cannot see that a send failed.
     */
    public void sendIntent(Intent intent) {
        try {
            intent.setPackage(servicePackage);
            intent.setAction(H1e7ab8b2._se_v1("").intern());
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * With an executor this returns true at once and the result of process is discarded; only the
     * inline path returns the real outcome.
     */
    public boolean execute() {
        boolean handled = true;

        if (executor != null) {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run() {
                    process();
                }
            };
            executor.execute(runnable);
        } else {
            handled = process();
        }

        return handled;
    }

    /**
     * Returns true when no result was produced or its code is outside isValidCode's ranges, and
     * false otherwise.
     */
    public boolean process() {
        T result = null;
        String tag = H1e7ab8b2._se_v1("").intern();

        if (!this.isReady()) {
            DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
            result = this.buildStatus();
            this.handleStatus(result);
        } else if (this.canStart()) {
            DebugLogger.i(tag, H1e7ab8b2._se_v1("").intern());
            // The fallback status is reported before any intent is sent, and only for types other
            // than 2 and 32.
            if (!this.isNoRetry()) {
                result = this.buildFallbackStatus();
                if (result != null) {
                    DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + result);
                    this.handleStatus(result);
                }
            }

            Intent intent = this.buildIntent();
            if (intent != null) {
                this.sendIntent(intent);
            }
            Intent[] intents = this.buildIntents();
            if (intents != null) {
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + intents.length);
                for (Intent intentChild : intents) {
                    this.sendIntent(intentChild);
                }
            }
            PushPlatformHelper.onTaskDispatched(context);
        } else {

            result = this.queryStatus();
            DebugLogger.i(tag, H1e7ab8b2._se_v1("").intern() + result);


            if (result != null) {
                // This exit returns true before the final log and the isValidCode check.
                if (this.isNoRetry() && H1e7ab8b2._se_v1("").intern().equals(result.getCode())) {
                    return true;
                }
                // When the resolved service belongs to another package, every queried result is
                // reported without looking at its code.
                if (this.isOtherPackage()) {
                    DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
                    this.handleStatus(result);
                } else {
                    String code = result.getCode();
                    // An empty code is replaced so the parse below has a value, but the equality
                    // check that follows still uses the original result.getCode().
                    if (TextUtils.isEmpty(code)) {
                        code = H1e7ab8b2._se_v1("").intern();
                    }
                    if (H1e7ab8b2._se_v1("").intern().equals(result.getCode())) {
                        this.handleStatus(result);
                    }
                    // A non-numeric code throws NumberFormatException here and escapes process.
                    int ret = Integer.valueOf(code);
                    if (isCodeInRange(ret)) {
                        DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + ret + H1e7ab8b2._se_v1("").intern() + result.getMessage());
                        this.handleStatus(result);
                    }
                }
            }
        }

        if (result != null) {
            DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + result.getCode());
            return !isValidCode(result);
        }
        return true;
    }
}
