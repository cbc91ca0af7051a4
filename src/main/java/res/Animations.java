package res;

import com.ixlarel.covermaker.R;

/**
 * Animation resources of the "more apps" grid.
 */
public final class Animations {
    /**
     * A resource id, not an Animation; it must be loaded before it can run.
     */
    public static final int itemAnimation = R.anim.ad_item_animation;
}
