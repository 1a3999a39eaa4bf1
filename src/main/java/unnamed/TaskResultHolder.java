package unnamed;

/**
 * Completes a task once, with a result or an exception.
 */
public class TaskResultHolder<T> {
    private boolean complete;

    private T result;

    private Exception exception;

    public synchronized boolean setResult(T value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }

    public synchronized boolean setException(Exception error) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = error;
        return true;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
