/*
 * Keeps one RenderProcess per handler, so repeated lookups of the same handler return the same
 * object.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.util.Map;
import java.util.WeakHashMap;

/** Gives one RenderProcess per renderer handler that WebView hands over. */
public final class BoundaryAdapterFactory {
    public static final Map<InvocationHandler, RenderProcess> processes = new WeakHashMap<>();

    /**
     * Synchronized because WeakHashMap is not thread-safe; a null handler returns null and is
     * never stored.
     */
    public static synchronized RenderProcess toRenderProcess(InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        RenderProcess process = processes.get(handler);
        if (process == null) {
            process = new RenderProcess(handler);
            processes.put(handler, process);
        }
        return process;
    }
}
