package res;

import com.ixlarel.covermaker.R;

/**
 * Layout resources of the ad managers.
 */
public final class AppLayouts {
    /**
     * The no-ad dialog; AppIds holds the ids of its views.
     */
    public static final int noAdDialog = R.layout.dialog_no_ad;
}
