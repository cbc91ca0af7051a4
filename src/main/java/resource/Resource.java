package resource;

import androidx.annotation.NonNull;

/**
 * An interface to wrap a resource type for recycling and reuse.
 *
 * @param <Z> The type of resource being wrapped.
 */
public interface Resource<Z> {
    /**
     * Returns the {@link Class} of the wrapped resource.
     */
    @NonNull
    Class<Z> getResourceClass();

    /**
     * Returns the wrapped resource, of the type returned by
     * {@link #getResourceClass()}.
     */
    @NonNull
    Z get();

    /**
     * Returns the size of the wrapped resource.
     */
    int getSize();

    /**
     * Cleans up and recycles internal resources.
     */
    void recycle();
}
