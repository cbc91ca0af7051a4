/*
 * Feeds a pager that has a single page, a MyDesignFragment given the key "MY_TEMP". The page count
 * comes from the one title, so keys and titles must stay the same length.
 */
package adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import androidx.legacy.app.FragmentPagerAdapter;

import com.ixlarel.covermaker.R;

import ui2.MyDesignFragment;

public class MyDesignPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Context context;
    String[] keys = {"MY_TEMP"};

    public MyDesignPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context=context;

        titles=new String[]{context.getResources().getString(R.string.my_design)};

    }


    @Override
    public Fragment getItem(int position) {
        String categoryName=keys[position];

        // A fresh fragment is returned each time it is called, and no reference is kept here.
        MyDesignFragment postersFragment = new MyDesignFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        postersFragment.setArguments(bundle);

        return postersFragment;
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
