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
        DataSpec spec = new DataSpec.Builder().setUri("http://127.0.0.1/media").setPosition(100L).setLength(50L).setFlags(3).setHttpBody(new byte[0]).build();
        assertEquals(100L, spec.absoluteStreamPosition);
        assertNull(spec.httpBody);
        assertTrue(spec.isFlagSet(2));
        DataSpec rest = spec.subrange(20L);
        assertEquals(120L, rest.position);
        assertEquals(30L, rest.length);
        assertSame(spec, spec.subrange(0L, 50L));
        assertEquals(-1L, new DataSpec(Uri.parse("file:///x"), 5L, -1L).subrange(5L).length);
        assertEquals(spec.uri, spec.buildUpon().build().uri);
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativePositionIsRefused() {
        new DataSpec(Uri.parse("file:///x"), -1L, -1L);
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroLengthIsRefused() {
        new DataSpec(Uri.parse("file:///x"), 0L, 0L);
    }

    @Test(expected = IllegalStateException.class)
    public void unknownHttpMethodHasNoName() {
        DataSpec.getStringForHttpMethod(4);
    }

    @Test(expected = NullPointerException.class)
    public void builderNeedsAUri() {
        new DataSpec.Builder().build();
    }
}
