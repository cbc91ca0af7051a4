/*
 * Builds a grid of clickable app items inside an ad widget and passes item clicks to a listener as
 * ids. AdsBuilder collects optional header and grid settings. The private constructor checks the
 * context and listener, creates the AdsWidgetImpl, and applies only the header settings that were
 * set. loadItems turns each AppItem into an ImageTextItem and builds a new recycler presenter from
 * the stored span count, font, text color and size. It then adds that presenter's recycler view to
 * the widget and makes the widget visible.
 */
package moreapps.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.imagetext.ImageTextPresenter;
import app.item.ImageTextItem;
import model.AppItem;
import imagetext.recycler.ImageTextRecycler;
import imagetext.recycler.ImageTextRecyclerPresenter;
import imagetext.recycler.ItemSize;
import res.Animations;
import widget.AdsWidget;
import widget.AdsWidgetImpl;

/**
 * Grid of ad items; the context is held weakly. Context and listener must be non-null at build
 * time.
 */
public class AdsViewImpl implements AdsView {

    /**
     * Created once in the constructor. getView casts it to View, and loadItems casts that to
     * ViewGroup to remove an earlier recycler view.
     */
    private final AdsWidget view;
    private final WeakReference<Context> contextRef;
    private final Listener listener;
    /**
     * Null until the first loadItems. Once set, it tells the next call that a recycler view is
     * already in the widget and must be removed.
     */
    private ImageTextRecycler adLoader;
    /**
     * Overwritten by builder.spanCount in the constructor, whose default is also 3.
     */
    private int adSpanCount = 3;
    private ArrayList<ImageTextItem> adItems = new ArrayList<>();
    private ImageTextRecycler.PresenterListener adListener;
    private final String itemFont;
    private final int itemTextColor;
    private final int itemTextSize;

    @Override
    public void loadItems(List<AppItem> apps) {
        // A second call replaces the earlier items and their recycler view.
        adItems.clear();
        // Takes the previous call's recycler view out of the widget before a new presenter is
        // built, so only the newest grid stays attached.
        if (adLoader != null) ((ViewGroup) getView()).removeView(adLoader.getRecyclerView());
        // Each AppItem becomes one clickable ImageTextItem carrying its text, id, image url and
        // link url. An empty list gives a grid with no items.
        for(AppItem app : apps) {
            ImageTextItem imageTextItem = new ImageTextItem(app.getText());
            imageTextItem.setId(app.getId());
            imageTextItem.setImageUrl(app.getImageUrl());
            imageTextItem.setLinkUrl(app.getLinkUrl());
            imageTextItem.setClickable(true);

            adItems.add(imageTextItem);
        }
        // Passes the recycler's item id straight to the outer listener. That id is the one copied
        // from app.getId() above.
        adListener = new ImageTextRecycler.PresenterListener() {
            @Override
            public void onItemClick(int itemId) {
                listener.onItemClick(itemId);
            }
        };
        // The loaded animation is given to the builder below with DisplayMode.ONLY_IMAGE.
        Animation an = AnimationUtils.loadAnimation(this.contextRef.get(), Animations.itemAnimation);
        // Each call builds a fresh presenter. The grid span comes from adSpanCount (3 unless
        // setSpanCount changed it), and the text color, font and size come from the builder's
        // values stored in the constructor.
        adLoader = ImageTextRecyclerPresenter.newBuilder(this.contextRef.get(), adListener)
                .setGridSpan(adSpanCount, new ItemSize(1.0f, 1.0f))
                .setMargin(3)
                .setBackgroundDrawable("ad_loading", 30, 30)
                .setImageName("ad_gift")
                .setPadding(2)
                .setCornerRadius(2)
                .setAnimation(an, ImageTextPresenter.DisplayMode.ONLY_IMAGE)
                .setDraggable(false)
                .setTextColors(itemTextColor, itemTextColor)
                .setTextFont(itemFont)
                .setTextSize(itemTextSize)
                .setTextGravity(Gravity.CENTER)
                .setItemMargin(3)
                .setCenteringEnabled(false)
                .build();

        // Items are handed over only after the presenter exists. The same adItems list is cleared
        // and refilled on the next call.
        adLoader.setItems(adItems);
        view.addAdView(adLoader.getRecyclerView());
        // Makes the widget visible whenever items are loaded, including an empty list.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return (View) this.view;
    }

