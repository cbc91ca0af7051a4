package options;

public enum DecodeFormat {
    /**
     * A high quality bitmap configuration that uses up to 4 bytes per pixel.
     */
    PREFER_ARGB_8888,

    /**
     * A reduced color bitmap configuration that uses no alpha and uses up to 2 bytes per pixel.
     */
    PREFER_RGB_565;

    /**
     * Used when no decode format is chosen; it favours quality over memory.
     */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
