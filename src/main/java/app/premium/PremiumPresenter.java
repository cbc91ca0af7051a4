/*
 * Drives a paywall screen: builds a PaywallView, styles it from builder settings, fills each
 * plan's prices from cached product details and starts purchases through a BillingDataSource.
 * Billing callbacks for status, errors, purchase updates and query completion each post a numbered
 * message to a main-looper Handler. That handler refreshes prices and shows or dismisses the
 * processing, purchase and error dialogs on the main thread. The context, listener and billing
 * source are held weakly, so most methods first check that they are still alive. Construction goes
 * through PremiumPresenterBuilder; connectBilling must then be called to show the connecting
 * dialog and start the billing connection.
 */
package app.premium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.inhouse.android_module_billing.BillingDataSource;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.paywall.PaywallContract;
import app.paywall.PaywallView;
import billing.BillingListener;
import billing.BillingManager;
import billing.BillingQueryListener;
import billing.BillingSkuListener;
import billing.BillingState;
import billing.ColorResources;
import billing.StringResources;
import billing.room.SkuDetailsDao;
import dialog.DialogController;
import dialog.DialogContent;
import dialog.DialogPresenter;
import entity.ProductDetails;
import entity.Purchase;

/**
 * Acts as the view's presenter and as the billing source's listener for status, SKU and query
 * callbacks, so one instance receives events from both sides.
 */
public class PremiumPresenter implements PremiumPresenterContract, BillingListener, BillingSkuListener, BillingQueryListener {
    /**
     * Weak so the presenter does not keep the billing source alive; every use is guarded by a null
     * check on get(). Assigned only near the end of the constructor.
     */
    private final WeakReference<BillingDataSource> billingRef;
    /**
     * Main-looper handler created last in the constructor; the callback methods hand work to it
     * with message codes 2 to 5 so that prices and dialogs are touched on the main thread.
     */
    Handler handler;
    private CountDownTimer countDownTimer = null;
    private FeatureList featureList;
    /**
     * Weak reference to the Activity given to the builder; resources, dialogs and intents all need
     * it, so it is checked before most UI work.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<PresenterListener> listenerRef;
    /**
     * Created once in the constructor as a PaywallView; getView casts it back to View.
     */
    private PaywallContract view = null;
    /**
     * The three dialogs are built in applyStyles only while still null, so a second styling pass
     * reuses them rather than creating new ones.
     */
    private DialogController purchaseDialog = null;
    private DialogController errorDialog = null;
    private DialogController processingDialog = null;

    /**
     * Assigned in the constructor before applyStyles runs, because applyStyles passes these
     * listeners to the dialog builders.
     */
    private DialogController.DialogActionListener cancelCallback;
    private DialogController.DialogActionListener emailCallback;
    private DialogController.DialogActionListener waitCallback;

    /**
     * A null SKU hides the matching plan layout in updatePrices; purchase methods pass these
     * values straight to launchBillingFlow.
     */
    private String inAppSku = null;
    private String monthlySku = null;
    private String yearlySku = null;

    private String featuresHeaderText = null;
    private int featuresHeaderSize = 22;
    private int featuresHeaderColor = Color.WHITE;

    /**
     * Overwritten from the builder in applyStyles and read by updatePrices, so applyStyles must
     * run first for builder colors to show on unpurchased plans.
     */
    private int defaultPurchaseButtonColor;
    private int defaultTextColor = Color.WHITE;

    /**
     * elapsedRealtime of the last accepted purchase click, shared by all three purchase methods.
     */
    private long lastClickTime = 0;
    private ProgressDialog progressDialog = null;
    /**
     * Recipient of the purchase-history email; the constructor rejects a null value.
     */
    private String developerEmail = null;

    /**
     * Ready means the billing source reports both initialized and ready; with no billing source
     * left the method returns true.
     */
    private boolean isBillingReady() {
        if(billingRef != null && billingRef.get() != null){
            boolean initialized = billingRef.get().isInitialized();
            boolean ready = billingRef.get().isReady();
            return ready && initialized;
        }

        return true;
    }

    @Override
    public View getView() {
        // The cast relies on the view being the PaywallView built in the constructor.
        return (View) view;
    }

    @Override
    public void refreshState() {
        isBillingReady();
    }

    @Override
    public void onClose() {
        // Forwards a close request to the host's listener if it is still alive; also reached from
        // dialog cancel buttons.
        if (listenerRef.get() != null) {
            listenerRef.get().onClose();
        }
    }

    @Override
    public void onSkusLoaded(List<String> skuList) {
        // Skips all work once the Activity is gone, since updatePrices needs its resources.
        if (contextRef.get() != null) {
            // A null or empty list leaves the feature area unchanged, but prices are refreshed
            // either way.
            if (skuList != null && !skuList.isEmpty()) {
                featureList.setFeatures(skuList);
                view.addContentView(featureList.createView());
            }

            updatePrices();
        }
    }

    @Override
    public void onQueryComplete() {
        // Code 3 makes the handler refresh prices and then open the purchase dialog; the text
        // object is not read by that case.
        Message m = handler.obtainMessage(3, " Purchase Query Complete");
        handler.sendMessage(m);
    }

    @Override
    public void purchaseYearly(Activity activity) {
        // Ignored when a purchase click was accepted less than 1.5 s ago or the billing source is
        // gone.
        if (allowClick() && billingRef != null && billingRef.get() != null) {
            billingRef.get().launchBillingFlow(activity, yearlySku);
        }
    }

