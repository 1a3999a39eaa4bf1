package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.availableupdate.AvailableUpdateActivity;
import com.huawei.updatesdk.b.d.UpdateChecker;
import com.huawei.updatesdk.framework.core.context.AppContext;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

/** The app's launcher: starts the Flutter engine, registers every plugin with it, checks for an update
 *  and starts the default service instance (which loads the AppGallery Connect service modules). */
public class MainActivity extends Activity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        AppContext.getInstance().setContext(this);
        UpdateChecker.setCallback(new AvailableUpdateActivity.UpdateStarter());
        UpdateChecker.checkUpdate(false);
        ServiceInstanceRegistry.initialize(this);
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }
}
