/*
 * Implements an action that branches on whether a given package is installed on the device.
 * parseAction reads the package name from a nested params object, plus an installed and a missing
 * follow-up id. executeAction asks the package manager about that package and passes whichever
 * follow-up id matches the result to PushDispatcher.verify. The bean is cast to PackageCheckBean,
 * so it must come from this class's parseAction.
 */
package com.igexin.push.core.action.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.bean.PackageCheckBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/**
 * 包名检测动作
 */
public final class PackageCheckAction implements PushMessageInterface {
    /**
     * Any exception from getPackageInfo, including the not-found case, is treated as not
     * installed. PushConfig.context must be set before this runs.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            if (PushConfig.context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PackageCheckBean packageCheckBean = (PackageCheckBean) baseActionBean;
        String taskId = pushTaskBean.getTaskId();
        String messageId = pushTaskBean.getMessageId();
        String doActionId;
        // For example, if the package is installed and installedActionId is "7", verify receives
        // "7". If the chosen id is null or empty, nothing is chained and the result is still true.
        if (isPackageInstalled(packageCheckBean.packageName)) {
            if (packageCheckBean.installedActionId == null || packageCheckBean.installedActionId.equals("")) {
                return true;
            }
            PushDispatcher.getInstance();
            doActionId = packageCheckBean.installedActionId;
        } else {
            if (packageCheckBean.missingActionId == null || packageCheckBean.missingActionId.equals("")) {
                return true;
            }
            PushDispatcher.getInstance();
            doActionId = packageCheckBean.missingActionId;
        }
        // Reached only when the chosen branch had a non-empty id.
        PushDispatcher.verify(taskId, messageId, doActionId);
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String type = H1e7ab8b2._se_v1("").intern();
        String actionId = H1e7ab8b2._se_v1("").intern();
        String params = H1e7ab8b2._se_v1("").intern();
        String packageName = H1e7ab8b2._se_v1("").intern();
        String installed = H1e7ab8b2._se_v1("").intern();
        String missing = H1e7ab8b2._se_v1("").intern();

        try {
            // The type and action-id keys are checked first. The params object and its
            // package-name key are checked next, and a missing one at any step returns null.
            if (!jsonObject.has(type) || !jsonObject.has(actionId)) {
                return null;
            }

            PackageCheckBean packageCheckBean = new PackageCheckBean();
            // The bean type is fixed here rather than copied from the JSON.
            packageCheckBean.setType(H1e7ab8b2._se_v1("").intern());
            packageCheckBean.setActionId(jsonObject.getString(actionId));

            if (!jsonObject.has(params)) {
                return null;
            }

            // If the params value is not a JSON object, the read throws, the exception is caught,
            // and the parse returns null.
            JSONObject jo_Params = jsonObject.getJSONObject(params);
            if (!jo_Params.has(packageName)) {
                return null;
            }

            packageCheckBean.packageName = jo_Params.getString(packageName);

            // At least one of the two follow-up keys must exist, or the bean is discarded and null
            // is returned. A key that is missing leaves its field unset by this method.
            if (jsonObject.has(installed) || jsonObject.has(missing)) {
                if (jsonObject.has(installed)) {
                    packageCheckBean.installedActionId = jsonObject.getString(installed);
                }
                if (jsonObject.has(missing)) {
                    packageCheckBean.missingActionId = jsonObject.getString(missing);
                }
                return packageCheckBean;
            }

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
