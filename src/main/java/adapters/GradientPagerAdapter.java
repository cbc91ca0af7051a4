/*
 * Feeds a pager of 11 background pages. Positions 0 to 9 get a GradientCategoryFragment with a
 * category key, and position 10 gets a GradientFragment. Every page receives the same gradient
 * type, colours, orientation and radius given to the constructor. The fragments list keeps the
 * current fragment per page, replaced by getItem on creation and by instantiateItem on restore, so
 * getFragment can reach a live page.
 */
package adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentPagerAdapter;

import com.ixlarel.covermaker.R;

import java.util.ArrayList;

import ui2.GradientCategoryFragment;
import ui2.GradientFragment;

public class GradientPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    ArrayList<Fragment> fragments;
    private Context context;
    /**
     * Parallel to titles by index. The last key, at index 10, is never sent because that page uses
     * GradientFragment.
     */
    String[] keys = {"Abstract", "Zig Zag", "Creative Design", "Dot", "Wood", "Water color", "Blur", "Nature",
            "Black and white", "Texture", "Gradient"};
    String gradientType;
    int[] colors;
    int radius;
    /**
     * These four settings are fixed at construction; later pages only see new values if a new
     * adapter is built.
     */
    GradientDrawable.Orientation orientation;

    public GradientPagerAdapter(Context context, FragmentManager fm, String gradientType, int[] colors, GradientDrawable.Orientation orientation, int radius) {
        super(fm);
        this.context = context;
        this.gradientType = gradientType;
        this.colors = colors;
        this.orientation = orientation;
        this.radius = radius;
        fragments = new ArrayList<>();

        // A shared placeholder so set() works before the pages exist. getFragment returns it for
        // pages that the pager has not made or restored yet.
        Fragment fragment = new Fragment();
        titles = new String[]{context.getResources().getString(R.string.bakgndcat1),
                context.getResources().getString(R.string.bakgndcat2),
                context.getResources().getString(R.string.bakgndcat3),
                context.getResources().getString(R.string.bakgndcat4),
                context.getResources().getString(R.string.bakgndcat5),
                context.getResources().getString(R.string.bakgndcat6),
                context.getResources().getString(R.string.bakgndcat7),
                context.getResources().getString(R.string.bakgndcat8),
                context.getResources().getString(R.string.bakgndcat9),
                context.getResources().getString(R.string.bakgndcat10),
                context.getResources().getString(R.string.bakgndcat11)};

        for (int i = 0; i < titles.length; i++) {
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        String categoryName = keys[position];
        Fragment fragment = null;
        // Index 10 is hard-coded as the last of the 11 titles. Reordering the titles means
        // changing this test too.
        if (position != 10) {
            fragment = new GradientCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("categoryName", categoryName);
            bundle.putString("typeGradient", gradientType);
            // The same array is put into every page's bundle.
            bundle.putIntArray("colorArr", colors);
            // The receiving fragments must read these exact key strings, spelling included.
            bundle.putSerializable("orintation", orientation);
            bundle.putInt("prog_radious", radius);

            fragment.setArguments(bundle);
        } else {
            fragment = new GradientFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeGradient", gradientType);
            bundle.putIntArray("colorArr", colors);
            bundle.putSerializable("orintation", orientation);
            bundle.putInt("prog_radious", radius);

            fragment.setArguments(bundle);
        }

        // Keeps the created fragment for getFragment. A restored pager skips getItem;
        // instantiateItem below records the fragment it restores.
        fragments.set(position, fragment);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment the FragmentManager already holds for this page, or
        // calls getItem. The slot is updated in both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    /**
     * Returns the shared placeholder for pages not yet created or restored.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
