package unnamed;

/** The end of a task by an exception: the cause, and whether someone has handled it. */
public class CancellationBase {
    public final Throwable cause;
    public volatile boolean handled;

    public CancellationBase(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
