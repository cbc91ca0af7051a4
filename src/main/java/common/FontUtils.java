/*
 * Collects screen helpers that share one static typeface cache and some precomputed name tables.
 * Typefaces are created lazily from three asset fonts, stored in a map keyed by asset name, and
 * reused until release, clearCache or cleanUp empties it. The sticker and background name arrays
 * are filled once, when the class is loaded, by numbered. The animation loaders, drawableToBitmap
 * and createTextureBitmap keep no state between calls. createTextureBitmap decodes a raw image
 * found by name and tiles it over a caller-supplied bitmap.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixlarel.covermaker.R;

import java.util.HashMap;

/**
 * Shared screen helpers: typefaces from the asset fonts (cached), the panel and fade animations,
 * drawable and texture bitmaps, and the names of the bundled sticker and background images
 * (raw resources, read by name).
 */
public class FontUtils {

    /**
     * These are the only assets that font is given, so the cache never holds more than three
     * typefaces.
     */
    private static final String SEMIBOLD = "OPENSANS-SEMIBOLD.ttf";
    private static final String REGULAR = "OPENSANS-REGULAR.ttf";
    private static final String BOLD = "OPENSANS-BOLD.ttf";

    /**
     * All getters read this map, and release clears it. Both paths synchronize on the map itself.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * Sticker categories, in the order of CategoryPagerAdapter. Items past the eighth are locked
     * for a user who is not premium.
     */
    public static final String[] collegeStickers = numbered("st_college");
    public static final String[] coffeeStickers = numbered("st_coffee");
    public static final String[] bannerStickers = numbered("st_banner");
    public static final String[] partyStickers = numbered("st_party");
    public static final String[] musicStickers = numbered("st_music");
    public static final String[] festivalStickers = numbered("st_festival");
    public static final String[] circleStickers = numbered("st_circle");
    public static final String[] caresStickers = numbered("st_cares");
    public static final String[] natureStickers = numbered("st_nature");
    public static final String[] wordStickers = numbered("st_word");
    public static final String[] ribbonStickers = numbered("st_ribbon");
    public static final String[] saleStickers = numbered("st_sale");
    public static final String[] sportsStickers = numbered("st_sports");
    public static final String[] birthdayStickers = numbered("st_birthday");
    public static final String[] decorationStickers = numbered("st_decoration");
    public static final String[] halloweenStickers = numbered("st_halloween");
    public static final String[] loveStickers = numbered("st_love");
    public static final String[] animalStickers = numbered("st_animal");
    public static final String[] cartoonStickers = numbered("st_cartoon");
    public static final String[] offerStickers = numbered("st_offer");
    public static final String[] whiteStickers = numbered("st_white");
    public static final String[] shapeStickers = numbered("st_shape");

    /**
     * Background categories, in the order of GradientPagerAdapter. Items past the ninth are
     * locked for a user who is not premium.
     */
    public static final String[] abstractBackgrounds = numbered("bg_abstract");
    public static final String[] zigZagBackgrounds = numbered("bg_zigzag");
    public static final String[] creativeDesignBackgrounds = numbered("bg_creative");
    public static final String[] dotBackgrounds = numbered("bg_dot");
    public static final String[] woodBackgrounds = numbered("bg_wood");
    public static final String[] waterColorBackgrounds = numbered("bg_watercolor");
    public static final String[] blurBackgrounds = numbered("bg_blur");
    public static final String[] natureBackgrounds = numbered("bg_nature");
    public static final String[] blackAndWhiteBackgrounds = numbered("bg_blackwhite");
    public static final String[] textureBackgrounds = numbered("bg_texture");

    /** Names prefix1 to prefix10, the raw images of one category. */
    private static String[] numbered(String prefix) {
        // The fixed length gives every category exactly ten names.
        String[] names = new String[10];
        for (int i = 0; i < names.length; i++) {
            // Plain concatenation means no zero padding. For example, i = 9 with "st_word" gives
            // "st_word10".
            names[i] = prefix + (i + 1);
        }
        return names;
    }

