/*
 * Receives renderer responsiveness callbacks through the boundary interface, turns the opaque
 * InvocationHandler into a RenderProcess via BoundaryAdapterFactory, and forwards the WebView and
 * that process to the RenderProcessListener. Each callback runs the listener directly on the
 * calling thread when no executor was given, and otherwise posts it to the executor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.WebViewRendererClientBoundaryInterface;

/**
 * Adapter between {@link WebViewRendererClientBoundaryInterface} and {@link
 * RenderProcessListener}.
 */
public class RendererClientAdapter implements WebViewRendererClientBoundaryInterface {
  /**
   * getSupportedFeatures returns this same array instance each time rather than a copy.
   */
  public static final String[] supportedFeatures = new String[]{H1e7ab8b2._se_v1("").intern()};

  @SuppressLint("LambdaLast")
  public RendererClientAdapter(
      Executor executor, RenderProcessListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final String[] getSupportedFeatures() {
    return supportedFeatures;
  }

  @Override
  public final void onRendererResponsive(WebView webView, InvocationHandler handler) {
    // The conversion happens on the callback thread before any hand-off, so the Runnable only
    // captures the already built RenderProcess.
    final RenderProcess renderProcess = BoundaryAdapterFactory.toRenderProcess(handler);
    // A null executor means synchronous delivery: the listener has finished before this method
    // returns.
    if (executor == null) {
      listener.onRenderProcessResponsive(webView, renderProcess);
    } else {
      executor.execute(
          new Runnable() {
            @Override
            public void run() {
              listener.onRenderProcessResponsive(webView, renderProcess);
            }
          });
    }
  }

  @Override
  public final void onRendererUnresponsive(WebView webView, InvocationHandler handler) {
    final RenderProcess renderProcess = BoundaryAdapterFactory.toRenderProcess(handler);
    if (executor == null) {
      listener.onRenderProcessUnresponsive(webView, renderProcess);
    } else {
      executor.execute(
          new Runnable() {
            @Override
            public void run() {
              listener.onRenderProcessUnresponsive(webView, renderProcess);
            }
          });
    }
  }

  // Explicitly set by constructor argument.
  public final Executor executor;
  // Explicitly set by constructor argument.
  public final RenderProcessListener listener;
}
