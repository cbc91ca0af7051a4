/*
 * Holds one stored file path, the row id it was read from and which table column it came from, as
 * built by the path-item queries in TemplateDatabase.
 */
package com.ixlarel.covermaker.main;

public class TemplatePathItem {
    private int id;
    /**
     * Starts as an empty string, so getPath returns "" rather than null until setPath is called.
     */
    private String path = "";
    /**
     * Stays null until setSource is called.
     */
    private PathSource source;

    public enum PathSource {
        TEMPLATE_MASTER_THUMB,
        TEMPLATE_INFO_THUMB,
        TEMPLATE_INFO_TEMP_PATH,
        COMPONENT_INFO_STICKER_PATH
    }
    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public PathSource getSource() {
        return source;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSource(PathSource source) {
        this.source = source;
    }
}
