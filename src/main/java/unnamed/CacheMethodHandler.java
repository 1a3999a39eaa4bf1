/*
 * Routes Flutter method-channel calls to a CacheStore built from the given Context. It accepts one
 * method name and passes that call's single string argument, with the result wrapped in a
 * ResultWrapper, to CacheStore.handle. Any other method name is answered with notImplemented.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CacheMethodHandler implements MethodChannel.MethodCallHandler {

    public final CacheStore cache;

    public CacheMethodHandler(Context c) {
        this.cache = new CacheStore(c);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (!methodCall.method.equals(H1e7ab8b2._se_v1("").intern())) {
            result.notImplemented();
        } else {
            String s = methodCall.argument(H1e7ab8b2._se_v1("").intern());
            this.cache.handle(new ResultWrapper(result), s);
        }
    }
};
