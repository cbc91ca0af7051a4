package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * A class for converting a resource of one type to a resource of another type.
 *
 * @param <Z> The type of the resource that will be transcoded from.
 * @param <R> The type of resource that will be transcoded to.
 */
public interface ResourceTranscoder<Z, R> {

    /**
     * Converts a resource of type Z to a resource of type R, or returns null if the conversion is not
     * possible.
     *
     * @param toTranscode The Resource to convert.
     * @param options     The options to apply.
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
