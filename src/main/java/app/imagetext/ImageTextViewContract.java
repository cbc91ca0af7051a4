/*
 * Lists the calls the item presenter makes on an image-text item view: size, margin and padding,
 * the background shape, four animations, the title text, and the main, extra, checked, unchecked
 * and view-button images. The view only carries these out; choosing what to show, such as which of
 * the item's sources to load, stays with the presenter. Each main-image loader takes its source
 * together with a default drawable id and an error drawable id.
 */
package app.imagetext;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The item view as its presenter drives it.
 */
public interface ImageTextViewContract {
    /**
     * The drawable is set as given; the presenter builds its colours, stroke and corners before
     * calling.
     */
    void setViewBackgroundDrawable(GradientDrawable gradientDrawable);
    void setViewDimensionHeight(int size);
    void setViewDimensionWidth(int size);
    void setViewMargin(int margin);
    void setViewPadding(int padding);
    void setViewButtonRules(int verb, int subject);
    void startLayoutAnimation(Animation animation);
    void startTitleAnimation(Animation animation);
    void startMainImageAnimation(Animation animation);
    void startActionAnimation(Animation animation);
    void resetMainImage();
    /**
     * Sets a drawable by id at an explicit width and height instead of loading it through a
     * loader.
     */
    void setMainImageResourceWithSize(int id, int width, int height);
    void setImageScaleType(ImageView.ScaleType scaleType);
    void clearImage();
    /**
     * Of the loaders, only this one carries a thumbnail flag and a file name besides the source
     * and the two fallback ids.
     */
    void loadImageFromUri(Uri uri, int defaultImage, int errorImage, boolean preLoadWithThumbnail, String fileName);
    void loadMainImageFromResource(int id, int default_image, int error_image);
    void reloadImageFromResource(int id, int default_image, int error_image);
    void loadImageFromUrl(String url, int default_image, int error_image);
    void loadImageFromByteArray(byte[] bytes, int default_image, int error_image);
    void setTitleText(String text);
    /**
     * The parameter name gives the unit as sp.
     */
    void setTextSize(int unit_sp);
    void setTextColor(int color);
    void setTextFont(Typeface typeface);
    void showActionImage();
    void hideActionImage();
    void setTextViewGravity(int gravity);
    void setTitleMatchParent();
    void hideTitle();
    void setTextAllCaps(boolean allCaps);
    void setViewButtonSize(int width, int height, int margin);
    void setViewButtonColorFilter(int color);
    void hideViewButton();
    void showViewButton();
    /**
     * Each of the extra and checked bitmap setters takes its own size and a float alpha; the
     * checked one also takes a gravity.
     */
    void setExtraImageBitmap(Bitmap bitmap, int width, int height, float alpha);
    void setViewButtonBitmap(Bitmap bitmap);
    void loadImageFromBitmap(Bitmap bitmap, int default_image, int error_image);
    void setUnCheckedImage(int drawable);
    void setUnCheckedImageColorFilter(int color);
    void setCheckedImage(int drawable);
    void setCheckedImageColorFilter(int color);
    void loadImageFromString(String image_uri, int default_image, int error_image);
    void setExtraImageRules(int verb, int subject);
    void setExtraImageColorFilter(int color);
    void setExtraImageGravity(int gravity);
    void hideMainImage();
    void showExtraImage();
    void showSecondaryImage();
    void setViewButtonGravity(int gravity);
    void setCheckedImageBitmap(Bitmap bitmap, int width, int height, int gravity, float alpha);
    void setCheckedImageLayout(int width, int height, int margin, int gravity);
    /**
     * The card wrapper and its corner radius are separate calls, so set the radius after wrapping.
     */
    void wrapImageInCard();
    void setCardCornerRadius(float radius);
}
