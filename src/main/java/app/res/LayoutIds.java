/*
 * Holds the paywall's two layout resource ids for passing to an inflater.
 */
package app.res;

import com.ixlarel.covermaker.R;

/**
 * Layouts of the paywall (app/paywall).
 */
public final class LayoutIds {
    public static final int paywallLayout = R.layout.paywall_layout;
    public static final int containerLayout = R.layout.paywall_container_layout;
}
