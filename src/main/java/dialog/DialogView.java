/*
 * Operations the presenter uses to fill and style the dialog layout; DialogLayout implements each
 * one by looking up a view in its inflated layout. resId values are drawable ids, where 0 clears
 * the background, and visibility takes View visibility constants.
 */
package dialog;

import android.graphics.Typeface;

public interface DialogView {

  /**
   * Applies the same pixel margins to both the done and the cancel button.
   */
  void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom);

  void setButtonBackgroundColor(int color);

  void setButtonBackgroundResource(int resId);

  void setButtonFontFace(Typeface tf);

  void setButtonHeight(int height);

  void setButtonTextColor(int color);

  /**
   * The layout reads text sizes as dip; button height is in pixels.
   */
  void setButtonTextSize(int size);

  void setCancelBtnBackgroundColor(int color);

  void setCancelBtnBackgroundResource(int resId);

  void setCancelButtonText(String text);

  void setDialogDescriptionText(String text);

  void setDoneBtnVisibility(int visibility);

  void setDoneButtonText(String text);

  void setHeaderBackgroundColor(int color);

  void setHeaderBackgroundResource(int resId);

  void setHeaderTextLineColor(int color);

  void setHeaderTextSize(int size);

  void setTextColor(int color);

  void setTextFontFace(Typeface tf);

  void setTextSize(int size);

  void setTitleText(String text);

  void setTitleTextColor(int color);

  void setTitleTextFontFace(Typeface tf);

  void setViewBackgroundColor(int color);

  void setViewBackgroundResource(int resId);
}
