/*
 * Stores transcoders as entries keyed by a from class and a to class, and looks them up by subtype
 * matching. Every method is synchronized on the registry, so registration and lookup can run on
 * different threads. When the resource type already satisfies the requested type, the identity
 * transcoder is used. Otherwise the first matching entry in registration order is used.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all registered {@link ResourceTranscoder}s.
 */
public class TranscoderRegistry {
    /**
     * Order matters, because get returns the earliest matching entry.
     */
    private final List<Entry<?, ?>> transcoders = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> get(
            @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
        // Example: Bitmap requested as Object is assignable, so the unit transcoder is returned
        // without consulting any entry.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(resourceClass, transcodeClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }

        // No match is an error here, unlike the empty list from getTranscodeClasses.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // Mirrors get, but collects every distinct matching target class in registration order and
        // returns an empty list when none match.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(resourceClass, transcodeClass)
                    && !transcodeClasses.contains(entry.toClass)) {
                transcodeClasses.add((Class<R>) entry.toClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> decodedClass,
            @NonNull Class<R> transcodedClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new Entry<>(decodedClass, transcodedClass, transcoder));
    }

    private static final class Entry<Z, R> {
        final Class<Z> fromClass;
        final Class<R> toClass;
        final ResourceTranscoder<Z, R> transcoder;

        Entry(
                @NonNull Class<Z> fromClass, @NonNull Class<R> toClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        public boolean matches(
                @NonNull Class<?> decodedResourceClass, @NonNull Class<?> transcodedResourceClass) {
            // Matches when the resource is the entry's from type or a subtype of it, and the
            // requested type is the entry's to type or a supertype of it. Example: a Drawable to
            // byte[] entry matches a BitmapDrawable resource requested as byte[].
            return fromClass.isAssignableFrom(decodedResourceClass)
                    && transcodedResourceClass.isAssignableFrom(toClass);
        }
    }
}