    private boolean allowClick() {
        // Debounce of 1500 ms: a tap at 10 000 ms then another at 11 200 ms gives a difference of
        // 1200, so the second is dropped and lastClickTime stays 10 000.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return false;
        }
        // Only accepted clicks move the window, so rapid repeated taps do not keep extending it.
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    private void updatePrices() {
        // Reads cached product details through the BillingManager singleton and its DAO rather
        // than querying the store, so prices show only what has already been stored.
        Resources resources = contextRef.get().getResources();
        BillingManager billingClientLifecycle = BillingManager.getInstance(contextRef.get());
        SkuDetailsDao repository = billingClientLifecycle.getSkuDetailsDao();

        // Each plan follows the same pattern: no SKU hides its layout, missing details leave the
        // layout visible without filling prices, and found details fill price, button text and
        // button color.
        if (inAppSku != null) {
            ProductDetails skuDetails = repository.findBySku(inAppSku);
            if (skuDetails != null) {
                view.setInAppItemPurchaseLayoutVisibility(View.VISIBLE);
                // Micros to currency units: 4 990 000 micros becomes 4.99, printed by float
                // concatenation without fixed decimals.
                float amount = skuDetails.getPriceAmountMicros() / 1000000.0f;
                String name = skuDetails.getPriceCurrencyCode();
                boolean bought = billingClientLifecycle.isPurchased(inAppSku);
                // Price line is label, currency code, amount and suffix separated by spaces, for
                // example label USD 4.99 suffix.
                String priceTxt = resources.getString(StringResources.inAppPriceLabel) + " " + name + " " + amount + " " + resources.getString(StringResources.inAppPriceSuffix);
                // An owned product shows the purchased label in purchasedTextColor; otherwise the
                // default button text color from applyStyles is used.
                String buttonText = resources.getString(bought ? StringResources.purchased : StringResources.inAppPurchaseButton);
                int buttonTextColor = bought ? ContextCompat.getColor(contextRef.get(), ColorResources.purchasedTextColor) : defaultTextColor;

                view.setInAppItemPriceText(priceTxt);
                view.setInAppItemPurchaseButtonText(buttonText);
                view.setInAppItemPurchaseButtonTextColor(buttonTextColor);
            } else {
                // The layout stays visible so the plan remains clickable even before details are
                // cached.
                view.setInAppItemPurchaseLayoutVisibility(View.VISIBLE);
            }
        } else {
            view.setInAppItemPurchaseLayoutVisibility(View.GONE);
        }

        if (monthlySku != null) {
            ProductDetails skuDetails = repository.findBySku(monthlySku);
            if (skuDetails != null) {
                view.setMonthlySubsLayoutVisibility(View.VISIBLE);
                float amount = skuDetails.getPriceAmountMicros() / 1000000.0f;
                // Zero or less means no introductory offer, which hides the intro price line
                // further down.
                long introPrice = skuDetails.getIntroductoryPriceAmountMicros();
                String name = skuDetails.getPriceCurrencyCode();
                boolean bought = billingClientLifecycle.isPurchased(monthlySku);
                // Monthly price line, for example label : USD 4.99/month.
                String priceTxt = resources.getString(StringResources.subscriptionPriceLabel) + " : " + name + " " + amount + "/" + resources.getString(StringResources.month);
                String buttonText = resources.getString(bought ? StringResources.purchased : StringResources.subscribeButton);
                int buttonTextColor = bought ? ContextCompat.getColor(contextRef.get(), ColorResources.purchasedTextColor) : defaultTextColor;

                view.setMonthlySubsPriceText(priceTxt);
                view.setMonthlySubsPurchaseButtonText(buttonText);
                view.setMonthlySubsPurchaseButtonTextColor(buttonTextColor);

                // Trial text replaces the button text only for plans not yet bought, so owners
                // keep the purchased label.
                if (!bought) {
                    // An empty trial period string means the product has no free trial.
                    String freeTrialPeriod = skuDetails.getFreeTrialPeriod().trim();
                    if(!freeTrialPeriod.isEmpty()){
                        String freeTrialCount = "";
                        String freeTrialTenure = "";
                        // Strips the leading P and the trailing unit letter: P7D gives count 7,
                        // and periodSuffix maps D to the day word. A string of two characters or
                        // fewer leaves the count empty.
                        if(freeTrialPeriod.length() > 2){
                            freeTrialCount = freeTrialPeriod.substring(1, freeTrialPeriod.length() - 1);
                        }

                        freeTrialTenure = periodSuffix(resources, freeTrialPeriod);

                        // For P7D the button reads trial label, 7, then the day word, joined by
                        // spaces.
                        String buyNowText = resources.getString(StringResources.freeTrialLabel) + " " + freeTrialCount + " " + freeTrialTenure;

                        view.setMonthlySubsPurchaseButtonText(buyNowText);
                    }

                }

                // Intro price uses its own period; when periodSuffix cannot map it, the plan's
                // unit (month here, year for the yearly plan) is used instead.
                if (introPrice > 0) {
                    float introPriceAmount = introPrice / 1000000.0f;
                    String introPricePeriod = skuDetails.getIntroductoryPricePeriod();
                    int introPriceCycles = skuDetails.getIntroductoryPriceCycles();

                    String introPricePeriodText = periodSuffix(resources, introPricePeriod);
                    String introPriceText = "";
                    if (introPricePeriodText.isEmpty()) {
                        introPricePeriodText = resources.getString(StringResources.month);
                    }

                    // Example with 990 000 micros, period P1M and 3 cycles in USD: label : USD
                    // 0.99/month, cycle label, 3, month.
                    introPriceText = resources.getString(StringResources.introPriceLabel) + " : " + name + " " + introPriceAmount + "/" + introPricePeriodText + " " + resources.getString(StringResources.introPriceCycleLabel) + " " + introPriceCycles + " " + introPricePeriodText;

                    view.setMonthlySubsIntroPriceText(introPriceText);

                } else {
                    // Only the intro line is hidden; the plan layout itself stays visible.
                    view.setMonthlySubsIntroPriceLayoutVisibility(View.GONE);
                }
            } else {
                view.setMonthlySubsLayoutVisibility(View.VISIBLE);
            }
        } else {
            view.setMonthlySubsLayoutVisibility(View.GONE);
        }

        // Yearly plan mirrors the monthly one, plus an offer badge and an approximate monthly
        // price computed against the monthly SKU.
        if (yearlySku != null) {
            ProductDetails skuDetails = repository.findBySku(yearlySku);
            if (skuDetails != null) {
                view.setYearlySubsLayoutVisibility(View.VISIBLE);
                float amount = skuDetails.getPriceAmountMicros() / 1000000.0f;
                long introPrice = skuDetails.getIntroductoryPriceAmountMicros();
                String name = skuDetails.getPriceCurrencyCode();
                boolean bought = billingClientLifecycle.isPurchased(yearlySku);
                String priceTxt = resources.getString(StringResources.subscriptionPriceLabel) + " : " + name + " " + amount + "/" + resources.getString(StringResources.year);
                String buttonText = resources.getString(bought ? StringResources.purchased : StringResources.subscribeButton);
                // For the unpurchased case this branch uses the purchase button color from the
                // builder, while the monthly and in-app branches use the general text color.
                int buttonTextColor = bought ? ContextCompat.getColor(contextRef.get(), ColorResources.purchasedTextColor) : defaultPurchaseButtonColor;

                view.setYearlySubsPriceText(priceTxt);
                view.setYearlySubsPurchaseButtonText(buttonText);
                view.setYearlySubsPurchaseButtonTextColor(buttonTextColor);

                if (!bought) {
                    String freeTrialPeriod = skuDetails.getFreeTrialPeriod().trim();
                    if(!freeTrialPeriod.isEmpty()){
                        String freeTrialTenure = "";
                        String freeTrialCount = "";
                        if(freeTrialPeriod.length() > 2){
                            freeTrialCount = freeTrialPeriod.substring(1, freeTrialPeriod.length() - 1);
                        }

                        freeTrialTenure = periodSuffix(resources, freeTrialPeriod);

                        String buyNowText = resources.getString(StringResources.freeTrialLabel) + " " + freeTrialCount + " " + freeTrialTenure;

                        view.setYearlySubsPurchaseButtonText(buyNowText);
                    }
                }

                if (introPrice > 0) {
                    float introPriceAmount = introPrice / 1000000.0f;
                    String introPricePeriod = skuDetails.getIntroductoryPricePeriod();
                    int introPriceCycles = skuDetails.getIntroductoryPriceCycles();

                    String introPricePeriodText = periodSuffix(resources, introPricePeriod);
                    String introPriceText = "";
                    if (introPricePeriodText.isEmpty()) {
                        introPricePeriodText = resources.getString(StringResources.year);
                    }

                    introPriceText = resources.getString(StringResources.introPriceLabel) + " : " + name + " " + introPriceAmount + "/" + introPricePeriodText + " " + resources.getString(StringResources.introPriceCycleLabel) + " " + introPriceCycles + " " + introPricePeriodText;

                    view.setYearlySubsIntroPriceText(introPriceText);

                } else {
                    view.setYearlySubsIntroPriceLayoutVisibility(View.GONE);
                }

                // Both flags start false so the badge and approximate-price layouts are hidden
                // unless the calculation below completes.
                boolean isOfferBadgeVisible = false;
                boolean isOfferTextVisible = false;

                // A savings figure needs both plans, so without a monthly SKU or its cached
                // details both extra layouts are hidden.
                if (monthlySku != null) {
                    skuDetails = repository.findBySku(monthlySku);
                    if (skuDetails != null) {
                        // US symbols force a dot as decimal separator, so Float.parseFloat can
                        // read the formatted text in any device locale.
                        DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols(Locale.US);
                        DecimalFormat f = new DecimalFormat("0.00", decimalFormatSymbol);

                        try {
                            float monthlyAmount = skuDetails.getPriceAmountMicros() / 1000000.0f;
                            float monthlyPriceYearly = 0;

                            // With an introductory yearly price, the per-month figure is based on
                            // that intro price rather than the full yearly price.
                            if (introPrice > 0) {
                                monthlyPriceYearly = introPrice / 1000000.0f;
                                monthlyPriceYearly = monthlyPriceYearly / 12.0f;

                            } else {
                                // Example: a yearly price of 29.99 gives 29.99 / 12 = 2.4991...
                                monthlyPriceYearly = amount / 12.0f;
                            }

                            // Rounds the per-month figure to two decimals: 2.4991... formats as
                            // 2.50 and parses back to 2.5, which is also the value shown in the
                            // approximate price text.
                            String numberAsString = f.format(monthlyPriceYearly);
                            monthlyPriceYearly = Float.parseFloat(numberAsString);

                            // Percentage saved against paying monthly: with 2.5 per month and a
                            // monthly price of 4.99, 250 / 4.99 = 50.10, 100 - 50.10 = 49.90,
                            // rounded to 50.
                            int offBadge = Math.round(100.0f - ((monthlyPriceYearly * 100) / monthlyAmount));
                            String offerText = resources.getString(StringResources.yearlyOfferLabel) + "\n" + offBadge + "%";
                            view.setYearlySubsOfferText(offerText);
                            isOfferBadgeVisible = true;


                            // Shown in parentheses, for example (label USD 2.5/month).
                            String priceText = "(" + resources.getString(StringResources.approxPriceLabel) + " " + name + " " + monthlyPriceYearly + "/" + resources.getString(StringResources.month) + ")";

                            view.setYearlySubsApproxPriceText(priceText);

                            isOfferTextVisible = true;

                        } catch (Exception e) {
                            // Any failure in the calculation is logged and leaves both flags
                            // false, so the badge and approximate price are hidden instead of
                            // showing partial values.
                            e.printStackTrace();
                        }
                    }
                }

                if (!isOfferBadgeVisible) {
                    view.setYearlyOfferBannerLayoutVisibility(View.GONE);
                }

                if (!isOfferTextVisible) {
                    view.setYearlySubsApproxPriceLayoutVisibility(View.GONE);
                }
            } else {
                view.setYearlySubsLayoutVisibility(View.VISIBLE);
            }
        } else {
            view.setYearlySubsLayoutVisibility(View.GONE);
        }

        // Subscription terms are hidden only when neither subscription plan is configured; an
        // in-app product alone does not need them.
        if (monthlySku == null && yearlySku == null) {
            view.hideSubscriptionTerms();
        }

        // Runs after every price refresh, so each status change or purchase update can also reopen
        // the error or progress dialog.
        checkErrorState();
    }

