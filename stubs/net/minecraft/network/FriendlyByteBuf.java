// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's encodings.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private DataInputStream in() {
        // The snapshot is taken once, so reads miss anything written after the first read, unlike
        // Minecraft's Netty-backed buffer.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Read<T> { T get(DataInputStream in) throws IOException; }
    private interface Write { void put(DataOutputStream out) throws IOException; }

    private <T> T read(Read<T> read) {
        try { return read.get(in()); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private FriendlyByteBuf write(Write write) {
        try { write.put(out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    public FriendlyByteBuf writeInt(int v) { return write(o -> o.writeInt(v)); }
    public int readInt() { return read(DataInputStream::readInt); }
    public FriendlyByteBuf writeBoolean(boolean v) { return write(o -> o.writeBoolean(v)); }
    public boolean readBoolean() { return read(DataInputStream::readBoolean); }
    public FriendlyByteBuf writeDouble(double v) { return write(o -> o.writeDouble(v)); }
    public double readDouble() { return read(DataInputStream::readDouble); }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // Three ints here; Minecraft packs a position into one long.
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    public String m_130277_() { return m_130136_(32767); }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        // The length is a plain int, not a VarInt as in Minecraft.
        writeInt(data.length);
        return write(o -> o.write(data));
    }

    public String m_130136_(int maxLength) {
        byte[] data = new byte[readInt()];
        read(i -> { i.readFully(data); return null; });
        String s = new String(data, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /**
     * A plain int ordinal, not a VarInt.
     */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return writeInt(value.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readInt()]; }

    public FriendlyByteBuf m_130077_(UUID id) {
        return write(o -> { o.writeLong(id.getMostSignificantBits()); o.writeLong(id.getLeastSignificantBits()); });
    }

    public UUID m_130259_() { return new UUID(read(DataInputStream::readLong), read(DataInputStream::readLong)); }
}
