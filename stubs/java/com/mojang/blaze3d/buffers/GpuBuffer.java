// Stand-in for a Blaze3D GPU buffer: the stand-in device keeps a copy of its bytes.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {
    public final String label;
    private final byte[] data;
    private boolean closed;

    public GpuBuffer(String label, ByteBuffer contents) {
        this.label = label;
        this.data = new byte[contents.remaining()];
        contents.duplicate().get(data);
    }

    /** The bytes the buffer was created with, little-endian as uploaded. */
    public ByteBuffer contents() {
        return ByteBuffer.wrap(data).asReadOnlyBuffer().order(java.nio.ByteOrder.LITTLE_ENDIAN);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
