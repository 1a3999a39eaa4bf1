package unnamed;

/** One frame of a throwable's stack. */
public final class StackFrame {
    public final StackTraceElement element;

    public StackFrame(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement getStackTraceElement() {
        return element;
    }
}
