/*
 * Runs background work on one worker thread. The single instance is created on first use through
 * the holder. It starts a HandlerThread, initialises identity, configuration and report
 * scheduling, then queues registration of its own SdkInfo. Every public method only posts a
 * Runnable to the same Handler, so submitted SdkInfo, id callbacks and id consumption run one at a
 * time in posting order. Each task catches what it throws and only logs it, so a failing task
 * never reaches the caller and never stops later tasks.
 */
package com.getui.gtc.service;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.api.ConfigApi;
import com.getui.gtc.entity.ConfigSet;
import com.getui.gtc.identity.IdManager;
import com.getui.gtc.plugin.StubCache;
import com.getui.gtc.report.ReportScheduler;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.config.DimConfig;
import com.getui.gtc.util.log.LogHelper;

import java.util.Arrays;
import java.util.Map;

/**
 * GTC 调度类
 */
public final class GtcDispatcher {

    /**
     * 内部静态类，实现单例持有
     */
    public static final class SingletonHolder {

        /**
         * Built during the holder's class initialisation, which the JVM performs once, so
         * concurrent first calls to getInstance share one instance and its single worker thread.
         */
        private static final GtcDispatcher instance = new GtcDispatcher((byte) 0);

        /**
         * 获取调度类的单例
         *
         * @return {@link GtcDispatcher} 对象单例
         */
        public static GtcDispatcher getInstance() {
            return instance;
        }
    }

    /**
     * 执行任务的 Handler 实例对象
     */
    private final Handler handler;

    /**
     * 处理 SdkInfo 的对象
     */
    public final StubCache sdkClient;

    /**
     * 初始化 Handler 和各依赖单例，并异步提交本模块的 SdkInfo
     */
    private GtcDispatcher() {

        // 创建工作线程
        final HandlerThread handlerThread = new HandlerThread(H1e7ab8b2._se_v1("").intern());
        // 启动工作线程
        handlerThread.start();
        // 将工作线程的 Looper 关联到 Handler，通过该 Handler 将 Runnable 加入到工作线程中执行
        this.handler = new Handler(handlerThread.getLooper());

        // StubCache's single instance; every SdkInfo refresh from this class's tasks, or from
        // other code through this public field, goes to it.
        this.sdkClient = StubCache.SingletonHolder.getInstance();

        // 初始化身份管理
        IdManager.init();

        // 初始化配置单例
        DimConfig.Holder.getInstance();

        // This call and the init calls above run on the constructing thread before the task below
        // is posted, so that task always runs after IdManager.init has returned.
        ReportScheduler.start();

        // 异步提交本模块的 SdkInfo
        handler.post(new Runnable() {

            /**
             * 捕获所有错误，避免内部错误导致 App 异常
             */
            @Override
            public final void run() {

                // Catches Throwable, not only Exception, so errors while building or refreshing
                // are logged instead of propagating out of the Looper.
                try {

                    // appid and cid are read from IdManager's static fields when the task runs on
                    // the worker thread, not when the constructor ran; psUrl formats the server
                    // address from ServerManager into a pattern.
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(H1e7ab8b2._se_v1("").intern())
                            .version(H1e7ab8b2._se_v1("").intern())
                            // 配置应用 ID
                            .appid(IdManager.appId)
                            // 配置 cid
                            .cid(IdManager.clientId)
                            .psUrl(String.format(H1e7ab8b2._se_v1("").intern(), ServerManager.getServer(H1e7ab8b2._se_v1("").intern())));

                    // The stub is added only if Class.forName finds the class; a missing class
                    // lands in the empty catch and the SdkInfo is still built and refreshed
                    // without it.
                    try {

                        // 类存在时才添加对应的 stub
                        Class.forName(H1e7ab8b2._se_v1("").intern());

                        builder.addStub(H1e7ab8b2._se_v1("").intern(), false);

                    } catch (ClassNotFoundException ignored) {
                        // 类不存在，不添加 stub
                    }

                    // First task in the queue, so this SdkInfo is refreshed before any SdkInfo
                    // posted later through dispatchSdkInfo.
                    sdkClient.refresh(builder.build());

                } catch (Throwable e) {
                    LogHelper.logThrowable(e);
                }
            }
        });
    }

