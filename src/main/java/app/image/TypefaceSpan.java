/*
 * Applies a given Typeface to spanned text, both when the text is drawn and when it is measured,
 * so layout matches rendering.
 */
package app.image;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/*
 * 描述：修改字体
 */

public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    /**
     * Apply the {@link Typeface} to a {@link android.text.Spannable}.
     */
    public TypefaceSpan(Typeface typeface) {
        this.typeface=typeface;
    }

    private void applyTypeface(Paint paint) {
        // Fake bold is turned off first, so the span's typeface is not shown with synthetic bold
        // applied on top of it.
        paint.setFakeBoldText(false);
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
