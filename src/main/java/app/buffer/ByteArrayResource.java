package app.buffer;

import androidx.annotation.NonNull;

import f0.k_2;

import resource.c_2;

/**
 * Resource wrapping a byte array; its size is the array length and recycle does nothing.
 */
public class ByteArrayResource implements c_2<byte[]> {
    private final byte[] bytes;

    /**
     * The array passes through k_2.d before being stored.
     */
    public ByteArrayResource(byte[] bArr) {
        this.bytes = k_2.d(bArr);
    }

    @Override
    @NonNull
    public byte[] get() {
        return this.bytes;
    }

    @Override
    @NonNull
    public Class<byte[]> b() {
        return byte[].class;
    }

    @Override
    public int a() {
        return this.bytes.length;
    }

    @Override
    public void recycle() {
    }
}
