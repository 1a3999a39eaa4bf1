/*
 * Reads a 64-bit ELF file the same way as the 32-bit form, but offsets and addresses are 8-byte
 * fields, so the file header, program header and dynamic entry fields sit at wider offsets.
 */
package com.igexin.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The header of a 64-bit ELF file (ELFCLASS64): addresses and offsets are 8 bytes. */
final class Elf64Header extends Elf.Header {
  private final ElfReader parser;
  private final ByteBuffer buf = ByteBuffer.allocate(8);

  Elf64Header(boolean bigEndian, ElfReader parser) throws IOException {
    super(bigEndian);
    this.parser = parser;
    buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    programHeaderOffset = parser.readLong(buf, 32);
    sectionHeaderOffset = parser.readLong(buf, 40);
    programHeaderSize = parser.readUnsignedShort(buf, 54);
    programHeaderCount = parser.readUnsignedShort(buf, 56);
  }

  @Override
  public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
    long base = programHeaderOffset + index * programHeaderSize;
    // The 4 bytes at offset 4 are skipped; the three 8-byte reads come from offsets 8, 16 and 40
    // of the entry.
    return new Elf.ProgramHeader(parser.readUnsignedInt(buf, base), parser.readLong(buf, base + 8),
        parser.readLong(buf, base + 16), parser.readLong(buf, base + 40));
  }

  @Override
  public Elf.SectionHeader getFirstSection() throws IOException {
    return new Elf.SectionHeader(parser.readUnsignedInt(buf, sectionHeaderOffset + 44));
  }

  @Override
  public Elf.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
    // Each dynamic entry is two 8-byte words, e.g. index 3 starts 48 bytes after offset.
    long base = offset + index * 16L;
    return new Elf.DynamicEntry(parser.readLong(buf, base), parser.readLong(buf, base + 8));
  }
}