    @Override
    public void onStatusChanged(int statusCode) {
        // Code 5 only refreshes prices; the status code is carried in the message but not read by
        // the handler.
        Message m = handler.obtainMessage(5, statusCode);
        handler.sendMessage(m);
    }

    @Override
    public void emailPurchases() {
        // Starts with a space and appends each history entry followed by " \n", so an empty
        // history still sends a body with the label and a single space.
        String purchases = " ";
        if(billingRef != null && billingRef.get() != null){
            for (String s : billingRef.get().getPurchaseHistory()) {
                purchases = purchases.concat(s + " \n");
            }

            // Mail is sent only while the billing source is alive, yet the processing dialog is
            // dismissed in every case.
            sendEmail(purchases);
        }

        dismissProcessing();

    }

    @Override
    public void purchaseInApp(Activity activity) {
        // Same debounce and null guard as the other purchase methods; the shared click time means
        // a tap on any plan blocks the others for 1.5 s.
        if (allowClick() && billingRef != null && billingRef.get() != null) {
            billingRef.get().launchBillingFlow(activity, inAppSku);
        }
    }

    @Override
    public void purchaseMonthly(Activity activity) {
        if (allowClick() && billingRef != null && billingRef.get() != null) {
            billingRef.get().launchBillingFlow(activity, monthlySku);
        }
    }