    /**
     * Delegates to the private constructor; the holder creates the single instance through it.
     */
    public GtcDispatcher(byte b1) {
        this();
    }

    /**
     * 查询获取设备 ID
     *
     * @param callback 获取设备 ID 的回调接口
     * @return 本地缓存的设备 ID
     */
    public final String fetchCid(final GtcIdCallback callback) {

        // Registration happens later on the worker thread, while the return value is read at once.
        // The caller therefore gets whatever client id IdManager holds at the time of the call and
        // must rely on the callback for a value set afterwards.
        handler.post(new Runnable() {

            /**
             * 捕获异常，避免内部错误导致 App 异常
             */
            @Override
            public final void run() {
                try {
                    // 通过 IdManager 注册回调，异步返回 ID
                    IdManager.registerCallback(callback);
                } catch (Exception e) {
                    // Only Exception is caught in this task, so an Error from registerCallback
                    // propagates out of it.
                    LogHelper.logError(e);
                }
            }
        });

        // 返回本地缓存的设备 ID
        return IdManager.clientId;
    }

    /**
     * 提交 SdkInfo
     *
     * @param sdkInfo 包含使用 GTC 的应用描述结构
     */
    public final void dispatchSdkInfo(final SdkInfo sdkInfo) {

        // The sdkInfo reference itself is queued; refresh runs after every task posted before it,
        // so calls from several threads are applied in posting order.
        handler.post(new Runnable() {

            /**
             * 捕获所有错误，避免内部错误导致 App 异常
             */
            @Override
            public final void run() {

                try {

                    sdkClient.refresh(sdkInfo);

                } catch (Throwable e) {
                    LogHelper.logThrowable(e);
                }
            }
        });
    }

    /**
     * 根据编号列表处理并移除已存储配置中的对应项
     *
     * @param ids 编号列表
     */
    public final void consumeIds(final int[] ids) {

        handler.post(new Runnable() {

            /**
             * 捕获所有错误，避免内部错误导致 App 异常
             */
            @Override
            public final void run() {

                try {

                    // A null array is ignored; an empty one is only logged and loops zero times.
                    if (ids == null) {
                        return;
                    }

                    // 打印编号信息
                    LogHelper.logMessage(H1e7ab8b2._se_v1("").intern() + Arrays.toString(ids));

                    // 遍历编号列表
                    for (int id : ids) {

                        // All stored configs are reloaded for each id, so each id sees the set
                        // written back for the previous one. A null result stops the loop and
                        // leaves the remaining ids unprocessed.
                        Map<String, Map<String, String>> allConfigs = ConfigApi.getAllConfigs(GtcProvider.context());
                        if (allConfigs == null) {
                            break;
                        }
                        // Stops at the first set that parses and holds an item for this id; null
                        // values, unparsable sets and sets without the id are skipped. Ids {3, 5}
                        // update the first set holding 3, then reload and update the first set
                        // holding 5.
                        for (Map.Entry<String, Map<String, String>> entry : allConfigs.entrySet()) {
                            final Map<String, String> value = entry.getValue();
                            if (value == null) {
                                continue;
                            }
                            final ConfigSet configSet = ConfigSet.parse(value);
                            if (configSet == null) {
                                continue;
                            }
                            ConfigSet.ConfigItem item = configSet.getItem(id);
                            if (item == null) {
                                continue;
                            }
                            LogHelper.logMessage(H1e7ab8b2._se_v1("").intern() + id + H1e7ab8b2._se_v1("").intern());
                            // The refresh happens before saving, so a failure in the save steps
                            // below leaves the refresh done but the stored config unchanged.
                            sdkClient.refresh(item.type);
                            configSet.items.remove(id);
                            // The changed set is serialized back into the same value map under one
                            // field, and the whole map is written back under the entry's original
                            // key.
                            value.put(H1e7ab8b2._se_v1("").intern(), configSet.toJson());
                            ConfigApi.putConfig(GtcProvider.context(), entry.getKey(), value);
                            break;
                        }

                    }

                } catch (Throwable e) {

                    // A failure aborts the ids not yet processed; sets already written keep their
                    // change.
                    LogHelper.logThrowable(e);
                }
            }
        });
    }
}
