/*
 * Checks that RendererClientAdapter passes WebView renderer callbacks on to a
 * RenderProcessListener. With a null executor the listener is called at once. With an executor the
 * call is queued and runs only when the executor runs it. The renderer is a do-nothing
 * InvocationHandler, and the test checks that one renderer always maps to the same RenderProcess
 * object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RendererClientAdapterTest {
    @Test
    public void rendererStateReachesTheListenerDirectlyOrThroughItsExecutor() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        InvocationHandler renderer = (proxy, method, args) -> null;
        List<Object> seen = new ArrayList<>();
        RenderProcessListener listener = new RenderProcessListener() {
            @Override
            public void onRenderProcessUnresponsive(WebView view, RenderProcess process) {
                seen.add("unresponsive");
                seen.add(process);
            }

            @Override
            public void onRenderProcessResponsive(WebView view, RenderProcess process) {
                seen.add("responsive");
                seen.add(process);
            }
        };
        // A null executor means the listener runs during this call and adds two entries.
        new RendererClientAdapter(null, listener).onRendererUnresponsive(webView, renderer);
        List<Runnable> queued = new ArrayList<>();
        Executor executor = queued::add;
        new RendererClientAdapter(executor, listener).onRendererResponsive(webView, renderer);
        // The executor only stored the runnable, so the responsive callback has not run yet and
        // seen still holds two entries.
        assertEquals(2, seen.size());
        queued.get(0).run();
        // Entries 2 and 3 come from the queued call. Comparing entry 3 with entry 1 shows that two
        // separate adapters yield one process object for the same renderer.
        assertEquals("responsive", seen.get(2));
        // The same renderer is handed over as the same process.
        assertSame(seen.get(1), seen.get(3));
    }
}
