// Stand-in for Minecraft: a byte buffer that packets are written to and read back from.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Unlike Minecraft's Netty-backed buffer, this one is a fixed 1 MiB and throws
 * BufferOverflowException instead of growing. Its readVarInt reads past five bytes without
 * complaint, and readUtf checks no length limit.
 */
public class FriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 20);
    private int readIndex;

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.put((byte) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        bytes.put((byte) value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes.get(readIndex++);
            value |= (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    public void writeUtf(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        bytes.put(utf);
    }

    public String readUtf() {
        int length = readVarInt();
        readIndex += length;
        return new String(bytes.array(), readIndex - length, length, StandardCharsets.UTF_8);
    }

    public void writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return bytes.get(readIndex++) != 0;
    }

    public void writeInt(int value) {
        bytes.putInt(value);
    }

    public int readInt() {
        readIndex += 4;
        return bytes.getInt(readIndex - 4);
    }

    public void writeLong(long value) {
        bytes.putLong(value);
    }

    public long readLong() {
        readIndex += 8;
        return bytes.getLong(readIndex - 8);
    }

    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public void writeDouble(double value) {
        writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** Bytes written and not yet read. */
    public int readableBytes() {
        return bytes.position() - readIndex;
    }
}