    private void dismissProcessing() {
        // Safe to call before applyStyles has built the dialog; it simply does nothing then.
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    @Override
    public void connectBilling() {
        // Does nothing without a live Activity, so the billing connection is never started in that
        // case.
        if (contextRef != null && contextRef.get() != null) {
            // showProgress only displays if applyStyles has already built the processing dialog.
            showProgress(contextRef.get().getResources().getString(StringResources.connectingMessage));
            if(billingRef != null && billingRef.get() != null){
                // Re-registers this presenter as SKU and query listener before connecting, which
                // also undoes the email listener that the purchase dialog's done action installs.
                billingRef.get().setSkuListener(this);
                billingRef.get().setQueryListener(this);
                billingRef.get().startConnection();
            }
        }
    }

    @Override
    public void onError(String error) {
        // Code 4 replaces the processing dialog's text with the error text without closing it.
        Message m = handler.obtainMessage(4, error);
        handler.sendMessage(m);
    }

    @Override
    public void onPurchasesUpdated() {
        // Code 2 refreshes prices and closes the processing dialog.
        Message m = handler.obtainMessage(2, " Purchase Query Complete");
        handler.sendMessage(m);
    }

    @Override
    public void onDestroy() {
        // Cancels and clears the timer if one is held; nulling it lets repeated calls pass through
        // harmlessly.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Builds a mailto link with subject app name, version name and version code, and a body of
     * header, purchases label and the given text, then opens it with ACTION_SENDTO.
     */
    private void sendEmail(String message) {
        if (contextRef != null && contextRef.get() != null) {
            String versionName = " ";
            String appName = " ";
            PackageManager packageManager = null;
            PackageInfo packageInfo = null;
            int versionCode = 0;
            try {
                // Package lookup failures are caught separately so the mail still goes out with
                // the defaults of a blank name, a blank version and code 0.
                try {
                    packageManager = contextRef.get().getPackageManager();
                    packageInfo = packageManager.getPackageInfo(contextRef.get().getPackageName(), 0);
                    appName = contextRef.get().getApplicationInfo().loadLabel(contextRef.get().getPackageManager()).toString();
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Subject and body are percent-encoded with Uri.encode so spaces and newlines
                // survive inside the URI; the address is inserted as given.
                String uriText = "mailto:" + developerEmail + "?cc=" +
                        "&subject=" + Uri.encode(appName + " V" + versionName + " " + versionCode) + "&body=" + Uri.encode(contextRef.get().getResources().getString(StringResources.emailBodyHeader) + "\n\n" + contextRef.get().getResources().getString(StringResources.emailPurchasesLabel) + " " + message);
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(uriText));
                contextRef.get().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(contextRef.get(), StringResources.emailClientError, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Rounds half up: 1.5 dp at density 2.0 gives 3.0 + 0.5 = 3.5, truncated to 3; at density 3.0
     * it gives 5.0, kept as 5. Returns -1 without a context.
     */
    private int dpToPx(Context context, float dp) {
        if (context != null) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return -1;
    }

    /**
     * Applies every builder style to the view and creates the three dialogs; it needs a live
     * context and an existing view, otherwise nothing is applied and the dialogs stay null.
     */
    private void applyStyles(PremiumPresenterBuilder builder) {
        if (contextRef.get() != null && view != null) {
            // A null or empty header text hides the features header instead of showing a blank
            // line.
            if (featuresHeaderText != null && !featuresHeaderText.isEmpty()) {
                view.setFeaturesHeaderText(featuresHeaderText);
                view.setFeaturesHeaderTextColor(featuresHeaderColor);
                view.setFeaturesHeaderTextSize(featuresHeaderSize);
                view.setFeaturesHeaderTextVisibility(View.VISIBLE);
            } else {
                view.setFeaturesHeaderTextVisibility(View.GONE);
            }

            // The accent color fills and outlines the restore, recommended and trial drawables and
            // outlines the three plan cards; the plan background color fills the cards.
            int accentColor = builder.accentColor;
            int planBackGroundColor = builder.planBackgroundColor;

            // restore purchases
            GradientDrawable restorePurchaseLayoutGradientDrawable = view.getRestorePurchaseBgDrawable();
            // Changes the drawable returned by the view in place, each with a 1.5 dp stroke.
            restorePurchaseLayoutGradientDrawable.setColor(accentColor);
            restorePurchaseLayoutGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), accentColor);

            // recommended tag
            GradientDrawable tagLineLayoutGradientDrawable = view.getRecommendedBgDrawable();
            tagLineLayoutGradientDrawable.setColor(accentColor);
            tagLineLayoutGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), accentColor);

            // yearly trial text
            GradientDrawable inAppLayoutGradientDrawable = view.getTrialTextYearlyBgDrawable();
            inAppLayoutGradientDrawable.setColor(accentColor);
            inAppLayoutGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), accentColor);

            // background color for yearly plan
            GradientDrawable yearPlanBgGradientDrawable = view.getAnnualPlanLayoutBgDrawable();
            yearPlanBgGradientDrawable.setColor(planBackGroundColor);
            yearPlanBgGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), accentColor);

