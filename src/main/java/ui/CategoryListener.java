package ui;

/**
 * Receives the crop size picked (pixels, "W:H") or the crop ratio ("w:h" or "freeStyle").
 */
public interface CategoryListener {
    void onSizeSelected(String size);
    void onRatioSelected(String ratio);


}
