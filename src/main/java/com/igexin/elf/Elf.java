package com.igexin.elf;

import java.io.IOException;

/**
 * The parts of an ELF file that {@link ElfReader} walks: the file header, the program headers,
 * the first section header and the entries of the dynamic segment.
 */
public interface Elf {

  /** The ELF file header; subclasses read the 32-bit or the 64-bit layout. */
  abstract class Header {
    public final boolean bigEndian;
    /** Number of program headers (0xFFFF: the real count is in section #0's info). */
    public int programHeaderCount;
    public long programHeaderOffset;
    public int programHeaderSize;
    public long sectionHeaderOffset;

    protected Header(boolean bigEndian) {
      this.bigEndian = bigEndian;
    }

    public abstract ProgramHeader getProgramHeader(long index) throws IOException;

    /** Section header #0, which holds the counts that do not fit in the file header. */
    public abstract SectionHeader getFirstSection() throws IOException;

    /** Entry {@code index} of the dynamic segment that starts at file offset {@code offset}. */
    public abstract DynamicEntry getDynamicEntry(long offset, int index) throws IOException;
  }

  /** A program header (segment): its type, file offset, virtual address and size in memory. */
  class ProgramHeader {
    public final long type;
    public final long offset;
    public final long vaddr;
    public final long memsz;

    public ProgramHeader(long type, long offset, long vaddr, long memsz) {
      this.type = type;
      this.offset = offset;
      this.vaddr = vaddr;
      this.memsz = memsz;
    }
  }

  /** A section header; only its info word is used. */
  class SectionHeader {
    public final long info;

    public SectionHeader(long info) {
      this.info = info;
    }
  }

  /** An entry of the dynamic segment: a tag and its value (or address). */
  class DynamicEntry {
    public final long tag;
    public final long value;

    public DynamicEntry(long tag, long value) {
      this.tag = tag;
      this.value = value;
    }
  }
}
