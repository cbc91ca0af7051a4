package z;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Default hooks are no-ops, so subclasses override only what they need.
 */
public abstract class a_2 extends c_2 {
    public void b(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder c_) {}

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean c() {
        return true;
    }
}
