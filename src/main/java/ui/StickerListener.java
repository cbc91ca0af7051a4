/*
 * Callback through which the host activity receives a chosen sticker's file name, color style and
 * category.
 */
package ui;

public interface StickerListener {
    void onStickerSelected(String filename, String colorStyle,String category);

}
