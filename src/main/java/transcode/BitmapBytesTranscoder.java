/*
 * Encodes a decoded bitmap into a byte array with the chosen format and quality, JPEG at 100 by
 * default. The source resource is recycled as soon as the bytes are written, so callers must not
 * use it afterwards.
 */
package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.buffer.ByteArrayResource;
import options.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into byte[]s using
 * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat, int,
 * java.io.OutputStream)}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality ranges from 0 to 100; lossless formats such as PNG ignore it.
        toTranscode.get().compress(format, quality, os);
        // Recycled only after compress has copied the pixels into the stream.
        toTranscode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
