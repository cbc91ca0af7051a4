/*
 * Gives the two-button dialog layout a short name for the dialog code.
 */
package o0;

import com.ixlarel.covermaker.R;

/**
 * Layouts of dialog.DialogLayout.
 */
public final class LayoutIds {
    public static final int dialog = R.layout.dialog_two_button;
}
