/*
 * Holds one saved design as a plain bean with no logic of its own: every field is written by its
 * setter and read back through a getter. Until a setter is called, the int and float fields read
 * as 0 and the String fields as null. The design's id is read through getTemplateId, and two more
 * getters, getImagePath and getTemplateFilePath, return the same values as getThumbUri and
 * getTempPath.
 */
package ui2;

/**
 * One saved design: a row of the TEMPLATES table.
 */
public class ImageItem {
    /**
     * Written by setId but read only through getTemplateId; no getId exists.
     */
    private int id;
    private String thumbUri;
    private String frameName;
    private String ratio;
    private String profileType;
    /**
     * Stored as text rather than a number, so any parsing is up to the caller.
     */
    private String seekValue;
    private String type;
    private String tempPath;
    private String tempColor;
    private String overlayName;
    /**
     * Overlay opacity and blur are plain ints with no range checks here, and they default to 0.
     */
    private int overlayOpacity;
    private int overlayBlur;
    private String shapName;
    /**
     * These six float fields are stored exactly as given, with no checks, and read 0 until they
     * are set.
     */
    private float customWidth;
    private float customHeight;
    private float customX;
    private float customY;
    private float civWidth;
    private float civHeight;

    public void setId(int id) {
        this.id = id;
    }

    public int getTemplateId() {
        return id;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRatio() {
        return ratio;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setSeekValue(String seekValue) {
        this.seekValue = seekValue;
    }

    public String getSeekValue() {
        return seekValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempColor(String tempColor) {
        this.tempColor = tempColor;
    }

    public String getTempColor() {
        return tempColor;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayBlur(int overlayBlur) {
        this.overlayBlur = overlayBlur;
    }

    public int getOverlayBlur() {
        return overlayBlur;
    }

    public void setShapName(String shapName) {
        this.shapName = shapName;
    }

    public String getShapName() {
        return shapName;
    }

    public void setCustomWidth(float customWidth) {
        this.customWidth = customWidth;
    }

    public float getCustomWidth() {
        return customWidth;
    }

    public void setCustomHeight(float customHeight) {
        this.customHeight = customHeight;
    }

    public float getCustomHeight() {
        return customHeight;
    }

    public void setCustomX(float customX) {
        this.customX = customX;
    }

    public float getCustomX() {
        return customX;
    }

    public void setCustomY(float customY) {
        this.customY = customY;
    }

    public float getCustomY() {
        return customY;
    }

    public void setCivWidth(float civWidth) {
        this.civWidth = civWidth;
    }

    public float getCivWidth() {
        return civWidth;
    }

    public void setCivHeight(float civHeight) {
        this.civHeight = civHeight;
    }

    public float getCivHeight() {
        return civHeight;
    }

    /**
     * The saved thumbnail of the design, shown in the My Design grid.
     */
    public String getImagePath() {
        // Returns the same field as getThumbUri, so setThumbUri changes both getters.
        return thumbUri;
    }

    /**
     * The background image file the design was made on.
     */
    public String getTemplateFilePath() {
        // Returns the same field as getTempPath, so setTempPath changes both getters.
        return tempPath;
    }
}
