package app.item;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One entry of the image-text list: a title and the source its image is loaded from. The item
 * presenter takes the first source that is set, in the order drawable name, bitmap, uri, image
 * url, local path, raw name, asset path.
 */
public class ImageTextItem {

    private int id;
    private String title;
    private String drawableName;
    private Bitmap bitmap;
    private Uri uri;
    private String imageUrl;
    private String localPath;
    private String rawName;
    private String assetPath;
    private String cacheKey;
    private String linkUrl;
    private boolean encrypted;
    private boolean selected;
    private boolean checkable;
    private boolean locked;
    private boolean clickable;

    /**
     * Only the title is set here. Every source starts null and every flag false, so an item with
     * no source set gives the presenter nothing to load.
     */
    public ImageTextItem(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    /**
     * Ids are not generated. Callers must give each item its own id, because every callback names
     * an item by its id alone.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checked first by the presenter, so once this is set every other source is ignored.
     */
    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRawName() {
        return rawName;
    }

    public String getAssetPath() {
        return assetPath;
    }

    /**
     * The file name of the source; one with "video" in it is shown from a thumbnail on Huawei.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * An encrypted source is read as bytes and passed through the module's JniUtils first.
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * A locked item keeps its selection during a drag selection.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
