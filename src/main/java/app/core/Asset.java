/*
 * Value object naming one file by cache path, URL path and AssetType, with equality, hashing and
 * text output over all three fields.
 */
package app.core;

public final class Asset {
    public final String cachePath;
    public final AssetType fileType;
    public final String urlPath;

    public Asset(String cachePath, String urlPath, AssetType fileType) {
        this.cachePath = cachePath;
        this.urlPath = urlPath;
        this.fileType = fileType;
    }

    /**
     * The same reference is equal at once; otherwise the other object must be an Asset and each of
     * the three field checks must pass.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof Asset)) {
                return false;
            }
            Asset asset = (Asset) o;
            if (!d2.d_2.a(this.cachePath, asset.cachePath) || !d2.d_2.a(this.urlPath, asset.urlPath) || !d2.d_2.a(this.fileType, asset.fileType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Combines fields as (cachePath*31 + urlPath)*31 + fileType, nulls counting 0; e.g. hashes 1,
     * 2, 3 give (31+2)*31+3 = 1026.
     */
    public final int hashCode() {
        int i;
        int i2;
        String str = this.cachePath;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int i4 = i * 31;
        String str2 = this.urlPath;
        if (str2 != null) {
            i2 = str2.hashCode();
        } else {
            i2 = 0;
        }
        int i5 = (i4 + i2) * 31;
        AssetType assetType = this.fileType;
        if (assetType != null) {
            i3 = assetType.hashCode();
        }
        return i5 + i3;
    }

    public final String toString() {
        return "Asset(cachePath=" + this.cachePath + ", urlPath=" + this.urlPath + ", fileType=" + this.fileType + ")";
    }
}
