/*
 * Names the paywall's string resource ids, grouped by use: price labels and purchase buttons,
 * trial and intro-price labels, billing period units, the purchase-history email, and the
 * purchase, processing and error dialogs. Values are ids to resolve with a Context.
 */
package billing;

import com.ixlarel.covermaker.R;

/**
 * The paywall's strings (app/premium/PremiumPresenter).
 */
public final class StringResources {
    /**
     * In-app price texts: a label, a suffix, and the text shown once the item is bought.
     */
    public static final int inAppPriceLabel = R.string.billing_in_app_price_label;
    public static final int inAppPriceSuffix = R.string.billing_in_app_price_suffix;
    public static final int purchased = R.string.billing_purchased;
    public static final int inAppPurchaseButton = R.string.billing_in_app_purchase_button;
    /**
     * Subscription price label and subscribe button, apart from the in-app pair above.
     */
    public static final int subscriptionPriceLabel = R.string.billing_subscription_price_label;
    public static final int subscribeButton = R.string.billing_subscribe_button;
    /**
     * Free trial, intro price and intro cycle labels describe offers before the regular price.
     */
    public static final int freeTrialLabel = R.string.billing_free_trial_label;
    public static final int introPriceLabel = R.string.billing_intro_price_label;
    public static final int introPriceCycleLabel = R.string.billing_intro_price_cycle_label;
    public static final int yearlyOfferLabel = R.string.billing_yearly_offer_label;
    public static final int approxPriceLabel = R.string.billing_approx_price_label;
    /**
     * One unit id each for day, week, month and year, used to name a period.
     */
    public static final int day = R.string.billing_day;
    public static final int week = R.string.billing_week;
    public static final int month = R.string.billing_month;
    public static final int year = R.string.billing_year;
    public static final int connectingMessage = R.string.billing_connecting_message;
    /**
     * Texts for the purchase-history email and for the case where no email client can take it.
     */
    public static final int emailBodyHeader = R.string.billing_email_body_header;
    public static final int emailPurchasesLabel = R.string.billing_email_purchases_label;
    public static final int emailClientError = R.string.billing_email_client_error;
    /**
     * Purchase dialog: a title, two message ids and two buttons, cancel and done.
     */
    public static final int purchaseDialogTitle = R.string.billing_purchase_dialog_title;
    public static final int purchaseDialogMessage = R.string.billing_purchase_dialog_message;
    public static final int purchaseDialogMessageDetail = R.string.billing_purchase_dialog_message_detail;
    public static final int purchaseDialogCancel = R.string.billing_purchase_dialog_cancel;
    public static final int purchaseDialogDone = R.string.billing_purchase_dialog_done;
    /**
     * Found-purchases message, then the processing dialog title and its cancel button.
     */
    public static final int purchasesFoundMessage = R.string.billing_purchases_found_message;
    public static final int processingDialogTitle = R.string.billing_processing_dialog_title;
    public static final int processingDialogCancel = R.string.billing_processing_dialog_cancel;
    /**
     * Error dialog: a title, two alternative messages for billing failure and for no connection,
     * and two buttons.
     */
    public static final int errorDialogTitle = R.string.billing_error_dialog_title;
    public static final int billingErrorMessage = R.string.billing_error_message;
    public static final int noInternetMessage = R.string.billing_no_internet_message;
    public static final int errorDialogCancel = R.string.billing_error_dialog_cancel;
    public static final int errorDialogDone = R.string.billing_error_dialog_done;
}
