/*
 * Lists the libraries an ELF file declares as needed, reading the file through a FileChannel.
 * getNeededLibraries checks the magic bytes and picks a 32- or 64-bit header reader from the class
 * byte, with byte order from the data byte. It then finds the dynamic segment and collects its
 * entries, maps the string-table address to a file offset and reads each name. The read helpers
 * refill a caller-supplied buffer at an absolute position, and that buffer's byte order decides
 * how values decode.
 */
package com.igexin.elf;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ElfReader implements Elf, Closeable {
  private final FileChannel channel;
  /**
   * Read little-endian, this value matches the leading bytes 0x7f 'E' 'L' 'F'.
   */
  private final int magic = 0x464c457f;

  // Maps a virtual address to a file offset through the loadable segments (type 1)
  private static long findFileOffset(Elf.Header reader, long count, long addr) throws IOException {
    for (long i = 0; i < count; ++i) {
      Elf.ProgramHeader program = reader.getProgramHeader(i);
      if (program.type == 1L) {
        // The upper bound is inclusive; with vaddr 0x1000 and offset 0x800, address 0x1234 maps to
        // 0xA34.
        if (program.vaddr <= addr && addr <= program.vaddr + program.memsz) {
          return addr - program.vaddr + program.offset;
        }
      }
    }

    throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
  }

  /**
   * Loops because a positional read may return fewer bytes than asked; the limit caps the fetch at
   * len, and the channel's own position is not moved.
   */
  private void readFully(ByteBuffer buf, long pos, int len) throws IOException {
    ((Buffer) buf).position(0);
    ((Buffer) buf).limit(len);

    long read = 0;
    while (read < len) {
      int n = channel.read(buf, pos + read);
      if (n == -1) {
        throw new EOFException();
      }
      read += n;
    }

    ((Buffer) buf).position(0);
  }

  private Elf.Header createHeaderReader() throws IOException {
    channel.position(0);

    ByteBuffer buf = ByteBuffer.allocate(8); // Maximum size of scalar
    buf.order(ByteOrder.LITTLE_ENDIAN);

    // Always read little-endian, since the magic constant is stored in that order.
    long magic = readUnsignedInt(buf, 0);
    if (magic != this.magic) {
      throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    }

    short elfClass = readUnsignedByte(buf, 4);
    // Data byte 2 selects big-endian; any other value is treated as little-endian.
    boolean dataBigEndian = readUnsignedByte(buf, 5) == 2;

    if (elfClass == 1) {
      return new Elf32Header(dataBigEndian, this);
    }
    if (elfClass != 2) {
      throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
    }
    return new Elf64Header(dataBigEndian, this);
  }

  private String readString(ByteBuffer buf, long pos) throws IOException {
    StringBuilder builder = new StringBuilder();

    int currentByte;
    // Reads one byte at a time up to a NUL and maps each byte to one char, so multibyte characters
    // come out as separate chars.
    while ((currentByte = readUnsignedByte(buf, pos++)) != 0) {
      builder.append((char) currentByte);
    }

    return builder.toString();
  }

  private short readUnsignedByte(ByteBuffer buf, long pos) throws IOException {
    readFully(buf, pos, 1);
    return (short)(buf.get() & 0xFF);
  }

  public final long readLong(ByteBuffer buf, long pos) throws IOException {
    readFully(buf, pos, 8);
    return buf.getLong();
  }

  public final List<String> getNeededLibraries() throws IOException {
    channel.position(0);

    List<String> needed = new ArrayList<>();

    channel.position(0);
    ByteBuffer buf = ByteBuffer.allocate(8);
    buf.order(ByteOrder.LITTLE_ENDIAN);

    long magic = readUnsignedInt(buf, 0);
    if (magic != this.magic) {
      throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    }

    short elfClass = readUnsignedByte(buf, 4);
    boolean dataBigEndian = readUnsignedByte(buf, 5) == 2;

    Elf.Header reader;
    if (elfClass == 1) {
      reader = new Elf32Header(dataBigEndian, this);
    } else {
      if (elfClass != 2) {
        throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
      }
      reader = new Elf64Header(dataBigEndian, this);
    }

    buf = ByteBuffer.allocate(8);
    // Rebuilt in the file's byte order, then reused for the name reads.
    buf.order(reader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // 0xFFFF means the count did not fit, and the real count sits in the info field of section 0.
    long count = reader.programHeaderCount != 0xFFFF
        ? reader.programHeaderCount
        : reader.getFirstSection().info; // Section #0 holds the real count

    // Locate the dynamic segment (type 2)
    long dynamicOffset = 0;
    for (long i = 0; i < count; ++i) {
      Elf.ProgramHeader section = reader.getProgramHeader(i);
      if (section.type == 2L) {
        dynamicOffset = section.offset;
        break;
      }
    }

    // Without a type 2 segment the result is an empty unmodifiable list; otherwise a modifiable
    // list is returned.
    if (dynamicOffset == 0) {
      return Collections.unmodifiableList(needed);
    }

    List<Long> libStringOffsets = new ArrayList<>();
    long strTableSecAddr = 0;

    // Tag 1 names a needed library, tag 5 gives the string table address, tag 0 ends the list
    int k = 0;
    while (true) {
      // Entries are read in order until tag 0; the check runs after the tag 5 and tag 1 handling.
      Elf.DynamicEntry entry = reader.getDynamicEntry(dynamicOffset, k++);
      if (entry.tag == 5L) {
        strTableSecAddr = entry.value;
      } else if (entry.tag == 1L) {
        libStringOffsets.add(entry.value);
      }
      if (entry.tag == 0) {
        break;
      }
    }

    if (strTableSecAddr == 0) {
      throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
    }

    long strtabOffset = findFileOffset(reader, count, strTableSecAddr);

    for (long offset : libStringOffsets) {
      // Each name offset is relative to the start of the string table.
      String libName = readString(buf, strtabOffset + offset);
      needed.add(libName);
    }

    return needed;
  }

  public final long readUnsignedInt(ByteBuffer buf, long pos) throws IOException {
    readFully(buf, pos, 4);
    // Masking keeps values with the top bit set positive; 0xFFFFFFFF reads as 4294967295.
    return buf.getInt() & 0xFFFFFFFFL;
  }

  public final int readUnsignedShort(ByteBuffer buf, long pos) throws IOException {
    readFully(buf, pos, 2);
    return buf.getShort() & 0xFFFF;
  }

  @Override
  public final void close() throws IOException {
      channel.close();
  }

  /**
   * Fails for a null or missing file; the opened stream's channel is released by close.
   */
  public ElfReader(File file) throws FileNotFoundException {
    if (file != null && file.exists()) {
      channel = (new FileInputStream(file)).getChannel();
    } else {
      throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    }
  }
}
