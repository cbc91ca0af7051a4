/*
 * Builds a RelativeLayout tile that inflates image_text_layout and shows a main image, a title,
 * action images, an extra image and a view button. A presenter drives it through the
 * ImageTextViewContract setters. The constructor wires click, long-click and Glide result
 * callbacks back to that presenter, which is held only through a WeakReference. Main-image loads
 * are posted to the main image layout, and each posted load first checks that the context still
 * exists and the view is attached; onAttachedToWindow and onDetachedFromWindow keep that attached
 * flag. Glide results reach the presenter as playAnimation(true) on success and
 * playAnimation(false) on failure.
 */
package app.imagetext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import thumbnail.DimenUtils;

import com.ixlarel.covermaker.R;

import java.lang.ref.WeakReference;

/**
 * Every child is looked up with findViewById on each call and cast to the expected type. So the
 * ids in image_text_layout must match these casts: a missing id yields null, and a view of another
 * type throws ClassCastException.
 */
public class ImageTextView extends RelativeLayout implements ImageTextViewContract {

    /**
     * Held weakly. Every load method returns early once it has been cleared, and initView reads it
     * to obtain the LayoutInflater.
     */
    private WeakReference<Context> contextRef;
    /**
     * Each use re-reads get() and skips the callback when the presenter has been collected. The
     * constructor rejects null, but the reference can still clear later.
     */
    private WeakReference<ImageTextContract> presenterRef;
    /**
     * Built once in initView and passed to every main-image Glide request, so URL, Uri, resource,
     * byte and bitmap loads all report success or failure the same way.
     */
    private RequestListener<Drawable> glideListener;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. Posted loads check it, so a
     * Runnable that runs after detach starts no Glide request.
     */
    private boolean attached = false;

    /**
     * contextRef is assigned before initView because initView inflates through it. A null
     * presenter throws RuntimeException before anything is inflated.
     */
    public ImageTextView(Context context, ImageTextContract presenter) {
        super(context);
        contextRef = new WeakReference<Context>(context);
        if (presenter == null) throw new RuntimeException("ImageTextPresenterInterface cannot be null");
        presenterRef = new WeakReference<ImageTextContract>(presenter);
        initView(context);
    }

    @Override
    public void setViewBackgroundDrawable(GradientDrawable gradientDrawable) {
        setBackground(gradientDrawable);
    }

