/*
 * Paywall screen view: its constructor inflates the paywall layout into itself and wires taps on
 * the plans, close, no-thanks and restore views to a presenter, while the PaywallContract methods
 * let that presenter restyle and fill the inflated children by id. Context and presenter are held
 * weakly, so the view does not keep them alive, and every tap handler re-reads them and ignores
 * the tap if they are gone. Each setter finds its target with findViewById, so a missing id or a
 * view of another type than the cast throws.
 */
package app.paywall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.premium.PremiumPresenterContract;

public class PaywallView extends RelativeLayout implements PaywallContract {
    /**
     * Weak, so the view does not keep its context alive; inflation and the purchase handlers read
     * it back.
     */
    private WeakReference<Context> contextRef = null;
    /**
     * Weak, so the presenter can be collected while the view lives; handlers check get() before
     * calling it.
     */
    private WeakReference<PremiumPresenterContract> presenterRef = null;

    /**
     * Both references must be set before setupClickListeners, which inflates through contextRef
     * and whose handlers read presenterRef; in the other order inflation throws
     * NullPointerException.
     */
    public PaywallView(Context context, PremiumPresenterContract premiumPresenterContract) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        this.presenterRef = new WeakReference<>(premiumPresenterContract);
        setupClickListeners();
    }

    /**
     * Adds the view to the contentContainer RelativeLayout inside the inflated layout, not
     * directly to this view.
     */
    @Override
    public void addContentView(View view) {
        ((RelativeLayout) findViewById(ViewIds.contentContainer)).addView(view);
    }

    /**
     * The background must be a GradientDrawable, e.g. from a shape drawable, or the cast throws
     * ClassCastException; the same holds for every get...BgDrawable below.
     */
    @Override
    public GradientDrawable getAnnualPlanLayoutBgDrawable() {
        return (GradientDrawable) findViewById(ViewIds.annualPlanLayout).getBackground();
    }

    @Override
    public GradientDrawable getDismissLayoutBgDrawable() {
        return (GradientDrawable) findViewById(ViewIds.noThanksLayout).getBackground();
    }

    @Override
    public GradientDrawable getMonthlyPlanLayoutBgDrawable() {
        return (GradientDrawable) findViewById(ViewIds.monthlySubsLayout).getBackground();
    }

    @Override
    public GradientDrawable getPurchaseTemplateLayoutBgDrawable() {
        return (GradientDrawable) findViewById(ViewIds.purchaseTemplateLayout).getBackground();
    }

    @Override
    public GradientDrawable getRecommendedBgDrawable() {
        return (GradientDrawable) findViewById(ViewIds.recommendedText).getBackground();
    }

    @Override
    public GradientDrawable getRestorePurchaseBgDrawable() {
        return (GradientDrawable) findViewById(ViewIds.restorePurchaseText).getBackground();
    }

    @Override
    public GradientDrawable getTrialTextYearlyBgDrawable() {
        // Returns the background of the yearly purchase button text, the same view that
        // setPurchaseButtonTextColor and setYearlySubsPurchaseButtonText change.
        return (GradientDrawable) findViewById(ViewIds.yearlySubsPurchaseButtonText).getBackground();
    }

    /**
     * The terms are set GONE, so they take no layout space.
     */
    @Override
    public void hideSubscriptionTerms() {
        // No method in this class makes these five lines visible again.
        findViewById(ViewIds.subscriptionTerms1).setVisibility(View.GONE);
        findViewById(ViewIds.subscriptionTerms2).setVisibility(View.GONE);
        findViewById(ViewIds.subscriptionTerms3).setVisibility(View.GONE);
        findViewById(ViewIds.subscriptionTerms4).setVisibility(View.GONE);
        findViewById(ViewIds.subscriptionTerms5).setVisibility(View.GONE);
    }

    @Override
    public void setCloseButtonDrawable(int i) {
        // Sets the background, not an image source, from a drawable resource id.
        findViewById(ViewIds.closeButton).setBackgroundResource(i);
    }

    @Override
    public void setCloseButtonMargins(int right, int top, int left, int bottom) {
        // The cast throws unless the close button's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(ViewIds.closeButton).getLayoutParams();
        // Reorders the arguments into setMargins' left, top, right, bottom; e.g. (8, 16, 4, 0)
        // gives left 4, top 16, right 8, bottom 0.
        layoutParams.setMargins(left, top, right, bottom);
        // Setting the params back and requesting layout make the new margins apply.
        findViewById(ViewIds.closeButton).setLayoutParams(layoutParams);
        findViewById(ViewIds.closeButton).requestLayout();
    }

    @Override
    public void setCloseButtonPadding(int i) {
        // The same pixel value pads all four sides; e.g. 10 gives 10 px on each.
        findViewById(ViewIds.closeButton).setPadding(i, i, i, i);
    }

    @Override
    public void setCloseButtonSize(int width, int height) {
        // Pixel sizes are written into the existing params in place and show when the button is
        // next laid out.
        findViewById(ViewIds.closeButton).getLayoutParams().height = height;
        findViewById(ViewIds.closeButton).getLayoutParams().width = width;
    }

    /**
     * Applies one typeface to the plan titles, prices and buttons plus the restore, recommended,
     * no-thanks and features header texts; the header text and terms have their own font setters.
     */
    @Override
    public void setCommonFont(Typeface typeface) {
        ((TextView) findViewById(ViewIds.restorePurchaseText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.yearlySubsTitle)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.yearlySubsPurchaseButtonText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.yearlySubsIntroPriceText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.yearlySubsApproxPriceText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.yearlySubsPriceText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.yearlySubsOfferText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.recommendedText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.monthlySubsTitle)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.monthlySubsPurchaseButtonText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.monthlySubsIntroPriceText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.monthlySubsPriceText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.inAppItemTitle)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.inAppItemPurchaseButtonText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.inAppItemPriceText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.noThanksButtonText)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.featuresHeaderText)).setTypeface(typeface);
    }

    @Override
    public void setFeaturesHeaderText(String str) {
        ((TextView) findViewById(ViewIds.featuresHeaderText)).setText(str);
    }

    @Override
    public void setFeaturesHeaderTextColor(int i) {
        ((TextView) findViewById(ViewIds.featuresHeaderText)).setTextColor(i);
    }

    /**
     * The size is in dp.
     */
    @Override
    public void setFeaturesHeaderTextSize(int i) {
        ((TextView) findViewById(ViewIds.featuresHeaderText)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
    }

    /**
     * Expects a View visibility constant; the other visibility setters pass their int through the
     * same way.
     */
    @Override
    public void setFeaturesHeaderTextVisibility(int i) {
        ((TextView) findViewById(ViewIds.featuresHeaderText)).setVisibility(i);
    }

    /**
     * Color ints are ARGB, e.g. 0xFFFFFFFF is opaque white; only the header layout is colored.
     */
    @Override
    public void setHeaderBackgroundColor(int i) {
        findViewById(ViewIds.headerLayout).setBackgroundColor(i);
    }

    @Override
    public void setHeaderTextColor(int i) {
        ((TextView) findViewById(ViewIds.headerText)).setTextColor(i);
    }

    @Override
    public void setHeaderTextFont(Typeface typeface) {
        ((TextView) findViewById(ViewIds.headerText)).setTypeface(typeface);
    }

    /**
     * Read as dp like the features header size, e.g. 18 gives 18 dp scaled by screen density.
     */
    @Override
    public void setHeaderTextSize(int i) {
        ((TextView) findViewById(ViewIds.headerText)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
    }

    @Override
    public void setInAppItemPriceText(String str) {
        ((TextView) findViewById(ViewIds.inAppItemPriceText)).setText(str);
    }

    @Override
    public void setInAppItemPurchaseButtonText(String str) {
        ((TextView) findViewById(ViewIds.inAppItemPurchaseButtonText)).setText(str);
    }

    @Override
    public void setInAppItemPurchaseButtonTextColor(int i) {
        ((TextView) findViewById(ViewIds.inAppItemPurchaseButtonText)).setTextColor(i);
    }

    @Override
    public void setInAppItemPurchaseLayoutVisibility(int i) {
        findViewById(ViewIds.inAppItemPurchaseLayout).setVisibility(i);
    }

    /**
     * This and setMainBackgroundResId both replace this view's own background, so whichever runs
     * last wins.
     */
    @Override
    public void setMainBackgroundColor(int i) {
        setBackgroundColor(i);
    }

    @Override
    public void setMainBackgroundResId(int i) {
        setBackgroundResource(i);
    }

    @Override
    public void setMonthlySubsIntroPriceLayoutVisibility(int i) {
        findViewById(ViewIds.monthlySubsIntroPriceLayout).setVisibility(i);
    }

    @Override
    public void setMonthlySubsIntroPriceText(String str) {
        ((TextView) findViewById(ViewIds.monthlySubsIntroPriceText)).setText(str);
    }

    @Override
    public void setMonthlySubsLayoutVisibility(int i) {
        // Hiding the monthly layout also removes its tap target, because the purchase listener
        // sits on this same view.
        findViewById(ViewIds.monthlySubsLayout).setVisibility(i);
    }

    @Override
    public void setMonthlySubsPriceText(String str) {
        ((TextView) findViewById(ViewIds.monthlySubsPriceText)).setText(str);
    }

    @Override
    public void setMonthlySubsPurchaseButtonText(String str) {
        ((TextView) findViewById(ViewIds.monthlySubsPurchaseButtonText)).setText(str);
    }

    @Override
    public void setMonthlySubsPurchaseButtonTextColor(int i) {
        ((TextView) findViewById(ViewIds.monthlySubsPurchaseButtonText)).setTextColor(i);
    }

    @Override
    public void setNoThanksButtonTextColor(int i) {
        ((TextView) findViewById(ViewIds.noThanksButtonText)).setTextColor(i);
    }

    @Override
    public void setNoThanksButtonVisibility(int i) {
        // Hiding this row leaves the close button as the only tap here that calls onClose.
        findViewById(ViewIds.noThanksLayout).setVisibility(i);
    }

    @Override
    public void setOfferBannerDrawable(int i) {
        findViewById(ViewIds.offerBanner).setBackgroundResource(i);
    }

    /**
     * Colors only the yearly offer text.
     */
    @Override
    public void setOfferTextColor(int i) {
        ((TextView) findViewById(ViewIds.yearlySubsOfferText)).setTextColor(i);
    }

    /**
     * Colors the background behind the ImageView's picture; an image set with the next method
     * draws on top of it.
     */
    @Override
    public void setPremiumScrollViewBackgroundColor(int i) {
        findViewById(ViewIds.premiumScrollViewBackground).setBackgroundColor(i);
    }

    @Override
    public void setPremiumScrollViewBackgroundImageByResId(int i) {
        ((ImageView) findViewById(ViewIds.premiumScrollViewBackground)).setImageResource(i);
    }

    /**
     * The scale type sets how that image fits the view, e.g. CENTER_CROP fills it and crops
     * overflow.
     */
    @Override
    public void setPremiumScrollViewBackgroundImageScaleType(ImageView.ScaleType scaleType) {
        ((ImageView) findViewById(ViewIds.premiumScrollViewBackground)).setScaleType(scaleType);
    }

    /**
     * Targets the same view as setYearlySubsPurchaseButtonTextColor, so the later call wins.
     */
    @Override
    public void setPurchaseButtonTextColor(int i) {
        ((TextView) findViewById(ViewIds.yearlySubsPurchaseButtonText)).setTextColor(i);
    }

    @Override
    public void setRecommendedTextColor(int i) {
        ((TextView) findViewById(ViewIds.recommendedText)).setTextColor(i);
    }

    @Override
    public void setRestoreTextColor(int i) {
        ((TextView) findViewById(ViewIds.restorePurchaseText)).setTextColor(i);
    }

    /**
     * Colors all five term lines, even while hideSubscriptionTerms keeps them hidden.
     */
    @Override
    public void setSubscriptionTermsTextColor(int i) {
        ((TextView) findViewById(ViewIds.subscriptionTerms1)).setTextColor(i);
        ((TextView) findViewById(ViewIds.subscriptionTerms2)).setTextColor(i);
        ((TextView) findViewById(ViewIds.subscriptionTerms3)).setTextColor(i);
        ((TextView) findViewById(ViewIds.subscriptionTerms4)).setTextColor(i);
        ((TextView) findViewById(ViewIds.subscriptionTerms5)).setTextColor(i);
    }

    @Override
    public void setSubscriptionTermsTextTypeface(Typeface typeface) {
        ((TextView) findViewById(ViewIds.subscriptionTerms1)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.subscriptionTerms2)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.subscriptionTerms3)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.subscriptionTerms4)).setTypeface(typeface);
        ((TextView) findViewById(ViewIds.subscriptionTerms5)).setTypeface(typeface);
    }

    /**
     * Covers yearly, monthly and in-app titles and prices plus the monthly and in-app button
     * texts; the yearly button text, offer, recommended, restore, no-thanks, header, features
     * header and terms keep their own setters.
     */
    @Override
    public void setTextColor(int i) {
        ((TextView) findViewById(ViewIds.yearlySubsIntroPriceText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.yearlySubsApproxPriceText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.yearlySubsPriceText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.yearlySubsTitle)).setTextColor(i);
        ((TextView) findViewById(ViewIds.monthlySubsTitle)).setTextColor(i);
        ((TextView) findViewById(ViewIds.monthlySubsIntroPriceText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.monthlySubsPriceText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.inAppItemTitle)).setTextColor(i);
        ((TextView) findViewById(ViewIds.inAppItemPriceText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.monthlySubsPurchaseButtonText)).setTextColor(i);
        ((TextView) findViewById(ViewIds.inAppItemPurchaseButtonText)).setTextColor(i);
    }

    @Override
    public void setYearlyOfferBannerLayoutVisibility(int i) {
        findViewById(ViewIds.yearlyOfferBannerLayout).setVisibility(i);
    }

    /**
     * Shows or hides the approximate price row as a whole; setYearlySubsApproxPriceText changes
     * only its text.
     */
    @Override
    public void setYearlySubsApproxPriceLayoutVisibility(int i) {
        findViewById(ViewIds.yearlySubsApproxPriceLayout).setVisibility(i);
    }

    @Override
    public void setYearlySubsApproxPriceText(String str) {
        ((TextView) findViewById(ViewIds.yearlySubsApproxPriceText)).setText(str);
    }

    @Override
    public void setYearlySubsIntroPriceLayoutVisibility(int i) {
        findViewById(ViewIds.yearlySubsIntroPriceLayout).setVisibility(i);
    }

    @Override
    public void setYearlySubsIntroPriceText(String str) {
        ((TextView) findViewById(ViewIds.yearlySubsIntroPriceText)).setText(str);
    }

    @Override
    public void setYearlySubsLayoutVisibility(int i) {
        findViewById(ViewIds.yearlySubsLayout).setVisibility(i);
    }

    @Override
    public void setYearlySubsOfferText(String str) {
        ((TextView) findViewById(ViewIds.yearlySubsOfferText)).setText(str);
    }

    @Override
    public void setYearlySubsPriceText(String str) {
        ((TextView) findViewById(ViewIds.yearlySubsPriceText)).setText(str);
    }

    @Override
    public void setYearlySubsPurchaseButtonText(String str) {
        ((TextView) findViewById(ViewIds.yearlySubsPurchaseButtonText)).setText(str);
    }

    @Override
    public void setYearlySubsPurchaseButtonTextColor(int i) {
        ((TextView) findViewById(ViewIds.yearlySubsPurchaseButtonText)).setTextColor(i);
    }

    /**
     * Besides wiring handlers, this inflates paywallLayout into the view, since inflate with a
     * non-null root attaches the result; every findViewById in this class depends on that, and a
     * second call would inflate a second copy.
     */
    public void setupClickListeners() {
        ((LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.paywallLayout, this);
        // A yearly tap goes through only while the presenter is alive and the context is a live
        // Activity, which purchaseYearly receives; otherwise it is ignored.
        findViewById(ViewIds.yearlySubsLayout).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (PaywallView.this.presenterRef != null && PaywallView.this.presenterRef.get() != null && PaywallView.this.contextRef != null && PaywallView.this.contextRef.get() != null && (PaywallView.this.contextRef.get() instanceof Activity)) {
                    PaywallView.this.presenterRef.get().purchaseYearly((Activity) PaywallView.this.contextRef.get());
                }
            }
        });
        // Monthly tap: same guard, then purchaseMonthly.
        findViewById(ViewIds.monthlySubsLayout).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (PaywallView.this.presenterRef != null && PaywallView.this.presenterRef.get() != null && PaywallView.this.contextRef != null && PaywallView.this.contextRef.get() != null && (PaywallView.this.contextRef.get() instanceof Activity)) {
                    PaywallView.this.presenterRef.get().purchaseMonthly((Activity) PaywallView.this.contextRef.get());
                }
            }
        });
        // In-app item tap: same guard, then purchaseInApp.
        findViewById(ViewIds.inAppItemPurchaseLayout).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (PaywallView.this.presenterRef != null && PaywallView.this.presenterRef.get() != null && PaywallView.this.contextRef != null && PaywallView.this.contextRef.get() != null && (PaywallView.this.contextRef.get() instanceof Activity)) {
                    PaywallView.this.presenterRef.get().purchaseInApp((Activity) PaywallView.this.contextRef.get());
                }
            }
        });
        // Closing needs only the presenter, no Activity; presenterRef itself is already set by the
        // constructor.
        findViewById(ViewIds.closeButton).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (PaywallView.this.presenterRef.get() != null) {
                    PaywallView.this.presenterRef.get().onClose();
                }
            }
        });
        // The no-thanks row closes the same way as the close button.
        findViewById(ViewIds.noThanksLayout).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (PaywallView.this.presenterRef.get() != null) {
                    PaywallView.this.presenterRef.get().onClose();
                }
            }
        });
        // Restore asks the presenter to connect billing, passing no Activity.
        findViewById(ViewIds.restorePurchaseText).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (PaywallView.this.presenterRef.get() != null) {
                    PaywallView.this.presenterRef.get().connectBilling();
                }
            }
        });
    }
}
