package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} subclass that simply returns the given resource from {@link
 * ResourceTranscoder#transcode(Resource, Options)}.
 *
 * @param <Z> The type of the resource being transcoded both to and from.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One instance serves every type, since transcode keeps no state.
     */
    private static final UnitTranscoder<?> UNIT_TRANSCODER = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) UNIT_TRANSCODER;
    }

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        // Returns the same object unchanged, so the caller keeps ownership.
        return toTranscode;
    }
}
