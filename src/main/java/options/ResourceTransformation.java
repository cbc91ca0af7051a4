package options;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation is also a Key, so its identity and parameters feed the cache key. Equal
 * transformations should produce equal digests.
 */
public interface ResourceTransformation<T> extends Key {
    /**
     * Transforms the given resource based on the given outWidth and outHeight.
     *
     * @param context   The context to use for the transformation.
     * @param resource  The resource to transform.
     * @param outWidth  The ideal width the transformation should attempt to return.
     * @param outHeight The ideal height the transformation should attempt to return.
     * @return A new Resource containing the transformed bytes, or {@code resource} if no transformation
     * was applied
     */
    @NonNull
    Resource<T> transform(
            @NonNull Context context,
            @NonNull Resource<T> resource,
            int outWidth,
            int outHeight);


}
