package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A bag of option values that is itself a cache key: equality, hash and digest all derive from the
 * stored values.
 */
public final class Options implements Key{
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * Copies all the values in the given Options into this Options object.
     */
    public void putAll(@NonNull Options other) {
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    /**
     * Adds the new value to the options, erasing the old value if necessary.
     *
     * @param option A {@link Option} that can be used to uniquely identify the value
     * @param value The new value, replacing the old value if necessary.
     */
    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        this.values.put(option, value);
        return this;
    }

    /**
     * Returns the current value of the id in the map if it is present,
     * or {@link Option#getValue()} if not.
     */
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // Falls back to the option's own default when the option was never set here.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Each option's updater decides what its value adds to the digest; options with the empty
        // updater add nothing.
        for (int i = 0; i < values.size(); i++) {
            updateOption(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    /**
     * The cast holds because set only pairs an Option<T> with a T.
     */
    @SuppressWarnings("unchecked")
    private static <T> void updateOption(
            @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest md) {
        option.updateDigest((T) value, md);
    }
}
