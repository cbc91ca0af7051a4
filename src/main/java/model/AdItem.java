package model;

/**
 * One in-house interstitial ad as the server lists it.
 */
public class AdItem {
    private int id;
    private String adImage;
    private String packageName;
    private String url;
    private String requestingApp;
    private String accountName;
    private String createdDate;
    private String status;

    /**
     * Fields start as 0 or null until set; getImageUrl and getLinkUrl return null for an ad with
     * no image or link.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestingApp(String requestingApp) {
        this.requestingApp = requestingApp;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The ad's image, as set by setAdImage. */
    public String getImageUrl() {
        return adImage;
    }

    /** The page the ad opens, as set by setUrl. */
    public String getLinkUrl() {
        return url;
    }
}
