/*
 * Attaches the overlay view to its Activity's content as a full-screen layer. The view is first
 * detached from any former parent, has its logo child removed and is reset, so repeated calls
 * re-add one clean view. Adding a view that still has a parent would throw.
 */
package app.core

import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.model.Position

internal class OverlayAttacher(private val overlayView: OverlayView) {

    /**
     * The overlay's context must be an Activity, otherwise the cast throws ClassCastException.
     */
    fun attachView() {

        if (overlayView.parent != null) (overlayView.parent as ViewGroup).removeView(overlayView)
        overlayView.logoView?.let { overlayView.removeView(it) }
        overlayView.reset()

        (
                overlayView.context as Activity
                ).also { it.addContentView(
                    overlayView,
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    ).also { params ->
                        if (overlayView.tracker.position.let { position ->
                                position == Position.MIDDLE_RIGHT || position == Position.MIDDLE_LEFT
                            }
                        ) {
                            // Only MIDDLE_RIGHT and MIDDLE_LEFT get a top margin, taken from
                            // tracker.margin. All other positions fill the content with no margin.
                            params.setMargins(0, overlayView.tracker.margin, 0, 0)
                        }
                    }
                ) }
    }
}
