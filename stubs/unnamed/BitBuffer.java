/** Replacement for Media3's ParsableBitArray: most-significant-bit-first reads from a byte array. */
package unnamed;

public final class BitBuffer {
    public final byte[] data;
    public int bitPosition;

    public BitBuffer(int byteLimit, byte[] data) {
        // Ignores byteLimit, unlike ParsableBitArray, which checks positions against its limit.
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            value = value << 1 | data[bitPosition >> 3] >> (7 - (bitPosition & 7)) & 1;
        }
        return value;
    }
}
