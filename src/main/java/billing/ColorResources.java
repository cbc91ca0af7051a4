/*
 * A colour resource id for purchased text, not an ARGB value.
 */
package billing;

import com.ixlarel.covermaker.R;

/**
 * The paywall's colours (app/premium/PremiumPresenter).
 */
public final class ColorResources {
    public static final int purchasedTextColor = R.color.billing_purchased_text;
}
