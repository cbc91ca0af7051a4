/*
 * Feeds a pager with 22 category pages, each a CoverFragment told its category key and its
 * position. The page count and tab titles come from string resources cat1 to cat22, and
 * categoryKeys is indexed in parallel by position. The fragments list keeps the current fragment
 * for each page, so getFragment can reach a live page. Every slot starts with one shared
 * placeholder Fragment until getItem or instantiateItem overwrites it.
 */
package adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentPagerAdapter;

import com.ixlarel.covermaker.R;

import java.util.ArrayList;

import ui.CoverFragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    ArrayList<Fragment> fragments;
    private Context context;
    /**
     * This array must keep the same length and order as titles, because getCount uses titles while
     * getItem indexes this array by position.
     */
    String[] categoryKeys = {"college", "coffee", "banner", "party", "music", "festival", "circle", "cares",
            "nature", "word", "ribbon", "sale", "sports", "birth", "decorat", "hallow", "love", "animal", "cartoon", "offer", "white", "shape"};


    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context=context;
        fragments  = new ArrayList<>();

        titles=new String[]{context.getResources().getString(R.string.cat1),
                context.getResources().getString(R.string.cat2),
                context.getResources().getString(R.string.cat3),
                context.getResources().getString(R.string.cat4),
                context.getResources().getString(R.string.cat5),
                context.getResources().getString(R.string.cat6),
                context.getResources().getString(R.string.cat7),
                context.getResources().getString(R.string.cat8),
                context.getResources().getString(R.string.cat9),
                context.getResources().getString(R.string.cat10),
                context.getResources().getString(R.string.cat11),
                context.getResources().getString(R.string.cat12),
                context.getResources().getString(R.string.cat13),
                context.getResources().getString(R.string.cat14),
                context.getResources().getString(R.string.cat15),
                context.getResources().getString(R.string.cat16),
                context.getResources().getString(R.string.cat17),
                context.getResources().getString(R.string.cat18),
                context.getResources().getString(R.string.cat19),
                context.getResources().getString(R.string.cat20),
                context.getResources().getString(R.string.cat21),
                context.getResources().getString(R.string.cat22)};

        // One blank Fragment fills every slot so that the later set() calls have an index to
        // replace. Until then, getFragment returns this placeholder for that page.
        Fragment fragment = new Fragment();
        for (int i=0; i<titles.length; i++){
            fragments.add(fragment);
        }

    }


    @Override
    public Fragment getItem(int position) {
        // Throws ArrayIndexOutOfBoundsException if position is not below 22.
        String categoryName = categoryKeys[position];

        CoverFragment postersFragment = new CoverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        // The position travels as a string, for example "3" for the fourth tab.
        bundle.putString("position", ""+position);
        postersFragment.setArguments(bundle);

        // Records the created fragment. A restored pager does not call getItem again;
        // instantiateItem below records the fragment it restores.
        fragments.set(position, postersFragment);

        return postersFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment already held by the FragmentManager for this page,
        // or calls getItem to make one. Either way the slot is updated.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    /**
     * Returns the placeholder for a page the pager has not created or restored yet. It throws for
     * an index outside 0 to 21.
     */
    public Fragment getFragment(int position){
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
