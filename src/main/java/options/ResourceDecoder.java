package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Turns a source of T into a Resource of Z. handles lets a caller choose a decoder, and decode may
 * still return null.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns true if this decoder knows how to decode the given source.
     *
     * @param source  The data to decode.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Returns a resource containing the raw decoded data, or null.
     *
     * @param source  The data to decode.
     * @param width   requested size
     * @param height  requested size
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
