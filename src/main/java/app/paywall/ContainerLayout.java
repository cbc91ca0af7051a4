/*
 * RelativeLayout that inflates the container layout into itself while it is constructed and
 * implements ContentHost by adding views to the inner LinearLayout whose id is
 * containerContentLayout.
 */
package app.paywall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ContainerLayout extends RelativeLayout implements ContentHost {
    private WeakReference<Context> contextRef = null;

    public ContainerLayout(Context context) {
        super(context);
        // A null context throws before anything is inflated.
        if (context != null) {
            this.contextRef = new WeakReference<>(context);
            inflateLayout(this.contextRef.get());
            return;
        }
        throw new RuntimeException("Context Cannot be null");
    }

    @Override
    public void addContent(View view) {
        ((LinearLayout) findViewById(ViewIds.containerContentLayout)).addView(view);
    }

    /**
     * Inflation attaches to this view, so the layout's children become children here and
     * findViewById in addContent can reach the content LinearLayout.
     */
    public void inflateLayout(Context context) {
        ((LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.containerLayout, this, true);
    }
}
