/*
 * Small text and display helpers: a multi-line device description, a string styled with a typeface
 * from a resource, and a dp-to-pixel conversion.
 */
package app.image;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

public class DensityUtils {

    /**
     * Builds one label-and-value line per Build field, joined with newlines and with no trailing
     * newline. Labels come from string resources and sit directly against their values, except on
     * the SDK and release lines, which add a space.
     */
    public static String getDeviceInfo(Context context){
        return ""+context.getResources().getString(AppStrings.labelBrand)+""+ Build.BRAND +"\n"+context.getResources().getString(AppStrings.labelDevice)+""+Build.DEVICE+"\n"+context.getResources().getString(AppStrings.labelDisplay)+""+ Build.DISPLAY +
                "\n"+context.getResources().getString(AppStrings.labelHardware)+""+ Build.HARDWARE +"\n"+context.getResources().getString(AppStrings.labelHost)+""+ Build.HOST +"\n"+context.getResources().getString(AppStrings.labelId)+""+ Build.ID +
                "\n"+context.getResources().getString(AppStrings.labelManufacturer)+""+ Build.MANUFACTURER +"\n"+context.getResources().getString(AppStrings.labelModel)+""+ Build.MODEL +"\n"+context.getResources().getString(AppStrings.labelProduct)+""+ Build.PRODUCT +
                "\n"+context.getResources().getString(AppStrings.labelTags)+""+ Build.TAGS +"\n"+context.getResources().getString(AppStrings.labelType)+""+ Build.TYPE +"\n"+context.getResources().getString(AppStrings.labelUser)+"" + Build.USER +
                "\n"+context.getResources().getString(AppStrings.labelCpuAbi)+""+ Build.CPU_ABI +"\n"+context.getResources().getString(AppStrings.labelSdk)+" "+Build.VERSION.SDK+"\n"+context.getResources().getString(AppStrings.labelRelease)+" "+ Build.VERSION.RELEASE;
    }

    /**
     * Applies the typeface span over the full resource string with flags 0. The builder's
     * subSequence returns a styled copy, so the span is kept in the result.
     */
    public static CharSequence createTypefaceText(Context context,Typeface typeface,int textRes) {
        SpannableString spannableString = new SpannableString(context.getResources().getString(textRes));
        spannableString.setSpan(new TypefaceSpan(typeface), 0, context.getResources().getString(textRes).length(), 0);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder.subSequence(0, spannableStringBuilder.length());
    }

    public static int dpToPx(Context context, float dp){
        // Uses the system display density rather than the context's own resources. The result is
        // truncated: 10 dp at density 2.75 is 27.5 and returns 27.
        return (int) (dp * ((context.getResources().getSystem().getDisplayMetrics()).density));
    }

}
