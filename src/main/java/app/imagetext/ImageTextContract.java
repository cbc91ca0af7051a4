package app.imagetext;

import android.view.View;

import app.item.ImageTextItem;

/**
 * The item presenter as its view and the recycler see it, with the callbacks it reports to.
 */
public interface ImageTextContract {

    void hideButton();

    void showButton();

    void onCheckClick();

    void onLongClick();

    void onClick();

    /**
     * onDetachedFromWindow comes from the view itself, while onViewAttached and onViewDetached
     * come from the recycler.
     */
    void onDetachedFromWindow();

    void onViewAttached();

    void onViewDetached();

    void playAnimation(boolean isAnimate);

    void bind(ImageTextItem model);

    void refresh();

    /**
     * The id of the bound item, which is the itemId the callbacks below are told.
     */
    int getId();

    View getView();

    /**
     * A long press on the action image; the module's presenter has nothing to do for it.
     */
    default void onActionLongClick() {
    }

    /**
     * A tap on the view button; the module's presenter has nothing to do for it.
     */
    default void onViewButtonClick() {
    }

    /**
     * Told the item id and its new checked state after every item click.
     */
    interface ItemClickCallback {
        void selectItem(int itemId, boolean selected);
    }

    /**
     * Told the item id and its new checked state after a tap on the action image.
     */
    interface ClickListener {
        void setItemSelectionState(int itemId, boolean selected);
    }

    /**
     * Told the item id on a long press.
     */
    interface ItemRemoveCallback {
        void onItemRemoveRequest(int itemId);
    }

    /**
     * Told the item id when a checkable item is tapped.
     */
    interface CheckListener {
        void notifyItemClicked(int itemId);
    }
}
