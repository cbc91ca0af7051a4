package selection;

import java.util.Set;

/**
 * Stand-in for the drag-to-select library's selection processor (its DragSelectionProcessor),
 * which is not served. It turns the ranges a drag covers into selection updates on the handler;
 * only the Simple mode the app uses is here.
 */
public class SelectionManager {

    public enum Mode {
        Simple
    }

    public interface SelectionHandler {
        void updateSelection(int start, int end, boolean selected, boolean calledFromOnStart);

        Set<Integer> getSelection();

        boolean isSelected(int index);
    }

    public interface StartFinishedListener {
        void onSelectionFinished(int end);

        void onSelectionStarted(int start, boolean originalSelection);
    }

    private final SelectionHandler handler;
    private StartFinishedListener startFinishedListener;

    public SelectionManager(SelectionHandler handler) {
        this.handler = handler;
    }

    public SelectionManager setStartFinishedListener(StartFinishedListener listener) {
        this.startFinishedListener = listener;
        return this;
    }

    /** Simple is the only mode there is. */
    public SelectionManager setMode(Mode mode) {
        // The mode is ignored; the library also has toggle and first-item-dependent modes.
        return this;
    }

    /** A drag selection starts on the item at start, which is selected. */
    void onSelectionStarted(int start) {
        boolean originalSelection = handler.isSelected(start);
        handler.updateSelection(start, start, true, true);
        if (startFinishedListener != null) {
            startFinishedListener.onSelectionStarted(start, originalSelection);
        }
    }

    /** The items from start to end (inclusive) came into the dragged range or left it. */
    void onSelectChange(int start, int end, boolean selected) {
        handler.updateSelection(start, end, selected, false);
    }

    void onSelectionFinished(int end) {
        if (startFinishedListener != null) {
            startFinishedListener.onSelectionFinished(end);
        }
    }
}
