/*
 * Reads a 32-bit ELF file through the reader: the constructor takes the header table offsets and
 * the program header size and count from the file header, and each getter derives a file offset
 * from them and reads 4-byte fields there.
 */
package com.igexin.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The header of a 32-bit ELF file (ELFCLASS32): every address and offset is 4 bytes. */
final class Elf32Header extends Elf.Header {
  private final ElfReader parser;
  private final ByteBuffer buf = ByteBuffer.allocate(8);

  Elf32Header(boolean bigEndian, ElfReader parser) throws IOException {
    super(bigEndian);
    this.parser = parser;
    // Set before the reads below, since every read decodes through this 8-byte scratch buffer.
    buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    programHeaderOffset = parser.readUnsignedInt(buf, 28);
    sectionHeaderOffset = parser.readUnsignedInt(buf, 32);
    programHeaderSize = parser.readUnsignedShort(buf, 42);
    programHeaderCount = parser.readUnsignedShort(buf, 44);
  }

  @Override
  public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
    // Entries lie back to back, e.g. offset 52, size 32, index 2: base 116.
    long base = programHeaderOffset + index * programHeaderSize;
    return new Elf.ProgramHeader(parser.readUnsignedInt(buf, base), parser.readUnsignedInt(buf, base + 4),
        parser.readUnsignedInt(buf, base + 8), parser.readUnsignedInt(buf, base + 20));
  }

  @Override
  public Elf.SectionHeader getFirstSection() throws IOException {
    return new Elf.SectionHeader(parser.readUnsignedInt(buf, sectionHeaderOffset + 28));
  }

  @Override
  public Elf.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
    long base = offset + index * 8L;
    return new Elf.DynamicEntry(parser.readUnsignedInt(buf, base), parser.readUnsignedInt(buf, base + 4));
  }
}
