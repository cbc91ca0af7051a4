/*
 * Gathers the R.id values of the paywall layouts under readable names, so callers look views up
 * with findViewById without naming R. Each field is only an id. A lookup returns null when the
 * inflated layout has no view with that id, so a field's presence here does not mean every layout
 * contains that view.
 */
package app.res;

import com.ixlarel.covermaker.R;

/**
 * View ids of the paywall layouts (app/paywall).
 */
public final class ViewIds {
    public static final int contentContainer = R.id.paywall_content_container;
    /**
     * The plan rows, the no-thanks row and the purchase template are layout ids, distinct from the
     * text ids inside them further down.
     */
    public static final int annualPlanLayout = R.id.paywall_annual_plan_layout;
    public static final int noThanksLayout = R.id.paywall_no_thanks_layout;
    public static final int monthlySubsLayout = R.id.paywall_monthly_subs_layout;
    public static final int purchaseTemplateLayout = R.id.paywall_purchase_template_layout;
    public static final int recommendedText = R.id.paywall_recommended_text;
    public static final int restorePurchaseText = R.id.paywall_restore_purchase_text;
    /**
     * The purchase button's text view, not a Button; the monthly and in-app button texts have
     * their own ids below.
     */
    public static final int yearlySubsPurchaseButtonText = R.id.paywall_yearly_subs_purchase_button_text;
    /**
     * Five separate term ids with no array form; code that fills them one by one must name each
     * field.
     */
    public static final int subscriptionTerms1 = R.id.paywall_subscription_terms1;
    public static final int subscriptionTerms2 = R.id.paywall_subscription_terms2;
    public static final int subscriptionTerms3 = R.id.paywall_subscription_terms3;
    public static final int subscriptionTerms4 = R.id.paywall_subscription_terms4;
    public static final int subscriptionTerms5 = R.id.paywall_subscription_terms5;
    public static final int closeButton = R.id.paywall_close_button;
    /**
     * Yearly plan texts: title, intro price, approximate price, price and offer. The intro and
     * approximate price texts each also have a layout id further down, so a text and its enclosing
     * row are looked up separately.
     */
    public static final int yearlySubsTitle = R.id.paywall_yearly_subs_title;
    public static final int yearlySubsIntroPriceText = R.id.paywall_yearly_subs_intro_price_text;
    public static final int yearlySubsApproxPriceText = R.id.paywall_yearly_subs_approx_price_text;
    public static final int yearlySubsPriceText = R.id.paywall_yearly_subs_price_text;
    public static final int yearlySubsOfferText = R.id.paywall_yearly_subs_offer_text;
    /**
     * Monthly plan texts; only the intro price has a matching layout id below.
     */
    public static final int monthlySubsTitle = R.id.paywall_monthly_subs_title;
    public static final int monthlySubsPurchaseButtonText = R.id.paywall_monthly_subs_purchase_button_text;
    public static final int monthlySubsIntroPriceText = R.id.paywall_monthly_subs_intro_price_text;
    public static final int monthlySubsPriceText = R.id.paywall_monthly_subs_price_text;
    /**
     * In-app item texts; the row around them is inAppItemPurchaseLayout below.
     */
    public static final int inAppItemTitle = R.id.paywall_in_app_item_title;
    public static final int inAppItemPurchaseButtonText = R.id.paywall_in_app_item_purchase_button_text;
    public static final int inAppItemPriceText = R.id.paywall_in_app_item_price_text;
    public static final int noThanksButtonText = R.id.paywall_no_thanks_button_text;
    /**
     * Header text, features header text and the header layout are three separate ids.
     */
    public static final int featuresHeaderText = R.id.paywall_features_header_text;
    public static final int headerText = R.id.paywall_header_text;
    public static final int headerLayout = R.id.paywall_header_layout;
    /**
     * Layout ids for rows and banners whose text views are listed above; look up the layout to act
     * on a whole row.
     */
    public static final int inAppItemPurchaseLayout = R.id.paywall_in_app_item_purchase_layout;
    public static final int monthlySubsIntroPriceLayout = R.id.paywall_monthly_subs_intro_price_layout;
    public static final int yearlyOfferBannerLayout = R.id.paywall_yearly_offer_banner_layout;
    public static final int yearlySubsApproxPriceLayout = R.id.paywall_yearly_subs_approx_price_layout;
    public static final int yearlySubsIntroPriceLayout = R.id.paywall_yearly_subs_intro_price_layout;
    public static final int yearlySubsLayout = R.id.paywall_yearly_subs_layout;
    public static final int offerBanner = R.id.paywall_offer_banner;
    /**
     * The scroll view background and the container content layout are further container ids
     * alongside contentContainer at the top.
     */
    public static final int premiumScrollViewBackground = R.id.paywall_premium_scroll_view_background;
    public static final int containerContentLayout = R.id.paywall_container_content_layout;
}
