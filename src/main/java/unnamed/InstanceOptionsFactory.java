package unnamed;

import android.content.Context;

/** Makes an instance's options for a context. */
public interface InstanceOptionsFactory {
    InstanceOptions create(Context context, String identifier);
}
