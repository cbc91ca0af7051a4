package ui2;

/**
 * Plain holder for one migrated file's path, success flag, message and source type.
 */
public class TransferResult {
    public String filePath;
    public boolean success;
    public String message;
    public String type;

    public TransferResult(String filePath, boolean success, String message, String type) {
        this.filePath = filePath;
        this.success = success;
        this.message = message;
        this.type = type;
    }
}
