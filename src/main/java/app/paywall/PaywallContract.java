/*
 * Paywall screen interface through which a presenter styles and fills the view: background
 * drawables to tint, and texts, colors, fonts, sizes and visibility for the header, yearly,
 * monthly and in-app sections, terms and close button. PaywallView implements it by looking each
 * target up by id.
 */
package app.paywall;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

public interface PaywallContract {
    void addContentView(View view);

    /**
     * Each get...BgDrawable returns a view's own background, so changing its color or stroke
     * restyles that view on screen.
     */
    GradientDrawable getAnnualPlanLayoutBgDrawable();

    GradientDrawable getDismissLayoutBgDrawable();

    GradientDrawable getMonthlyPlanLayoutBgDrawable();

    GradientDrawable getPurchaseTemplateLayoutBgDrawable();

    GradientDrawable getRecommendedBgDrawable();

    GradientDrawable getRestorePurchaseBgDrawable();

    GradientDrawable getTrialTextYearlyBgDrawable();

    void hideSubscriptionTerms();

    /**
     * Takes a drawable resource id, which PaywallView applies as the close button's background.
     */
    void setCloseButtonDrawable(int i);

    /**
     * Arguments come as right, top, left, bottom, not the usual left, top, right, bottom.
     */
    void setCloseButtonMargins(int right, int top, int left, int bottom);

    void setCloseButtonPadding(int i);

    void setCloseButtonSize(int width, int height);

    void setCommonFont(Typeface typeface);

    void setFeaturesHeaderText(String str);

    void setFeaturesHeaderTextColor(int i);

    void setFeaturesHeaderTextSize(int i);

    /**
     * Visibility ints are View constants such as View.VISIBLE or View.GONE, passed straight to
     * setVisibility.
     */
    void setFeaturesHeaderTextVisibility(int i);

    void setHeaderBackgroundColor(int i);

    void setHeaderTextColor(int i);

    void setHeaderTextFont(Typeface typeface);

    void setHeaderTextSize(int i);

    void setInAppItemPriceText(String str);

    void setInAppItemPurchaseButtonText(String str);

    void setInAppItemPurchaseButtonTextColor(int i);

    void setInAppItemPurchaseLayoutVisibility(int i);

    void setMainBackgroundColor(int i);

    void setMainBackgroundResId(int i);

    void setMonthlySubsIntroPriceLayoutVisibility(int i);

    void setMonthlySubsIntroPriceText(String str);

    void setMonthlySubsLayoutVisibility(int i);

    void setMonthlySubsPriceText(String str);

    void setMonthlySubsPurchaseButtonText(String str);

    void setMonthlySubsPurchaseButtonTextColor(int i);

    void setNoThanksButtonTextColor(int i);

    void setNoThanksButtonVisibility(int i);

    void setOfferBannerDrawable(int i);

    void setOfferTextColor(int i);

    void setPremiumScrollViewBackgroundColor(int i);

    void setPremiumScrollViewBackgroundImageByResId(int i);

    void setPremiumScrollViewBackgroundImageScaleType(ImageView.ScaleType scaleType);

    void setPurchaseButtonTextColor(int i);

    void setRecommendedTextColor(int i);

    void setRestoreTextColor(int i);

    void setSubscriptionTermsTextColor(int i);

    void setSubscriptionTermsTextTypeface(Typeface typeface);

    void setTextColor(int i);

    void setYearlyOfferBannerLayoutVisibility(int i);

    void setYearlySubsApproxPriceLayoutVisibility(int i);

    void setYearlySubsApproxPriceText(String str);

    void setYearlySubsIntroPriceLayoutVisibility(int i);

    void setYearlySubsIntroPriceText(String str);

    void setYearlySubsLayoutVisibility(int i);

    void setYearlySubsOfferText(String str);

    void setYearlySubsPriceText(String str);

    void setYearlySubsPurchaseButtonText(String str);

    void setYearlySubsPurchaseButtonTextColor(int i);
}
