/*
 * Records a task's cancellation and lets one caller claim the resume step through an atomic 0-to-1
 * flag. When no cause is given, the stored cause is a new CancellationException whose message
 * includes the task.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelState extends CancellationBase {
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            CancelState.class, H1e7ab8b2._se_v1("").intern());
    private volatile int _resumed = 0;

    public CancelState(Task<?> task, Throwable cause, boolean handled) {
        super((cause != null) ? cause : new CancellationException(H1e7ab8b2._se_v1("").intern() + task + H1e7ab8b2._se_v1("").intern()), handled);
    }

    /**
     * The updater must name a volatile int field of this class, and _resumed is the only one, so
     * only the first call sees 0, sets it to 1 and returns true; every later call returns false.
     */
    public final boolean tryResume() {
        return resumedUpdater.compareAndSet(this, 0, 1);
    }
}
