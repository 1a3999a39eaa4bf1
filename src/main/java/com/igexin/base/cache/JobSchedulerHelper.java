/*
 * Schedules a job for a component on Android O and later. Each target class name gets a random job
 * id that stays the same for the life of the singleton. The id is looked up under a private lock.
 * Then a JobInfo with a zero override deadline is built and passed to a JobScheduler method found
 * by name, together with an object built by reflection from the intent. Any failure in that
 * reflective path is printed and reported as false.
 */
package com.igexin.base.cache;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobSchedulerHelper {
  /**
   * Maps a component class name to its job id; ids stay unique across entries, so two classes
   * never share an id.
   */
  private final Map<String, Integer> jobIds = new HashMap<>();
  private final Object lock = new Object();

  private JobSchedulerHelper() {}

  private static JobSchedulerHelper instance;

  public static synchronized JobSchedulerHelper getInstance() {
    if (instance == null) instance = new JobSchedulerHelper();
    return instance;
  }

  public final boolean scheduleJob(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;

    if (context == null) return false;
    if (intent == null || intent.getComponent() == null) return false;

    String cls = intent.getComponent().getClassName();
    int jobId;
    synchronized (lock) {
      if (jobIds.containsKey(cls)) {
        jobId = jobIds.get(cls);
      } else {
        // Retries until the drawn id differs from every id already assigned, so one class's job
        // never overwrites another's.
        while (true) {
          jobId = RandomUtil.getRandomInt(9);
          if (!jobIds.values().contains(jobId)) {
            break;
          }
        }
        jobIds.put(cls, jobId);
      }
    }

    // The job is scheduled through reflection, with a class and a method looked up by name
    try {
      JobScheduler jobScheduler =
          (JobScheduler) context.getSystemService(StringDecoder._se_v1("").intern());

      JobInfo jobInfo = new JobInfo.Builder(jobId, intent.getComponent())
                        .setOverrideDeadline(0)
                        .build();

      Class<?> itemClass = Class.forName(StringDecoder._se_v1("").intern());
      Object item =
          itemClass.getConstructor(Intent.class).newInstance(intent);

      Method method = JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), JobInfo.class, itemClass);
      method.invoke(jobScheduler, jobInfo, item);
      return true;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return false;
  }
}
