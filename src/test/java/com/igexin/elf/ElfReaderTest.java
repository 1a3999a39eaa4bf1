/*
 * Builds minimal ELF images by hand, writes each to a temporary file and checks which shared
 * libraries ElfReader lists as needed. Each image has two program headers: a load segment that
 * maps virtual addresses onto file offsets, and a dynamic segment whose entries point into a
 * string table placed right after the headers. To find the names, the reader has to follow the
 * string-table address through the load segment. The tests cover both word sizes and both byte
 * orders, an image with no dynamic segment, and input that is not ELF.
 */
package com.igexin.elf;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

public class ElfReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Offset 1 holds "libc.so" and offset 9 holds "libm.so". The dynamic entries name the
     * libraries by these offsets.
     */
    private static final byte[] STRTAB = "\0libc.so\0libm.so\0".getBytes(StandardCharsets.US_ASCII);

    /** A 32-bit little-endian file: a load segment at 0x1000, a dynamic segment naming two libraries. */
    private static byte[] elf32() {
        ByteBuffer b = ByteBuffer.allocate(148 + STRTAB.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[] {0x7f, 'E', 'L', 'F', 1, 1, 1});
        // ELF header fields: the program headers start at offset 52, each is 32 bytes long, and
        // there are two of them.
        b.putInt(28, 52).putShort(42, (short) 32).putShort(44, (short) 2);
        // The first program header is PT_LOAD with file offset 0 and virtual address 0x1000, so
        // address 0x1000 + n maps to file offset n.
        b.putInt(52, 1).putInt(56, 0).putInt(60, 0x1000).putInt(72, 0x1000);
        b.putInt(84, 2).putInt(88, 116);
        // Dynamic entries: two DT_NEEDED entries at string offsets 1 and 9, then DT_STRTAB at
        // 0x1000 + 148, which the load segment maps to offset 148, where STRTAB is written. The
        // zero bytes left at 140 to 147 form the null entry that ends the list.
        b.putInt(116, 1).putInt(120, 1).putInt(124, 1).putInt(128, 9).putInt(132, 5).putInt(136, 0x1000 + 148);
        b.position(148);
        b.put(STRTAB);
        return b.array();
    }

    /** The same in the 64-bit big-endian layout. */
    private static byte[] elf64() {
        ByteBuffer b = ByteBuffer.allocate(240 + STRTAB.length).order(ByteOrder.BIG_ENDIAN);
        b.put(new byte[] {0x7f, 'E', 'L', 'F', 2, 2, 1});
        b.putLong(32, 64).putShort(54, (short) 56).putShort(56, (short) 2);
        b.putInt(64, 1).putLong(72, 0).putLong(80, 0x2000).putLong(104, 0x1000);
        b.putInt(120, 2).putLong(128, 176);
        // DT_STRTAB comes first here and the needed entries are in reverse order, so the expected
        // list follows entry order rather than string order.
        b.putLong(176, 5).putLong(184, 0x2000 + 240).putLong(192, 1).putLong(200, 9).putLong(208, 1).putLong(216, 1);
        b.position(240);
        b.put(STRTAB);
        return b.array();
    }

    private File write(byte[] data) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void readsTheNeededLibrariesOfA32BitFile() throws Exception {
        try (ElfReader reader = new ElfReader(write(elf32()))) {
            assertEquals(Arrays.asList("libc.so", "libm.so"), reader.getNeededLibraries());
        }
    }

    @Test
    public void readsTheNeededLibrariesOfA64BitBigEndianFile() throws Exception {
        try (ElfReader reader = new ElfReader(write(elf64()))) {
            assertEquals(Arrays.asList("libm.so", "libc.so"), reader.getNeededLibraries());
        }
    }

    @Test
    public void aFileWithoutDynamicSegmentNeedsNothing() throws Exception {
        byte[] data = elf32();
        // Changes the second program header's type from 2 (PT_DYNAMIC) to 4, so the image has no
        // dynamic segment.
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(84, 4);
        try (ElfReader reader = new ElfReader(write(data))) {
            assertEquals(Collections.emptyList(), reader.getNeededLibraries());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAFileThatIsNotElf() throws Exception {
        new ElfReader(write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8})).getNeededLibraries();
    }
}
