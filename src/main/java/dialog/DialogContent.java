/*
 * Mutable holder for the four texts a dialog shows. DialogPresenter.setContent copies each value
 * that is non-null and non-empty onto the view, and leaves the view's current text in place for
 * the rest.
 */
package dialog;

public class DialogContent {

  String title;
  String description;
  String doneText;
  String cancelText;

  public String getCancelText() {
    return cancelText;
  }

  public String getDescription() {
    return description;
  }

  public String getDoneText() {
    return doneText;
  }

  public String getTitle() {
    return title;
  }

  public void setCancelText(String cancelText) {
    this.cancelText = cancelText;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDoneText(String doneText) {
    this.doneText = doneText;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
