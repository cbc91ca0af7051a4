package imagetext.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import selection.SelectionHelper;

/**
 * The list view of the image-text presenter; it tells the presenter its size whenever that
 * changes, since the item sizes are worked out from it.
 */
public class ImageTextRecyclerView extends RecyclerView implements ImageTextRecycler.RecyclerViewContract {

    private final ImageTextRecyclerPresenter presenter;

    public ImageTextRecyclerView(Context context, ImageTextRecyclerPresenter presenter) {
        super(context);
        this.presenter = presenter;
        // MarginLayoutParams is set here because setRecyclerMargin casts the params to that type.
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        presenter.setViewSize(w, h);
        // the relayout the new item sizes need: one asked for during this layout pass is lost, and
        // a wrap-content list would keep the height of items sized before its width was known
        post(this::requestLayout);
    }

    @Override
    public void setRecyclerDimensionWidth(int width) {
        // Changing the params' fields directly does not request a layout; the new size applies at
        // the next layout pass.
        getLayoutParams().width = width;
    }

    @Override
    public void setRecyclerDimensionHeight(int height) {
        getLayoutParams().height = height;
    }

    @Override
    public void setRecyclerMargin(int margin) {
        ((MarginLayoutParams) getLayoutParams()).setMargins(margin, margin, margin, margin);
    }

    @Override
    public void attachSelectionHelper(SelectionHelper helper) {
        // Each call adds another touch listener, so attaching the same helper twice makes it see
        // every event twice.
        addOnItemTouchListener(helper);
    }

    @Override
    public void setAdapter(ImageTextRecyclerAdapter adapter) {
        super.setAdapter(adapter);
    }
}
