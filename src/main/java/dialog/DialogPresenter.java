/*
 * Creates and drives one styled dialog. The Builder collects colors, sizes, font asset paths and
 * drawable names. The constructor then checks the context and listener, builds a DialogLayout,
 * applies every setting to it and wraps it in a Dialog that cannot be cancelled. Later, show and
 * dismiss control visibility, setContent and setDialogDescription change texts, and layout clicks
 * come back through onDoneClicked and onCancelClicked to the listener. Context and listener are
 * held weakly, so later calls check them first.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Generic Dialog presenter
 */
public class DialogPresenter implements DialogController {

  /**
   * If the caller stops referencing its listener, done and cancel clicks go nowhere.
   */
  WeakReference<DialogActionListener> listenerRef;
  WeakReference<Context> contextRef;
  /**
   * Holds the DialogLayout; it is cast to View when set as the dialog content.
   */
  DialogView view;
  Dialog dialog;

  /**
   * Package-private; instances come from Builder.build, usually reached through createBuilder.
   */
  DialogPresenter(Builder builder) {
    // Fails fast with a RuntimeException before any view is created.
    if (builder.context == null) {
      throw new RuntimeException("context cannot be null");
    }

    if (builder.listener == null) {
      throw new RuntimeException("listener cannot be null");
    }

    contextRef = new WeakReference<>(builder.context);
    listenerRef = new WeakReference<>(builder.listener);

    // The layout gets this presenter for its click callbacks; all styling below runs before the
    // layout is attached to the dialog.
    view = new DialogLayout(contextRef.get(), this);
    view.setTextColor(builder.textColor);
    view.setTitleTextColor(builder.titleTextColor);


    // A null or empty path skips the font. Otherwise the path is resolved inside the app's assets,
    // and a missing file makes Typeface.createFromAsset throw, which aborts construction.
    if (builder.titleFontPath != null && !builder.titleFontPath.equals("")) {
      Typeface font =
          Typeface.createFromAsset(contextRef.get().getResources().getAssets(), builder.titleFontPath);

      view.setTitleTextFontFace(font);
    }

    if (builder.textFontPath != null && !builder.textFontPath.equals("")) {
      Typeface font =
          Typeface.createFromAsset(contextRef.get().getResources().getAssets(), builder.textFontPath);

      // The text font also goes to both buttons, so the buttons always share the description's
      // face.
      view.setTextFontFace(font);
      view.setButtonFontFace(font);
    }

    // Defaults 16, 12 and 12 are applied even when never set.
    view.setHeaderTextSize(builder.headerTextSize);
    view.setTextSize(builder.textSize);
    view.setButtonTextSize(builder.buttonTextSize);



    // Colors go on before drawable resources, so a resource named below replaces the color on the
    // same view.
    view.setHeaderBackgroundColor(builder.headerBackgroundColor);
    view.setViewBackgroundColor(builder.viewBackgroundColor);

    if (builder.viewBackgroundResource != null) {
      // getIdentifier looks the name up among this package's drawables: a name such as "bg_dialog"
      // maps to its id, while an unknown name yields 0, and setBackgroundResource(0) removes the
      // background.
      int resourceId =
          contextRef.get().getResources().getIdentifier(builder.viewBackgroundResource, "drawable",
              contextRef.get().getPackageName());
      view.setViewBackgroundResource(resourceId);
    }

    if (builder.headerBackgroundResource != null) {
      int resourceId =
          contextRef.get().getResources().getIdentifier(builder.headerBackgroundResource, "drawable",
              contextRef.get().getPackageName());
      view.setHeaderBackgroundResource(resourceId);
    }

    view.setHeaderTextLineColor(builder.headerTextLineColor);

    // This color and buttonBackgroundResource reach only the done button.
    view.setButtonBackgroundColor(builder.buttonBackgroundColor);

    if (builder.buttonBackgroundResource != null) {
      int resourceId =
          contextRef.get().getResources().getIdentifier(builder.buttonBackgroundResource, "drawable",
              contextRef.get().getPackageName());
      view.setButtonBackgroundResource(resourceId);
    }

    view.setButtonTextColor(builder.buttonTextColor);

    view.setCancelBtnBackgroundColor(builder.cancelBtnBackgroundColor);

    view.setDoneBtnVisibility(builder.doneBtnVisibility);

    if (builder.cancelBtnBackgroundResource != null) {
      int resourceId =
          contextRef.get().getResources().getIdentifier(builder.cancelBtnBackgroundResource, "drawable",
              contextRef.get().getPackageName());
      view.setCancelBtnBackgroundResource(resourceId);
    }

    // The default 0, and any negative value, keep the height from the inflated layout.
    if (builder.buttonHeight > 0) {
      view.setButtonHeight(builder.buttonHeight);
    }

    // Always applied, so unset margins reset both buttons' margins to 0 px.
    view.setMargins(builder.marginLeft, builder.marginTop, builder.marginRight, builder.marginBottom);

    dialog = new Dialog(contextRef.get());
    // Must come before setContentView, because window features cannot be requested once content
    // has been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // With this and setCancelable(false), neither an outside touch nor the back key closes the
    // dialog; it closes only when dismiss is called.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView((View) this.view);
    dialog.setCancelable(false);
    // Both sides must be non-zero: setWindowSize(600, 0) leaves the default size. The negative
    // MATCH_PARENT and WRAP_CONTENT constants pass this check.
    if (builder.windowWidth != 0 && builder.windowHeight != 0) {
      dialog.getWindow().setLayout(builder.windowWidth, builder.windowHeight);
    }
  }


