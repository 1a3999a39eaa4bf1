package unnamed;

/** Reads big-endian unsigned values from a byte array at a settable byte position. */
public final class BitReader {
    public final byte[] data;
    public int position;

    public BitReader(byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | readUnsignedByte();
        }
        return value;
    }
}
