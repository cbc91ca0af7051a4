/*
 * Callbacks for an overlay opening and closing; neither takes an argument.
 */
package app.core;

public interface OverlayListener {
    void onOpen();

    void onClose();
}
