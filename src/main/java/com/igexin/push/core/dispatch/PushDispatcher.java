/*
 * Routes push-channel traffic and requests from the host app. A singleton keeps a table from
 * packet type codes to handler actions, and as the connection listener it passes each received
 * packet to the matching handler, while connect and disconnect events reset caches, state and
 * reconnect timers. Static entry points take intents and bundles, rate-limit and count requests in
 * static PushConfig and NetworkConfig fields, store outgoing JSON as TaskItems in TaskStore, and
 * send it as type-128 packets through PushCore's connection. resendPending later replays one
 * stored task per call, and initServices starts the keep-alive, heartbeat and wakeup timers.
 */
package com.igexin.push.core.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.util.log.CoreLogger;
import com.igexin.util.log.user.MessageRelay;
import com.igexin.scheduler.DelayedTask;
import com.igexin.scheduler.DelayedTaskQueue;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.base.core.task.net.socket.PacketTracker;
import com.igexin.connect.socket.Packet;
import com.igexin.base.util.PreferenceStore;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigManager.SavePrimaryIntervalTask;
import com.igexin.push.config.ConfigManager.SaveSecondaryIntervalTask;
import com.igexin.push.config.NetworkConfig;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.connect.PushModule;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushEngine;
import com.igexin.push.core.PushRouter;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.ServiceManager;
import com.igexin.push.core.action.ClientInfo;
import com.igexin.push.core.action.TaskItem;
import com.igexin.push.core.dispatch.action.ReportHandler;
import com.igexin.push.core.handler.HeartbeatAction;
import com.igexin.push.core.handler.LoginAction;
import com.igexin.push.core.handler.MessageAction;
import com.igexin.push.core.dispatch.handler.ResponseAction;
import com.igexin.push.core.handler.StartupTask;
import com.igexin.push.core.handler.StatusAction;
import com.igexin.push.core.store.FileKeyValueStore;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.core.storage.TaskUpdate;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.net.ConnectionListener;
import com.igexin.push.protocol.event.ConnectEvent;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.FrameTypeFive;
import com.igexin.push.protocol.FrameTypeNinetySeven;
import com.igexin.push.protocol.FrameTypeThirtySeven;
import com.igexin.push.protocol.FrameTypeTwenty;
import com.igexin.push.protocol.FrameTypeZero;
import com.igexin.push.protocol.packet.OutgoingPacket;
import com.igexin.push.protocol.PushPacket;
import com.igexin.push.protocol.packet.StatusPacket;
import com.igexin.push.policy.codec.PushStatus;
import com.igexin.push.schedule.PollingTimerTask;
import com.igexin.push.schedule.TimedAction;
import com.igexin.push.schedule.KeepAliveTask;
import com.igexin.push.schedule.HeartbeatTask;
import com.igexin.push.check.CacheFileHelper;
import com.igexin.push.check.CryptoHelper;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.check.SharedPrefs;
import com.igexin.push.util.ValueUpdater;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton dispatcher. The handler table is a static field, but only the private constructor
 * fills it, so onMessage finds handlers only after getInstance has run at least once.
 */
public class PushDispatcher extends BaseAction implements ConnectionListener {
    /**
     * Maps BasePacket.type codes to their handlers. Types not in the map, such as the 128 used for
     * outgoing JSON packets, get no handler in onMessage, yet still reschedule the keep-alive
     * timer.
     */
    private static SparseArray<BaseAction> handlers;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built dispatcher.
     */
    private static volatile PushDispatcher instance;

    private static final String EMPTY = "";

    private PushDispatcher() {
        // Each constructor call replaces the static map. Codes 0, 5, 37, 9, 20, 26 and 97 each get
        // their own handler object.
        handlers = new SparseArray<>();
        handlers.put(0, new HeartbeatAction());
        handlers.put(5, new StartupTask());
        handlers.put(37, new ResponseAction());
        handlers.put(9, new MessageAction());
        handlers.put(20, new LoginAction());
        handlers.put(26, new ReportHandler());
        handlers.put(97, new StatusAction());
    }

    /**
     * Resolve push-service class for the given context package.
     */
    public static Class getServiceClass(Context context) {
        // Resolves through the shared ComponentRegistry singleton, so this agrees with the class
        // name that handleIntent and uploadDeviceInfo resolve.
        AppContextHolder.ComponentRegistry reg = AppContextHolder.ComponentRegistry.getInstance();
        return reg.resolveServiceClass(context);
    }

    public static String join(String first, String second) {
        // Puts the separator from the string table between the two arguments; a null argument
        // appears as the text "null".
        return first + H1e7ab8b2._se_v1("").intern() + second;
    }

    public static void handleIntent(Intent intent) {
        CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);

        // A null intent returns before any state is touched, so PushCore stays in its previous
        // active state.
        if (intent == null) return;

        // Calls getInstance first so the PushCore singleton exists before the static setActive
        // flag is changed.
        PushCore.instance.getInstance();
        PushCore.setActive(false);

        String key = H1e7ab8b2._se_v1("").intern();
        // A missing extra stores an empty string, so startExtra is not left null by this path.
        PushConfig.startExtra = intent.hasExtra(key) ?
                intent.getStringExtra(key) : "";

        // channelStarted is cleared first and set again only when resumeChannels actually ran
        // because the connection is up.
        PushConfig.channelStarted = false;
        if (PushConfig.connected) {
            ServiceManager.getInstance().resumeChannels();
            PushConfig.channelStarted = true;
        }

