package moreapps.ads;

import android.view.View;

import java.util.List;

import model.AppItem;

/**
 * Listener receives the clicked app's id, not the item.
 */
public interface AdsView {
    void loadItems(List<AppItem> apps);
    View getView();
    interface Listener {
        void onItemClick(int appId);
    }
}
