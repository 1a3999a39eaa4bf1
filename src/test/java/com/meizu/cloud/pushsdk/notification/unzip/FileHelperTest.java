/*
 * Checks that FileHelper.listFilesOlderThan, given a folder path and the value "100", includes a
 * file whose name is one character long.
 */
package com.meizu.cloud.pushsdk.notification.unzip;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listingTakesANameWithoutSecondSegment() throws Exception {
        // a one-letter name has no second segment, whatever the separator
        folder.newFile("a");
        // The temporary folder holds only the file a, so a length of 1 means it was listed rather
        // than skipped.
        File[] files = FileHelper.listFilesOlderThan(folder.getRoot().getPath(), "100");
        assertEquals(1, files.length);
    }
}
