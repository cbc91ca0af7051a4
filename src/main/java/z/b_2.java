package z;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * Deprecated; both callbacks take non-null arguments per their annotations.
 */
@Deprecated
public interface b_2 {
    void a(@NonNull Context p0, @NonNull com.bumptech.glide.GlideBuilder p1);

    void b(@NonNull Context p0, @NonNull com.bumptech.glide.Glide p1, @NonNull Registry p2);
}
