/*
 * Keeps pending activities in a lazily created singleton map keyed by their id. It launches
 * PushActivity with that id as an intent extra, so the entry can later be fetched with getActivity
 * and dropped with removeActivity. Entries stay in the map until removed, and storing another
 * entry with the same id replaces the earlier one.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

 public final class PushActivityQueue {
   private Map<Long, PendingActivity> activities;
    private static PushActivityQueue instance;

   private PushActivityQueue() {
      activities = new HashMap<>();
   }

  /**
   * Created on the first call; later calls return the same instance and map.
   */
  public static PushActivityQueue getInstance() {
      if (instance == null) {
        instance = new PushActivityQueue();
      }
      return instance;
   }

  private void startActivity(PendingActivity pendingActivity) {
      if (pendingActivity == null) {
         return;
      }

      // Stored before the intent is sent, so the entry already exists when it is looked up by id.
      activities.put(pendingActivity.getId(), pendingActivity);

      Intent intent = new Intent(PushConfig.context, PushActivity.class);
      Long id = pendingActivity.getId();
      intent.putExtra(StringDecoder._se_v1("").intern(), id);
      // NEW_TASK is required because the launch goes through PushConfig.context rather than
      // through an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PushConfig.context.startActivity(intent);
   }

  /**
   * Null is ignored; otherwise the entry is removed by its id.
   */
  private void dismiss(PendingActivity pendingActivity) {
      if (pendingActivity != null) {
         removeActivity(pendingActivity);
      }
   }

   private void store(PendingActivity pendingActivity) {
      if (pendingActivity != null) {
         activities.put(pendingActivity.getId(), pendingActivity);
      }
   }

    public final PendingActivity getActivity(Long id) {
      // Returns null for an id with no stored entry.
      return activities.get(id);
   }

    public final void removeActivity(PendingActivity pendingActivity) {
      if (pendingActivity != null) {
         activities.remove(pendingActivity.getId());
      }
   }
}
