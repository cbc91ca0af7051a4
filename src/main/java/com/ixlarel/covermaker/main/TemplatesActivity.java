package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import adapters.MyDesignPagerAdapter;

import com.ixlarel.covermaker.R;

import ui2.MyDesignFragment;

/**
 * "My Design": the user's saved designs, one MyDesignFragment page. A design opened from it comes
 * back with request code 1124, and the list is loaded again.
 */
public class TemplatesActivity extends Activity {
    ViewPager pager;
    MyDesignPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyDesignPagerAdapter(this, getFragmentManager());
        pager.setAdapter(pagerAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1124) {
            // The page's fragment already exists; instantiateItem hands back that instance.
            MyDesignFragment fragment = (MyDesignFragment) pagerAdapter.instantiateItem(pager, 0);
            // PagerAdapter expects each instantiateItem call to be followed by finishUpdate, which
            // commits any fragment transaction it began.
            pagerAdapter.finishUpdate(pager);
            // Reloads the list so a design changed or saved in the opened screen shows up.
            fragment.new LoadTemplatesTask().execute("");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must come after super.onBackPressed has finished the activity, so this slide replaces
        // the default closing animation.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
