package unnamed;

import android.content.Context;

/** Makes an instance's options for a context. */
public interface XfrAlarm {
    XfrTask create(Context context, String identifier);
}
