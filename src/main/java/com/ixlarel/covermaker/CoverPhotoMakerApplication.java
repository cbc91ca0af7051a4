/*
 * At startup, initialises Firebase, creates the billing source with one in-app SKU and two
 * subscription SKUs, and builds the ad manager from the current premium state. Other screens read
 * both public fields.
 */
package com.ixlarel.covermaker;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.inhouse.android_module_billing.BillingDataSource;

import app.ads.ShareHelper;

public class CoverPhotoMakerApplication extends Application {
     public ShareHelper adManager;
    public BillingDataSource billingDataSource;  

     /**
      * True when any of the monthly, yearly or remove-ads SKUs is purchased. billingDataSource
      * must already be set, so this is usable only after onCreate has assigned it.
      */
     public boolean isPremium() {
        return billingDataSource.isPurchased(getResources().getString(R.string.sku_premium_monthly_subs)) || billingDataSource.isPurchased(getResources().getString(R.string.sku_premium_yearly_subs)) || billingDataSource.isPurchased(getResources().getString(R.string.sku_remove_ads));
    }
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        billingDataSource=BillingDataSource.getInstance(this,
                new String[]{getResources().getString(R.string.sku_remove_ads)},
                new String[]{getResources().getString(R.string.sku_premium_monthly_subs),
                        getResources().getString(R.string.sku_premium_yearly_subs)},
                null,
                getResources().getString(R.string.base64encodedKey));
        // Built after billingDataSource so that isPremium can be read here; the premium flag is
        // passed in as a value at build time.
        adManager = ShareHelper.builder(this, isPremium(), getPackageName()).setBannerId(getString(R.string.banner_ad_unit_id)).setInterstitialId(getString(R.string.interstitial_ad_unit_id)).setRewardedId(getString(R.string.video_ad_unit_id)).build();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
}
