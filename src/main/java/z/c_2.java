package z;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * Registry hook is a no-op by default; subclasses add registrations by overriding.
 */
public abstract class c_2 {
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.Glide b_, @NonNull Registry registry) {}
}
