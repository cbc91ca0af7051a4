/*
 * Wraps a byte array as a Glide Resource so byte data can pass through Glide's resource handling;
 * the wrapper returns the same array it was given.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] bytes;

    /**
     * The array is checked for null before being stored.
     */
    public ByteArrayResource(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    @NonNull
    public byte[] get() {
        return this.bytes;
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        // Size is the array length, e.g. 1024 for a 1 KB array, which Glide uses when sizing its
        // memory cache.
        return this.bytes.length;
    }

    /**
     * Nothing is released; the array is simply held until this object is dropped.
     */
    @Override
    public void recycle() {
    }
}
