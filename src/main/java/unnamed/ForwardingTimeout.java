package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * This class works just like {@link Timeout} except that you can delegate all of its
 * methods to another instance. Use this with decorator classes that need to behave mostly
 * like the original object.
 */
public class ForwardingTimeout extends Timeout {

    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }
        this.delegate = delegate;
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long time) {
        return delegate.deadlineNanoTime(time);
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    /**
     * Returns the delegate {@link Timeout}.
     */
    public final Timeout getDelegate() {
        return delegate;
    }

    /**
     * Set the delegate {@link Timeout}.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }

        this.delegate = delegate;
        return this;
    }
}
