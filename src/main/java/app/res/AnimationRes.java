package app.res;

import com.ixlarel.covermaker.R;

/**
 * Animations of the image-text item.
 */
public final class AnimationRes {

    /** Spins the loading drawable while the image loads. */
    public static final int loading = R.anim.itl_loading;

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private AnimationRes() {
    }
}
