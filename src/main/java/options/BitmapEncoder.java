package options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

/**
 * A file encoder for resources that also reports which encode strategy applies.
 */
public interface BitmapEncoder<T> extends FileEncoder<Resource<T>> {
    /**
     * Returns the {@link EncodeStrategy} for this encoder.
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
