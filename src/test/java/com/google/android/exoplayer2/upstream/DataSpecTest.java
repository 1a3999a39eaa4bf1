package com.google.android.exoplayer2.upstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSpecTest {

    @Test
    public void builderMakesASpecAndSubrangesShiftIt() {
        a spec = new a.b().j("http://127.0.0.1/media").h(100L).g(50L).b(3).c(new byte[0]).a();
        assertEquals(100L, spec.f);
        assertNull(spec.d);
        assertTrue(spec.d(2));
        a rest = spec.e(20L);
        assertEquals(120L, rest.g);
        assertEquals(30L, rest.h);
        assertSame(spec, spec.f(0L, 50L));
        assertEquals(-1L, new a(Uri.parse("file:///x"), 5L, -1L).e(5L).h);
        assertEquals(spec.a, spec.a().a().a);
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativePositionIsRefused() {
        new a(Uri.parse("file:///x"), -1L, -1L);
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroLengthIsRefused() {
        new a(Uri.parse("file:///x"), 0L, 0L);
    }

    @Test(expected = IllegalStateException.class)
    public void unknownHttpMethodHasNoName() {
        a.c(4);
    }

    @Test(expected = NullPointerException.class)
    public void builderNeedsAUri() {
        new a.b().a();
    }
}
