package unnamed;

/** A throwable as ThrowableFormatter reads it: name, message, frames, suppressed ones and cause. */
public final class ThrowableInfo {
    public final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public StackFrame[] getFrames() {
        StackTraceElement[] elements = throwable.getStackTrace();
        StackFrame[] frames = new StackFrame[elements.length];
        for (int i = 0; i < elements.length; i++) {
            frames[i] = new StackFrame(elements[i]);
        }
        return frames;
    }

    public ThrowableInfo[] getSuppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        ThrowableInfo[] infos = new ThrowableInfo[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            infos[i] = new ThrowableInfo(suppressed[i]);
        }
        return infos;
    }

    public ThrowableInfo getCause() {
        Throwable cause = throwable.getCause();
        return cause == null || cause == throwable ? null : new ThrowableInfo(cause);
    }
}
