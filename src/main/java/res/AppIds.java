package res;

import com.ixlarel.covermaker.R;

/**
 * View ids inside the ad managers' layouts.
 */
public final class AppIds {
    /**
     * Ids of the no-ad dialog's message text and its close button.
     */
    public static final int messageText = R.id.no_ad_message;
    public static final int closeButton = R.id.no_ad_close;
}
