/*
 * Tests how ThrowableFormatter filters and formats stack traces of ThrowableInfo wrappers around
 * exceptions whose frames are set by hand. The frames differ only by class name. Class-name
 * prefixes therefore decide whether a frame is kept, dropped at a boundary, or held back until a
 * kept frame follows it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class ThrowableFormatterTest {
    static StackTraceElement frame(String className) {
        // Equality of StackTraceElement compares class, method, file and line, so frames built
        // separately here compare equal in assertArrayEquals.
        return new StackTraceElement(className, "run", null, 1);
    }

    static Throwable withFrames(Throwable throwable, StackTraceElement... frames) {
        throwable.setStackTrace(frames);
        return throwable;
    }

    @Test
    public void keptFramesBringTheFramesCollectedBeforeThem() {
        Set<String> kept = Collections.singleton("keep.");
        Set<String> boundary = Collections.singleton("boundary.");
        ThrowableInfo info = new ThrowableInfo(withFrames(new RuntimeException(),
                frame("other.A"), frame("boundary.B"), frame("keep.C"), frame("other.D")));
        // The trace is A, B, C, D. A is held back, B is dropped as a boundary, C is kept and
        // brings A with it, and D follows the last kept frame and is dropped. The result is A, C.
        assertArrayEquals(new StackTraceElement[] {frame("other.A"), frame("keep.C")},
                ThrowableFormatter.filterFrames(info, kept, boundary));
        // Nothing kept: every collected frame comes back, still without the boundary ones.
        ThrowableInfo none = new ThrowableInfo(withFrames(new RuntimeException(), frame("other.A"), frame("boundary.B")));
        // No frame carries the kept prefix, yet the held-back A is still returned.
        assertArrayEquals(new StackTraceElement[] {frame("other.A")}, ThrowableFormatter.filterFrames(none, kept, boundary));
        // takeFrames with 1 returns only the first frame of the trace.
        assertArrayEquals(new StackTraceElement[] {frame("other.A")}, ThrowableFormatter.takeFrames(info, 1));
    }

    @Test
    public void collectedFramesAreKeptOnceAcrossSeveralKeptFrames() {
        ThrowableInfo info = new ThrowableInfo(withFrames(new RuntimeException(),
                frame("other.A"), frame("keep.C"), frame("keep.E")));
        // A is written once before C and is not repeated before E.
        assertArrayEquals(new StackTraceElement[] {frame("other.A"), frame("keep.C"), frame("keep.E")},
                ThrowableFormatter.filterFrames(info, Collections.singleton("keep."), Collections.<String>emptySet()));
    }

    @Test
    public void causeIsWrittenUnlessCompact() {
        Set<String> empty = Collections.emptySet();
        ThrowableInfo info = new ThrowableInfo(withFrames(new IllegalStateException("outer",
                withFrames(new IOException("inner")))));
        String full = ThrowableFormatter.formatThrowableWith(info, empty, empty, empty, 0, false, false);
        assertTrue(full.startsWith("java.lang.IllegalStateExceptionouter"));
        assertTrue(full.contains("java.io.IOExceptioninner"));
        // The sixth argument set to true leaves out the cause entirely.
        String compact = ThrowableFormatter.formatThrowableWith(info, empty, empty, empty, 0, true, false);
        assertFalse(compact.contains("inner"));
    }
}
