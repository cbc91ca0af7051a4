package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A typed, named setting whose identity is its key string alone. Two options with the same key are
 * equal whatever their default or updater, so one replaces the other in Options.
 */
public final class Option<T> {
    /**
     * Interface for computing updated bytes each time the Key is updated.
     *
     * @param <T> The type of the Option we want to update.
     */
    public interface CacheKeyUpdater<T> {
        /**
         * Called each time the key is updated.
         *
         * @param keyBytes An array that will be reused between calls, do not modify this array (with
         *                 exception of either filling it or modifying its contents for the duration of
         *                 the {@link #update} method).
         */
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }

    /**
     * Shared no-op updater. Options using it add nothing to a cache digest, so their values never
     * change a cache key.
     */
    private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    private final String key;
    @Nullable
    private final T value;
    private final CacheKeyUpdater<T> updater;
    /**
     * Filled lazily on the first digest update and volatile so other threads see the published
     * array. A race only computes the same bytes twice.
     */
    private volatile byte[] keyBytes;

    private Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    /**
     * Returns a memoized key byte array for the given key.
     */
    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Returns a new option with the given id and the given optional default value.
     *
     * @param key          The globally unique id for the option.
     * @param defaultValue   A default value to use when no value compares to this {@link Option} has
     *                     been added to {@link Options}.
     * @param cacheKeyUpdater The {@link CacheKeyUpdater} that adds the option's value to a digest.
     */
    @NonNull
    public static <T> Option<T> of(
            @NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        return new Option<>(key, defaultValue, cacheKeyUpdater);
    }

    @NonNull
    private static <T> CacheKeyUpdater<T> getEmptyUpdater() {
        // This unchecked cast cannot fail at use, because the no-op updater never reads its value.
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    /** Returns a new Option with no default value and no key updater. */
    @NonNull
    public static <T> Option<T> withKey(@NonNull String key) {
        // With no default, Options.get returns null until a value is set.
        return new Option<>(key, null /*defaultValue*/, Option.<T>getEmptyUpdater());
    }

    /** Returns a new Option with a default value and no key updater. */
    @NonNull
    public static <T> Option<T> withDefault(@NonNull String key, @NonNull T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>getEmptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public void updateDigest(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }
}
