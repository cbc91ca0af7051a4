package app.premium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Style of the paywall's feature list; build() gives the FeatureList. Sizes are in dp, the text
 * size in sp, the font an asset path.
 */
public class PremiumConfig {
    /**
     * Each call gives a fresh builder. The context is used later to create views and to load the
     * font asset.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        /**
         * Defaults are 16 sp text, a round black bullet of radius 4 dp, three lines per feature,
         * no padding and the default font.
         */
        int textSize = 16;
        Bitmap bulletBitmap = null;
        /**
         * Width and height are read only when a bullet bitmap is set.
         */
        int bulletWidth;
        int bulletHeight;
        /**
         * Read only when no bullet bitmap is set; the dot is twice this across.
         */
        int bulletRadius = 4;
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
        int lineCount = 3;
        int bulletColor = Color.BLACK;
        String font = null;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** A null bitmap leaves a round bullet of the bullet radius. */
        public Builder setBulletBitmap(Bitmap bitmap, int width, int height) {
            this.bulletBitmap = bitmap;
            this.bulletWidth = width;
            this.bulletHeight = height;
            return this;
        }

        public Builder setBulletRadius(int bulletRadius) {
            this.bulletRadius = bulletRadius;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        /** The most lines one feature's text takes. */
        public Builder setLineCount(int lineCount) {
            this.lineCount = lineCount;
            return this;
        }

        public Builder setBulletColor(int bulletColor) {
            this.bulletColor = bulletColor;
            return this;
        }

        /**
         * A null or empty path keeps the default typeface.
         */
        public Builder setFont(String font) {
            this.font = font;
            return this;
        }

        /**
         * The FeatureList keeps this builder, so setters called after build() still affect views
         * it creates later.
         */
        public FeatureList build() {
            return new FeatureList(this);
        }
    }
}