    public void setViewBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor);
    }

    /**
     * Writes into the current LayoutParams object in place, so getLayoutParams must already be
     * non-null. initView guarantees this by setting MATCH_PARENT params.
     */
    @Override
    public void setViewDimensionHeight(int size) {
        this.getLayoutParams().height = size;
    }

    /**
     * Same in-place write as the height setter; the value is in pixels or a LayoutParams constant
     * such as MATCH_PARENT.
     */
    @Override
    public void setViewDimensionWidth(int size) {
        this.getLayoutParams().width = size;
    }

    /**
     * Deferred with post, so the cast and the margin change act on whatever LayoutParams the view
     * holds when the queued Runnable runs. Those params must support margins. For example, margin
     * 8 sets all four sides to 8 px.
     */
    @Override
    public void setViewMargin(int margin) {
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                layoutParams.setMargins(margin, margin, margin, margin);
                setLayoutParams(layoutParams);
                requestLayout();
            }
        });
    }

    @Override
    public void setViewPadding(int padding) {
        ((RelativeLayout) findViewById(R.id.itl_first_layout)).setPadding(padding, padding, padding, padding);
    }

    /**
     * addRule(int) sets each verb with no anchor view, so both arguments must be anchorless
     * RelativeLayout verbs such as ALIGN_PARENT_END. The rules add to ones already present and are
     * never cleared here, so repeated calls accumulate.
     */
    @Override
    public void setViewButtonRules(int verb, int subject) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_view_button)).getLayoutParams();
        layoutParams.addRule(verb);
        layoutParams.addRule(subject);
        ((ImageView) findViewById(R.id.itl_view_button)).setLayoutParams(layoutParams);
    }

    /**
     * Each of the four start*Animation methods runs the given Animation on one child: the main
     * image layout, the title, the main image or the action layout.
     */
    @Override
    public void startLayoutAnimation(Animation animation) {
        ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).startAnimation(animation);
    }

    @Override
    public void startTitleAnimation(Animation animation) {
        ((TextView) findViewById(R.id.itl_title)).startAnimation(animation);
    }

    @Override
    public void startMainImageAnimation(Animation animation) {
        ((ImageView) findViewById(R.id.itl_main_image)).startAnimation(animation);
    }

    @Override
    public void startActionAnimation(Animation animation) {
        ((RelativeLayout) findViewById(R.id.itl_action_layout)).startAnimation(animation);
    }

    /**
     * Returns the main image to MATCH_PARENT in both directions after setMainImageResourceWithSize
     * fixed its size, and stops its animation. The CENTER_IN_PARENT rule that method added stays
     * set.
     */
    @Override
    public void resetMainImage() {
        ((ImageView) findViewById(R.id.itl_main_image)).clearAnimation();
        ((ImageView) findViewById(R.id.itl_main_image)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ImageView) findViewById(R.id.itl_main_image)).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ImageView) findViewById(R.id.itl_main_image)).invalidate();
    }

    /**
     * Gives the main image a fixed pixel size and a resource, then centres it. Width and height
     * are written into the same params object that setLayoutParams later reapplies, so size and
     * rule take effect together.
     */
    @Override
    public void setMainImageResourceWithSize(int id, int width, int height) {
        ((ImageView) findViewById(R.id.itl_main_image)).getLayoutParams().width = width;
        ((ImageView) findViewById(R.id.itl_main_image)).getLayoutParams().height = height;
        ((ImageView) findViewById(R.id.itl_main_image)).setImageResource(id);
        LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_main_image)).getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT);
        ((ImageView) findViewById(R.id.itl_main_image)).setLayoutParams(layoutParams);
    }

    @Override
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        ((ImageView) findViewById(R.id.itl_main_image)).setScaleType(scaleType);
    }

    /**
     * setTitleText also makes the title visible, so after this call a title hidden with hideTitle
     * shows again, with empty text.
     */
    @Override
    public void clearImage() {
        ((ImageView) findViewById(R.id.itl_main_image)).setImageBitmap(null);
        setTitleText("");
    }

    /**
     * Shows the main image at once but defers the Glide request with post on the main image
     * layout. This way the layout's getWidth and getHeight, passed to override, are read when the
     * queued Runnable runs rather than before the layout has been sized.
     */
    @Override
    public void loadImageFromUri(final Uri uri, final int defaultImage, final int errorImage, final boolean preLoadWithThumbnail, final String fileName) {
        // When the context is gone, this returns before touching any view; nothing is loaded and
        // the presenter is not told.
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable, because the view may have been detached or
                // the context cleared between posting and running.
                if (contextRef.get() == null || !attached) {
                    return;
                }

                // The special branch below sets this to false; the Glide path runs only while it
                // stays true.
                boolean loadWithGlide = true;

                // On Huawei devices a video file is shown from a thumbnail bitmap instead of through Glide
                if (Build.MANUFACTURER.toLowerCase().contains("huawei")
                        && fileName != null && !fileName.equals("")
                        && fileName.toLowerCase().contains("video")) {

                    Bitmap bm;

                    // On API 29 and above, the thumbnail comes from ContentResolver.loadThumbnail
                    // at 150 by 150 dp converted to pixels. Older versions use
                    // DimenUtils.getVideoThumbnail.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            //noinspection ConstantConditions
                            bm = contextRef.get().getApplicationContext().getContentResolver().loadThumbnail(uri, new Size(DimenUtils.dpToPx(contextRef.get(), 150), DimenUtils.dpToPx(contextRef.get(), 150)), null);
                        } catch (Exception | Error e) {
                            // Catching Error as well as Exception keeps a thumbnail failure from
                            // escaping the Runnable. The null then falls through to the error
                            // image below.
                            bm = null;
                            e.printStackTrace();
                        }
                    } else {
                        //noinspection ConstantConditions
                        bm = DimenUtils.getVideoThumbnail(contextRef.get(), uri);
                    }

                    // A missing thumbnail from either branch is replaced by the errorImage
                    // resource, decoded directly with BitmapFactory.
                    if (bm == null) {
                        bm = BitmapFactory.decodeResource(contextRef.get().getResources(), errorImage);
                    }

                    ((ImageView)findViewById(R.id.itl_main_image)).setImageBitmap(bm);
                    // This path bypasses Glide, so glideListener never fires. The presenter is
                    // therefore told playAnimation(false) directly instead.
                    loadWithGlide = false;

                    if (presenterRef.get() != null) {
                        presenterRef.get().playAnimation(false);
                    }
                }

                if (loadWithGlide) {
                    // The thumbnail preload and the plain load differ in the skipMemoryCache call
                    // and in the disk cache strategy passed.
                    if (preLoadWithThumbnail) {
                        // With the memory cache skipped and DiskCacheStrategy.NONE, the preloaded
                        // result is stored in neither Glide cache, so a later load of the same Uri
                        // decodes it again.
                        Glide.with(contextRef.get())
                                .load(uri)
                                .placeholder(defaultImage)
                                .error(errorImage)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                                .listener(glideListener)
                                .into((ImageView) findViewById(R.id.itl_main_image));
                    } else {
                        // The plain load writes both source and transformed data to the disk cache
                        // and may be served from the memory cache.
                        Glide.with(contextRef.get())
                                .load(uri)
                                .placeholder(defaultImage)
                                .error(errorImage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                                .listener(glideListener)
                                .into((ImageView) findViewById(R.id.itl_main_image));
                    }
                }
            }
        });
    }

    /**
     * Same posted pattern as loadImageFromUri without the thumbnail branch. A drawable resource id
     * goes to Glide with DiskCacheStrategy.ALL, sized to the main image layout.
     */
    @Override
    public void loadMainImageFromResource(final int id, final int default_image, final int error_image) {
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !attached) {
                    return;
                }

                Glide.with(contextRef.get())
                        .load(id)
                        .placeholder(default_image)
                        .error(error_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                        .listener(glideListener)
                        .into(((ImageView) findViewById(R.id.itl_main_image)));
            }
        });
    }

    /**
     * Issues exactly the same request as loadMainImageFromResource: same model, placeholder, error
     * image, cache strategy, override size and listener.
     */
    @Override
    public void reloadImageFromResource(final int id, final int default_image, final int error_image) {
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !attached) {
                    return;
                }
                Glide.with(contextRef.get())
                        .load(id)
                        .placeholder(default_image)
                        .error(error_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                        .listener(glideListener)
                        .into((ImageView) findViewById(R.id.itl_main_image));
            }
        });
    }

    /**
     * The URL string is Glide's model, so fetching and retry behaviour are Glide's. A failure
     * reaches the presenter through glideListener as playAnimation(false) after the error image is
     * set.
     */
    @Override
    public void loadImageFromUrl(final String url, final int default_image, final int error_image) {
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !attached) {
                    return;
                }
                Glide.with(contextRef.get())
                        .load(url)
                        .placeholder(default_image)
                        .error(error_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                        .listener(glideListener)
                        .into((ImageView) findViewById(R.id.itl_main_image));
            }
        });
    }

    /**
     * Unlike the URL and resource loads, byte data is kept out of the disk cache with
     * DiskCacheStrategy.NONE. The array reference is captured by the Runnable and handed to Glide
     * only when it runs.
     */
    @Override
    public void loadImageFromByteArray(final byte[] bytes, final int default_image, final int error_image) {
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !attached) {
                    return;
                }
                Glide.with(contextRef.get())
                        .load(bytes)
                        .placeholder(default_image)
                        .error(error_image)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                        .listener(glideListener)
                        .into((ImageView) findViewById(R.id.itl_main_image));
            }
        });
    }

    /**
     * Every call makes the title visible again, undoing hideTitle, so a hidden title must be
     * hidden again after new text is set.
     */
    @Override
    public void setTitleText(String text) {
        ((TextView)findViewById(R.id.itl_title)).setText(text);
        ((TextView)findViewById(R.id.itl_title)).setVisibility(VISIBLE);
    }

    /**
     * The value is applied in COMPLEX_UNIT_DIP, so 14 gives a 14 dp title regardless of the system
     * font scale.
     */
    @Override
    public void setTextSize(int unit_sp) {
        ((TextView)findViewById(R.id.itl_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, unit_sp);
    }

    @Override
    public void setTextColor(int color) {
        ((TextView)findViewById(R.id.itl_title)).setTextColor(color);
    }

    @Override
    public void setTextFont(Typeface typeface) {
        ((TextView)findViewById(R.id.itl_title)).setTypeface(typeface);
    }

    /**
     * Shows the image that raises onCheckClick and onActionLongClick.
     */
    @Override
    public void showActionImage() {
        ((ImageView)findViewById(R.id.itl_view_action)).setVisibility(VISIBLE);
    }

    /**
     * GONE, not INVISIBLE, so the action image takes no space in layout as well as not being
     * drawn.
     */
    @Override
    public void hideActionImage() {
        ((ImageView)findViewById(R.id.itl_view_action)).setVisibility(GONE);
    }

    @Override
    public void setTextViewGravity(int gravity) {
        ((TextView)findViewById(R.id.itl_title)).setGravity(gravity);
    }

    /**
     * Only the title's height is changed, in place and without setLayoutParams, so it takes effect
     * at the next layout pass.
     */
    @Override
    public void setTitleMatchParent() {
        ((TextView)findViewById(R.id.itl_title)).getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    @Override
    public void hideTitle() {
        ((TextView)findViewById(R.id.itl_title)).setVisibility(GONE);
    }

    @Override
    public void setTextAllCaps(boolean allCaps) {
        ((TextView)findViewById(R.id.itl_title)).setAllCaps(allCaps);
    }

    /**
     * Width, height and margin are pixel values written into the button's existing params. The
     * cast holds because RelativeLayout.LayoutParams extends MarginLayoutParams.
     */
    @Override
    public void setViewButtonSize(int width, int height, int margin) {
        ((ImageView)findViewById(R.id.itl_view_button)).getLayoutParams().width = width;
        ((ImageView)findViewById(R.id.itl_view_button)).getLayoutParams().height = height;
        ((MarginLayoutParams) ((ImageView) findViewById(R.id.itl_view_button)).getLayoutParams()).setMargins(margin, margin, margin, margin);
    }

    @Override
    public void setViewButtonColorFilter(int color) {
        ((ImageView)findViewById(R.id.itl_view_button)).setColorFilter(color);
    }

    @Override
    public void hideViewButton() {
        ((ImageView)findViewById(R.id.itl_view_button)).setVisibility(GONE);
    }

    @Override
    public void showViewButton() {
        ((ImageView)findViewById(R.id.itl_view_button)).setVisibility(VISIBLE);
    }

    /**
     * Sizes the extra image, loads the bitmap through Glide without the shared listener, and sets
     * alpha from 0 (transparent) to 1 (opaque). When the context is gone, size and alpha still
     * change but no bitmap is loaded.
     */
    @Override
    public void setExtraImageBitmap(Bitmap bitmap, int width, int height, float alpha) {
        ((ImageView)findViewById(R.id.itl_image_extra)).getLayoutParams().width = width;
        ((ImageView)findViewById(R.id.itl_image_extra)).getLayoutParams().height = height;
        if (contextRef.get() != null) {
            Glide.with(contextRef.get()).load(bitmap).into((ImageView)findViewById(R.id.itl_image_extra));
        }
        ((ImageView)findViewById(R.id.itl_image_extra)).setAlpha(alpha);
    }

    /**
     * Loaded without glideListener, so the presenter gets no playAnimation call for the button
     * image.
     */
    @Override
    public void setViewButtonBitmap(Bitmap bitmap) {
        if (contextRef.get() != null) {
            Glide.with(contextRef.get()).load(bitmap).into((ImageView)findViewById(R.id.itl_view_button));
        }
    }

    /**
     * A ready Bitmap still goes through the posted Glide path, so it is scaled to the main image
     * layout's size and reported through glideListener.
     */
    @Override
    public void loadImageFromBitmap(final Bitmap bitmap, final int default_image, final int error_image) {
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !attached) {
                    return;
                }
                Glide.with(contextRef.get())
                        .load(bitmap)
                        .placeholder(default_image)
                        .error(error_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                        .listener(glideListener)
                        .into((ImageView) findViewById(R.id.itl_main_image));
            }
        });
    }

    @Override
    public void setUnCheckedImage(int drawable) {
        ((ImageView)findViewById(R.id.itl_image_action_two)).setImageResource(drawable);
    }

    @Override
    public void setUnCheckedImageColorFilter(int color) {
        ((ImageView)findViewById(R.id.itl_image_action_two)).setColorFilter(color);
    }

    @Override
    public void setCheckedImage(int drawable) {
        ((ImageView)findViewById(R.id.itl_image_action_two)).setImageResource(drawable);
    }

    @Override
    public void setCheckedImageColorFilter(int color) {
        ((ImageView)findViewById(R.id.itl_image_action_two)).setColorFilter(color);
    }

    /**
     * The string itself is Glide's model, so Glide resolves its scheme. All other options match
     * loadImageFromUrl.
     */
    @Override
    public void loadImageFromString(final String image_uri, final int default_image, final int error_image) {
        if (contextRef.get() == null) {
            return;
        }

        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(VISIBLE);

        ((RelativeLayout)findViewById(R.id.itl_main_image_layout)).post(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !attached) {
                    return;
                }
                Glide.with(contextRef.get())
                        .load(image_uri)
                        .placeholder(default_image)
                        .error(error_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getWidth(), ((RelativeLayout) findViewById(R.id.itl_main_image_layout)).getHeight())
                        .listener(glideListener)
                        .into((ImageView) findViewById(R.id.itl_main_image));
            }
        });
    }

    /**
     * Same accumulation rule as setViewButtonRules: both arguments are anchorless RelativeLayout
     * verbs added to existing rules.
     */
    @Override
    public void setExtraImageRules(int verb, int subject) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_image_extra)).getLayoutParams();
        layoutParams.addRule(verb);
        layoutParams.addRule(subject);
        ((ImageView) findViewById(R.id.itl_image_extra)).setLayoutParams(layoutParams);
    }

    @Override
    public void setExtraImageColorFilter(int color) {
        ((ImageView)findViewById(R.id.itl_image_extra)).setColorFilter(color);
    }

    /**
     * The gravity argument is passed to addRule as a RelativeLayout verb, for example
     * ALIGN_PARENT_BOTTOM, not as a Gravity flag.
     */
    @Override
    public void setExtraImageGravity(int gravity) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_image_extra)).getLayoutParams();
        layoutParams.addRule(gravity);
        ((ImageView) findViewById(R.id.itl_image_extra)).setLayoutParams(layoutParams);
    }

    @Override
    public void hideMainImage() {
        ((ImageView)findViewById(R.id.itl_main_image)).setVisibility(GONE);
    }

    @Override
    public void showExtraImage() {
        ((ImageView)findViewById(R.id.itl_image_extra)).setVisibility(VISIBLE);
    }

    @Override
    public void showSecondaryImage() {
        ((ImageView)findViewById(R.id.itl_image_action_two)).setVisibility(VISIBLE);
    }

    /**
     * As with setExtraImageGravity, the value is a RelativeLayout rule verb added to the button's
     * existing rules.
     */
    @Override
    public void setViewButtonGravity(int gravity) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_view_button)).getLayoutParams();
        layoutParams.addRule(gravity);
        ((ImageView) findViewById(R.id.itl_view_button)).setLayoutParams(layoutParams);
    }

    /**
     * Configures itl_view_action, the image whose click calls onCheckClick. It gets a fixed pixel
     * size, a Glide-loaded bitmap when the context exists, one more layout rule and an alpha.
     */
    @Override
    public void setCheckedImageBitmap(Bitmap bitmap, int width, int height, int gravity, float alpha) {
        ((ImageView)findViewById(R.id.itl_view_action)).getLayoutParams().width = width;
        ((ImageView)findViewById(R.id.itl_view_action)).getLayoutParams().height = height;
        if (contextRef.get() != null) {
            Glide.with(contextRef.get()).load(bitmap).into((ImageView)findViewById(R.id.itl_view_action));
        }
        LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_view_action)).getLayoutParams();
        layoutParams.addRule(gravity);
        ((ImageView) findViewById(R.id.itl_view_action)).setLayoutParams(layoutParams);
        ((ImageView)findViewById(R.id.itl_view_action)).setAlpha(alpha);
    }

    /**
     * Sets the size, one layout rule and then equal margins on itl_image_action_two. The margins
     * are written into the same params object after setLayoutParams has been called with it.
     */
    @Override
    public void setCheckedImageLayout(int width, int height, int margin, int gravity) {
        ((ImageView)findViewById(R.id.itl_image_action_two)).getLayoutParams().width = width;
        ((ImageView)findViewById(R.id.itl_image_action_two)).getLayoutParams().height = height;

        LayoutParams layoutParams = (LayoutParams) ((ImageView) findViewById(R.id.itl_image_action_two)).getLayoutParams();
        layoutParams.addRule(gravity);
        ((ImageView) findViewById(R.id.itl_image_action_two)).setLayoutParams(layoutParams);

        ((MarginLayoutParams) ((ImageView) findViewById(R.id.itl_image_action_two)).getLayoutParams()).setMargins(margin, margin, margin, margin);
    }

    /**
     * Moves the first child of itl_first_layout into a new CardView so that setCardCornerRadius
     * can round it. The card fills the parent with a 2 dp margin on each side and is appended as
     * the last child, so it draws above any remaining siblings.
     */
    @Override
    public void wrapImageInCard() {
        if (contextRef != null && contextRef.get() != null) {
            int margin = DimenUtils.dpToPx(contextRef.get(), 2);
            CardView cardView = new CardView(contextRef.get());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            cardView.setLayoutParams(layoutParams);
            cardView.setId(R.id.itl_card_layout);
            // Move the first child of the outer layout into the card

            RelativeLayout firstLayout = (RelativeLayout)findViewById(R.id.itl_first_layout);

            View child = firstLayout.getChildAt(0);

            // The child must leave its current parent first, because a view that already has a
            // parent cannot be added to the card.
            firstLayout.removeView(child);

            firstLayout.addView(cardView);
            cardView.addView(child);
        }
    }

    /**
     * Relies on a view with id itl_card_layout, which wrapImageInCard creates. Unless
     * image_text_layout declares one, call wrapImageInCard first.
     */
    @Override
    public void setCardCornerRadius(float radius) {
        ((CardView) findViewById(R.id.itl_card_layout)).setRadius(radius);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted image loads check this flag and only run while it is true.
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleared before the presenter is notified, so any load Runnables still queued skip their
        // Glide requests.
        attached = false;
        if (presenterRef.get() != null) {
            presenterRef.get().onDetachedFromWindow();
        }
    }

    /**
     * Runs from the constructor. A second call would inflate another copy of image_text_layout
     * into this view, because attachToRoot is true, and would replace every listener.
     */
    public void initView(Context context) {

        // Default params make the tile fill its parent; a parent that adds it with explicit params
        // replaces them.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ((LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_text_layout, this, true);

        // A click anywhere on the tile that no child consumes goes to the presenter's onClick.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterRef.get() != null) {
                    presenterRef.get().onClick();
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (presenterRef.get() != null) {
                    presenterRef.get().onLongClick();
                }
                // Returning true consumes the long press, so the same gesture does not also
                // deliver onClick.
                return true;
            }
        });

        ((ImageView)findViewById(R.id.itl_view_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterRef.get() != null) {
                    presenterRef.get().onCheckClick();
                }
            }
        });

        ((ImageView)findViewById(R.id.itl_view_action)).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (presenterRef.get() != null) {
                    presenterRef.get().onActionLongClick();
                }
                // Consumed as well, so a long press on the action image does not also trigger
                // onCheckClick.
                return true;
            }
        });

        ((ImageView)findViewById(R.id.itl_view_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterRef.get() != null) {
                    presenterRef.get().onViewButtonClick();
                }
            }
        });

        // Reports the result of every Glide load to the presenter
        glideListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (presenterRef.get() != null) {
                    presenterRef.get().playAnimation(false);
                }
                // Returning false leaves Glide to set the error drawable; the listener only
                // observes the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (presenterRef.get() != null) {
                    presenterRef.get().playAnimation(true);
                }
                // Returning false lets Glide put the loaded drawable into the ImageView itself.
                return false;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each measure pass also schedules a redraw of this view through invalidate.
        invalidate();
    }
}
