// Stand-in for the igexin "assist" vendor bridge: the push manager of one phone brand's push channel.
package com.igexin.assist.control;

import android.content.Context;

public interface AbstractPushManager {

    /** Whether this brand's push channel can be used on the device. */
    boolean isSupport();

    /** The code of the brand this manager bridges. */
    String getBrandCode();

    /** Registers the app with the brand's push channel. */
    void register(Context context);

    void turnOffPush(Context context);

    /** Keeps the brand's channel quiet from {@code startHour} to {@code endHour} (hours of the day). */
    void setSilentTime(Context context, int startHour, int endHour);
}
