package selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the drag-to-select library's touch listener (its DragSelectTouchListener), which is
 * not served. After selectAt, the finger's moves over the list extend or shrink the selected range
 * from that item, scrolling the list when the finger is near its start or end edge; lifting the
 * finger ends the selection.
 */
public class SelectionHelper implements RecyclerView.OnItemTouchListener {

    private SelectionManager selectionManager;
    private int orientation = RecyclerView.VERTICAL;
    private boolean active;
    private int anchor;
    private int end;

    public SelectionHelper setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionHelper setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
        return this;
    }

    public void selectAt(int position) {
        active = true;
        anchor = position;
        end = position;
        selectionManager.onSelectionStarted(position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) {
            return;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position != end) {
                moveTo(position);
            }
            // Horizontal lists scroll along x, the others along y, by a tenth of the list.
            float along = orientation == RecyclerView.HORIZONTAL ? e.getX() : e.getY();
            int size = orientation == RecyclerView.HORIZONTAL ? rv.getWidth() : rv.getHeight();
            int step = size / 10;
            // Scrolls only while move events arrive, one step each; the library keeps scrolling
            // while the finger rests near the edge.
            if (along < step) {
                rv.scrollBy(orientation == RecyclerView.HORIZONTAL ? -step : 0, orientation == RecyclerView.HORIZONTAL ? 0 : -step);
            } else if (along > size - step) {
                rv.scrollBy(orientation == RecyclerView.HORIZONTAL ? step : 0, orientation == RecyclerView.HORIZONTAL ? 0 : step);
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            active = false;
            selectionManager.onSelectionFinished(end);
        }
    }

    /**
     * The range runs from the anchor to the finger's item; items that came into it are selected and
     * items that left it are deselected.
     */
    private void moveTo(int position) {
        int oldLow = Math.min(anchor, end);
        int oldHigh = Math.max(anchor, end);
        int low = Math.min(anchor, position);
        int high = Math.max(anchor, position);
        end = position;
        if (low < oldLow) {
            selectionManager.onSelectChange(low, oldLow - 1, true);
        }
        if (high > oldHigh) {
            selectionManager.onSelectChange(oldHigh + 1, high, true);
        }
        if (low > oldLow) {
            selectionManager.onSelectChange(oldLow, low - 1, false);
        }
        if (high < oldHigh) {
            selectionManager.onSelectChange(high + 1, oldHigh, false);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
