/*
 * Short names for the two-button dialog's views, each mapped one-to-one to an id in that layout.
 */
package o0;

import com.ixlarel.covermaker.R;

/**
 * View ids in LayoutIds.dialog.
 */
public final class ViewIds {
    public static final int container = R.id.dialog_container;
    public static final int header = R.id.dialog_header;
    public static final int headerLine = R.id.dialog_header_line;
    public static final int title = R.id.dialog_title;
    public static final int description = R.id.dialog_description;
    /**
     * These are the dialog's two buttons.
     */
    public static final int cancelButton = R.id.dialog_cancel;
    public static final int doneButton = R.id.dialog_done;
}
