package unnamed;

import java.lang.reflect.InvocationHandler;

/** A WebView renderer as WebView hands it over (its boundary handler). */
public final class RenderProcess {
    public final InvocationHandler boundary;

    public RenderProcess(InvocationHandler boundary) {
        this.boundary = boundary;
    }
}
