package com.huawei.hms.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateListTest {
    @Test
    public void certificateListNeedsTwoEntriesAndValidJson() {
        assertEquals(2, a.c("[\"x\",\"y\"]").size());
        assertTrue(a.c("[\"x\"]").isEmpty());
        assertTrue(a.c("not json").isEmpty());
        assertFalse(a.a(null, Collections.emptyList()));
        assertFalse(a.a((java.security.cert.X509Certificate) null));
    }
}
