package unnamed;

import android.webkit.WebView;

/** Told when a WebView's renderer stops answering and when it answers again. */
public interface RenderProcessListener {
    void onRenderProcessUnresponsive(WebView view, RenderProcess renderer);

    void onRenderProcessResponsive(WebView view, RenderProcess renderer);
}
