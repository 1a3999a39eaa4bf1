/*
 * Implements an action that schedules a future sync time. parseAction requires the action-id,
 * follow-up-id and delay keys and builds a TimeSyncBean. executeAction turns the delay into an
 * absolute timestamp and marks a sync as pending in PushSettingsDb. Only when the timestamp
 * changes does it store the new value in PushConfig.syncTime and submit a SyncTimeSaveTask built
 * on the settings store.
 */
package com.igexin.push.core.action.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.TimeSyncBean;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.core.storage.SyncTimeSaveTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeSyncAction implements PushMessageInterface {

    public static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        TimeSyncBean timeSyncBean = (TimeSyncBean) baseActionBean;
        // delay is given in seconds
        long syncTime = System.currentTimeMillis() + timeSyncBean.delay * 1000L;
        // For example, a delay of 30 at a current time of 1000000 ms gives 1030000. The pending
        // flag is set even when that value equals the stored time.
        PushSettingsDb.getInstance().setSyncPending(true);
        PushSettingsDb settingsDb = PushSettingsDb.getInstance();
        // An unchanged time queues no save task.
        if (PushConfig.syncTime != syncTime) {
            PushConfig.syncTime = syncTime;
            TaskScheduler.getInstance().submit(new SyncTimeSaveTask(settingsDb), false, true);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionId = H1e7ab8b2._se_v1("").intern();
        String doActionId = H1e7ab8b2._se_v1("").intern();
        String delay = H1e7ab8b2._se_v1("").intern();

        try {
            // All three keys must be present, or null is returned.
            if (!jsonObject.has(doActionId) || !jsonObject.has(actionId)
                    || !jsonObject.has(delay)) {
                return null;
            }

            TimeSyncBean bean = new TimeSyncBean();
            bean.setType(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
            bean.setActionId(jsonObject.getString(actionId));
            bean.setDoActionId(jsonObject.getString(doActionId));

            if (jsonObject.has(delay)) {
                // The delay is read as text and parsed into a long.
                bean.delay = Long.valueOf(jsonObject.getString(delay));
            }

            return bean;
        } catch (JSONException e) {
        }

        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
