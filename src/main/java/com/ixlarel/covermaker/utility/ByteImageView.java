package com.ixlarel.covermaker.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixlarel.covermaker.main.JniUtils;

/**
 * Thumbnail of a bundled background, given by name: the image's bytes come from JniUtils and are
 * decoded at about the size of a picker grid cell (a third of the screen width).
 */
public class ByteImageView extends AppCompatImageView {

    private Bitmap bitmap;
    private String name;

    public ByteImageView(Context context) {
        super(context);
    }

    public ByteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewParams(String name) {
        this.name = name;
        // The old bitmap is recycled before the new decode, so rebinding a cell never holds two
        // images.
        releaseBitmap();
        byte[] bytes = JniUtils.decryptResourceJni(getContext(), name);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth without allocating pixels. If the bytes can't be
        // decoded, outWidth is -1, the loop below never runs, and inSampleSize stays 1.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still leaves the image at least a cell
        // wide. Screen 1080, cell 360, image 2000 wide: 2 (1000), 4 (500), then 250 < 360 stops,
        // so it decodes at 500.
        while (options.outWidth / (options.inSampleSize * 2) >= cell) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        setImageBitmap(bitmap);
    }

    /** A cell that comes back without a new bind (RecyclerView's cache) loads its image again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bitmap == null && name != null) {
            setViewParams(name);
        }
    }

    /** Public so that an adapter can release a recycled cell's bitmap. */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBitmap();
    }

    private void releaseBitmap() {
        // Cleared first so the view never draws a bitmap that is already recycled.
        setImageDrawable(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
