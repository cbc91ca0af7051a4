/*
 * Presenter contract: callers show, dismiss and fill the dialog, the view reports button clicks
 * back, and DialogActionListener receives cancel or done.
 */
package dialog;

public interface DialogController {

  void show();

  void setDoneButtonVisibility(int visibility);

  void dismiss();

  void onDoneClicked();

  void setDialogDescription(String description);

  void setContent(DialogContent content);

  void onCancelClicked();

  interface DialogActionListener {
    void onCancel();
    void onDone();
  }

}
