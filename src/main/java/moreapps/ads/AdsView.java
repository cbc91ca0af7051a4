package moreapps.ads;

import android.view.View;

import java.util.List;

import model.AppItem;

/**
 * Listener receives the clicked grid position, not the item.
 */
public interface AdsView {
    void loadItems(List<AppItem> otherAdSource);
    View getView();
    interface Listener {
        void onItemClick(int position);
    }
}