  @Override
  public void show() {
    // The short-circuit order lets the Activity cast run only after instanceof. From a plain
    // Context, or an Activity that is gone or finishing, show does nothing.
    if (contextRef == null
        || contextRef.get() == null
        || !(contextRef.get() instanceof Activity)
        || ((Activity) contextRef.get()).isFinishing()) {
      return;
    }
    // Calling show while the dialog is visible dismisses it and shows the same instance again.
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }

      if (dialog.getWindow() != null) {
        // A transparent window background removes the default dialog frame, so only the layout's
        // own backgrounds are visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      // Exceptions from Dialog.show are printed and not rethrown; show returns normally either
      // way.
      try {
        dialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setDoneButtonVisibility(int visibility) {
    if (view != null) {
      view.setDoneBtnVisibility(visibility);
    }
  }

  @Override
  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onDoneClicked() {
    if (listenerRef.get() != null) {
      listenerRef.get().onDone();
    }
  }

  @Override
  public void setDialogDescription(String description) {
    // Same liveness check as show; unlike setContent, the description is dropped when the Activity
    // is gone or finishing.
    if (contextRef != null
        && contextRef.get() != null
        && contextRef.get() instanceof Activity
        && !((Activity) contextRef.get()).isFinishing()
        && dialog != null) {
      view.setDialogDescriptionText(description);
    }
  }

  @Override
  public void setContent(DialogContent content) {
    // Each text is applied only when it is non-null and non-empty, so a partly filled
    // DialogContent keeps the existing texts for the rest; a null content changes nothing.
    if (content != null && content.getTitle() != null && !"".equals(content.getTitle())) {
      view.setTitleText(content.getTitle());
    }
    if (content != null && content.getDescription() != null && !"".equals(content.getDescription())) {
      view.setDialogDescriptionText(content.getDescription());
    }
    if (content != null && content.getCancelText() != null && !"".equals(content.getCancelText())) {
      view.setCancelButtonText(content.getCancelText());
    }
    if (content != null && content.getDoneText() != null && !"".equals(content.getDoneText())) {
      view.setDoneButtonText(content.getDoneText());
    }
  }

  @Override
  public void onCancelClicked() {
    if (listenerRef.get() != null) {
      listenerRef.get().onCancel();
    }
  }


  /**
   * The null checks happen later, in build.
   */
  public static Builder createBuilder(Context context, DialogActionListener listener) {
    return new Builder(context, listener);
  }

  /**
   * Collects styling for a DialogPresenter; unset background colors stay 0, which
   * View.setBackgroundColor reads as transparent, and unset text colors are black.
   */
  public static class Builder {

    Context context;
    DialogController.DialogActionListener listener;

    int textColor = Color.BLACK;
    int titleTextColor = Color.BLACK;
    /**
     * Text sizes are dip values and colors are ARGB ints.
     */
    int headerTextSize = 16;
    int textSize = 12;
    int buttonTextSize = 12;
    int headerBackgroundColor = 0;
    int viewBackgroundColor = 0;
    int headerTextLineColor = 0;
    String titleFontPath;
    String textFontPath;
    /**
     * Drawable names, not ids; the constructor resolves them with getIdentifier.
     */
    String viewBackgroundResource = null;
    String headerBackgroundResource = null;
    String buttonBackgroundResource = null;
    String cancelBtnBackgroundResource = null;
    int buttonBackgroundColor = 0;
    int cancelBtnBackgroundColor = 0;
    int buttonTextColor = Color.BLACK;
    int doneBtnVisibility = View.VISIBLE;
    /**
     * Pixel margins applied to both buttons.
     */
    private int marginLeft = 0, marginTop  = 0, marginRight = 0, marginBottom = 0;

    /**
     * 0 keeps the default window size, and both values must be non-zero to take effect.
     */
    private int windowWidth = 0, windowHeight = 0;
    private int buttonHeight = 0;

    public Builder(Context context, DialogController.DialogActionListener listener) {
      this.context = context;
      this.listener = listener;
    }

    public Builder setMargins(int left, int top, int right, int bottom) {
      this.marginLeft = left;
      this.marginTop = top;
      this.marginRight = right;
      this.marginBottom = bottom;

      return this;
    }

    public Builder setWindowSize(int windowWidth, int windowHeight) {
      this.windowWidth = windowWidth;
      this.windowHeight = windowHeight;

      return this;
    }

    public Builder setTextSize(int textSize) {
      this.textSize = textSize;
      return this;
    }

    public Builder setViewBackgroundColor(int viewBackgroundColor) {
      this.viewBackgroundColor = viewBackgroundColor;
      return this;
    }

    public Builder setViewBackgroundResource(String viewBackgroundResource) {
      this.viewBackgroundResource = viewBackgroundResource;
      return this;
    }

    /**
     * Each call creates a new presenter with its own layout and Dialog; the builder is not
     * changed, so it can build again.
     */
    public DialogPresenter build() {
      return new DialogPresenter(this);
    }

    public Builder setButtonBackgroundColor(int buttonBackgroundColor) {
      this.buttonBackgroundColor = buttonBackgroundColor;
      return this;
    }

    public Builder setButtonBackgroundResource(String buttonBackgroundResource) {
      this.buttonBackgroundResource = buttonBackgroundResource;
      return this;
    }

    public Builder setButtonHeight (int buttonHeight) {
      this.buttonHeight = buttonHeight;
      return this;
    }

    public Builder setButtonTextColor(int buttonTextColor) {
      this.buttonTextColor = buttonTextColor;
      return this;
    }

    public Builder setButtonTextSize(int buttonTextSize) {
      this.buttonTextSize = buttonTextSize;
      return this;
    }

    public Builder setCancelBtnBackgroundResource(String cancelBtnBackgroundResource) {
      this.cancelBtnBackgroundResource = cancelBtnBackgroundResource;
      return this;
    }

    public Builder setCancelBtnBackgroundColor(int cancelBtnBackgroundColor) {
      this.cancelBtnBackgroundColor = cancelBtnBackgroundColor;
      return this;
    }

    public Builder setDoneBtnVisibility(int doneBtnVisibility) {
      this.doneBtnVisibility = doneBtnVisibility;
      return this;
    }

    public Builder setHeaderBackgroundColor(int headerBackgroundColor) {
      this.headerBackgroundColor = headerBackgroundColor;
      return this;
    }

    public Builder setHeaderBackgroundResource(String headerBackgroundResource) {
      this.headerBackgroundResource = headerBackgroundResource;
      return this;
    }

    public Builder setHeaderTextLineColor(int headerTextLineColor) {
      this.headerTextLineColor = headerTextLineColor;
      return this;
    }

    public Builder setTitleTextColor(int titleTextColor) {
      this.titleTextColor = titleTextColor;
      return this;
    }

    public Builder setTitleFontPath(String titleFontPath) {
      this.titleFontPath = titleFontPath;
      return this;
    }

    public Builder setHeaderTextSize(int headerTextSize) {
      this.headerTextSize = headerTextSize;
      return this;
    }

    public Builder setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }

    public Builder setTextFontPath(String textFontPath) {
      this.textFontPath = textFontPath;
      return this;
    }
  }
}
