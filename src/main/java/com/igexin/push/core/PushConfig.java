/*
 * Holds the push service's shared running state as plain public static fields that the connection,
 * dispatch and host-list code read and write directly. The only accessor is setUserId. The only
 * concurrent structures are the three ConcurrentHashMaps and the running AtomicBoolean. One order
 * of calls matters: context stays null until PushCore.init copies it from AppContextHolder, and
 * ServiceManager needs it set before it sends any broadcast. The switches start permissive, so
 * PushEngine.isEnabled is true until active or pushEnabled is cleared or disabled is set.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push service's running state and settings, shared by every part of the service. */
public final class PushConfig {
    /**
     * PushCore.init fills this from AppContextHolder.context only while it is still null.
     * ServiceManager.createIntent dereferences it, so it must be set before any event is
     * broadcast.
     */
    public static Context context;
    public static Context appContext;

    // identity
    public static String appId;
    public static String appKey;
    public static String appPackage;
    public static String packageName;
    public static String appVersion;
    public static String sdkVersion;
    public static String channel;
    public static String channelId;
    public static String buildNumber;
    public static String clientTag;
    public static String processName;
    public static String processBlacklist;
    /**
     * Read together with token and appId each time ConnectionManager.buildBindPacket or
     * PushRouter.dispatch builds a packet, so a new value applies to the next packet sent.
     */
    public static String clientId;
    public static String lastClientId;
    public static long userId;
    public static String deviceId;
    public static String installId;
    public static String hardwareId;
    public static String imei;
    public static String identity;
    public static String token;
    /**
     * Returned unchanged by PushCore.getSessionId.
     */
    public static String sessionToken;
    public static String extraToken;
    public static String secondaryId;
    public static String tertiaryId;
    public static String extraId;
    public static String extraData;
    public static String deviceTag;
    public static String deviceKey;
    public static String prefsKey;
    public static String deviceBrand;
    public static String brand;
    public static String brandRules;
    public static String screenInfo;
    public static String targetPackages;
    public static String headerValue;
    public static long launchTime;
    public static long packetId;
    public static boolean idSynced;
    public static long clientIdChangeTime;

    // keys
    public static String dbKey;
    public static String encryptKey;
    public static String alternateKey;
    public static byte[] cipherKey;
    public static byte[] storageKey;
    public static byte[] xorKey;

    // files
    public static String acFilePath;
    public static String cacheFilePath;
    public static String cacheContent;
    public static String serviceNamePath;
    public static String imageDir;
    public static String logFilePrefix;

    // switches and state
    public static boolean enabled = true;
    /**
     * One of the three values PushEngine.isEnabled combines: pushEnabled and active must be true
     * and disabled false. PushCore.setActive writes this one. With the defaults, a wake-up
     * broadcast starts the service until one of them changes.
     */
    public static boolean active = true;
    public static boolean disabled;
    public static boolean sdkOn = true;
    public static boolean pushOn = true;
    public static boolean pushEnabled = true;
    public static boolean serviceEnabled = true;
    public static boolean networkAvailable;
    public static boolean connected;
    /**
     * Cleared by PushCore.handleReset when the host list goes back to its first host, so the
     * session is dropped before the reconnect.
     */
    public static boolean loggedIn;
    public static boolean channelStarted;
    public static boolean allowReconnect = true;
    public static boolean pendingLogoff;
    public static boolean pendingSync;
    public static boolean logEnabled;
    public static boolean tempLogEnabled;
    public static long tempLogExpireTime;
    public static boolean leaseFlag;
    public static long leaseExpireTime;
    /**
     * Cleared by ServiceManager.stop right after it finishes the keep-alive task.
     */
    public static boolean idleTimerScheduled;
    public static boolean reconnectTimerScheduled;
    /**
     * Holds the return value of TaskScheduler.schedule for the polling timer, so false means the
     * timer was not scheduled.
     */
    public static boolean wakeupScheduled;
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static int screenState;
    public static String startExtra;
    public static String expectedAction;
    public static String feedbackValue;
    public static String primaryState;
    public static String secondaryState;

    // remote settings
    public static long configVersion;
    public static String configTag;
    public static String configLabel;
    public static int configLevel;
    public static int configMode;
    public static String primaryChannelToken;
    public static String secondaryChannelToken;
    /**
     * WifiHostListManager reads the primary state and info once, in its singleton constructor, and
     * MobileHostListManager reads the secondary pair the same way. Later writes here do not reach
     * a list that has already been built.
     */
    public static String primaryChannelInfo;
    public static String secondaryChannelInfo;
    public static String primaryChannelState;
    public static String secondaryChannelState;
    public static String reportedMark;
    public static String currentMark;

    // times and counters
    public static long reconnectDelay;
    public static int reconnectCount;
    public static int quickRunCount;
    public static long lastElapsed;
    public static long lastSyncTime;
    public static long syncTime;
    public static long lastUpdateTime;
    public static long lastReportTime;
    public static long lastRequestTime;
    /** When the last config download failed (ms), 0 after a success. */
    public static long configFailTime;
    public static long lastCheckTime;
    public static long lastActiveTime;
    public static long lastSaveTime;
    public static long lastSendTime;
    public static long lastIntervalUpdate;
    public static long lastKeepAliveTime;
    public static long loginRequestTime;
    public static String sendDate;
    public static int sendCount;
    public static int feedbackCount;
    public static int deviceInfoCount;
    public static long deviceInfoResetTime;

    // messages in flight
    public static final Map<String, PushTaskBean> taskMap = new ConcurrentHashMap<>();
    /**
     * Keyed by PushDispatcher.join(taskId, messageId). PushEngine.checkTask stores a message here
     * and checkSignature looks it up, so both must build the key the same way.
     */
    public static final Map<String, PushTaskBean> pendingMessages = new ConcurrentHashMap<>();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    public static final Map<String, Long> feedbackCache = new HashMap<>();

    private PushConfig() {
    }

    public static void setUserId(long id) {
        userId = id;
    }
}
