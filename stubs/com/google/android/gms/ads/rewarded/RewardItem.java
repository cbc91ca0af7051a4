// Stand-in for Google Mobile Ads' RewardItem (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
