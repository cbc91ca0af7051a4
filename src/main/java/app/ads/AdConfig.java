/*
 * Holds the ad mix for one app, read from one server JSON object, plus rotation counters that
 * ShareHelper reads and rewrites on each show request to pick which ad type to try first. The show
 * values are read as counts out of maxCount, a cycle fixed at 4.
 */
package app.ads;

import org.json.JSONObject;

public class AdConfig {
    private final int showIha;
    private final int showPfra;
    private final int showFbp;
    private final int maxCount = 4;
    /**
     * Counters start at 0 in each new AdConfig, so a fresh fetch that replaces the config restarts
     * every rotation.
     */
    private int ihaCount = 0, fbpCount = 0, pfraCount = 0, rewardedCount = 0;

    public AdConfig(JSONObject json) {
        // optInt yields 0 for a missing or non-numeric key, and ShareHelper reads 0 as never
        // trying that type first.
        showIha = json.optInt("showIHA");
        showPfra = json.optInt("showPFRA");
        showFbp = json.optInt("showFBP");
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getIhaCount() {
        return ihaCount;
    }

    public int getPfraCount() {
        return pfraCount;
    }

    public int getFbpCount() {
        return fbpCount;
    }

    public int getRewardedCount() {
        return rewardedCount;
    }

    public int getShowIha() {
        return showIha;
    }

    public int getShowPfra() {
        return showPfra;
    }

    public void setIhaCount(int ihaCount) {
        this.ihaCount = ihaCount;
    }

    public void setPfraCount(int pfraCount) {
        this.pfraCount = pfraCount;
    }

    public void setFbpCount(int fbpCount) {
        this.fbpCount = fbpCount;
    }

    public void setRewardedCount(int rewardedCount) {
        this.rewardedCount = rewardedCount;
    }
}
