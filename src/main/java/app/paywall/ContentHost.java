/*
 * Anything that accepts a child view into its content area.
 */
package app.paywall;

import android.view.View;

public interface ContentHost {
    void addContent(View view);
}
