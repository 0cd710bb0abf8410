// Stand-in for Blaze3D's std140 uniform block writer: aligns each value as std140 requires.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.system.MemoryStack;

public final class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static Std140Builder onStack(MemoryStack stack, int size) {
        return new Std140Builder(stack.calloc(size));
    }

    private void align(int alignment) {
        int pos = buffer.position();
        buffer.position((pos + alignment - 1) / alignment * alignment);
    }

    public Std140Builder putVec2(float x, float y) {
        align(8);
        buffer.putFloat(x).putFloat(y);
        return this;
    }

    public Std140Builder putFloat(float v) {
        align(4);
        buffer.putFloat(v);
        return this;
    }

    public Std140Builder putInt(int v) {
        align(4);
        buffer.putInt(v);
        return this;
    }

    public ByteBuffer get() {
        return buffer.flip();
    }
}
