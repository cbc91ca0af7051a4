package tabs;

/**
 * Stand-in for MaterialTabs' MaterialTabListener (it.neokree:materialtabs, not served): what a
 * tab tells its listener when it is tapped.
 */
public interface OnSelectionListener {

    /** A tab that was not selected was tapped. */
    void onSelectionRequested(SelectionItem tab);

    /** The selected tab was tapped again. */
    void onPageReselected(SelectionItem tab);

    /** The selected tab lost the selection to a tapped one. */
    void onPageDeselected(SelectionItem tab);
}
