/*
 * Robolectric tests for DensityUtils: the device info text, a typeface span over a string
 * resource, and dp to pixel conversion at a fixed density.
 */
package app.image;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spanned;
import android.text.TextPaint;
import com.ixlarel.covermaker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {
  final Context context = RuntimeEnvironment.getApplication();

  @Test public void deviceInfoHasOneLabelledLinePerField() {
    String[] lines = DensityUtils.getDeviceInfo(context).split("\n");
    // Fifteen lines, each a label and a Build value; the spot checks fix the order of the first,
    // eighth and last two.
    assertEquals(15, lines.length);
    assertEquals("Brand: " + Build.BRAND, lines[0]);
    assertEquals("Model: " + Build.MODEL, lines[7]);
    assertEquals("SDK: " + Build.VERSION.SDK, lines[13]);
    assertEquals("Release: " + Build.VERSION.RELEASE, lines[14]);
  }

  @Test public void typefaceTextSpansTheWholeString() {
    Spanned text = (Spanned) DensityUtils.createTypefaceText(context, Typeface.MONOSPACE, R.string.app_name);
    assertEquals("Cover Photo Maker", text.toString());
    TypefaceSpan span = text.getSpans(0, text.length(), TypefaceSpan.class)[0];
    assertEquals(text.length(), text.getSpanEnd(span));
    TextPaint paint = new TextPaint();
    paint.setFakeBoldText(true);
    span.updateDrawState(paint);
    assertSame(Typeface.MONOSPACE, paint.getTypeface());
    // Applying the span sets the typeface and also turns fake bold off.
    assertFalse(paint.isFakeBoldText());
  }

  @Config(qualifiers = "hdpi")
  @Test public void dpToPxTruncatesAtTheSystemDensity() {
    // At hdpi the density is 1.5: 10.5 * 1.5 = 15.75 truncates to 15, and 11 * 1.5 = 16.5
    // truncates to 16.
    assertEquals(15, DensityUtils.dpToPx(context, 10.5f));
    assertEquals(16, DensityUtils.dpToPx(context, 11f));
  }
}
