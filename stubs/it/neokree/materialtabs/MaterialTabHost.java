package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Stand-in for MaterialTabs' MaterialTabHost (it.neokree:MaterialTabs, not served): a scrolling
 * strip of text tabs with a line under the selected one.
 */
public class MaterialTabHost extends HorizontalScrollView {

    private final LinearLayout strip;
    private final ArrayList<MaterialTab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        if (getBackground() == null) {
            // MaterialTabs' default primary colour, behind the white labels
            setBackgroundColor(Color.parseColor("#009688"));
        }
        strip = new LinearLayout(context);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(final MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tab);
            }
        });
        if (tabs.size() == 1) {
            setSelectedNavigationItem(0);
        }
    }

    /** Marks the tab at position as selected and scrolls it into view; no listener is called. */
    public void setSelectedNavigationItem(int position) {
        for (MaterialTab tab : tabs) {
            tab.setActive(tab.position == position);
        }
        final View view = tabs.get(position).view;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, view.getLeft() - (getWidth() - view.getWidth()) / 2), 0);
            }
        });
        invalidate();
    }

    private void onTabClicked(MaterialTab tab) {
        if (tab.active) {
            if (tab.listener != null) tab.listener.onTabReselected(tab);
            return;
        }
        for (MaterialTab other : tabs) {
            if (other.active && other.listener != null) other.listener.onTabUnselected(other);
        }
        setSelectedNavigationItem(tab.position);
        if (tab.listener != null) tab.listener.onTabSelected(tab);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float height = 3 * getResources().getDisplayMetrics().density;
        for (MaterialTab tab : tabs) {
            if (tab.active) {
                canvas.drawRect(tab.view.getLeft(), getHeight() - height, tab.view.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
