package it.neokree.materialtabs;

/**
 * Stand-in for MaterialTabs' MaterialTabListener (it.neokree:MaterialTabs, not served): what a
 * tab tells its listener when it is tapped.
 */
public interface MaterialTabListener {

    /** A tab that was not selected was tapped. */
    void onTabSelected(MaterialTab tab);

    /** The selected tab was tapped again. */
    void onTabReselected(MaterialTab tab);

    /** The selected tab lost the selection to a tapped one. */
    void onTabUnselected(MaterialTab tab);
}
