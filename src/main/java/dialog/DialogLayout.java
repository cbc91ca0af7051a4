/*
 * Builds the dialog's view tree by inflating a layout resource into this RelativeLayout, then
 * restyles the title, description, header, header line, container and both buttons through
 * setters. Each setter looks its view up again with findViewById rather than keeping a reference.
 * The casts require the text views to be AppCompatTextView and the buttons to sit in a
 * ConstraintLayout. Button clicks go to the presenter passed at construction, which is held only
 * weakly, so clicks are ignored once that presenter has been collected.
 */
package dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

import o0.LayoutIds;
import o0.ViewIds;

public class DialogLayout extends RelativeLayout implements DialogView {

  /**
   * Weak, so this view does not keep the presenter alive; something else must hold the presenter
   * for clicks to keep reaching it.
   */
  WeakReference<DialogController> presenterRef;

  /**
   * Inflation and click wiring happen here, so every setter can be called straight after
   * construction.
   */
  public DialogLayout(Context context, DialogController presenter) {
    super(context);
    presenterRef = new WeakReference<>(presenter);
    initViews(context);
  }


  @Override
  public void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
    // The cast fails unless the done button's parent is a ConstraintLayout. The same four pixel
    // margins are then applied to the cancel button through that button's own params object.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
        findViewById(ViewIds.doneButton).getLayoutParams();
    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    findViewById(ViewIds.doneButton).setLayoutParams(params);
    findViewById(ViewIds.doneButton).requestLayout();

    params = (ConstraintLayout.LayoutParams)
        findViewById(ViewIds.cancelButton).getLayoutParams();
    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    findViewById(ViewIds.cancelButton).setLayoutParams(params);
    findViewById(ViewIds.cancelButton).requestLayout();
  }

  public void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing true attaches the inflated children to this layout, which is why findViewById on
    // this view can find them afterwards.
    inflater.inflate(LayoutIds.dialog, this, true);

    findViewById(ViewIds.cancelButton).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // If the presenter has already been collected, the click is dropped silently.
        if (presenterRef.get() != null) {
          presenterRef.get().onCancelClicked();
        }
      }
    });


    findViewById(ViewIds.doneButton)
        .setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (presenterRef.get() != null) {
              presenterRef.get().onDoneClicked();
            }
          }
        });
  }

  @Override
  public void setButtonFontFace(Typeface typeface) {
    ((AppCompatTextView) findViewById(ViewIds.doneButton)).setTypeface(typeface);
    ((AppCompatTextView) findViewById(ViewIds.cancelButton)).setTypeface(typeface);
  }

  /**
   * Pixel height that replaces the layout's height on both buttons; DialogPresenter calls this
   * only for positive values.
   */
  @Override
  public void setButtonHeight(int height) {
    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams)
        findViewById(ViewIds.doneButton).getLayoutParams());
    params.height = height;
    findViewById(ViewIds.doneButton).setLayoutParams(params);
    findViewById(ViewIds.doneButton).requestLayout();

    params = ((ConstraintLayout.LayoutParams)
        findViewById(ViewIds.cancelButton).getLayoutParams());
    params.height = height;
    findViewById(ViewIds.cancelButton).setLayoutParams(params);
    findViewById(ViewIds.cancelButton).requestLayout();
  }

  @Override
  public void setButtonTextColor(int textColor) {
    ((AppCompatTextView) findViewById(ViewIds.cancelButton)).setTextColor(textColor);
    ((AppCompatTextView) findViewById(ViewIds.doneButton)).setTextColor(textColor);
  }

  /**
   * COMPLEX_UNIT_DIP treats the int as density-independent pixels, so 12 becomes 12 dp, and unlike
   * sp it does not follow the user's font-scale setting.
   */
  @Override
  public void setButtonTextSize(int size) {
    ((AppCompatTextView) findViewById(ViewIds.doneButton)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    ((AppCompatTextView) findViewById(ViewIds.cancelButton)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
  }

  /**
   * Affects only the done button; the cancel button is styled separately through the setCancelBtn
   * setters.
   */
  @Override
  public void setButtonBackgroundColor(int color) {
    findViewById(ViewIds.doneButton).setBackgroundColor(color);
  }

  @Override
  public void setButtonBackgroundResource(int backgroundResource) {
    findViewById(ViewIds.doneButton).setBackgroundResource(backgroundResource);
  }

  /**
   * The presenter sets this color before the cancel drawable resource, so a given resource
   * replaces it.
   */
  @Override
  public void setCancelBtnBackgroundColor(int color) {
    findViewById(ViewIds.cancelButton).setBackgroundColor(color);
  }

  @Override
  public void setCancelBtnBackgroundResource(int backgroundResource) {
    findViewById(ViewIds.cancelButton).setBackgroundResource(backgroundResource);
  }

  @Override
  public void setCancelButtonText(String text) {
    ((AppCompatTextView) findViewById(ViewIds.cancelButton)).setText(text);
  }

  /**
   * Takes a View visibility constant and applies it to the whole cancel button, not only its text.
   */
  public void setCloseBtnTextVisibility(int visibility) {
    findViewById(ViewIds.cancelButton).setVisibility(visibility);
  }

  @Override
  public void setDialogDescriptionText(String text) {
    ((AppCompatTextView) findViewById(ViewIds.description)).setText(text);
  }

  @Override
  public void setDoneBtnVisibility(int visibility) {
    findViewById(ViewIds.doneButton).setVisibility(visibility);
  }

  @Override
  public void setDoneButtonText(String text) {
    ((AppCompatTextView) findViewById(ViewIds.doneButton)).setText(text);
  }

  @Override
  public void setHeaderBackgroundColor(int color) {
    findViewById(ViewIds.header).setBackgroundColor(color);
  }

  @Override
  public void setHeaderBackgroundResource(int backgroundResource) {
    findViewById(ViewIds.header).setBackgroundResource(backgroundResource);
  }

  /**
   * The line is colored through its background, so it shows as a solid bar of that color.
   */
  @Override
  public void setHeaderTextLineColor(int color) {
    findViewById(ViewIds.headerLine).setBackgroundColor(color);
  }

  /**
   * Sizes the title text view, not the header container.
   */
  @Override
  public void setHeaderTextSize(int size) {
    ((AppCompatTextView) findViewById(ViewIds.title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
  }

  @Override
  public void setTextColor(int color) {
    ((AppCompatTextView) findViewById(ViewIds.description)).setTextColor(color);
  }

  @Override
  public void setTextFontFace(Typeface typeface) {
    ((AppCompatTextView) findViewById(ViewIds.description)).setTypeface(typeface);
  }

  @Override
  public void setTextSize(int size) {
    ((AppCompatTextView) findViewById(ViewIds.description)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
  }

  @Override
  public void setTitleText(String text) {
    ((AppCompatTextView) findViewById(ViewIds.title)).setText(text);
  }

  @Override
  public void setTitleTextColor(int color) {
    ((AppCompatTextView) findViewById(ViewIds.title)).setTextColor(color);
  }

  @Override
  public void setTitleTextFontFace(Typeface typeface) {
    ((AppCompatTextView) findViewById(ViewIds.title)).setTypeface(typeface);
  }

  /**
   * The presenter calls setViewBackgroundResource after this, so a named drawable replaces the
   * color on the container.
   */
  @Override
  public void setViewBackgroundColor(int color) {
    findViewById(ViewIds.container).setBackgroundColor(color);
  }

  @Override
  public void setViewBackgroundResource(int backgroundResource) {
    findViewById(ViewIds.container).setBackgroundResource(backgroundResource);
  }

}