    private static Typeface font(Context context, String asset) {
        // The lookup and the put share one lock, so two threads cannot both miss and create a
        // typeface for the same asset.
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(asset);
            if (typeface == null) {
                // The typeface is created on the first request for each asset. Later calls return
                // this same instance until the cache is cleared.
                typeface = Typeface.createFromAsset(context.getAssets(), asset);
                typefaces.put(asset, typeface);
            }
            return typeface;
        }
    }

    /**
     * getTypeface, getHeaderFont, getPrimaryFont, getTitleTypeface and getHeaderTypeface all
     * resolve to the semibold asset and share one cached instance.
     */
    public static Typeface getTypeface(Context context) {
        return font(context, SEMIBOLD);
    }

    public static Typeface getHeaderFont(Context context) {
        return font(context, SEMIBOLD);
    }

    public static Typeface getPrimaryFont(Context context) {
        return font(context, SEMIBOLD);
    }

    /**
     * getSecondaryFont, getTextTypeface and getRegularTypeface share the regular instance.
     */
    public static Typeface getSecondaryFont(Context context) {
        return font(context, REGULAR);
    }

    public static Typeface getTitleTypeface(Context context) {
        return font(context, SEMIBOLD);
    }

    public static Typeface getTextTypeface(Context context) {
        return font(context, REGULAR);
    }

    public static Typeface getHeaderTypeface(Context context) {
        return font(context, SEMIBOLD);
    }

    public static Typeface getRegularTypeface(Context context) {
        return font(context, REGULAR);
    }

    /**
     * Only this getter reaches the bold asset.
     */
    public static Typeface getBoldTypeface(Context context) {
        return font(context, BOLD);
    }

    /** Forgets the cached typefaces; views that hold one keep it. */
    public static void release() {
        // This uses the same lock as font, so a clear cannot interleave with a lookup. The next
        // request creates the typeface again.
        synchronized (typefaces) {
            typefaces.clear();
        }
    }

    /**
     * This and cleanUp only delegate to release.
     */
    public static void clearCache() {
        release();
    }

    public static void cleanUp() {
        release();
    }

    public static Animation getShowAnimation(Context context) {
        // loadAnimation inflates a new Animation on each call, so callers can run the results on
        // different views independently.
        return AnimationUtils.loadAnimation(context, R.anim.panel_show);
    }

    public static Animation getHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.panel_hide);
    }

    public static Animation loadFadeIn(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in_view);
    }

    public static Animation loadFadeOut(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out_view);
    }

    /** Draws the drawable over a new width x height bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // ARGB_8888 keeps the drawable's transparency. createBitmap rejects a width or height that
        // is not positive.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds are set on the drawable passed in, so it keeps these bounds after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Fills the canvas bitmap with the named raw texture, repeated in tiles tileWidth wide (the
     * height keeps the texture's proportions), and returns that bitmap.
     */
    public static Bitmap createTextureBitmap(Context context, String backgroundName, Bitmap canvasBitmap, int tileWidth) {
        Resources resources = context.getResources();
        // The resource is found by name at run time. backgroundName must match an image in res/raw
        // of this package.
        Bitmap texture = BitmapFactory.decodeResource(resources,
                resources.getIdentifier(backgroundName, "raw", context.getPackageName()));
        // Integer math multiplies before dividing. A 400x300 texture with tileWidth 100 gives
        // 300*100/400 = 75. Math.max keeps very wide textures at least one pixel tall: 1000x5 with
        // tileWidth 100 would give 0, so it becomes 1.
        int tileHeight = Math.max(1, texture.getHeight() * tileWidth / texture.getWidth());
        Bitmap tile = Bitmap.createScaledBitmap(texture, tileWidth, tileHeight, true);
        Paint paint = new Paint();
        // REPEAT on both axes lays copies of the tile edge to edge from the canvas origin.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // The whole bitmap is painted, so canvasBitmap must be mutable for Canvas to accept it.
        // The same object is returned, not a copy.
        new Canvas(canvasBitmap).drawRect(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), paint);
        return canvasBitmap;
    }
}