            // background color for month plan
            GradientDrawable monthPlanBgGradientDrawable = view.getMonthlyPlanLayoutBgDrawable();
            monthPlanBgGradientDrawable.setColor(planBackGroundColor);
            monthPlanBgGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), accentColor);

            // background color for in app purchase plan
            GradientDrawable inAppPlanBgGradientDrawable = view.getPurchaseTemplateLayoutBgDrawable();
            inAppPlanBgGradientDrawable.setColor(planBackGroundColor);
            inAppPlanBgGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), accentColor);

            // no thanks options
            if (builder.showNoThanks) {
                view.setNoThanksButtonVisibility(View.VISIBLE);
                view.setNoThanksButtonTextColor(builder.noThanksButtonTextColor);

                // dismiss button bg drawable
                GradientDrawable dismissLayoutGradientDrawable = view.getDismissLayoutBgDrawable();
                dismissLayoutGradientDrawable.setColor(builder.dismissLayoutBgColor);
                dismissLayoutGradientDrawable.setStroke(dpToPx(contextRef.get(), 1.5f), builder.dismissLayoutStrokeColor);

            } else {
                view.setNoThanksButtonVisibility(View.GONE);
            }

            // close button size
            view.setCloseButtonSize(dpToPx(contextRef.get(), builder.verticalPadding), dpToPx(contextRef.get(), builder.horizontalPadding));

            // Resource names are resolved at run time with getIdentifier in the drawable folder of
            // the app package; a name that is not found yields id 0.
            if (builder.closeIcon != null) {
                int resId = contextRef.get().getResources().getIdentifier(builder.closeIcon, "drawable", contextRef.get().getPackageName());
                view.setCloseButtonDrawable(resId);
            }

            // set header background color
            view.setHeaderBackgroundColor(builder.headerBackgroundColor);

            // header text color
            view.setHeaderTextColor(builder.headerTextColor);
            // header text size
            view.setHeaderTextSize(builder.headerTextSize);
            // header text font
            if (builder.headerTextFont != null && !builder.headerTextFont.isEmpty()) {
                Typeface typeface = Typeface.createFromAsset(contextRef.get().getAssets(), builder.headerTextFont);
                view.setHeaderTextFont(typeface);
            }

            // common font
            if (builder.commonFont != null && !builder.commonFont.isEmpty()) {
                Typeface typeface = Typeface.createFromAsset(contextRef.get().getAssets(), builder.commonFont);
                view.setCommonFont(typeface);
            }

            // restore text color
            view.setRestoreTextColor(builder.restoreTextColor);

            // -1 marks that no background resource was chosen, so the solid color is used instead.
            if (builder.mainBackgroundResId != -1) {
                view.setMainBackgroundResId(builder.mainBackgroundResId);
            } else {
                view.setMainBackgroundColor(builder.mainBackgroundColor);
            }

            // content scale type
            view.setPremiumScrollViewBackgroundImageScaleType(builder.scaleType);

            // offer banner
            if (builder.offerBannerDrawable != null) {
                int resId = contextRef.get().getResources().getIdentifier(builder.offerBannerDrawable, "drawable", contextRef.get().getPackageName());
                view.setOfferBannerDrawable(resId);
            }

            // offer text color
            view.setOfferTextColor(builder.offerTextColor);

            // recommended color
            view.setRecommendedTextColor(builder.recommendedTextColor);

            // purchase button text color
            defaultPurchaseButtonColor = builder.purchaseButtonTextColor;
            // Stores the color for later price refreshes as well as applying it now.
            view.setPurchaseButtonTextColor(defaultPurchaseButtonColor);

            defaultTextColor = builder.textColor;
            view.setTextColor(defaultTextColor);

            // margins
            view.setCloseButtonMargins(dpToPx(contextRef.get(), builder.marginLeft), dpToPx(contextRef.get(), builder.marginTop), dpToPx(contextRef.get(), builder.marginRight), dpToPx(contextRef.get(), builder.marginBottom));

            // close button padding
            view.setCloseButtonPadding(dpToPx(contextRef.get(), builder.closeButtonPadding));

            view.setSubscriptionTermsTextColor(builder.subscriptionTermsTextColor);

            // Subscription terms use their own font if set, otherwise the common font, otherwise
            // the view's default.
            if (builder.subscriptionTermsFont != null && !builder.subscriptionTermsFont.isEmpty()) {
                Typeface typeface = Typeface.createFromAsset(contextRef.get().getAssets(), builder.subscriptionTermsFont);
                view.setSubscriptionTermsTextTypeface(typeface);
            } else if (builder.commonFont != null && !builder.commonFont.isEmpty()) {
                Typeface typeface = Typeface.createFromAsset(contextRef.get().getAssets(), builder.commonFont);
                view.setSubscriptionTermsTextTypeface(typeface);
            }

            // Cancelling the processing dialog dismisses it and closes the whole paywall through
            // the host listener; the done button is hidden for this dialog.
            if (this.processingDialog == null) {
                cancelCallback = new DialogController.DialogActionListener() {
                    @Override
                    public void onCancel() {
                        Log.i("ProcessD", "Processing Dialog Cancel clicked");
                        dismissProcessing();
                        onClose();
                    }

                    @Override
                    public void onDone() {
                        Log.i("ProcessD", "Processing Dialog Done clicked");
                    }
                };
                // All three dialogs share fonts, title and text colors and sizes, converting
                // button padding from dp to pixels for their margins.
                this.processingDialog = DialogPresenter.createBuilder(contextRef.get(), cancelCallback).setTextFontPath(builder.commonFont).
                        setTitleFontPath(builder.headerTextFont).
                        setTitleTextColor(builder.dialogTitleColor).setButtonTextSize(builder.dialogButtonSize).
                        setHeaderTextSize(builder.dialogTitleSize).
                        setTextSize(builder.dialogTextSize).setTextColor(builder.dialogPrimaryColor).
                        setDoneBtnVisibility(View.GONE).
                        setMargins(dpToPx(contextRef.get(), builder.buttonPaddingLeft), dpToPx(contextRef.get(), builder.buttonPaddingTop), dpToPx(contextRef.get(), builder.buttonPaddingRight), dpToPx(contextRef.get(), builder.buttonPaddingBottom))
                        .build();
            }

            if (this.purchaseDialog == null) {
                // Uses emailCallback, so the done button requests a fresh purchase query that ends
                // in the purchase-history email.
                this.purchaseDialog = DialogPresenter.createBuilder(contextRef.get(), emailCallback).setTextFontPath(builder.commonFont).
                        setTitleFontPath(builder.headerTextFont).
                        setTitleTextColor(builder.dialogTitleColor).setButtonTextSize(builder.dialogButtonSize).
                        setHeaderTextSize(builder.dialogTitleSize).
                        setTextSize(builder.dialogTextSize).setTextColor(builder.dialogPrimaryColor).
                        setDoneBtnVisibility(View.VISIBLE).
                        setMargins(dpToPx(contextRef.get(), builder.buttonPaddingLeft), dpToPx(contextRef.get(), builder.buttonPaddingTop), dpToPx(contextRef.get(), builder.buttonPaddingRight), dpToPx(contextRef.get(), builder.buttonPaddingBottom))
                        .build();
            }
            // Content is set on every call, even when the dialog already existed, so its text
            // follows the current resources.
            DialogContent purchaseDialogContent = new DialogContent();
            purchaseDialogContent.setTitle(contextRef.get().getString(StringResources.purchaseDialogTitle));
            purchaseDialogContent.setDescription(contextRef.get().getResources().getString(StringResources.purchaseDialogMessage) + " " + contextRef.get().getResources().getString(StringResources.purchaseDialogMessageDetail));
            purchaseDialogContent.setCancelText(contextRef.get().getResources().getString(StringResources.purchaseDialogCancel));
            purchaseDialogContent.setDoneText(contextRef.get().getResources().getString(StringResources.purchaseDialogDone));

            purchaseDialog.setContent(purchaseDialogContent);

            if (this.errorDialog == null) {
                // Uses waitCallback: done retries by resuming billing, cancel closes the paywall.
                this.errorDialog = DialogPresenter.createBuilder(contextRef.get(), waitCallback).setTextFontPath(builder.commonFont).
                        setTitleFontPath(builder.headerTextFont).
                        setTitleTextColor(builder.dialogTitleColor).setButtonTextSize(builder.dialogButtonSize).
                        setTextSize(builder.dialogTextSize).
                        setHeaderTextSize(builder.dialogTitleSize).setTextColor(builder.dialogPrimaryColor).
                        setDoneBtnVisibility(View.VISIBLE).
                        setMargins(dpToPx(contextRef.get(), builder.buttonPaddingLeft), dpToPx(contextRef.get(), builder.buttonPaddingTop), dpToPx(contextRef.get(), builder.buttonPaddingRight), dpToPx(contextRef.get(), builder.buttonPaddingBottom))
                        .build();
            }

            // A named background image takes priority over the scroll background color; an unknown
            // name only logs an error and leaves the background unchanged.
            if (builder.scrollViewBackgroundImage != null && !builder.scrollViewBackgroundImage.equals("")) {
                int resId = contextRef.get().getResources().getIdentifier(builder.scrollViewBackgroundImage, "drawable", contextRef.get().getPackageName());

                if (resId != 0) {
                    view.setPremiumScrollViewBackgroundImageByResId(resId);
                } else {
                    Log.e("PremiumPresenterImpl", "setupUI: No Such Resource found !!");
                }
            } else {
                view.setPremiumScrollViewBackgroundColor(builder.scrollViewBackgroundColor);
            }
        }
    }

    /**
     * Reuses the single processing dialog with a new description each time; requires applyStyles
     * to have built it first.
     */
    private void showProgress(String description) {
        if (contextRef != null && contextRef.get() != null && processingDialog != null) {
            DialogContent dialogContent = new DialogContent();
            dialogContent.setTitle(contextRef.get().getResources().getString(StringResources.processingDialogTitle));
            dialogContent.setDescription(description);
            dialogContent.setCancelText(contextRef.get().getResources().getString(StringResources.processingDialogCancel));
            processingDialog.setContent(dialogContent);
            processingDialog.show();
        }
    }

    /**
     * purchaseDialog is dereferenced without a null check, so this relies on applyStyles having
     * built it.
     */
    private void showPurchaseDialog() {
        if (contextRef != null && contextRef.get() != null && billingRef != null && billingRef.get() != null) {
            List<Purchase> purchases = billingRef.get().getPurchases();
            String description = contextRef.get().getResources().getString(StringResources.purchaseDialogMessage) + " " + contextRef.get().getResources().getString(StringResources.purchaseDialogMessageDetail);
            purchaseDialog.setDoneButtonVisibility(View.VISIBLE);
            // If any purchase is already present, the message says so and the done button is
            // hidden, so the email flow can only be started when no purchases are returned.
            if (!purchases.isEmpty()) {
                description = contextRef.get().getResources().getString(StringResources.purchasesFoundMessage);
                purchaseDialog.setDoneButtonVisibility(View.GONE);
            }

            purchaseDialog.setDialogDescription(description);
            purchaseDialog.show();
        }
    }

    private void showErrorDialog() {
        if (contextRef != null && contextRef.get() != null && errorDialog != null) {
            DialogContent dialogContent = new DialogContent();
            dialogContent.setTitle(contextRef.get().getString(StringResources.errorDialogTitle));
            // Picks the no-internet text when there is no connected active network, otherwise a
            // general billing error text.
            if (isNetworkConnected()) {
                dialogContent.setDescription(contextRef.get().getResources().getString(StringResources.billingErrorMessage));
            } else {
                dialogContent.setDescription(contextRef.get().getResources().getString(StringResources.noInternetMessage));
            }
            dialogContent.setCancelText(contextRef.get().getResources().getString(StringResources.errorDialogCancel));
            dialogContent.setDoneText(contextRef.get().getResources().getString(StringResources.errorDialogDone));
            errorDialog.setContent(dialogContent);
            errorDialog.show();
        }
    }

    /**
     * Maps the unit letter at the end of an ISO 8601 period such as "P1W" or "P3M" to a localized
     * unit word. An empty string makes
     * charAt throw, which is caught. An unknown letter, an empty string or a null all return "",
     * so callers must handle the empty result.
     */
    private String periodSuffix(Resources resources, String period) {
        try {
            char c = period.charAt(period.length() - 1);
            switch (c) {
                case 'Y':
                    return resources.getString(StringResources.year);
                case 'W':
                    return resources.getString(StringResources.week);
                case 'M':
                    return resources.getString(StringResources.month);
                case 'D':
                    return resources.getString(StringResources.day);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Maps billing state to dialogs: FAILED shows the error dialog; INITIALIZE or IN_PROGRESS
     * shows the progress dialog; other states leave dialogs as they are.
     */
    private void checkErrorState() {
        if(billingRef != null && billingRef.get() != null){
            if (billingRef.get().getBillingState() == BillingState.FAILED) {
                showErrorDialog();
            } else if (billingRef.get().getBillingState() == BillingState.INITIALIZE || billingRef.get().getBillingState() == BillingState.IN_PROGRESS) {
                showProgress(" Initialized ");
            }
        }
    }

    private boolean isNetworkConnected() {
        if (contextRef.get() != null) {
            // Uses the active network information from ConnectivityManager; without a context the
            // method reports connected, which selects the billing error text.
            ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        return true;
    }

    /**
     * Validates required inputs first, then sets up dialog callbacks, stores configuration, builds
     * the view and feature list, registers with billing, applies styles and finally creates the
     * handler.
     */
    private PremiumPresenter(PremiumPresenterBuilder builder) {
        if (builder.context == null) {
            throw new RuntimeException("Context cannot be null");
        }

        // An Activity is required because this context is used to build the view and dialogs and
        // to start the mail activity.
        if (!(builder.context instanceof Activity)) {
            throw new RuntimeException("Context must be an ActivityContext");
        }

        if (builder.listener == null) {
            throw new RuntimeException("PremiumPresenterListener cannot be null");
        }

        if (builder.billingSource == null) {
            throw new RuntimeException("BillingDataSource cannot be null");
        }

        if(builder.developerEmail == null){
            throw new RuntimeException("DeveloperEmailId cannot be null");
        }

        // Dialog actions for the purchase dialog: cancel dismisses it, done starts the
        // purchase-history email flow.
        emailCallback = new DialogController.DialogActionListener() {
            @Override
            public void onCancel() {
                if(purchaseDialog != null) {
                    purchaseDialog.dismiss();
                }
            }

            @Override
            public void onDone() {
                // Nothing is requeried or mailed once the billing source is gone, but the purchase
                // dialog is still dismissed.
                if (billingRef != null && billingRef.get() != null) {
                    Log.i("IAP Demo", " Email this" + billingRef.get().getPurchaseHistory());
                    // Re-queries purchases and shows the processing dialog. The query-complete
                    // callback then mails the refreshed purchase history.
                    billingRef.get().queryPurchases();
                    // From here on query completion calls emailPurchases, which mails the history
                    // and dismisses the processing dialog; connectBilling sets this presenter back
                    // as query listener.
                    billingRef.get().setQueryListener(PremiumPresenter.this::emailPurchases);
                    if(processingDialog != null){
                        processingDialog.show();
                    }
                }

                if(purchaseDialog != null) {
                    purchaseDialog.dismiss();
                }
            }
        };

        // Dialog actions for the error dialog: cancel also closes the paywall, done retries
        // billing.
        waitCallback = new DialogController.DialogActionListener() {
            @Override
            public void onCancel() {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    onClose();
                }
            }

            @Override
            public void onDone() {
                if(errorDialog != null){
                    errorDialog.dismiss();
                }

                // Shows the processing dialog while billing resumes; a later purchases update or
                // query completion closes or replaces it.
                showProgress("Please wait");
                if(billingRef != null && billingRef.get() != null){
                    billingRef.get().resume();
                }
            }
        };

        this.inAppSku = builder.inAppSku;
        this.monthlySku = builder.monthlySku;
        this.yearlySku = builder.yearlySku;
        // Only weak references are stored, so the host Activity and listener can be collected
        // while the presenter lives.
        this.contextRef = new WeakReference<>(builder.context);
        this.listenerRef = new WeakReference<>(builder.listener);

        // The view receives this presenter, so it must exist before applyStyles and updatePrices
        // use it.
        this.view = new PaywallView(contextRef.get(), this);

        this.developerEmail = builder.developerEmail;

        // 0 is passed to decodeResource when no dot drawable name is set or the name is not found.
        int dotId = 0;
        if (builder.dotDrawable != null) {
            dotId = contextRef.get().getResources().getIdentifier(builder.dotDrawable, "drawable", contextRef.get().getPackageName());
        }

        featuresHeaderText = builder.featuresHeaderText;
        featuresHeaderSize = builder.featuresHeaderSize;
        featuresHeaderColor = builder.featuresHeaderColor;

        // Bullet bitmap and radius are fixed at 15; text size, padding, line count, dot color and
        // font come from the builder.
        featureList = PremiumConfig.builder(contextRef.get())
                .setTextSize(builder.configTextSize)
                .setBulletBitmap(BitmapFactory.decodeResource(contextRef.get().getResources(), dotId), 15, 15)
                .setBulletRadius(15)
                .setPadding(builder.configPaddingLeft, builder.configPaddingTop, builder.configPaddingRight, builder.configPaddingBottom)
                .setLineCount(builder.configLineCount)
                .setBulletColor(builder.dotColor)
                .setFont(builder.commonFont)
                .build();

        billingRef = new WeakReference<>(builder.billingSource);
        // Registered before applyStyles and before the handler exists.
        billingRef.get().setBillingListener(this);
        billingRef.get().setSkuListener(this);
        Log.d("IAP Demo", "STATUS: " + billingRef.get().getBillingState().name());
        // Runs before the handler is created, so styling and dialog creation do not depend on it.
        applyStyles(builder);

        // Main-looper handler: messages from the billing callbacks are handled on the main thread
        // whatever thread posted them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // billing status changed
                    case 5:
                        updatePrices();
                        break;

                    // billing error message
                    case 4:
                        // The error object is always a String because onError is the only sender
                        // of code 4.
                        String error = (String) msg.obj;
                        if (processingDialog != null) {
                            processingDialog.setDialogDescription(error);
                        }

                        break;

                    // purchase query complete
                    case 3:
                        updatePrices();
                        showPurchaseDialog();
                        break;

                    // purchases updated
                    case 2:
                        updatePrices();
                        dismissProcessing();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Entry point: returns a builder holding the three required objects; build() runs the
     * constructor checks.
     */
    public static PremiumPresenterBuilder create(Context context, PresenterListener listener, BillingDataSource billingDataSource) {
        return new PremiumPresenterBuilder(context, listener, billingDataSource);
    }

    /**
     * Collects optional settings with defaults; only the context, listener, billing source and
     * developer email are required, and the checks happen in the constructor at build time.
     */
    public static class PremiumPresenterBuilder {
        private final Context context;
        private final PresenterListener listener;
        private final BillingDataSource billingSource;
        private String inAppSku = null;
        private String monthlySku = null;
        private String yearlySku = null; // not mandatory
        /**
         * Colors are ARGB ints; hex strings are parsed once when the builder is created.
         */
        private int accentColor = Color.parseColor("#ffb400");
        /**
         * Drawable resource names, not ids; applyStyles and the constructor resolve them with
         * getIdentifier.
         */
        private String closeIcon = "ic_close";
        private int headerBackgroundColor = Color.parseColor("#000000");
        private int headerTextColor = Color.WHITE;
        private int headerTextSize = 18;
        /**
         * Fonts are asset paths given to Typeface.createFromAsset; null or empty keeps the default
         * font.
         */
        private String headerTextFont = null;
        private String commonFont = null;
        private int restoreTextColor = Color.parseColor("#ffffff");
        private int mainBackgroundColor = Color.TRANSPARENT;
        /**
         * -1 selects mainBackgroundColor in applyStyles.
         */
        private int mainBackgroundResId = -1;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        private String dotDrawable = "dot";
        private int dotColor = Color.parseColor("#000000");
        private int planBackgroundColor = Color.parseColor("#ffffff");
        private String offerBannerDrawable = "offer_banner";
        private int offerTextColor = Color.parseColor("#000000");
        private int recommendedTextColor = Color.parseColor("#ffffff");
        private int purchaseButtonTextColor = Color.parseColor("#848484");
        private int textColor = Color.WHITE;
        /**
         * Values in dp, converted to pixels for the close button size.
         */
        private int horizontalPadding = 30;
        private int verticalPadding = 30;
        private int marginRight = 0;
        private int marginTop = 0;
        private int marginLeft = 0;
        private int marginBottom = 0;
        private int buttonPaddingLeft = 0;
        private int buttonPaddingTop = 0;
        private int buttonPaddingRight = 0;
        private int buttonPaddingBottom = 0;
        private int closeButtonPadding = 0;
        private int dialogIconColor = Color.WHITE;
        private int dialogTextSize = 0;
        private String dialogSecondaryText = null;
        private String dialogDescription = null;
        private String dialogCustomFont = null;
        private String dialogLabelText = null;
        private int dialogCornerRadius = 0;
        private int dialogTitleSize = 16;
        private int dialogMessageSize = 12;
        private int dialogButtonSize = 12;
        private int dialogPrimaryColor = Color.BLACK;
        private int dialogTitleColor = Color.BLACK;
        private int dialogSecondaryColor = Color.YELLOW;
        private int dialogPaddingX = 0;
        private int dialogPaddingY = 0;
        private int scrollViewBackgroundColor = 0;
        private String scrollViewBackgroundImage = null;
        private int configTextSize = 18;
        private int configPaddingLeft = 0;
        private int configPaddingTop = 0;
        private int configPaddingRight = 0;
        private int configPaddingBottom = 0;
        private int configLineCount = 3;
        private String featuresHeaderText = null;
        private int featuresHeaderSize = 22;
        private int featuresHeaderColor = Color.WHITE;
        private boolean showNoThanks = false;
        private int dismissLayoutStrokeColor = Color.parseColor("#ffb400");
        private int dismissLayoutBgColor = Color.WHITE;
        private int noThanksButtonTextColor = Color.BLACK;
        private int subscriptionTermsTextColor = Color.WHITE;
        private String subscriptionTermsFont = null;
        private String developerEmail = null;

        private PremiumPresenterBuilder(Context context, PresenterListener listener, BillingDataSource billingSource) {
            this.context = context;
            this.listener = listener;
            this.billingSource = billingSource;
        }

        /**
         * Button padding in dp, used as margins for the three dialogs.
         */
        public PremiumPresenterBuilder setButtonPadding(int left, int top, int right, int bottom) {
            this.buttonPaddingLeft = left;
            this.buttonPaddingTop = top;
            this.buttonPaddingRight = right;
            this.buttonPaddingBottom = bottom;

            return this;
        }

        public PremiumPresenterBuilder setPaddingXY(int paddingX, int paddingY) {
            this.horizontalPadding = paddingY;
            this.verticalPadding = paddingX;
            return this;
        }

        /**
         * Parameter order is right, top, left, bottom, unlike setButtonPadding, which starts with
         * left.
         */
        public PremiumPresenterBuilder setMargins(int marginRight, int marginTop, int marginLeft, int marginBottom) {
            this.marginRight = marginRight;
            this.marginTop = marginTop;
            this.marginLeft = marginLeft;
            this.marginBottom = marginBottom;

            return this;
        }

        public PremiumPresenterBuilder setFeaturesHeaderText(String featuresHeaderText) {
            this.featuresHeaderText = featuresHeaderText;
            return this;
        }

        public PremiumPresenterBuilder setFeaturesHeaderColor(int featuresHeaderColor) {
            this.featuresHeaderColor = featuresHeaderColor;
            return this;
        }

        public PremiumPresenterBuilder setFeaturesHeaderSize(int featuresHeaderSize) {
            this.featuresHeaderSize = featuresHeaderSize;
            return this;
        }

        public PremiumPresenterBuilder setDotDrawable(String dotDrawable) {
            this.dotDrawable = dotDrawable;
            return this;
        }

        public PremiumPresenterBuilder setDotColor(int dotColor) {
            this.dotColor = dotColor;
            return this;
        }

        public PremiumPresenterBuilder setConfigTextSize(int configTextSize) {
            this.configTextSize = configTextSize;
            return this;
        }

        public PremiumPresenterBuilder setConfigLineCount(int lineCount) {
            this.configLineCount = lineCount;
            return this;
        }

        public PremiumPresenterBuilder setConfigPaddingBottom(int paddingBottom) {
            this.configPaddingBottom = paddingBottom;
            return this;
        }


        public PremiumPresenterBuilder setConfigPaddingLeft(int paddingLeft) {
            this.configPaddingLeft = paddingLeft;
            return this;
        }

        public PremiumPresenterBuilder setConfigPaddingRight(int paddingRight) {
            this.configPaddingRight = paddingRight;
            return this;
        }

        public PremiumPresenterBuilder setConfigPaddingTop(int paddingTop) {
            this.configPaddingTop = paddingTop;
            return this;
        }

        public PremiumPresenterBuilder setDialogIconColor(int dialogIconColor) {
            this.dialogIconColor = dialogIconColor;
            return this;
        }

        public PremiumPresenterBuilder setDialogDescription(String description) {
            this.dialogDescription = description;
            return this;
        }

        public PremiumPresenterBuilder setDialogCornerRadius(int dialogCornerRadius) {
            this.dialogCornerRadius = dialogCornerRadius;
            return this;
        }

        public PremiumPresenterBuilder setDialogTitleColor(int dialogTitleColor) {
            this.dialogTitleColor = dialogTitleColor;
            return this;
        }

        public PremiumPresenterBuilder setDialogButtonSize(int buttonSize) {
            this.dialogButtonSize = buttonSize;
            return this;
        }

        public PremiumPresenterBuilder setDialogCustomFont(String customFont) {
            this.dialogCustomFont = customFont;
            return this;
        }

        public PremiumPresenterBuilder setDialogTextSize(int dialogTextSize) {
            this.dialogTextSize = dialogTextSize;
            return this;
        }

        public PremiumPresenterBuilder setDialogTitleSize(int dialogTitleSize) {
            this.dialogTitleSize = dialogTitleSize;
            return this;
        }

        public PremiumPresenterBuilder setDialogPrimaryColor(int dialogPrimaryColor) {
            this.dialogPrimaryColor = dialogPrimaryColor;
            return this;
        }

        public PremiumPresenterBuilder setDialogMessageSize(int messageSize) {
            this.dialogMessageSize = messageSize;
            return this;
        }

        public PremiumPresenterBuilder setHeaderBackgroundColor(int headerBackgroundColor) {
            this.headerBackgroundColor = headerBackgroundColor;
            return this;
        }

        public PremiumPresenterBuilder setHeaderTextColor(int headerTextColor) {
            this.headerTextColor = headerTextColor;
            return this;
        }

        public PremiumPresenterBuilder setHeaderTextFont(String headerTextFont) {
            this.headerTextFont = headerTextFont;
            return this;
        }

        public PremiumPresenterBuilder setHeaderTextSize(int headerTextSize) {
            this.headerTextSize = headerTextSize;
            return this;
        }

        public PremiumPresenterBuilder setDismissLayoutBgColor(int dismissLayoutBgColor) {
            this.dismissLayoutBgColor = dismissLayoutBgColor;
            return this;
        }

        public PremiumPresenterBuilder setDismissLayoutStrokeColor(int dismissLayoutStrokeColor) {
            this.dismissLayoutStrokeColor = dismissLayoutStrokeColor;
            return this;
        }

        public PremiumPresenterBuilder setNoThanksButtonTextColor(int noThanksButtonTextColor) {
            this.noThanksButtonTextColor = noThanksButtonTextColor;
            return this;
        }

        public PremiumPresenterBuilder setOfferBannerDrawable(String offerBannerDrawable) {
            this.offerBannerDrawable = offerBannerDrawable;
            return this;
        }

        public PremiumPresenterBuilder setOfferTextColor(int offerTextColor) {
            this.offerTextColor = offerTextColor;
            return this;
        }

        public PremiumPresenterBuilder setPlanBackgroundColor(int planBackgroundColor) {
            this.planBackgroundColor = planBackgroundColor;
            return this;
        }

        public PremiumPresenterBuilder setPurchaseButtonTextColor(int purchaseButtonTextColor) {
            this.purchaseButtonTextColor = purchaseButtonTextColor;
            return this;
        }

        public PremiumPresenterBuilder setRecommendedTextColor(int recommendedTextColor) {
            this.recommendedTextColor = recommendedTextColor;
            return this;
        }

        public PremiumPresenterBuilder setRestoreTextColor(int restoreTextColor) {
            this.restoreTextColor = restoreTextColor;
            return this;
        }

        public PremiumPresenterBuilder setMonthlySku(String monthlySku) {
            this.monthlySku = monthlySku;
            return this;
        }

        public PremiumPresenterBuilder setYearlySku(String yearlySku) {
            this.yearlySku = yearlySku;
            return this;
        }

        public PremiumPresenterBuilder setShowNoThanks(boolean showNoThanks) {
            this.showNoThanks = showNoThanks;
            return this;
        }

        public PremiumPresenterBuilder setSubscriptionTermsTextColor(int subscriptionTermsTextColor) {
            this.subscriptionTermsTextColor = subscriptionTermsTextColor;
            return this;
        }

        public PremiumPresenterBuilder setSubscriptionTermsFont(String subscriptionTermsFont) {
            this.subscriptionTermsFont = subscriptionTermsFont;
            return this;
        }

        public PremiumPresenterBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public PremiumPresenterBuilder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        /**
         * Throws RuntimeException if the context is null or not an Activity, or if the listener,
         * billing source or developer email is null.
         */
        public PremiumPresenter build() {
            return new PremiumPresenter(this);
        }

        public PremiumPresenterBuilder setMainBackgroundColor(int mainBackgroundColor) {
            this.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public PremiumPresenterBuilder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }


        public PremiumPresenterBuilder setCloseButtonPadding(int closeButtonPadding) {
            this.closeButtonPadding = closeButtonPadding;
            return this;
        }

        public PremiumPresenterBuilder setCloseIcon(String closeIcon) {
            this.closeIcon = closeIcon;
            return this;
        }

        public PremiumPresenterBuilder setCommonFont(String commonFont) {
            this.commonFont = commonFont;
            return this;
        }

        /**
         * Required before build(); a null email makes the constructor throw.
         */
        public PremiumPresenterBuilder setDeveloperEmail(String email){
            this.developerEmail = email;
            return this;
        }
    }
}
