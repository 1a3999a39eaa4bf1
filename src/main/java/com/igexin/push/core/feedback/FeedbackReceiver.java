/*
 * Handles a feedback Intent. It checks that the Intent names this app's package and the expected
 * action, rewrites the action extra to PushConfig.feedbackValue and hands the Intent to
 * ServiceManager. It then reports a message action to FeedbackImpl, built from the Intent's
 * extras. Every extra key comes from H1e7ab8b2._se_v1. handleIntent is static and needs no
 * instance; getInstance only supplies a lazily created singleton.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceManager;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackReceiver {
    private static final String EMPTY = "";
    private static FeedbackReceiver instance;

    /**
     * Creates the single instance on first call, checking again under the class lock so two
     * threads racing past the first null check still build only one.
     */
    public static FeedbackReceiver getInstance() {
        if (instance == null) {
            synchronized (FeedbackReceiver.class) {
                if (instance == null) {
                    instance = new FeedbackReceiver();
                }
            }
        }
        return instance;
    }

    public static void handleIntent(Intent intent) {
        String pkg = intent.getStringExtra(
                H1e7ab8b2._se_v1("").intern()
        );
        String actionKey = H1e7ab8b2._se_v1("").intern();
        String action = intent.getStringExtra(actionKey);
        // Both extras must be present; if either is missing, handling ends with no dispatch and no
        // feedback.
        if (pkg == null || action == null) return;
        if (pkg.equals(PushConfig.context.getPackageName())
                && action.equals(PushConfig.expectedAction)) {
            // The action extra is overwritten before dispatch, so ServiceManager sees
            // PushConfig.feedbackValue under the same key instead of the incoming action.
            intent.putExtra(
                    actionKey,
                    PushConfig.feedbackValue
            );

            ServiceManager.getInstance().dispatch(intent);


            // The bean is built after dispatch, so a failure below never undoes the dispatch.
            PushTaskBean pushTaskBean = new PushTaskBean();
            pushTaskBean.setAppid(
                    intent.getStringExtra(H1e7ab8b2._se_v1("").intern())
            );
            pushTaskBean.setMessageId(
                    intent.getStringExtra(H1e7ab8b2._se_v1("").intern())
            );
            pushTaskBean.setTaskId(
                    intent.getStringExtra(H1e7ab8b2._se_v1("").intern())
            );
            pushTaskBean.setId(
                    intent.getStringExtra(H1e7ab8b2._se_v1("").intern()));
            String successExtraKey = H1e7ab8b2._se_v1("").intern();
            intent.getStringExtra(successExtraKey);
            String failureExtraKey = H1e7ab8b2._se_v1("").intern();
            intent.getStringExtra(failureExtraKey);
            try {
                // Offsets the reported action id by 30010, so an extra of "1" becomes 30011. A
                // missing or non-numeric extra makes Integer.parseInt throw, and the catch then
                // skips the feedback call silently.
                int actionid = Integer.parseInt(
                        intent.getStringExtra(H1e7ab8b2._se_v1("").intern())
                ) + 30010;
                pushTaskBean.setCurrentActionid(actionid);
                boolean result = intent.getBooleanExtra(H1e7ab8b2._se_v1("").intern(), false);
                // The boolean extra, defaulting to false, chooses which prefix and which of the
                // two earlier-read extras form the detail string sent with the feedback.
                String extraValue = result
                        ? new StringBuilder(
                        H1e7ab8b2._se_v1("").intern()
                ).append(
                        intent.getStringExtra(successExtraKey)
                ).toString()
                        : new StringBuilder(
                        H1e7ab8b2._se_v1("").intern()
                ).append(
                        intent.getStringExtra(failureExtraKey)
                ).toString();
                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, String.valueOf(actionid), extraValue);
            } catch (Exception ignored) {
            }
        }
    }
}