        if (SharedPrefs.isEnabled(PushConfig.context) && PushConfig.serviceNamePath != null) {
            AppContextHolder.ComponentRegistry reg = AppContextHolder.ComponentRegistry.getInstance();
            Class<?> svc = reg.resolveServiceClass(PushConfig.context);
            String className = svc.getName();

            // A non-default service class has its name encoded and written over the file (the
            // false argument is passed as the append flag). If encodeBytes returns null, nothing
            // is written and any earlier file stays.
            if (!PushConstants.DEFAULT_NAME.equals(className)) {
                byte[] data = PreferenceStore.encodeBytes(className.getBytes());
                if (data != null) {
                    CacheFileHelper.writeBytes(data, PushConfig.serviceNamePath, false);
                }
            } else {
                // With the default class, the file is deleted so a stale custom name is not kept,
                // and the log line is written only when the delete succeeds.
                if (new File(PushConfig.serviceNamePath).delete()) {
                    String path = PushConfig.serviceNamePath;
                    CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                            .append(PushConfig.serviceNamePath)
                            .append(H1e7ab8b2._se_v1("").intern()).toString());
                }
            }
        }
    }

    /**
     * Reads an action string from the bundle, maps it to an index from 0 to 10, and runs one
     * request type: sending or transmitting messages, upstream and custom messages, turning push
     * off, URI and message feedback, silent hours and interval settings. The bundle must not be
     * null.
     */
    public static void handleBundle(Bundle bundle) {
        PushRouter.prepare();

        String actionKey = H1e7ab8b2._se_v1("").intern();
        String action = bundle.getString(actionKey);

        String value = String.valueOf(action);
        // String.valueOf turns a missing action into the text "null" for the log only; the empty
        // check below still sees the real null.
        CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern().concat(value));

        // A null or empty action returns before any key lookup or state change.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        action.hashCode();
        // map the action name to a case index
        int index = -1;
        // A hash match alone is not enough: each case also checks equals, so a different string
        // with the same hash keeps index -1 and ends in the no-op default.
        switch (action.hashCode()) {
            case -957964269:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -908867308:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -905799720:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -889524838:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case -850755092:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case -344351336:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 495464132:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 539767084:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 691453791:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 999002527:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 1841202202:
                if (action.equals(H1e7ab8b2._se_v1("").intern())) {
                    index = 10;
                }
                break;
            default:
                break;
        }

        // These keys are fetched once and shared by several cases, so a case body may use a key it
        // did not fetch itself.
        String clientIdKey = H1e7ab8b2._se_v1("").intern();
        String timeKey = H1e7ab8b2._se_v1("").intern();
        String limitCause = H1e7ab8b2._se_v1("").intern();
        String limitSuffix = H1e7ab8b2._se_v1("").intern();
        String errorPrefix = H1e7ab8b2._se_v1("").intern();
        String datePattern = H1e7ab8b2._se_v1("").intern();
        String noClientIdCause = H1e7ab8b2._se_v1("").intern();
        String flagKey = H1e7ab8b2._se_v1("").intern();
        String taskIdKey = H1e7ab8b2._se_v1("").intern();
        String noClientIdSuffix = H1e7ab8b2._se_v1("").intern();
        String taskKey = H1e7ab8b2._se_v1("").intern();
        String messageIdKey = H1e7ab8b2._se_v1("").intern();

        switch (index) {
            // Send request: needs a client id, allows at most one send per second and caps sends
            // per calendar day at 100 using sendDate and sendCount. For example, count 99 passes
            // and is stored as 100; the next call a second later fails with limitCause.
            case 0: {
                String taskId = bundle.getString(taskIdKey);
                String messageId = bundle.getString(messageIdKey);

                CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                // Without a client id the request is written to MessageRelay and reported as
                // failed with noClientIdCause, and nothing is counted.
                boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                String relayPrefix = H1e7ab8b2._se_v1("").intern();
                if (noClientId) {
                    MessageRelay.getInstance().write(
                            new StringBuilder(relayPrefix).append(taskId).append(noClientIdSuffix).toString());
                    ServiceManager.getInstance().notifySendFailed(messageId, noClientIdCause);
                    return;
                }

                long now = System.currentTimeMillis();
                // The check is strictly greater than, so a call exactly 1000 ms after the last
                // accepted send is still dropped, with only a log line and no failure callback.
                if (now - PushConfig.lastSendTime > 1000L) {
                    SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
                    String today = sdf.format(new Date(now));
                    // The date string from datePattern is compared with the stored one. When the
                    // day has changed, the stored date and the count are both reset before the
                    // limit check.
                    if (!today.equals(PushConfig.sendDate)) {
                        // refresh the date and report count
                        PushSettingsDb.getInstance().setSendDate(today);
                        PushSettingsDb.getInstance().setSendCount(0);
                    }

                    int reportCount = PushConfig.sendCount;
                    CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                            .append(PushConfig.sendCount).toString());
                    if (PushConfig.sendCount < 100) {
                        CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                        // lastSendTime is updated only on an accepted send, so calls rejected by
                        // the daily cap do not push back the one-second window.
                        PushConfig.lastSendTime = now;
                        PushSettingsDb.getInstance().setSendCount(PushConfig.sendCount + 1);
                        // Case 0 passes false and true to dispatch. Case 3 passes true and the
                        // caller's voip flag.
                        PushRouter.dispatch(taskId, messageId, false, true);
                        return;
                    }
                    CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                    MessageRelay.getInstance().write(
                            new StringBuilder(relayPrefix).append(taskId).append(limitSuffix).toString());
                    ServiceManager.getInstance().notifySendFailed(messageId, limitCause);
                    return;
                }
                CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                break;
            }
            case 1:
                // Bundle.getInt returns 0 when the key is missing, so ValueUpdater then receives
                // 0.
                ValueUpdater.update(bundle.getInt(H1e7ab8b2._se_v1("").intern()), true);
                break;

            case 2:
                // When upstream messages are disabled, control falls to break and the method ends
                // without a failure callback.
                if (NetworkConfig.allowUpstreamMessage) {
                    String contentKey = H1e7ab8b2._se_v1("").intern();
                    String content = bundle.getString(contentKey);
                    String messageId = bundle.getString(messageIdKey);
                    if (TextUtils.isEmpty(PushConfig.clientId)) {
                        MessageRelay.getInstance().write(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                                .append(content).append(noClientIdSuffix).toString());
                        ServiceManager.getInstance().notifyUpstreamFailed(messageId, H1e7ab8b2._se_v1("").intern());
                        return;
                    }
                    // If a put or the URL encoding throws, the inner catch keeps the fields added
                    // so far, and that partial JSON is still stored and sent.
                    try {
                        long time = System.currentTimeMillis();
                        JSONObject json = new JSONObject();
                        try {
                            json.put(actionKey, H1e7ab8b2._se_v1("").intern());
                            json.put(timeKey, String.valueOf(time));
                            json.put(clientIdKey, PushConfig.clientId);
                            json.put(H1e7ab8b2._se_v1("").intern(), PushConfig.appId);
                            json.put(contentKey, URLEncoder.encode(content, H1e7ab8b2._se_v1("").intern()));
                            json.put(messageIdKey, messageId);
                        } catch (Exception e) {
                        }
                        String payload = json.toString();
                        // The fourth TaskItem argument is the current time only while connected;
                        // offline it is 0.
                        long sendTime = PushConfig.connected ? time : 0L;
                        // The task is stored before the packet goes out, so it is in TaskStore for
                        // resendPending to replay.
                        TaskStore.getInstance().addTask(new TaskItem(time, payload, (byte) 2, sendTime));

                        OutgoingPacket packet = new StatusPacket();
                        // Type 128 is used by every JSON packet this class builds.
                        packet.type = 128;
                        packet.action = H1e7ab8b2._se_v1("").intern();
                        packet.payload = payload;
                        PushCore.instance.getInstance().connection.sendPacket(
                                new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(PushConfig.clientId).toString(),
                                packet, false);
                        CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern());
                    } catch (Exception e) {
                    }
                    return;
                }
                break;

            // Transmit request: same client-id check, one-second spacing and daily cap of 100 as
            // case 0, but failures go to notifyTransmitFailed and the dispatch flags differ.
            case 3: {
                String taskId = bundle.getString(taskIdKey);
                String messageId = bundle.getString(messageIdKey);
                // getBoolean gives false when the key is missing.
                boolean voipCall = bundle.getBoolean(H1e7ab8b2._se_v1("").intern());

                CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                String relayPrefix = H1e7ab8b2._se_v1("").intern();
                if (noClientId) {
                    MessageRelay.getInstance().write(
                            new StringBuilder(relayPrefix).append(taskId).append(noClientIdSuffix).toString());
                    ServiceManager.getInstance().notifyTransmitFailed(messageId, noClientIdCause);
                    return;
                }
                if (!voipCall || !TextUtils.isEmpty(PushConfig.clientId)) {
                    long now = System.currentTimeMillis();
                    if (now - PushConfig.lastSendTime > 1000L) {
                        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
                        String today = sdf.format(new Date(now));
                        if (!today.equals(PushConfig.sendDate)) {
                            // refresh the date and report count
                            PushSettingsDb.getInstance().setSendDate(today);
                            PushSettingsDb.getInstance().setSendCount(0);
                        }

                        // Shares sendDate and sendCount with case 0, so both request kinds count
                        // against the same daily cap of 100.
                        if (PushConfig.sendCount < 100) {
                            CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                            PushConfig.lastSendTime = now;
                            PushSettingsDb.getInstance().setSendCount(PushConfig.sendCount + 1);
                            PushRouter.dispatch(taskId, messageId, true, voipCall);
                            return;
                        }
                        CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                        MessageRelay.getInstance().write(
                                new StringBuilder(relayPrefix).append(taskId).append(limitSuffix).toString());
                        ServiceManager.getInstance().notifyTransmitFailed(messageId, limitCause);
                        return;
                    }
                    CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                }
                return;
            }
            // Turns push off: the flag is saved as false in FileKeyValueStore, pushEnabled and
            // channelStarted are cleared and the connection is dropped, but only when a context
            // exists. The assist manager is told to turn off either way.
            case 4: {
                PushCore core = PushCore.instance.getInstance();
                if (PushConfig.context != null) {
                    FileKeyValueStore.getInstance().put(flagKey, Boolean.FALSE);
                    PushConfig.pushEnabled = false;
                    PushConfig.channelStarted = false;
                    core.connection.disconnect();
                }

                AssistPushManager.getInstance().turnOffPush(PushConfig.context);
                return;
            }
            // URI feedback: parses the payload as a URI and needs both a host and a query
            // parameter named by flagKey. Then it sends a feedback action for that message id with
            // a fixed task id.
            case 5: {
                String payload = bundle.getString(H1e7ab8b2._se_v1("").intern());
                boolean uriFeedbackEnabled = NetworkConfig.allowUriFeedback;
                // An empty or missing payload returns silently.
                if (!TextUtils.isEmpty(payload)) {
                    try {
                        Uri uri = Uri.parse(payload);
                        String host = uri.getHost();
                        String mid = uri.getQueryParameter(flagKey);

                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(mid)) {
                            // When URI feedback is disabled by network config, the request is only
                            // logged.
                            if (!NetworkConfig.allowUriFeedback) {
                                CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern());
                                return;
                            }

                            if (!EnvironmentChecker.containsBlockedKeyword(host)) {
                                CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern());
                                return;
                            }

                            CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern());

                            PushTaskBean taskBean = new PushTaskBean();
                            taskBean.setTaskId(H1e7ab8b2._se_v1("").intern());
                            taskBean.setMessageId(mid);
                            taskBean.setAppid(PushConfig.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(taskBean, H1e7ab8b2._se_v1("").intern());
                            return;
                        }
                        // A URI without a host or without the parameter is logged together with
                        // the raw payload and then dropped.
                        CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                                .append(payload).append(H1e7ab8b2._se_v1("").intern()).toString());
                        return;
                    } catch (Exception e) {
                        // Parse or feedback errors are logged with errorPrefix and not rethrown.
                        CoreLogger.logMessage(new StringBuilder(errorPrefix).append(e.toString()).toString());
                        return;
                    }
                }
                return;
            }
            case 6:
                // Silent hours: both values default to 0 when missing and go to both PushRouter
                // and the assist manager. When the feature is off, the request is ignored.
                if (NetworkConfig.allowSilentTime) {
                    int startHour = bundle.getInt(H1e7ab8b2._se_v1("").intern(), 0); //set receiver silent time
                    int endHour = bundle.getInt(H1e7ab8b2._se_v1("").intern(), 0);
                    PushConfig.context.getPackageName();
                    PushRouter.setSilentWindow(startHour, endHour);

                    AssistPushManager.getInstance().setSilentTime(PushConfig.context, startHour, endHour);
                    return;
                }
                break;

            case 7:
                if (NetworkConfig.allowSecondaryInterval) {
                    int multiplier = bundle.getInt(H1e7ab8b2._se_v1("").intern(), 0);
                    PushConfig.context.getPackageName();
                    // The new value takes effect in memory at once. SaveSecondaryIntervalTask on
                    // TaskScheduler saves it later, so a crash in between loses only the saved
                    // copy.
                    NetworkConfig.secondaryInterval = multiplier;

                    ConfigManager config = ConfigManager.getInstance();
                    TaskScheduler.getInstance().schedule(new SaveSecondaryIntervalTask(config), false, true);
                    return;
                }
                break;

            // Custom message: needs the feature flag and a non-null client id (an empty id passes
            // here, unlike cases 0, 2 and 3). It stores the JSON with the bytes in Base64 as task
            // type 6 and sends the raw bytes alongside it.
            case 8: {
                boolean customEnabled = NetworkConfig.allowCustomMessage;
                CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);

                if (NetworkConfig.allowCustomMessage) {
                    String taskId = bundle.getString(taskKey);
                    String bytesKey = H1e7ab8b2._se_v1("").intern();
                    byte[] bytes = bundle.getByteArray(bytesKey);

                    CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                            .append(taskId).append(H1e7ab8b2._se_v1("").intern()).toString());
                    if (PushConfig.clientId != null) {
                        JSONObject content = new JSONObject();
                        long time = System.currentTimeMillis();
                        try {
                            content.put(actionKey, H1e7ab8b2._se_v1("").intern());
                            content.put(timeKey, String.valueOf(time));
                            content.put(clientIdKey, PushConfig.clientId);
                            content.put(H1e7ab8b2._se_v1("").intern(), PushConfig.appId);
                            content.put(taskKey, taskId);
                            // Flag 0 is Base64.DEFAULT. resendPending reads this field back and
                            // decodes it into packet.binary.
                            content.put(bytesKey, Base64.encodeToString(bytes, 0));
                            String json = content.toString();

                            TaskItem task = new TaskItem(time, json, (byte) 6, time);
                            TaskStore.getInstance().addTask(task);

                            OutgoingPacket packet = new OutgoingPacket();
                            packet.type = 128;
                            // The cast keeps only the low 32 bits of the millisecond clock.
                            packet.time = (int) time;
                            // The chained assignment puts the client id into both action and
                            // clientId.
                            String id = packet.action = PushConfig.clientId;
                            packet.payload = json;
                            packet.binary = bytes;
                            packet.clientId = id;

                            PushCore core = PushCore.instance.getInstance();
                            core.connection.sendPacket(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                                    .append(PushConfig.clientId).toString(), packet, false);

                            // The extra log of the full JSON happens only for task ids that start
                            // with the given prefix.
                            if (taskId != null && taskId.startsWith(H1e7ab8b2._se_v1("").intern())) {
                                CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern().concat(String.valueOf(json)));
                            }
                            return;
                        } catch (Throwable t) {
                            CoreLogger.logMessage(new StringBuilder(errorPrefix).append(t.toString()).toString());
                            return;
                        }
                    }
                    return;
                }
                break;
            }
            case 9:
                // Primary interval: set in memory and saved asynchronously like case 7. While
                // connected, it also sends a request at once through sendRequest, but at most once
                // per 5 seconds. For example, updates at 0 s and 3 s send only once.
                if (NetworkConfig.allowPrimaryInterval) {
                    int multiplier = bundle.getInt(H1e7ab8b2._se_v1("").intern(), 0);
                    PushConfig.context.getPackageName();
                    NetworkConfig.primaryInterval = multiplier;

                    ConfigManager config = ConfigManager.getInstance();
                    TaskScheduler.getInstance().schedule(new SavePrimaryIntervalTask(config), false, true);

                    if (PushConfig.connected) {
                        System.currentTimeMillis();
                        CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                        // lastIntervalUpdate is set only when a request goes out, so a burst of
                        // updates inside 5 seconds sends just the first.
                        if (System.currentTimeMillis() - PushConfig.lastIntervalUpdate > 5000L) {
                            PushConfig.lastIntervalUpdate = System.currentTimeMillis();
                            getInstance();
                            sendRequest();
                        }
                    }
                    return;
                }
                break;

            // Message feedback: gated by the feature flag and by feedbackCount. Repeats are
            // filtered through feedbackCache, keyed by task id, message id and content URL joined
            // with a separator.
            case 10: {
                // report number no more than 200
                boolean feedbackEnabled = NetworkConfig.allowMessageFeedback;
                int count = PushConfig.feedbackCount;
                if (NetworkConfig.allowMessageFeedback && PushConfig.feedbackCount <= 200) {
                    String taskId = bundle.getString(taskKey);
                    String messageId = bundle.getString(H1e7ab8b2._se_v1("").intern());
                    String contentUrl = bundle.getString(H1e7ab8b2._se_v1("").intern());
                    String separator = H1e7ab8b2._se_v1("").intern();
                    String cacheKey = taskId + separator + messageId + separator + contentUrl;
                    // A repeated key is neither sent nor counted, so it does not use up the
                    // feedback quota.
                    if (PushConfig.feedbackCache.get(cacheKey) == null) {
                        long time = System.currentTimeMillis();
                        PushTaskBean taskBean = new PushTaskBean();
                        taskBean.setTaskId(taskId);
                        taskBean.setMessageId(messageId);
                        taskBean.setAppid(PushConfig.appId);
                        FeedbackImpl.getInstance().feedbackMessageAction(taskBean, contentUrl);
                        PushConfig.feedbackCount++;
                        PushConfig.feedbackCache.put(cacheKey, time);
                    }
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a two-field JSON with the given phase as a StatusPacket. It is not stored in
     * TaskStore, so resendPending never retries it.
     */
    public static void sendReport(String phase) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            jsonObject.put(H1e7ab8b2._se_v1("").intern(), phase);
        } catch (JSONException e) {
        }

        String payload = jsonObject.toString();
        OutgoingPacket packet = new StatusPacket();
        packet.type = 128;
        // The cast keeps only the low 32 bits of the millisecond clock, as in the other packets.
        packet.time = (int) System.currentTimeMillis();
        packet.action = H1e7ab8b2._se_v1("").intern();
        packet.payload = payload;
        packet.clientId = PushConfig.clientId;

        PushCore core = PushCore.instance.getInstance();
        core.connection.sendPacket(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                .append(PushConfig.clientId).toString(), packet, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static void forwardMessage(String payloadId, String extraValue,
                                       String signValue, String timeValue) {
        // Delegates to ServiceManager and passes all four values unchanged.
        ServiceManager.getInstance().dispatch(payloadId, extraValue, signValue, timeValue);
    }

    public static boolean verify(String mid, String certSign, String condition) {
        // Signature checking is left to PushEngine; this returns its result unchanged.
        return PushEngine.getInstance().checkSignature(mid, certSign, condition);
    }

    private static boolean verifyTask(JSONObject sigJson, PushTaskBean taskBean) {
        // Task checking is also left to PushEngine.
        return PushEngine.getInstance().checkTask(sigJson, taskBean);
    }

    /**
     * Compares the intent action with five fixed strings, in order. The first resets the
     * connection, the second goes to PushEngine, the third starts polling, and the fourth and
     * fifth set screenState to 1 or 0.
     */
    private static void handleAction(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (H1e7ab8b2._se_v1("").intern().equals(action)) {
                reset();
                return;
            }
            if (H1e7ab8b2._se_v1("").intern().equals(action)) {
                PushEngine.getInstance().handleIntent(intent);
                return;
            }
            if (H1e7ab8b2._se_v1("").intern().equals(action)) {
                // With a retry interval of 0 the polling timer is not started and the action does
                // nothing.
                if (NetworkConfig.retryInterval != 0) {
                    PollingTimerTask.SingletonHolder.getInstance().start();
                    return;
                }
            } else if (H1e7ab8b2._se_v1("").intern().equals(action)) {
                // Setting screenState to 1 also starts the engine when it is enabled.
                PushConfig.screenState = 1;
                PushEngine.getInstance();
                if (PushEngine.isEnabled()) {
                    PushEngine.getInstance().start();
                }
                // On Android O and later, this action also requests a reconnect through
                // scheduleRetry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    scheduleRetry(H1e7ab8b2._se_v1("").intern());
                    return;
                }
            } else if (H1e7ab8b2._se_v1("").intern().equals(action)) {
                PushConfig.screenState = 0;
            }
        } catch (Throwable e) {
            CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
        }
    }

    private static boolean isDisabled() {
        return false;
    }

    /**
     * Acts only when the boolean extra is present and true. It then marks PushCore active,
     * captures startExtra and resumes channels when connected. Unlike handleIntent, it leaves
     * channelStarted unchanged.
     */
    public static void handleEnableIntent(Intent intent) {
        if (intent != null) {
            String key = H1e7ab8b2._se_v1("").intern();
            if (!intent.hasExtra(key)) {
                return;
            }
            boolean enabled = intent.getBooleanExtra(key, false);
            CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern().concat(String.valueOf(enabled)));
            if (!enabled) {
                return;
            }

            PushCore.instance.getInstance();
            PushCore.setActive(true);

            String extraKey = H1e7ab8b2._se_v1("").intern();
            // As in handleIntent, a missing extra becomes an empty string.
            PushConfig.startExtra = intent.hasExtra(extraKey) ?
                    intent.getStringExtra(extraKey) : "";

            if (PushConfig.connected) {
                ServiceManager.getInstance().resumeChannels();
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both building it.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes the network state first, then starts PushEngine only when isEnabled reports true.
     */
    public static void reset() {
        PushCore core = PushCore.instance.getInstance();
        ConnectionController.refreshNetwork();

        PushEngine.getInstance();
        boolean enable = PushEngine.isEnabled();
        if (enable) {
            CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
            PushEngine engine = PushEngine.getInstance();
            engine.start();
        }
    }

    /**
     * Schedules a reconnect attempt only when reconnectDelay is 0 or above 10 seconds; otherwise
     * it only logs the current delay. onMessage sets the delay back to 0, so after a valid packet
     * the next call here schedules again.
     */
    public static void scheduleRetry(String reason) {
        CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern().concat(String.valueOf(reason)));
        if (PushConfig.reconnectDelay > 10000L || PushConfig.reconnectDelay == 0L) {
            // Math.random gives [0,1), so the delay runs from 1000 to 1099 ms. For example, 0.5
            // gives 50 + 1000 = 1050 ms.
            int delay = (int) (Math.random() * 100.0D) + 1000;
            CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(PushConfig.reconnectDelay)
                    .append(H1e7ab8b2._se_v1("").intern()).append(delay).toString());
            HeartbeatTask reconnectTimer = HeartbeatTask.getInstance();
            reconnectTimer.scheduleDelayed((long) delay);
            return;
        }
        CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(PushConfig.reconnectDelay).toString());
    }

    /**
     * Sends a FrameTypeZero with the third argument true and returns sendPacket's int result to
     * the caller.
     */
    public static int sendRequest() {
        CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
        PushCore core = PushCore.instance.getInstance();
        return core.connection.sendPacket(
                new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(PushConfig.clientId).toString(),
                new FrameTypeZero(), true);
    }

    /**
     * Replays at most one stored task per call: the first one that is below the retry limit and at
     * least 20 seconds old.
     */
    public static void resendPending() {
        String key = H1e7ab8b2._se_v1("").intern();
        try {
            for (TaskItem task : TaskStore.getInstance().tasks) {
                // With maxRetryCount 3, tasks whose count is 2 or more are skipped, so each task
                // is resent at most twice here.
                if (task.count >= NetworkConfig.maxRetryCount - 1) {
                    CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(task.count)
                            .append(H1e7ab8b2._se_v1("").intern()).append(task.id).toString());
                    continue;
                }
                // Tasks stored less than 20 seconds ago are left alone, which gives a reply time
                // to arrive first.
                if (task.time + 20000L <= System.currentTimeMillis()) {
                    long now = System.currentTimeMillis();
                    String payload = task.content;
                    JSONObject content = new JSONObject(payload);
                    OutgoingPacket packet = new OutgoingPacket();
                    packet.type = 128;
                    packet.time = (int) now;
                    packet.action = H1e7ab8b2._se_v1("").intern();
                    // Binary data stored as a Base64 string inside the JSON is decoded into
                    // packet.binary and removed from the payload, so it is not sent twice.
                    if (content.has(key)) {
                        byte[] bytes = content.optString(key).getBytes();
                        packet.binary = Base64.decode(bytes, 0);
                        content.remove(key);
                    }
                    packet.payload = content.toString();
                    packet.clientId = PushConfig.clientId;

                    CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(task.content).toString());
                    TaskStore taskStore = TaskStore.getInstance();
                    long taskId = task.id;
                    long nowTime = System.currentTimeMillis();

                    // The matching stored entry gets a fresh time and count + 1. TaskUpdate on the
                    // scheduler saves it, and the new time keeps it from being resent within
                    // another 20 seconds.
                    TaskItem updateTask = taskStore.findTask(taskId);
                    if (updateTask != null) {
                        updateTask.time = nowTime;
                        updateTask.count++;

                        TaskUpdate update = new TaskUpdate(taskStore, TaskStore.toValues(updateTask), taskId);
                        TaskScheduler.getInstance().schedule(update, true, true);
                    }

                    PushCore core = PushCore.instance.getInstance();
                    core.connection.sendPacket(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                            .append(PushConfig.clientId).toString(), packet, false);
                    // Returns after the first resend, so other old tasks wait for later calls.
                    return;
                }
            }
        } catch (Throwable t) {
            CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(t.toString()).toString());
        }
    }

    /**
     * Sends a JSON with two fields and the current time as a string. It is not stored in
     * TaskStore, so it is not retried.
     */
    public static void sendStatus() {
        long now = System.currentTimeMillis();
        JSONObject content = new JSONObject();
        try {
            content.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            content.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(now));
        } catch (JSONException e) {
        }

        String payload = content.toString();
        OutgoingPacket packet = new OutgoingPacket();
        packet.type = 128;
        packet.time = (int) now;
        packet.action = H1e7ab8b2._se_v1("").intern();
        packet.payload = payload;
        packet.clientId = PushConfig.clientId;

        PushCore core = PushCore.instance.getInstance();
        core.connection.sendPacket(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                .append(PushConfig.clientId).toString(), packet, false);
        CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
    }

    /**
     * Deletes log files in a fixed directory whose names carry a date that is more than 6 whole
     * days away from today.
     */
    public static void cleanOldLogs() {
        String logPath = H1e7ab8b2._se_v1("").intern();

        File logDir = new File(logPath);
        if (!logDir.exists()) {
            return;
        }

        // list returns null when the path is not a readable directory, and the method then
        // returns.
        String[] files = logDir.list();
        if (files == null) {
            return;
        }

        Locale locale = Locale.getDefault();
        String dateFormat = H1e7ab8b2._se_v1("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        Date date = new Date();
        String currentDate = sdf.format(date);
        String prefix = PushConfig.logFilePrefix;
        // A null PushConfig.logFilePrefix is replaced by a fixed prefix from the string table.
        if (prefix == null) {
            prefix = H1e7ab8b2._se_v1("").intern();
        }

        for (int i = 0; i < files.length; ++i) {
            int index = files[i].length();
            // The equals check on substring(0, length - 15) requires the name to be exactly prefix
            // length + 15 characters. For example, prefix length 5 means a 20-character name.
            if (!files[i].startsWith(prefix) || !files[i].endsWith(H1e7ab8b2._se_v1("").intern())
                    || index <= prefix.length() + 14
                    || !prefix.equals(files[i].substring(0, index - 15))) {
                continue;
            }

            // The date is read from one character after the prefix up to four characters before
            // the end, which is 10 characters. With prefix length 5, that is characters 6 to 15.
            String logTime = files[i].substring(prefix.length() + 1, index - 4);

            try {
                Date logDate = sdf.parse(logTime);
                Date today = sdf.parse(currentDate);
                // Integer division by 86,400,000 ms drops partial days, and abs also counts dates
                // in the future. For example, 7 days is deleted, while 6 days and 23 hours counts
                // as 6 and the file is kept.
                long duration = Math.abs(
                        (today.getTime() - logDate.getTime()) / (1000 * 60 * 60 * 24));
                if (duration > 6) {
                    String fullPath = logPath + files[i];
                    File logFile = new File(fullPath);
                    if (logFile.exists()) {
                        logFile.delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void flush() {
        // Delegates to EnvironmentChecker.
        EnvironmentChecker.updateScreenState();
    }

    public static void checkLease() {
        // Does nothing while CoreLogger.enabled is true.
        if (CoreLogger.enabled) {
            return;
        }

        // Once leaseExpireTime has passed, the lease is marked inactive in PushSettingsDb.
        if (PushConfig.leaseExpireTime < System.currentTimeMillis()) {
            PushSettingsDb.getInstance().setLeaseActive(false);
            boolean leaseFlag = PushConfig.leaseFlag;
        }
    }

    public static void initServices() {
        // Each flag holds the boolean result of schedule, so a timer that failed to schedule is
        // tried again on the next call.
        if (!PushConfig.idleTimerScheduled) {
            TaskScheduler ts = TaskScheduler.getInstance();
            PushConfig.idleTimerScheduled = ts.schedule(KeepAliveTask.getInstance(), false, true);
        }

        if (!PushConfig.reconnectTimerScheduled) {
            TaskScheduler ts = TaskScheduler.getInstance();
            // The heartbeat timer is scheduled with true as its first flag, while the keep-alive
            // timer above passes false.
            PushConfig.reconnectTimerScheduled = ts.schedule(HeartbeatTask.getInstance(), true, true);
        }

        // The wakeup is started through PushCore. This method does not set wakeupScheduled itself.
        if (!PushConfig.wakeupScheduled) {
            PushCore core = PushCore.instance.getInstance();
            core.scheduleWakeup();
        }
    }

    @Override
    public final void onStart() {
    }

    /**
     * Handles each received packet. Null returns false. Every other packet returns true, even when
     * no handler is registered for its type.
     */
    @Override
    public final boolean onMessage(BasePacket packet) {
        if (packet == null) return false;

        BaseAction action = handlers.get(packet.type);

        // These six packet classes are logged, and their class names are recorded in
        // PacketTracker.
        if (packet instanceof FrameTypeNinetySeven
                || packet instanceof FrameTypeFive
                || packet instanceof FrameTypeThirtySeven
                || packet instanceof PushPacket
                || packet instanceof FrameTypeZero
                || packet instanceof FrameTypeTwenty) {
            CoreLogger.logMessage(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(packet.getClass().getName())
                    .append(H1e7ab8b2._se_v1("").intern()).toString());

            PacketTracker tracker = PacketTracker.getInstance();
            String name = packet.getClass().getName();
            tracker.record(name);
        }

        // These three packet classes show the server is responding, so reconnectDelay goes back to
        // 0 and the connection cache is cleared.
        if (packet instanceof FrameTypeFive
                || packet instanceof FrameTypeThirtySeven
                || packet instanceof PushPacket) {
            PushConfig.reconnectDelay = 0L;
            ConnectionManager.getInstance().getCache().clearCache();
        }

        if (action != null) {
            action.onMessage(packet);
        }
        // The keep-alive timer is rescheduled after every non-null packet, whether or not a
        // handler ran.
        KeepAliveTask idleTimer = KeepAliveTask.getInstance();
        idleTimer.scheduleNext();
        return true;
    }

    /**
     * Handles connection events and always returns false. An outgoing BasePacket is queued only
     * when a connection controller exists, a ConnectEvent resets the connection state, and a
     * DisconnectEvent tears it down and decides whether to reconnect.
     */
    @Override
    public final boolean onEvent(Object event) {
        ConnectionController controller = PushCore.instance.getInstance().connection;

        if (event instanceof BasePacket && controller != null) {
            ConnectionController.sendTask((BasePacket) event);
        } else if (event instanceof ConnectEvent) {
            CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
            // On connect, the cache is refreshed before the state becomes CONNECTING and before
            // flushCache runs.
            ConnectionManager.getInstance().getCache().refreshCache();
            PushModule connection = ConnectionManager.getInstance().getCache();
            PushStateManager.getInstance().setState(PushStateManager.PushState.CONNECTING);

            connection.flushCache();

            if (ConnectionController.isIdle()) {
                CoreLogger.logMessage(ConnectionController.logPrefix + H1e7ab8b2._se_v1("").intern());
            } else {
                CoreLogger.logMessage(ConnectionController.logPrefix + H1e7ab8b2._se_v1("").intern());
            }

            // Queued Packet tasks from earlier attempts are removed from the scheduler queue
            // before resetAndSync runs.
            DelayedTaskQueue<DelayedTask> remover = TaskScheduler.getInstance().taskQueue;
            if (remover != null) {
                remover.removeByClass(Packet.class);
            }

            ConnectionController.resetAndSync(false);
        } else if (event instanceof DisconnectEvent) {
            CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
            // Services are stopped only on the change from connected to disconnected, so a
            // repeated disconnect event does not stop them again.
            if (PushConfig.connected) {
                PushConfig.connected = false;
                CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
                ServiceManager.getInstance().stopAll();
            }

            // PushStatus.state is set to -1 on every disconnect, whether or not the flag above was
            // set.
            PushStatus.state = -1;

            // A pending logoff prevents reconnecting. Otherwise the reconnect timer is refreshed
            // only when CryptoHelper is loaded and reconnecting is allowed; every other case is
            // only logged.
            if (PushConfig.pendingLogoff) {
                CoreLogger.logMessage(ConnectionController.logPrefix + H1e7ab8b2._se_v1("").intern());
                MessageRelay.getInstance().write(H1e7ab8b2._se_v1("").intern());
            } else if (CryptoHelper.isLoaded()) {
                if (PushConfig.allowReconnect) {
                    ConnectionController.refreshTimer();
                } else {
                    CoreLogger.logMessage(ConnectionController.logPrefix + H1e7ab8b2._se_v1("").intern());
                }
            } else {
                CoreLogger.logMessage(ConnectionController.logPrefix + H1e7ab8b2._se_v1("").intern());
            }
        }

        return false;
    }

    @Override
    public final void onStop() {
    }

    /**
     * Uploads a device and client info report at most a few times per rolling 24-hour window. The
     * JSON is built on a scheduled TimedAction, stored as task type 5 and sent as a type-128
     * packet.
     */
    public final void uploadDeviceInfo() {
        try {
            // The expression is true when more than 86,400,000 ms, one day, have passed since
            // deviceInfoResetTime. In that case the count goes back to 0 and a new window starts.
            if ((System.currentTimeMillis() - PushConfig.deviceInfoResetTime - 86400000L > 0L ? 1 : 0) != 0) {
                PushSettingsDb.getInstance().setDeviceInfoCount(0);
                PushSettingsDb.getInstance().setDeviceInfoResetTime(System.currentTimeMillis());
            }

            // Counts 0 through 5 pass and are raised before scheduling, so a count of 5 becomes 6
            // and blocks further uploads until the window resets.
            if (PushConfig.deviceInfoCount <= 5) {
                PushSettingsDb.getInstance().setDeviceInfoCount(PushConfig.deviceInfoCount + 1);
                TaskScheduler.getInstance().schedule(new TimedAction() {
                    private boolean firstRun = true;

                    @Override
                    public final void execute() {
                        // DeviceInfo.fetchAndCache runs before the getStringE and getStringF reads
                        // further down.
                        DeviceInfo.fetchAndCache();
                        try {
                            ClientInfo info = new ClientInfo();
                            long timestamp = info.timestamp;

                            JSONObject isItem = new JSONObject();
                            String key1 = H1e7ab8b2._se_v1("").intern();
                            String item1 = info.appPackage;
                            // Each null field is stored as an empty string, so every key is always
                            // present in the report.
                            isItem.put(key1, item1 == null ? "" : item1);
                            String key2 = H1e7ab8b2._se_v1("").intern();
                            String item2 = info.channelId;
                            isItem.put(key2, item2 == null ? "" : item2);
                            String key3 = H1e7ab8b2._se_v1("").intern();
                            String item3 = info.appVersion;
                            isItem.put(key3, item3 == null ? "" : item3);
                            String key4 = H1e7ab8b2._se_v1("").intern();
                            String item4 = info.sdkVersion;
                            isItem.put(key4, item4 == null ? "" : item4);
                            String key5 = H1e7ab8b2._se_v1("").intern();
                            String item5 = info.platform;
                            isItem.put(key5, item5 == null ? "" : item5);
                            String key6 = H1e7ab8b2._se_v1("").intern();
                            String item6 = info.appId;
                            isItem.put(key6, item6 == null ? "" : item6);
                            isItem.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            String key7 = H1e7ab8b2._se_v1("").intern();
                            String item7 = info.clientType;
                            isItem.put(key7, item7 == null ? "" : item7);
                            String key8 = H1e7ab8b2._se_v1("").intern();
                            StringBuilder builder = new StringBuilder(H1e7ab8b2._se_v1("").intern());
                            String item8 = info.screenInfo;
                            isItem.put(key8, builder.append(item8 == null ? "" : item8).toString());
                            String key9 = H1e7ab8b2._se_v1("").intern();
                            String item9 = info.channel;
                            isItem.put(key9, item9 == null ? "" : item9);
                            String key10 = H1e7ab8b2._se_v1("").intern();
                            String item10 = info.buildNumber;
                            isItem.put(key10, item10 == null ? "" : item10);
                            String key11 = H1e7ab8b2._se_v1("").intern();
                            String item11 = info.osVersion;
                            isItem.put(key11, item11 == null ? "" : item11);
                            String key12 = H1e7ab8b2._se_v1("").intern();
                            String item12 = info.extraInfo;
                            isItem.put(key12, item12 == null ? "" : item12);
                            isItem.put(H1e7ab8b2._se_v1("").intern(), DeviceInfo.getStringE());
                            isItem.put(H1e7ab8b2._se_v1("").intern(), DeviceInfo.getStringF());
                            isItem.put(H1e7ab8b2._se_v1("").intern(),
                                    TextUtils.isEmpty(info.clientTag) ? "" : info.clientTag);
                            String key13 = H1e7ab8b2._se_v1("").intern();
                            String item13 = PushConfig.deviceTag;
                            isItem.put(key13, item13 == null ? "" : item13);

                            String className = AppContextHolder.ComponentRegistry.getInstance()
                                    .resolveServiceClass(PushConfig.context).getName();
                            // The service class name is added only when it is not the default
                            // class.
                            if (!PushConstants.DEFAULT_NAME.equals(className)) {
                                isItem.put(H1e7ab8b2._se_v1("").intern(), className);
                            }

                            AppContextHolder.ComponentRegistry.getInstance();
                            String packageLabel = AppContextHolder.resolveLabel(PushConfig.context);
                            isItem.put(H1e7ab8b2._se_v1("").intern(), packageLabel);

                            isItem.put(H1e7ab8b2._se_v1("").intern(),
                                    EnvironmentChecker.isWifiConnected(PushConfig.context) ? 1 : 0);

                            // The stored device key has every match of the pattern removed;
                            // replaceAll treats that pattern as a regular expression.
                            isItem.put(H1e7ab8b2._se_v1("").intern(),
                                    PreferenceStore.getStoredString(PushConfig.deviceKey, "")
                                            .replaceAll(H1e7ab8b2._se_v1("").intern(), ""));

                            // The outer object holds a type value, the client timestamp as a
                            // string, and the nested info object.
                            JSONObject payload = new JSONObject();
                            payload.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            payload.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(info.timestamp));
                            payload.put(H1e7ab8b2._se_v1("").intern(), isItem);

                            String payStr = payload.toString();
                            CoreLogger.logMessage(H1e7ab8b2._se_v1("").intern().concat(String.valueOf(payStr)));

                            TaskStore taskStore = TaskStore.getInstance();
                            // The report is stored before sending, so resendPending can replay it
                            // later.
                            if (taskStore != null) {
                                TaskItem taskItem = new TaskItem(timestamp, payStr, (byte) 5, timestamp);
                                taskStore.addTask(taskItem);
                            }
                            OutgoingPacket packet = new OutgoingPacket();
                            packet.type = 128;
                            packet.time = (int) timestamp;
                            packet.action = H1e7ab8b2._se_v1("").intern();
                            packet.payload = payStr;
                            packet.clientId = PushConfig.clientId;

                            PushCore core = PushCore.instance.getInstance();
                            core.connection.sendPacket(
                                    new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(PushConfig.clientId).toString(),
                                    packet, false);

                            // After sending, reportedMark is updated to currentMark when the two
                            // values differ.
                            if (!PreferenceStore.isSameValue(PushConfig.reportedMark, PushConfig.currentMark)) {
                                PushSettingsDb.getInstance().setReportedMark(PushConfig.currentMark);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }, false, true);
            }
        } catch (Throwable ignored) {
        }
    }

}
