/*
 * Handles two kinds of broadcast and keeps download listeners in step with a status value. Each
 * broadcast is wrapped in a Runnable handed to W.c().a. The action held in CONNECTIVITY_CHANGE
 * refreshes the shared static netStatus and passes the old and new values to every listener in
 * netListeners. The action matching BetaNotifyManager.instance.intentFilter acts on that manager's
 * current task by the task's status, or shows its fragment. addTask must run before a download
 * starts so the task gets these change events.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.tencent.bugly.beta.global.a;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {
   /**
    * Keyed by download URL, so adding a task with an already registered URL replaces its listener.
    */
   public static ConcurrentHashMap<String, d> netListeners = new ConcurrentHashMap<>(3);
   public static int netStatus = 0;
   public static String CONNECTIVITY_CHANGE = H1e7ab8b2._se_v1("").intern();

   /**
    * Refreshes netStatus before registering, so the next change event compares against the value
    * current at registration.
    */
   public static synchronized void addTask(DownloadTask task) {
      netStatus = a.a(e.b.v);
      NetNotifyDialog dialog = new NetNotifyDialog();
      dialog.task = task;
      d listener = new d(2, task, false, dialog);
      netListeners.put(task.getDownloadUrl(), listener);
   }

   @Override
   public synchronized void onReceive(final Context context, final Intent intent) {
      W w = W.c();
      Runnable r = new Runnable() {
         @Override
         public void run() {
            try {
               // A broadcast without an action throws here and ends in the catch block.
               if (intent.getAction().equals(BetaReceiver.CONNECTIVITY_CHANGE)) {
                  // Kept before overwriting so each listener receives both the previous and the
                  // new value.
                  int oldStatus = BetaReceiver.netStatus;
                  BetaReceiver.netStatus = a.a(context);

                  for (d listener : BetaReceiver.netListeners.values()) {
                     listener.a(oldStatus, BetaReceiver.netStatus);
                  }

                  return;
               }

               if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                  return;
               }

               // A missing extra yields -1, which falls to the default branch and is only logged.
               int request = intent.getIntExtra(H1e7ab8b2._se_v1("").intern(), -1);
               switch (request) {
                  case 1:
                     DownloadTask task = BetaNotifyManager.instance.task;
                     if (task == null) {
                        return;
                     }

                     // Status 1 hands the saved file and MD5 to a.a, 2 unregisters and stops the
                     // task, and 0, 3, 4 and 5 check the saved file; any other status skips
                     // straight to the dialog update.
                     int status = task.getStatus();
                     if (status == 1) {
                        a.a(e.b.v, task.getSaveFile(), task.getMD5());
                     } else if (status == 2) {
                        BetaReceiver.netListeners.remove(task.getDownloadUrl());
                        task.stop();
                     } else if (status == 0 || status == 3 || status == 4 || status == 5) {
                        File saveFile = task.getSaveFile();
                        if (saveFile != null && saveFile.exists()
                              && saveFile.getName().endsWith(H1e7ab8b2._se_v1("").intern())) {
                           // an already downloaded file is installed only if its checksum matches
                           String fileMd5 = ca.a(saveFile, H1e7ab8b2._se_v1("").intern());
                           // Only the expected MD5 is upper-cased, so "ab12" matches a computed
                           // "AB12". An empty expected MD5 always leads to a fresh download.
                           if (!TextUtils.isEmpty(task.getMD5())
                                 && TextUtils.equals(task.getMD5().toUpperCase(), fileMd5)) {
                              a.a(e.b.v, task.getSaveFile(), task.getMD5());
                           } else {
                              // Registered first so connectivity changes during the download reach
                              // this task.
                              BetaReceiver.addTask(task);
                              task.download();
                           }
                        } else {
                           BetaReceiver.addTask(task);
                           task.download();
                        }
                     }

                     // The dialog button is refreshed only when that field is null and a dialog
                     // instance exists.
                     if (com.tencent.bugly.beta.upgrade.d.a_4.e_3 == null) {
                        UpgradeDialog dialog = UpgradeDialog.instance;
                        if (dialog != null) {
                           dialog.updateBtn(task);
                        }
                     }
                     return;
                  case 2:
                     UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                     return;
                  default:
                     Log.v("", H1e7ab8b2._se_v1("").intern());
               }
            } catch (Exception ex) {
               // The stack trace is printed only when X.a returns false.
               if (!X.a(ex)) {
                  ex.printStackTrace();
               }
            }
         }
      };
      // onReceive only builds the Runnable, and the work itself runs through w.a.
      w.a(r);
   }
}
