package imagetext.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.item.ImageTextItem;
import selection.SelectionHelper;

/**
 * The image-text list as its users and its adapter see it, with the listeners it reports to.
 */
public interface ImageTextRecycler {

    View getRecyclerView();

    void setItems(ArrayList<ImageTextItem> items);

    /**
     * The list view calls this from onSizeChanged. Item sizes are worked out from these numbers,
     * so they are stale until it has run.
     */
    void setViewSize(int width, int height);

    void removeItemAt(int position);

    void onItemMoved(int fromPosition, int toPosition);

    int getItemCount();

    /**
     * These four mirror RecyclerView.Adapter's callbacks; ImageTextRecyclerAdapter passes each one
     * straight through.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder);

    void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder);

    /**
     * Told the id of the item whose selection changed.
     */
    interface PresenterListener {
        void onItemClick(int itemId);
    }

    interface ItemSelectionListener {
        void onItemSelected(int itemId);
    }

    /**
     * Asked to handle an item's remove request instead of the list removing it.
     */
    interface RemoveRequestListener {
        void onItemRequest(int itemId);
    }

    interface ItemRemoveListener {
        void onItemRemoved(int position, ImageTextItem item);
    }

    interface ItemSwapListener {
        void onItemSwapped(int fromPosition, int toPosition);
    }

    /**
     * Declares no method, so an implementer gets no callback through this type.
     */
    interface ItemDragListener {
    }

    interface SelectedItemChangedListener {
        void onCenteredItemChanged(int position);

        void onVisibleRangeChanged(int firstPosition, int lastPosition, boolean scrolledLeft);
    }

    interface ItemClickListener {
        /**
         * Same signature as PresenterListener.onItemClick, so a class implementing both has one
         * method serving both.
         */
        void onItemClick(int itemId);
    }

    interface ItemCheckListener {
        void onItemChecked(int itemId);
    }

    /**
     * The list view as the presenter sets it up.
     */
    interface RecyclerViewContract {
        void setRecyclerDimensionWidth(int width);

        void setRecyclerDimensionHeight(int height);

        void setRecyclerMargin(int margin);

        void setLayoutManager(RecyclerView.LayoutManager layoutManager);

        void attachSelectionHelper(SelectionHelper helper);

        void setAdapter(ImageTextRecyclerAdapter adapter);
    }
}
