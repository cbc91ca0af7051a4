/*
 * Lists network connection kinds, each holding a fixed text label.
 */
package app.core;

public enum ConnectionType {
    CELLULAR_DATA("3G"),
    WIFI("WIFI"),
    NONE("NONE"),
    UNKNOWN("unknown");

    public final String label;

    ConnectionType(String label) {
        this.label = label;
    }
}
