package model;

/**
 * One app of the in-house "more apps" list as the server lists it.
 */
public class AppItem {
    private int id;
    private String appIcon;
    private String appName;
    private String url;
    private int sequenceNo;
    private String createdDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * getUrl and getLinkUrl both read url and always return the same value.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /** The app's name, as set by setAppName. */
    public String getText() {
        // Returns null when no name was set.
        return appName;
    }

    /** The app's icon, as set by setAppIcon. */
    public String getImageUrl() {
        return appIcon;
    }

    /** The app's store page, as set by setUrl. */
    public String getLinkUrl() {
        return url;
    }
}
