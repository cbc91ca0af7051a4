/*
 * Shows a two-button confirmation dialog built entirely in code: a bold title, a thin divider, a
 * centered message, and a row holding a filled positive button and an outlined negative button.
 * The context is held weakly, so showDialog does nothing once the context has been collected, and
 * then no callback ever runs. Each button's listener dismisses whatever dialog the dialog field
 * holds, then runs its own callback if one was given.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.lang.ref.WeakReference;

public final class MessageDialog implements DialogPresenter {
    /**
     * Assigned only when showDialog gets a live context. The click listeners read it at click
     * time, so after several showDialog calls they dismiss the most recently created dialog.
     */
    public AlertDialog dialog;
    /**
     * Held weakly so this presenter does not keep the context alive.
     */
    public final WeakReference<Context> contextRef;

    @Override
    public void showDialog(String title, String message, String negativeButtonText, String positiveButtonText, Function0<Unit> negativeButtonCallback, Function0<Unit> positiveButtonCallback) {
        Context context = contextRef.get();
        if (context != null) {
            // The platform material dialog theme supplies the window; all visible content comes
            // from the view set on the builder below.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog);

            // Root column: white, centered, vertical, with equal padding on all sides; every size
            // in this method goes through JsonMerger.dpToPx together with the view it applies to.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setPadding(JsonMerger.dpToPx(linearLayout, 8), JsonMerger.dpToPx(linearLayout, 8), JsonMerger.dpToPx(linearLayout, 8), JsonMerger.dpToPx(linearLayout, 8));
            // Title: bold black text whose bottom padding (4) is smaller than its other padding
            // (14), so it sits close to the divider.
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setPadding(JsonMerger.dpToPx(textView, 14), JsonMerger.dpToPx(textView, 14), JsonMerger.dpToPx(textView, 14), JsonMerger.dpToPx(textView, 4));
            textView.setText(title);
            linearLayout.addView(textView);
            // Divider: full width, 1 unit tall, light gray, with side margins of 14 that match the
            // title's side padding.
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#ffe6e9ee"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, JsonMerger.dpToPx(view, 1));
            layoutParams.setMargins(JsonMerger.dpToPx(view, 14), JsonMerger.dpToPx(view, 4), JsonMerger.dpToPx(view, 14), JsonMerger.dpToPx(view, 4));
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            // Message: wrap-content size, horizontally centered, same 15 dip size as the title but
            // not bold.
            TextView textView1 = new TextView(context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(JsonMerger.dpToPx(textView1, 8), JsonMerger.dpToPx(textView1, 14), JsonMerger.dpToPx(textView1, 8), JsonMerger.dpToPx(textView1, 14));
            textView1.setLayoutParams(layoutParams2);
            textView1.setText(message);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            textView1.setPadding(JsonMerger.dpToPx(textView1, 14), JsonMerger.dpToPx(textView1, 8), JsonMerger.dpToPx(textView1, 14), JsonMerger.dpToPx(textView1, 4));
            textView1.setTextColor(Color.BLACK);
            textView1.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.addView(textView1);
            // Button row: weight sum 2, and each button gets width 0 and weight 1, so the two
            // split the row width equally whatever their label lengths.
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setWeightSum(2f);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(JsonMerger.dpToPx(linearLayout1, 8), JsonMerger.dpToPx(linearLayout1, 16), JsonMerger.dpToPx(linearLayout1, 8), JsonMerger.dpToPx(linearLayout1, 16));
            linearLayout1.setLayoutParams(layoutParams3);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setBackgroundColor(Color.WHITE);
            // The positive button is added first, so it comes first in the row. Its margins leave
            // 16 below it and none on its trailing side.
            TextView textView2 = new TextView(context);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4.weight = 1.0f;
            layoutParams4.setMargins(JsonMerger.dpToPx(textView2, 8), JsonMerger.dpToPx(textView2, 0), JsonMerger.dpToPx(textView2, 0), JsonMerger.dpToPx(textView2, 16));
            textView2.setLayoutParams(layoutParams4);
            textView2.setPadding(JsonMerger.dpToPx(textView2, 0), JsonMerger.dpToPx(textView2, 8), JsonMerger.dpToPx(textView2, 0), JsonMerger.dpToPx(textView2, 8));
            textView2.setText(positiveButtonText);
            textView2.setBackgroundColor(Color.parseColor("#ff246df0"));
            textView2.setTextColor(Color.WHITE);
            textView2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView2.setGravity(Gravity.CENTER);
            // Both listeners receive every text and callback but keep only this presenter and
            // their own button's callback.
            textView2.setOnClickListener(new PrimaryClickListener(context, this, title, message, positiveButtonText, positiveButtonCallback, negativeButtonText, negativeButtonCallback));

            // This drawable replaces the plain background color set just above, giving rounded
            // corners and a 2-pixel white outline.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#ff246df0"));
            gradientDrawable.setCornerRadius(80f); // Corner radius in pixels
            gradientDrawable.setStroke(2, Color.WHITE);
            textView2.setBackground(gradientDrawable);
            linearLayout1.addView(textView2);

            // Negative button: black text on white with a 2-pixel outline in the divider gray; the
            // blue set first is overwritten by the drawable below.
            TextView textView3 = new TextView(context);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams5.weight = 1.0f;
            layoutParams5.setMargins(JsonMerger.dpToPx(textView3, 8), JsonMerger.dpToPx(textView3, 0), JsonMerger.dpToPx(textView3, 8), JsonMerger.dpToPx(textView3, 0));
            textView3.setLayoutParams(layoutParams5);
            textView3.setPadding(JsonMerger.dpToPx(textView3, 0), JsonMerger.dpToPx(textView3, 8), JsonMerger.dpToPx(textView3, 0), JsonMerger.dpToPx(textView3, 8));
            textView3.setText(negativeButtonText);
            textView3.setBackgroundColor(Color.parseColor("#ff246df0"));
            textView3.setTextColor(Color.BLACK);
            textView3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView3.setGravity(Gravity.CENTER);
            textView3.setOnClickListener(new SecondaryClickListener(context, this, title, message, positiveButtonText, positiveButtonCallback, negativeButtonText, negativeButtonCallback));

            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setColor(Color.WHITE);
            gradientDrawable2.setStroke(2, Color.parseColor("#ffe6e9ee"));
            gradientDrawable2.setCornerRadius(80f); // Corner radius in pixels
            textView3.setBackground(gradientDrawable2);
            linearLayout1.addView(textView3);
            linearLayout.addView(linearLayout1);

            builder.setView(linearLayout);
            // The dialog is stored before it is shown, so the listeners can always find it once a
            // button is visible.
            dialog = builder.create();
            dialog.show();
        }
    }

    public MessageDialog(Context context) {
        contextRef = new WeakReference<>(context);
    }

    // Dismisses the dialog and runs the positive button callback.
    public static final class PrimaryClickListener implements View.OnClickListener {
        public final MessageDialog messageDialog;
        public final Function0 callback;

        @Override
        public final void onClick(View view) {
            // The field is non-null here because the button exists only inside a dialog that
            // showDialog stored before showing it.
            messageDialog.dialog.dismiss();
            Function0 callback = this.callback;
            // A null callback still dismisses the dialog.
            if (callback != null) {
                callback.invoke();
            }
        }

        /**
         * Only the presenter and the positive callback are kept; the remaining arguments are
         * ignored.
         */
        public PrimaryClickListener(Context context, MessageDialog messageDialog, String title, String message, String positiveButtonText, Function0 positiveButtonCallback, String negativeButtonText, Function0 negativeButtonCallback) {
            this.messageDialog = messageDialog;
            this.callback = positiveButtonCallback;
        }
    }

    // Dismisses the dialog and runs the negative button callback.
    public static final class SecondaryClickListener implements View.OnClickListener {
        public final MessageDialog messageDialog;
        public final Function0 callback;

        @Override
        public final void onClick(View view) {
            messageDialog.dialog.dismiss();
            Function0 callback = this.callback;
            if (callback != null) {
                callback.invoke();
            }
        }

        /**
         * Only the presenter and the negative callback are kept; the remaining arguments are
         * ignored.
         */
        public SecondaryClickListener(Context context, MessageDialog messageDialog, String title, String message, String positiveButtonText, Function0 positiveButtonCallback, String negativeButtonText, Function0 negativeButtonCallback) {
            this.messageDialog = messageDialog;
            this.callback = negativeButtonCallback;
        }
    }
}
