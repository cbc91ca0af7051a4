/*
 * Shows DialogPresenter on a Robolectric activity and reads the latest dialog's views by id. The
 * checks cover texts, builder colours, the dp text size, fallback labels, the default black text
 * and button callbacks. The test class is also the action listener and records each tap into one
 * string. A last case shows that nothing appears once the activity is finishing.
 */
package dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import o0.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogPresenterTest implements DialogController.DialogActionListener {
  final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Taps are appended, so one string shows both which callbacks ran and in what order.
   */
  String tapped = "";

  @Override public void onCancel() { tapped += "cancel "; }
  @Override public void onDone() { tapped += "done "; }

  @Test public void showsStyledTextsAndReportsTaps() {
    DialogPresenter presenter = DialogPresenter.createBuilder(activity, this)
        .setTitleTextColor(Color.RED).setTextColor(Color.DKGRAY).setButtonTextColor(Color.WHITE)
        .setButtonBackgroundColor(Color.BLUE).setCancelBtnBackgroundColor(Color.GRAY)
        .setButtonTextSize(18).build();
    DialogContent content = new DialogContent();
    content.setTitle("Remove ads");
    content.setDescription("Watch a video to unlock");
    content.setDoneText("Watch");
    // An empty cancel text falls back to the label Cancel, as asserted below.
    content.setCancelText("");
    presenter.setContent(content);
    presenter.show();

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    TextView title = dialog.findViewById(ViewIds.title);
    TextView description = dialog.findViewById(ViewIds.description);
    TextView done = dialog.findViewById(ViewIds.doneButton);
    TextView cancel = dialog.findViewById(ViewIds.cancelButton);
    assertEquals("Remove ads", title.getText().toString());
    assertEquals(Color.RED, title.getCurrentTextColor());
    assertEquals("Watch a video to unlock", description.getText().toString());
    assertEquals(Color.DKGRAY, description.getCurrentTextColor());
    assertEquals("Watch", done.getText().toString());
    assertEquals("Cancel", cancel.getText().toString());
    assertEquals(Color.WHITE, done.getCurrentTextColor());
    // The builder colours are applied as plain ColorDrawable backgrounds, which is why the casts
    // hold. The done and cancel buttons get separate colours.
    assertEquals(Color.BLUE, ((ColorDrawable) done.getBackground()).getColor());
    assertEquals(Color.GRAY, ((ColorDrawable) cancel.getBackground()).getColor());
    // setButtonTextSize takes dp, so 18 becomes 18 times the display density in pixels, and it
    // also reaches the cancel button.
    assertEquals(18 * activity.getResources().getDisplayMetrics().density, cancel.getTextSize(), 0.01f);

    // Done first, then cancel, gives "done cancel ".
    done.performClick();
    cancel.performClick();
    assertEquals("done cancel ", tapped);
  }

  @Test public void textsWithoutAColourShowBlack() {
    // With no colours set and no content, the title and description still render in black.
    DialogPresenter.createBuilder(activity, this).build().show();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(Color.BLACK, ((TextView) dialog.findViewById(ViewIds.title)).getCurrentTextColor());
    assertEquals(Color.BLACK, ((TextView) dialog.findViewById(ViewIds.description)).getCurrentTextColor());
  }

  @Test public void showDoesNothingForAFinishedActivity() {
    DialogPresenter presenter = DialogPresenter.createBuilder(activity, this).build();
    // Once finish() has been called, show() creates no dialog at all, so the latest dialog stays
    // null.
    activity.finish();
    presenter.show();
    assertNull(ShadowDialog.getLatestDialog());
  }
}
