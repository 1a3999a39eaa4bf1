/*
 * Pairs an Application with the activity lifecycle callbacks meant for it, so that the
 * registration can be undone later. The constructor rejects null arguments through NullChecks, and
 * unregister removes those same callbacks from that same application.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class ActivityCallbackRegistration {
    public final Application application;
    public final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityCallbackRegistration(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        NullChecks.checkParameter(application, H1e7ab8b2._se_v1("").intern());
        NullChecks.checkParameter(callbacks, H1e7ab8b2._se_v1("").intern());
        this.application = application;
        this.callbacks = callbacks;
    }

    public final void unregister() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
