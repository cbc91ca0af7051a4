package imagetext.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.imagetext.ImageTextContract;
import app.imagetext.ImageTextPresenter;
import app.item.ImageTextItem;
import thumbnail.DimenUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import selection.DragCallback;
import selection.SelectionHelper;
import selection.SelectionManager;

/**
 * Presenter of the image text recycler view.
 */
public class ImageTextRecyclerPresenter implements ImageTextRecycler, ImageTextContract.ItemClickCallback,
        ImageTextContract.ClickListener, ImageTextContract.ItemRemoveCallback, ImageTextContract.CheckListener {

    private ImageTextRecyclerAdapter adapter;
    private ArrayList<ImageTextItem> items;
    private ItemTouchHelper itemTouchHelper;
    private ImageTextPresenter.Builder imageBuilder;
    private int viewWidth;
    private int viewHeight;
    SelectionManager selectionManager;
    SelectionHelper selectionHelper;
    private int centerPosition;
    private boolean draggable=false;
    private boolean fixedItemSize=false;
    private int firstVisiblePosition=0;
    private int lastVisiblePosition=0;
    private boolean itemVisibleState =true;
    private boolean scrolledLeft=false;
    private boolean scrolling=false;
    private WeakReference<ItemSelectionListener> itemSelectionListener;
    private WeakReference<RemoveRequestListener> removeRequestListener;
    private WeakReference<ItemRemoveListener> removeListener;
    private WeakReference<ItemSwapListener> swapListener;
    private WeakReference<ItemDragListener> itemChangeListener;
    private WeakReference<SelectedItemChangedListener> selectedItemChangedListener;
    private WeakReference<ItemClickListener> clickListener;
    private WeakReference<ItemCheckListener> checkListener;
    private WeakReference<Context> contextRef;
    private WeakReference<PresenterListener> listenerRef;
    private SelectionMode selectionMode;
    private boolean selectionEnabled;
    private boolean centeringEnabled;
    private RecyclerViewContract recyclerView;
    private LayoutType layoutType;
    private Float aspectRatio;
    private ItemSize itemSize;
    private Orientation orientation;
    private LinearSnapHelper snapHelper;
    private RecyclerView.OnScrollListener scrollListener;


    /**
     * Constructor to initialize {@link WeakReference} of context, listener and boolean values relative
     * to current view
     * @param builder builder provide current state of view
     */
    private ImageTextRecyclerPresenter(@NonNull Builder builder) {
        LinearLayoutManager layoutManager=null;
        itemSelectionListener=null;
        removeRequestListener=null;
        removeListener=null;
        swapListener=null;
        itemChangeListener=null;
        selectedItemChangedListener=null;
        clickListener=null;
        checkListener=null;
        // Both values are required; every other listener is optional and stays null when it is not
        // set.
        if (builder.context == null)
            throw new RuntimeException("Context should not be null");
        if (builder.listener == null)
            throw new RuntimeException("ImageTextRecyclerPresenterListener should not be null");
        // Context and listeners are held weakly so the presenter never keeps them alive; each use
        // checks get() for null.
        contextRef = new WeakReference<Context>(builder.context);
        listenerRef = new WeakReference<PresenterListener>(builder.listener);
        if (builder.itemSelectionListener != null)
            itemSelectionListener = new WeakReference<ItemSelectionListener>(builder.itemSelectionListener);
        if (builder.removeRequestListener != null)
            removeRequestListener = new WeakReference<RemoveRequestListener>(builder.removeRequestListener);
        if (builder.removeListener != null)
            removeListener = new WeakReference<ItemRemoveListener>(builder.removeListener);
        if (builder.swapListener != null)
            swapListener = new WeakReference<ItemSwapListener>(builder.swapListener);
        if (builder.dragListener != null)
            itemChangeListener = new WeakReference<ItemDragListener>(builder.dragListener);
        if (builder.selectedChangeListener != null)
            selectedItemChangedListener = new WeakReference<SelectedItemChangedListener>(builder.selectedChangeListener);
        if (builder.clickListener != null)
            clickListener = new WeakReference<>(builder.clickListener);
        if (builder.checkListener != null)
            checkListener = new WeakReference<>(builder.checkListener);

        // A supplied item builder keeps its own styling and receives only callbacks and bitmap
        // options. Otherwise a new builder is filled from this one.
        if (builder.itemBuilder != null)
            applyImageCallbacks(builder,builder.itemBuilder);
        else
            applyBuilderConfig(builder);
        draggable = builder.draggable;
        selectionMode=builder.selectionMode;
        selectionEnabled=builder.selectionEnabled;
        centeringEnabled=builder.centeringEnabled;
        // A checkbox together with single selection is rejected at build time.
        if(selectionMode==SelectionMode.SINGLE && builder.showCheckbox)
        {
            throw new RuntimeException("Do you really want to show Checkbox and only Single Select?");
        }
        // Dragging is accepted only with a linear layout.
        if(draggable && builder.layoutType.equals(LayoutType.GRID))
            throw new RuntimeException("Draggable not work with Grid. We can fix this issue in next release.");

        if(draggable && swapListener!= null && swapListener.get()==null)
        {
            throw new RuntimeException("ImageTextRecyclerItemsSwapListener should not be null in case of isDraggable true");
        }
        if(centeringEnabled && selectedItemChangedListener!= null && selectedItemChangedListener.get()==null)
        {
            throw new RuntimeException("ImageTextRecyclerSelectedItemChangedListener should not be null in case of isRecyclerCenteringEnable true");
        }

        recyclerView = new ImageTextRecyclerView(contextRef.get(), this);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and are passed through unchanged. Any other
        // value is treated as dp and converted to pixels.
        if(builder.itemWidth == ViewGroup.LayoutParams.MATCH_PARENT || builder.itemWidth == ViewGroup.LayoutParams.WRAP_CONTENT)
            recyclerView.setRecyclerDimensionWidth(builder.itemWidth);
        else
            recyclerView.setRecyclerDimensionWidth(DimenUtils.dpToPx(contextRef.get(),builder.itemWidth));
        if(builder.itemHeight == ViewGroup.LayoutParams.MATCH_PARENT || builder.itemHeight == ViewGroup.LayoutParams.WRAP_CONTENT)
            recyclerView.setRecyclerDimensionHeight(builder.itemHeight);
        else
            recyclerView.setRecyclerDimensionHeight(DimenUtils.dpToPx(contextRef.get(),builder.itemHeight));
        recyclerView.setRecyclerMargin(DimenUtils.dpToPx(contextRef.get(), builder.itemMargin));
        if (builder.layoutType.equals(LayoutType.LINEAR)) {
            layoutType = LayoutType.LINEAR;
            // An aspect ratio takes precedence over an item size. Without either, items fill their
            // cells.
            if (builder.aspectRatioValue != null) {
                aspectRatio = builder.aspectRatioValue;
                fixedItemSize = true;
            }
            else if(builder.itemSizeValue!=null)
            {
                itemSize = builder.itemSizeValue;
                fixedItemSize = true;
            }
            else
            {
                fixedItemSize = false;
            }
            orientation = builder.orientation;
            // This local value shadows the orientation field and holds the RecyclerView constant.
            // It defaults to horizontal.
            int orientation = RecyclerView.HORIZONTAL;
            if (builder.orientation.equals(Orientation.HORIZONTAL)) {
                orientation = RecyclerView.HORIZONTAL;
            } else if (builder.orientation.equals(Orientation.VERTICAL)) {
                orientation = RecyclerView.VERTICAL;
            }
            layoutManager = new LinearLayoutManager(contextRef.get(), orientation, false) {
                @Override
                public void smoothScrollToPosition(
                        RecyclerView recyclerView, RecyclerView.State state, int position) {
                    // Scrolling is skipped once the context is gone, because the scroller needs
                    // it.
                    if (contextRef.get() != null) {
                        final RecyclerView.SmoothScroller linearSmoothScroller = createSmoothScroller();
                        linearSmoothScroller.setTargetPosition(position);
                        startSmoothScroll(linearSmoothScroller);
                    }
                }

            };
            // Snapping is attached only for a horizontal linear list, matching the padding set up
            // in setViewSize.
            if (centeringEnabled && builder.layoutType.equals(LayoutType.LINEAR)
                    && orientation == RecyclerView.HORIZONTAL)
            {
                snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView((RecyclerView)getRecyclerView());
            }
        } else if (builder.layoutType.equals(LayoutType.GRID)) {
            // A grid always uses fixed sizes. Its aspectRatio field holds the span count that
            // getItemSize divides by.
            fixedItemSize = true;
            layoutType = LayoutType.GRID;
            aspectRatio = (float) builder.spanCount;
            if(builder.itemSizeValue!=null) {
                itemSize = builder.itemSizeValue;
            }
            layoutManager = new GridLayoutManager(contextRef.get(), builder.spanCount) {
                @Override
                public void smoothScrollToPosition(
                        RecyclerView recyclerView, RecyclerView.State state, int position) {
                    Log.i("MultiSelect","In Smooth Scrolling");
                    if (contextRef.get() != null) {
                        final RecyclerView.SmoothScroller linearSmoothScroller = createSmoothScroller();
                        linearSmoothScroller.setTargetPosition(position);
                        startSmoothScroll(linearSmoothScroller);
                    }
                }

            };

        }

        // A layout type other than LINEAR or GRID leaves no manager, and the build fails here.
        if (layoutManager == null)
            throw new RuntimeException("LayoutManager can not be null");
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Registers this presenter as callback on a supplied item builder and applies its extra bitmap options
     * @param builder builder provide current state of view
     * @param itemBuilder builder of the item views
     */
    private void applyImageCallbacks(Builder builder, ImageTextPresenter.Builder itemBuilder) {
        if (builder.itemSelectionListener != null) {
            itemBuilder.setClickListener(this);
        }
        if (builder.removeListener != null) {
            itemBuilder.setLongClickListener(this);
        }
        if (builder.clickListener != null) {
            itemBuilder.setCheckListener(this);
        }
        // Extra bitmap options are applied only when all five values are set; a partial setup is
        // dropped.
        if (builder.extraBitmap != null && builder.extraWidth != null && builder.extraHeight != null
                && builder.extraGravity != null && builder.extraScale != null) {
            itemBuilder.setExtraBitmap(builder.extraBitmap, builder.extraWidth, builder.extraHeight,
                    builder.extraGravity, builder.extraScale);
        }
        // Extra image options are applied only when all five required values are set.
        // extraImageMargin and extraImageEnabled may still be null.
        if (builder.extraImageBitmap != null && builder.extraImageWidth != null && builder.extraImageHeight != null
                && builder.extraImageGravity != null && builder.extraImageScale != null) {
            itemBuilder.setExtraImage(builder.extraImageEnabled, builder.extraImageBitmap, builder.extraImageWidth,
                    builder.extraImageHeight, builder.extraImageGravity, builder.extraImageMargin, builder.extraImageScale);
        }
        imageBuilder = itemBuilder;
    }

    /**
     * Creates the item builder and copies every configured value of the given builder into it
     * @param builder builder provide current state of view
     */
    private void applyBuilderConfig(Builder builder) {
        imageBuilder = ImageTextPresenter.builder(contextRef.get());
        if (builder.textSize != null) {
            imageBuilder.setTextSize(builder.textSize);
        }
        if (builder.textGravity != null) {
            imageBuilder.setTextGravity(builder.textGravity);
        }
        if (builder.imageName != null) {
            imageBuilder.setImageName(builder.imageName);
        }
        if (builder.textAllCaps != null) {
            imageBuilder.setTextAllCaps(builder.textAllCaps);
        }
        if (builder.itemViewHeight != null) {
            imageBuilder.setHeight(builder.itemViewHeight);
        }
        if (builder.itemViewWidth != null) {
            imageBuilder.setWidth(builder.itemViewWidth);
        }
        if (builder.padding != null) {
            imageBuilder.setPadding(builder.padding);
        }
        if (builder.uncheckedTextColor != null) {
            imageBuilder.setTextColors(builder.uncheckedTextColor, builder.checkedTextColor);
        }
        if (builder.uncheckedBgColor != null) {
            imageBuilder.setBackgroundColors(builder.uncheckedBgColor, builder.checkedBgColor);
        }
        // Filter colors are applied only as a complete triple.
        if (builder.checkedFilterColor != null && builder.extraFilterColor != null && builder.uncheckedFilterColor != null) {
            imageBuilder.setFilterColors(builder.checkedFilterColor, builder.uncheckedFilterColor, builder.extraFilterColor);
        }
        if (builder.scaleType != null) {
            imageBuilder.setScaleType(builder.scaleType);
        }
        if (builder.cacheEnabled) {
            imageBuilder.enableCache();
        }
        // The check icon needs the flag and both icon names together. Its size, margin and gravity
        // may be null.
        if (builder.showCheckbox != null && builder.checkedIconName != null && builder.uncheckedIconName != null) {
            imageBuilder.setCheckIcon(builder.showCheckbox, builder.checkedIconName, builder.uncheckedIconName,
                    builder.checkedIconWidth, builder.checkedIconHeight, builder.checkedIconMargin, builder.checkedIconGravity);
        }
        if (builder.toggleable != null) {
            imageBuilder.setToggleable(builder.toggleable);
        }
        if (builder.margin != null) {
            imageBuilder.setMargin(builder.margin);
        }
        if (builder.cornerRadius != null) {
            imageBuilder.setCornerRadius(builder.cornerRadius);
        }
        // The view button is applied only when all six values are present.
        if (builder.buttonWidth != null && builder.buttonHeight != null && builder.buttonPadding != null
                && builder.buttonBitmap != null && builder.buttonGravity != null && builder.buttonPosition != null) {
            imageBuilder.setViewButton(builder.buttonWidth, builder.buttonHeight, builder.buttonPadding,
                    builder.buttonBitmap, builder.buttonGravity, builder.buttonPosition);
        }
        // The animation is applied only together with its display mode.
        if (builder.animation != null && builder.displayMode != null) {
            imageBuilder.setAnimation(builder.animation, builder.displayMode);
        }
        if (builder.textFont != null) {
            imageBuilder.setTextFont(builder.textFont);
        }
        // The background drawable is skipped for an empty name, as well as when its width or height
        // is missing.
        if (builder.backgroundName != null && !builder.backgroundName.equals("") && builder.backgroundWidth != null && builder.backgroundHeight != null) {
            imageBuilder.setBackgroundDrawable(builder.backgroundName, builder.backgroundWidth, builder.backgroundHeight);
        }
        if (builder.itemSelectionListener != null) {
            imageBuilder.setClickListener(this);
        }
        if (builder.removeListener != null) {
            imageBuilder.setLongClickListener(this);
        }
        if (builder.clickListener != null) {
            imageBuilder.setCheckListener(this);
        }
        if (builder.extraBitmap != null && builder.extraWidth != null && builder.extraHeight != null
                && builder.extraGravity != null && builder.extraScale != null) {
            imageBuilder.setExtraBitmap(builder.extraBitmap, builder.extraWidth, builder.extraHeight,
                    builder.extraGravity, builder.extraScale);
        }
        if (builder.extraImageBitmap != null && builder.extraImageWidth != null && builder.extraImageHeight != null
                && builder.extraImageGravity != null && builder.extraImageScale != null) {
            imageBuilder.setExtraImage(builder.extraImageEnabled, builder.extraImageBitmap, builder.extraImageWidth,
                    builder.extraImageHeight, builder.extraImageGravity, builder.extraImageMargin, builder.extraImageScale);
        }
        if (builder.uncheckedStrokeColor != null && builder.checkedStrokeColor != null && builder.strokeWidth != null) {
            imageBuilder.setStrokeColors(builder.uncheckedStrokeColor, builder.checkedStrokeColor, builder.strokeWidth);
        }
    }

    /**
     * Sets up drag selection of several items
     */
    private void setupSelectionManager() {
        selectionManager = new SelectionManager(new SelectionManager.SelectionHandler() {
            @Override
            public void updateSelection(int start, int end, boolean selected, boolean calledFromOnStart) {
                Log.i("updateSelection", " " + start + " , " + end + " , " + selected + " , " + calledFromOnStart);
                // Changes reported while a drag selection is starting are ignored; only later
                // range updates change item state.
                if (!calledFromOnStart) {
                    // The range is inclusive at both ends, so start == end changes exactly one
                    // item. Locked items keep their state and are neither reported nor redrawn.
                    for (; start <= end; start++) {
                        if (!items.get(start).isLocked()) {
                            items.get(start).setSelected(selected);
                            notifySelectionListener(items.get(start).getId());
                            adapter.notifyItemChanged(start);
                        }
                    }
                }
            }

            @Override
            public Set<Integer> getSelection() {
                // Selection is rebuilt from the items' own flags on every call, so the item list
                // stays the only source of truth.
                HashSet<Integer> selection = new HashSet<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        selection.add(i);
                    }
                }
                return selection;
            }

            @Override
            public boolean isSelected(int index) {
                return items.get(index).isSelected();
            }
        }).setStartFinishedListener(new SelectionManager.StartFinishedListener() {
            @Override
            public void onSelectionFinished(int end) {}

            @Override
            public void onSelectionStarted(int start, boolean originalSelection) {}
        }).setMode(SelectionManager.Mode.Simple);
        // Helper orientation HORIZONTAL is used only for a horizontal linear list; vertical lists and
        // every grid get VERTICAL.
        int dragOrientation = layoutType == LayoutType.LINEAR && orientation == Orientation.HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
        selectionHelper = new SelectionHelper().setOrientation(dragOrientation).setSelectionManager(selectionManager);
        recyclerView.attachSelectionHelper(selectionHelper);
    }

    /**
     * Method to create smooth scroller
     * @return LinearSmoothScroller instance
     */
    private LinearSmoothScroller createSmoothScroller(){
        return new LinearSmoothScroller(contextRef.get()) {


            // Snapping to start puts the target item at the leading edge instead of scrolling only
            // as far as needed to show it.
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is 10 ms per inch. For example, at 480 dpi each pixel takes about 0.021 ms,
                // which is faster than the default scroller.
                float mMillisecondsPerInch =10;
                return mMillisecondsPerInch / displayMetrics.densityDpi;
            }
        };
    }
    /**
     * Static method to get instance of {@link Builder}, to get an instance of {@link ImageTextRecyclerPresenter}
     * @param context context of the view
     * @param listener listener to get callback from view
     * @return instance of {@link Builder}
     */
    public static Builder newBuilder(Context context, PresenterListener listener) {
        return new Builder(context, listener);
    }

    @Override
    public View getRecyclerView() {
        return (View) recyclerView;
    }

    /**
     * Holder wrapping the view of an item controller in a {@link RelativeLayout}
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageTextContract itemController;
        private RelativeLayout itemLayout;

        /**
         * The wrapper layout is the holder's item view, and the controller's view is its only
         * child.
         */
        ItemViewHolder(RelativeLayout parent, ImageTextContract controller) {
            super(parent);
            itemController = controller;
            itemLayout = parent;
        }

        ImageTextContract getItemController() {
            return itemController;
        }

        /**
         * This replaces the wrapper's layout parameters on every bind.
         */
        void setItemSize(int width,int height)
        {
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,height);
            itemLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void selectItem(int itemId, boolean selected) {
        setItemSelectedById(itemId, selected,true);
    }

    /**
     * Method to change the state and notification of selected item
     * @param itemId id of item to be selected or de-selected
     * @param selected flag to identify the state of selected index item
     * @param canNotifyListener whether the presenter listener is told about the change
     */
    private void setItemSelectedById(int itemId, boolean selected,boolean canNotifyListener) {
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == itemId) {
               selectedIndex = i;
               Log.i("Size",items.size()+" , "+i+" , "+itemId);
            } else if (selectionMode == SelectionMode.SINGLE) {
                items.get(i).setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
        // The state is set explicitly, so passing false deselects without touching the other items
        // in multiple mode.
        if (selectedIndex != -1) {
            items.get(selectedIndex).setSelected(selected);
            notifySelectionListener(itemId);
            adapter.notifyItemChanged(selectedIndex);
        }
        // The presenter listener is told even when no item has this id.
        if (canNotifyListener && listenerRef.get() != null) {
            listenerRef.get().onItemClick(itemId);
        }
    }

    /**
     * Binds ViewHolder with Data (Called by the RecyclerView method)
     *
     * @param holder   relative layout parent view of all view elements of recycler item
     * @param position index of the item
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // With a fixed size, every holder gets the computed size; otherwise it fills the cell
        // given by the layout manager.
        if (fixedItemSize) {
            ItemSize itemSize = getItemSize();
            viewHolder.setItemSize((int)itemSize.getWidth(),(int)itemSize.getHeight());
        } else {
            viewHolder.setItemSize(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        viewHolder.getItemController().bind(items.get(position));
        // One shared flag controls the button of every item, so changing it needs a rebind of all
        // visible items.
        if (itemVisibleState) {
            viewHolder.getItemController().showButton();
        } else {
            viewHolder.getItemController().hideButton();
        }
        Log.i("call on"," onBindViewHolder "+viewHolder.getItemController().getId());
    }

    /**
     * Create instance of {@link ImageTextContract}
     *
     * @param parent   {@link ViewGroup}
     * @param viewType integer to identify view type of item
     * @return instance of {@link ItemViewHolder}
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets its own controller from the shared item builder, with this presenter
        // as the callback.
        ImageTextContract itemController = imageBuilder.build(this);
        RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
        View view = itemController.getView();
        // The cast requires the controller's view to already carry RelativeLayout parameters.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Centering keeps the item view in the middle when the wrapper is larger than the view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        relativeLayout.addView(view);
        return new ItemViewHolder(relativeLayout, itemController);

    }
    /**
     * called when an item view is attached to a window, forwards the event to its controller
     *
     * @param viewHolder container for each item of RecyclerView
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder=(ItemViewHolder) viewHolder;
        Log.i("call on"," onViewAttachedToWindow "+holder.getItemController().getId());
        holder.getItemController().onViewAttached();
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder=(ItemViewHolder) viewHolder;
        Log.i("call on"," onViewDetachedFromWindow "+holder.getItemController().getId());
        holder.getItemController().onViewDetached();

    }

    @Override
    public void notifyItemClicked(int itemId) {
        if (clickListener != null && clickListener.get() != null)
            clickListener.get().onItemClick(itemId);
    }

    @Override
    public void onItemRemoveRequest(int id) {
        // If a remove-request listener is present, it decides about removal, and the item stays in
        // the list until it acts.
        if (removeRequestListener != null && removeRequestListener.get() != null) {
            removeRequestListener.get().onItemRequest(id);
        } else {
            removeItemByIdOrUri(id, null);
        }
    }

    /**
     * Check listeners are optional; with none set, this does nothing.
     */
    private void notifySelectionListener(int itemId)
    {
        if(checkListener!=null && checkListener.get()!=null) {
            checkListener.get().onItemChecked(itemId);
        }
    }
    /**
     * Removes the item at the specified position and notifies the remove listener
     *
     * @param position {@link Integer} index of the item to remove
     */
    @Override
    public void removeItemAt(int position) {
        // The item is read before removal so that the listener receives both the removed item and
        // its old position.
        ImageTextItem item = items.get(position);
        Log.i("position remove",""+position);
        items.remove(position);
        // A full refresh is needed because every later item shifts down one position.
        adapter.notifyDataSetChanged();
        if (removeListener != null && removeListener.get() != null) {
            removeListener.get().onItemRemoved(position, item);
        }
    }

    /**
     * Removes the {@link ImageTextItem} matching the uri, or the id when no uri is given
     *
     * @param id  {@link Integer} value to identify the id of item, used to remove the item from view
     * @param uri Uri of Image
     */
    private void removeItemByIdOrUri(int id, Uri uri) {
        int index = -1;
        // When a uri is given, only the uri is matched and the id is ignored. With duplicates, the
        // last match is removed.
        for (int i = 0; i < items.size(); i++) {
            if (uri != null) {
                if (items.get(i).getUri().equals(uri)) {
                    index = i;
                }
            } else {
                if (items.get(i).getId() == id) {
                    index = i;
                }
            }
        }
        // An id or uri that matches nothing is ignored silently.
        if (index != -1)
            removeItemAt(index);
    }

    /**
     * This method is called when item is swapped successfully
     *
     * @param fromPosition {@link Integer} index the item is moved from
     * @param toPosition   {@link Integer} index the item is moved to
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Log.i("from Position", "" + fromPosition + " toposition " + toPosition);
        // Items are swapped rather than moved. This matches a drag that advances one neighbour at
        // a time, but it would reorder other items for a longer jump.
        Collections.swap(items, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        if (swapListener != null && swapListener.get() != null) {
            swapListener.get().onItemSwapped(fromPosition, toPosition);
        }
    }

    @Override
    public void setItems(ArrayList<ImageTextItem> items) {
        // If the context has already been collected, the list is not stored at all.
        if (contextRef.get() != null) {
            this.items = items;
            // Every call replaces the adapter, the drag or selection helper and the scroll listener
            // of the call before.
            this.adapter = new ImageTextRecyclerAdapter(contextRef.get(), this);
            recyclerView.setAdapter(adapter);
            if (itemTouchHelper != null)
                itemTouchHelper.attachToRecyclerView(null);
            ((RecyclerView)getRecyclerView()).removeOnItemTouchListener(selectionHelper);
            ((RecyclerView)getRecyclerView()).removeOnScrollListener(scrollListener);
            // Dragging and multi-select dragging both consume touch moves, so at most one of them
            // is attached; dragging wins.
            if(draggable) {
                DragCallback callback = new DragCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView((RecyclerView)getRecyclerView());
            }else if(selectionMode!=SelectionMode.SINGLE) {
                setupSelectionManager();
            }
            ((RecyclerView)getRecyclerView()).addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.i("VisiblePosition",""+newState);
                    // Listeners are told once per gesture, when scrolling comes to rest, and never
                    // for each intermediate offset.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling) {
                        scrolling =false;
                        if (centeringEnabled) {
                            if (selectedItemChangedListener != null && selectedItemChangedListener.get() != null)
                                selectedItemChangedListener.get().onCenteredItemChanged(centerPosition);
                        } else {
                            if (selectedItemChangedListener != null && selectedItemChangedListener.get() != null)
                                selectedItemChangedListener.get().onVisibleRangeChanged(firstVisiblePosition, lastVisiblePosition,scrolledLeft);
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.i("INIDLESTATE"," DRAGGING "+recyclerView.getScrollState()+" "+scrolling);
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING ||
                    recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)
                    {
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            // Only a user drag arms the idle report. A scroll that only settles,
                            // such as a programmatic smooth scroll, does not set the flag, so it
                            // never triggers a callback.
                            scrolling =true;
                        }
                        if (centeringEnabled) {
                            // The center item is the child under the horizontal midpoint at the
                            // list's own top edge. If no child is there, the position is
                            // NO_POSITION (-1).
                            View centerView = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, 0);
                            int pos = recyclerView.getChildAdapterPosition(centerView);
                            Log.i("INIDLESTATE_Snap"," centerPos "+pos+" prevPos "+centerPosition);
                            if (centerPosition != pos) {
                                centerPosition = pos;
                            }
                        }
                        else {
                            // The cast holds for both layouts, because GridLayoutManager extends
                            // LinearLayoutManager.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                            }
                            // A zero dx keeps the previous direction, so a purely vertical scroll
                            // does not reset scrolledLeft.
                            if (dx > 0) {//Scrolled Right
                                Log.i("Scrolled Right", "Right");
                                scrolledLeft=false;
                            } else if (dx < 0) {//Scrolled Left
                                Log.i("Scrolled Left", "left");
                                scrolledLeft=true;
                            }

                            Log.i("VisiblePosition1", firstVisiblePosition+ " displayedEndPosition " + lastVisiblePosition + " dx " + dx + " dy " + dy);
                        }
                    }
                }
            });

        }
    }

    /**
     * This method is called to handle view size changes.
     * @param width  changed width of RecyclerView
     * @param height changed height of RecyclerView
     */
    @Override
    public void setViewSize(int width, int height) {
        // Work is done only when the size actually changes, because every change redraws all
        // items.
        if(viewWidth !=width || viewHeight !=height) {
            viewWidth = width;
            viewHeight = height;
            if (centeringEnabled && layoutType == LayoutType.LINEAR
                    && orientation == Orientation.HORIZONTAL) {
                ItemSize itemSize = getItemSize();
                 ((RecyclerView)getRecyclerView()).setClipToPadding(false);
                // Equal side padding lets the first and last items stop at the center. For
                // example, viewWidth 1080 and item width 400 give 540 - 200 = 340.
                int padding_width = (int) ((viewWidth / 2) - ((itemSize.width / 2.0f)));
                Log.i("parentWidth", viewWidth + " item size " + itemSize.width + " " + padding_width);
                ((RecyclerView)getRecyclerView()).setPadding(padding_width, 0, padding_width, 0);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * This method returns size of itemSize element
     * @return {@link ItemSize} instance
     */
    public ItemSize getItemSize() {
        // If no ratio or size applies, both values stay -1.
        int height = -1, width = -1;
        if (layoutType == LayoutType.LINEAR) {
            if (aspectRatio != null) {
                if (orientation == Orientation.HORIZONTAL) {
                    // A horizontal list with an aspect ratio shows about aspectRatio items across.
                    // For example, viewWidth 1000 and ratio 2.5 give width 400.
                    width = (int) ((viewWidth / aspectRatio));
                    height = viewHeight;

                } else {
                    width = viewWidth;
                    height = (int) ((viewHeight / aspectRatio));
                }
            } else if (itemSize != null) {
                if (orientation == Orientation.HORIZONTAL) {
                    // A horizontal list fills the view height, and the width follows the stored
                    // ratio. For example, viewHeight 300, getHeight 3 and getWidth 2 give width
                    // 450.
                    width = (int) (viewHeight * itemSize.getHeight() / itemSize.getWidth());
                    height = viewHeight;
                } else {
                    width = viewWidth;
                    // A vertical list fills the view width, and the height is derived the same way
                    // from the stored ratio.
                    height = (int) (viewWidth * itemSize.getWidth() / itemSize.getHeight());
                }
            }
        } else if (layoutType == LayoutType.GRID && itemSize != null) {
            // For a grid, aspectRatio holds the span count, so the width is one column. For
            // example, viewWidth 900 and span 3 give width 300.
            width = (int) ((viewWidth / aspectRatio));
            // Height follows the ratio of the configured item size. For example, width 300 with
            // getWidth 4 and getHeight 3 gives 300 * 4 / 3 = 400.
            height = (int) (width * itemSize.getWidth() / itemSize.getHeight());
        }

        return new ItemSize(width, height);
    }

    /**
     * To get Number of items
     *
     * @return number of items
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is called when item is selected by user
     *
     * @param itemId id of the selected item
     * @param selected new selection state of the item
     */
    @Override
    public void setItemSelectionState(int itemId, boolean selected) {
        int selectedIndex=-1;
        for(int i=0;i<items.size();i++)
        {
            if(items.get(i).getId()==itemId)
            {
                selectedIndex=i;
            }
            else if(selectionMode==SelectionMode.SINGLE)
            {
                items.get(i).setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
        if(selectedIndex!=-1) {
            items.get(selectedIndex).setSelected(selected);
            notifySelectionListener(items.get(selectedIndex).getId());
        }
        // The selection listener receives the id even when no item matches it.
        if (itemSelectionListener != null && itemSelectionListener.get() != null) {
            itemSelectionListener.get().onItemSelected(itemId);
        }
        // Drag selection starts only at an existing item and only when multiple mode is used
        // without dragging. This matches the condition that created selectionHelper in setItems.
        if(selectedIndex!=-1 && selectionMode!=SelectionMode.SINGLE && !draggable && selectionEnabled)
        {
            selectionHelper.selectAt(selectedIndex);
        }
    }


    /**
     * {@link Builder} class collects the configuration of the layout manager and of the item views
     */
    public static class Builder {
        private final Context context;
        private final PresenterListener listener;
        private LayoutType layoutType = LayoutType.LINEAR;
        private ItemSize itemSizeValue;
        private Float aspectRatioValue;
        private Orientation orientation = Orientation.HORIZONTAL;
        /**
         * The span count is used only when setGridSpan switches the layout to GRID.
         */
        private int spanCount = 3;
        private boolean draggable = false;
        private SelectionMode selectionMode = SelectionMode.SINGLE;
        private boolean selectionEnabled=true;
        private ItemRemoveListener removeListener = null;
        private ItemSwapListener swapListener = null;
        private ItemDragListener dragListener = null;
        private ItemSelectionListener itemSelectionListener = null;
        private ItemClickListener clickListener = null;
        private ItemCheckListener checkListener = null;
        private SelectedItemChangedListener selectedChangeListener = null;
        private RemoveRequestListener removeRequestListener = null;
        private boolean centeringEnabled =false;
        /**
         * The default of -1 fills the parent in both dimensions.
         */
        private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        private int itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        private int itemMargin=0;
        private Integer uncheckedTextColor;
        private Integer checkedTextColor;
        private boolean cacheEnabled = false;
        /**
         * Defaults to false rather than null, so the checkbox rule in the constructor can compare
         * it safely.
         */
        private Boolean showCheckbox = false;
        private String checkedIconName;
        private String uncheckedIconName;
        private Integer checkedIconWidth;
        private Integer checkedIconHeight;
        private Integer checkedIconMargin;
        private Integer checkedIconGravity;
        private String backgroundName;
        private Integer backgroundWidth;
        private Integer backgroundHeight;
        private String imageName;
        private Integer itemViewWidth;
        private Integer uncheckedBgColor;
        private Integer checkedBgColor;
        private ImageView.ScaleType scaleType;
        private Integer cornerRadius;
        private String textFont;
        private Boolean textAllCaps;
        private Boolean toggleable;
        private Integer textSize;
        private Integer textGravity;
        private Integer itemViewHeight;
        private Integer padding;
        private Integer margin;
        private Integer checkedFilterColor;
        private Integer uncheckedFilterColor;
        private Integer extraFilterColor;
        private Integer buttonWidth;
        private Integer buttonHeight;
        private Integer buttonPadding;
        private Bitmap buttonBitmap;
        private Integer buttonGravity;
        private Integer buttonPosition;
        private Boolean extraImageEnabled;
        private Integer extraImageHeight;
        private Integer extraImageGravity;
        private Integer extraImageMargin;
        private Float extraImageScale;
        private Bitmap extraImageBitmap;
        private Integer extraImageWidth;
        private Bitmap extraBitmap;
        private Integer extraWidth;
        private Integer extraHeight;
        private Integer extraGravity;
        private Float extraScale;
        private Integer uncheckedStrokeColor;
        private Integer checkedStrokeColor;
        private Integer strokeWidth;
        private Animation animation;
        private ImageTextPresenter.DisplayMode displayMode;
        private ImageTextPresenter.Builder itemBuilder=null;


        /**
         * Constructor to get {@link Context} and {@link PresenterListener}
         *
         * @param context  this parameter will make {@link ImageTextRecyclerPresenter}
         *                 state aware and handles requirements of {@link View} and {@link RecyclerView.LayoutManager}
         * @param listener this parameter will be used to get notify about View states
         */
        private Builder(@NonNull Context context, PresenterListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Title colours of the items
         *
         * @param uncheckedTextColor title colour of an unchecked item
         * @param checkedTextColor title colour of a checked item
         * @return Builder object
         */
        public Builder setTextColors(int uncheckedTextColor, int checkedTextColor) {
            this.uncheckedTextColor = uncheckedTextColor;
            this.checkedTextColor = checkedTextColor;
            return this;
        }

        /**
         * Corner radius of the item background
         *
         * @param value corner radius in dp
         * @return Builder object
         */
        public Builder setCornerRadius(int value) {
            cornerRadius = value;
            return this;
        }

        /**
         * Drawable shown when an item's image fails to load
         *
         * @param value drawable name
         * @return Builder object
         */
        public Builder setImageName(String value) {
            imageName = value;
            return this;
        }


        public Builder setDraggable(boolean value) {
            draggable = value;
            return this;
        }

        public Builder setCenteringEnabled(boolean value)
        {
            centeringEnabled=value;
            return this;
        }
        /**
         * @param value margin of the recycler view, converted to pixels
         * @return Builder object
         */
        public Builder setItemMargin(int value)
        {
            itemMargin=value;
            return this;
        }
        /**
         * Font of the item titles
         *
         * @param value asset path of the font; empty for the default
         * @return Builder object
         */
        public Builder setTextFont(String value) {
            this.textFont = value;
            return this;
        }


        /**
         * @param gravity gravity of the item titles
         * @return Builder object
         */
        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        /**
         * @param size text size of the item titles, in dip
         * @return Builder object
         */
        public Builder setTextSize(int size) {
            textSize = size;
            return this;
        }

        /**
         * @param margin margin around each item, in dp
         * @return Builder object
         */
        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }


        /**
         * @param padding padding inside each item, in dp
         * @return Builder object
         */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * Switching to a grid cannot be undone on this builder. A null size keeps any earlier
         * size.
         */
        public Builder setGridSpan(int span, @Nullable ItemSize itemValue) {
            this.layoutType = LayoutType.GRID;
            this.spanCount = span;
            if (itemValue != null)
                this.itemSizeValue = itemValue;
            return this;
        }

        /**
         * Loading drawable shown while an item's image loads, and its size in dp
         */
        public Builder setBackgroundDrawable(String backgroundName,int backgroundWidth,int backgroundHeight)
        {
            this.backgroundName=backgroundName;
            this.backgroundWidth=backgroundWidth;
            this.backgroundHeight=backgroundHeight;
            return this;
        }

        public Builder setAnimation(Animation animation, ImageTextPresenter.DisplayMode mode)
        {
            this.animation = animation;
            this.displayMode = mode;
            return this;
        }

        public Builder setRemoveListener(ItemRemoveListener listener) {
            this.removeListener = listener;
            return this;
        }

        public Builder setSwapListener(ItemSwapListener listener) {
            this.swapListener = listener;
            return this;
        }

        /**
         * This method used to create an instance of {@link ImageTextRecyclerPresenter}
         *
         * @return instance of {@link ImageTextRecyclerPresenter}
         */
        public ImageTextRecyclerPresenter build() {
            // All validation happens here, so invalid combinations fail at build time, not while
            // the list is in use.
            return new ImageTextRecyclerPresenter(this);
        }
    }

    public enum SelectionMode {
        SINGLE,
        MULTIPLE
    }

    public enum LayoutType {
        LINEAR,
        GRID
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