    /**
     * Throws RuntimeException for a null context before any widget is made. The listener is
     * checked next, also before the widget exists.
     */
    private AdsViewImpl(AdsBuilder builder) {
        if(builder.context == null) {
            throw new RuntimeException("Context can not be null.");
        }
        this.contextRef = new WeakReference<>(builder.context);
        if(builder.listener == null) {
            throw new RuntimeException("MoreAppsPresenterListener can not be null.");
        }
        this.listener = builder.listener;
        // builder.enabled, false by default, goes to the widget along with this instance.
        this.view = new AdsWidgetImpl(this.contextRef.get(), builder.enabled, this);

        // null means unset for colors and -1 for size, so every color, white too, can be applied.
        if(builder.backgroundColor != null) {
            this.view.setBackgroundColor(builder.backgroundColor);
        }
        if(builder.headerText != null) {
            this.view.setHeaderText(builder.headerText);
        }
        if(builder.headerBackgroundColor != null) {
            this.view.setHeaderBackgroundColor(builder.headerBackgroundColor);
        }
        if(builder.headerTextColor != null) {
            this.view.setHeaderTextColor(builder.headerTextColor);
        }
        // -1f means unset, so any other size, including 0, is applied.
        if(builder.headerTextSize != -1) {
            this.view.setHeaderTextSize(builder.headerTextSize);
        }
        // Both null and an empty asset name skip typeface loading, so the header keeps the
        // widget's own font.
        if(builder.headerTypefaceAsset != null && ! builder.headerTypefaceAsset.equals("")) {
            Typeface headerTypeface = Typeface.createFromAsset(this.contextRef.get().getAssets(), builder.headerTypefaceAsset);
            this.view.setHeaderTextTypeface(headerTypeface);
        }

        // Applied unconditionally. Its default is View.VISIBLE.
        this.view.setHeaderVisibility(builder.headerVisibility);

        // The grid settings are only stored here and take effect at the next loadItems.
        this.adSpanCount = builder.spanCount;
        this.itemTextColor = builder.itemTextColor;
        this.itemFont = builder.itemFont;
        this.itemTextSize = builder.itemTextSize;
    }

    /**
     * No checks happen here. Null context or listener is reported only when build() runs.
     */
    public static AdsBuilder builder(Context context, Listener listener) {
        return new AdsBuilder(context, listener);
    }

    /**
     * Each setter stores one value and returns this for chaining. Each build() call creates a new
     * AdsViewImpl with its own widget.
     */
    static public class AdsBuilder {
        Context context;
        Listener listener;
        boolean enabled = false;

        private String headerText = null;
        private Integer headerBackgroundColor = null;
        private Integer headerTextColor = null;
        /**
         * -1f marks the size as unset. The constructor tests for exactly -1.
         */
        private float headerTextSize = -1f;
        private String headerTypefaceAsset = null;
        private Integer backgroundColor = null;
        private int headerVisibility = View.VISIBLE;
        private int spanCount = 3;
        /**
         * Used for both arguments of setTextColors when items are loaded.
         */
        private int itemTextColor = Color.BLACK;
        /**
         * An empty string is passed to setTextFont when no font is set.
         */
        private String itemFont = "";
        /**
         * Passed to setTextSize of every recycler presenter built in loadItems.
         */
        private int itemTextSize = 12;

        private AdsBuilder(Context context, Listener listener) {
            this.context = context;
            this.listener = listener;
        }

        public AdsViewImpl build() {
            return new AdsViewImpl(this);
        }

        public AdsBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public AdsBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public AdsBuilder setHeaderBackgroundColor(int color) {
            this.headerBackgroundColor = color;
            return this;
        }

        public AdsBuilder setHeaderText(String text) {
            this.headerText = text;
            return this;
        }

        public AdsBuilder setHeaderTextColor(int color) {
            this.headerTextColor = color;
            return this;
        }

        public AdsBuilder setHeaderTextSize(float size) {
            this.headerTextSize = size;
            return this;
        }

        public AdsBuilder setHeaderTypefaceAsset(String typefaceAsset) {
            this.headerTypefaceAsset = typefaceAsset;
            return this;
        }

        public AdsBuilder setHeaderVisibility(int visibility) {
            this.headerVisibility = visibility;
            return this;
        }

        public AdsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdsBuilder setItemTextColor(int color) {
            this.itemTextColor = color;
            return this;
        }

        public AdsBuilder setItemFont(String font) {
            this.itemFont = font;
            return this;
        }

        public AdsBuilder setItemTextSize(int size) {
            this.itemTextSize = size;
            return this;
        }

    }

}
