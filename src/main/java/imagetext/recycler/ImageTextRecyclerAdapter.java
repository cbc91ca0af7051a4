/*
 * Forwards RecyclerView's adapter calls to the image-text presenter and returns its answers, so
 * view holders, binding, the item count and attach and detach events all come from the presenter.
 * onItemMoved also goes to the presenter, so a drag reorders the presenter's items.
 */
package imagetext.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands every adapter call on to the image-text presenter, which holds the items.
 */
public class ImageTextRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ImageTextRecyclerPresenter presenter;

    /**
     * The context is not kept; only the presenter is stored.
     */
    public ImageTextRecyclerAdapter(Context context, ImageTextRecyclerPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return presenter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        presenter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The list's size is the presenter's count, read again on each call.
        return presenter.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        presenter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        presenter.onViewDetachedFromWindow(holder);
    }

    /**
     * An item dragged from one position to another.
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        // Positions pass through unchanged, and this adapter sends no notify call of its own.
        presenter.onItemMoved(fromPosition, toPosition);
    }
}
