package listener;

/**
 * Gets the picked image as a file path; null when none could be had.
 */
public interface PathResultListener extends DisplayConfig {
    /**
     * The path may be null; check it before opening a file.
     */
    void onPathResult(String path);
}
