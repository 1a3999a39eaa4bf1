// Stand-in for the WebView support library's boundary interface (androidx.webkit, an AAR not served from
// Maven Central): what WebView calls on an app's renderer client when its renderer stops or starts answering.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewRendererClientBoundaryInterface {
    String[] getSupportedFeatures();

    void onRendererUnresponsive(WebView view, InvocationHandler renderer);

    void onRendererResponsive(WebView view, InvocationHandler renderer);
}
