/*
 * Names the string resources the ad managers show, so their code refers to these constants rather
 * than to R directly.
 */
package res;

import com.ixlarel.covermaker.R;

/**
 * String resources of the ad managers.
 */
public final class AppStrings {
    public static final int AD_LOADING_TEXT = R.string.ad_loading_text;
    /**
     * The loading message and its suffix are two separate resources.
     */
    public static final int loadingMessage = R.string.ad_loading_message;
    public static final int loadingMessageSuffix = R.string.ad_loading_message_suffix;
    public static final int cancelLabel = R.string.ad_cancel;
    public static final int noAdMessage = R.string.no_ad_message;
    public static final int noConnectionMessage = R.string.no_connection_message;
}
