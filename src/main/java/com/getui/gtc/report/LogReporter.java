package com.getui.gtc.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.identity.IdManager;
import com.getui.gtc.request.ServerRequests;
import com.getui.gtc.storage.Store;
import com.getui.gtc.storage.manager.StoreManager;
import com.getui.gtc.net.ReportClient;
import com.getui.gtc.config.DimConfig;
import com.getui.gtc.util.log.LogHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class LogReporter implements ScheduledTask {

    private boolean enabled = true;
    private long intervalMillis = 10000L;
    private String payload;

    @Override
    public void run() {

        String intervalKey = H1e7ab8b2._se_v1("").intern();
        String enableKey = H1e7ab8b2._se_v1("").intern();
        // region 获取和更新配置
        Map<String, String> configObj = ServerRequests.fetchServerConfig(null);
        if (configObj != null && configObj.size() > 0) {
            try {
                if (configObj.containsKey(enableKey)) {
                    this.enabled = Boolean.parseBoolean(configObj.get(enableKey));
                }
            } catch (Exception e) {
                LogHelper.logException(e);
            }
            try {
                if (configObj.containsKey(intervalKey)) {
                    this.intervalMillis = Long.parseLong(configObj.get(intervalKey)) * 1000L;
                }
            } catch (Exception e) {
                LogHelper.logException(e);
            }
        }
        if (!this.enabled) {
            LogHelper.logInfo(H1e7ab8b2._se_v1("").intern());
            return;
        }
        // endregion
        // region 构建数据

        String storeData = StoreManager.getInstance().store.logData;

        if(!TextUtils.isEmpty(storeData)){
            try {
                String p =  H1e7ab8b2._se_v1("").intern();

                String[] arr = storeData.split(p);

                String first = arr[0].split(H1e7ab8b2._se_v1("").intern())[0];

                SimpleDateFormat obj = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.CHINA);

                Date dd = obj.parse(first);
                long time = dd.getTime();

                if(System.currentTimeMillis() - time > 7 *24*60*60*1000L || arr.length > 300){
                    StoreManager.getInstance().store.reset("");
                    LogHelper.logDebug(H1e7ab8b2._se_v1("").intern());
                }

            } catch (Exception e) {
                LogHelper.logInfo(H1e7ab8b2._se_v1("").intern() + e.toString());
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.CHINA);
        String dateStr = ReportScheduler.sanitize(sdf.format(new Date()));
        String cm = H1e7ab8b2._se_v1("").intern();
        String clientId = ReportScheduler.sanitize(IdManager.clientId);
        String appId = ReportScheduler.sanitize(IdManager.appId);
        String hh = H1e7ab8b2._se_v1("").intern();
        DimConfig.Holder.getInstance();

        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

        double gmt = offset / (1000d * 60 * 60);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String zone = ReportScheduler.sanitize(numberFormat.format(gmt));

        String payload =dateStr +cm+clientId +cm+ appId +hh
                + zone;

        Store dataStore = StoreManager.getInstance().store;
        if (!TextUtils.isEmpty(payload)) {
            if (!TextUtils.isEmpty(dataStore.logData)) {
                payload = dataStore.logData + H1e7ab8b2._se_v1("").intern()
                        + payload;
            }
            if (dataStore.save(7, payload)) {
                dataStore.logData = payload;
            }
        }
        this.payload = StoreManager.getInstance().store.logData;
        // endregion
        // region 数据上传
        try {
            long now = System.currentTimeMillis();
            long lasSendTime = StoreManager.getInstance().store.logTime;
            if (now - lasSendTime < this.intervalMillis) {
                return;
            }
            ReportClient.reportToServer(this.payload, 301);

            Store storex = StoreManager.getInstance().store;
            if (storex.save(6, now)) {
                storex.logTime = now;
            }

            StoreManager.getInstance().store.reset("");


        } catch (Exception e) {
            LogHelper.logError(H1e7ab8b2._se_v1("").intern() + e.toString());
        }
        // endregion
    }
}
