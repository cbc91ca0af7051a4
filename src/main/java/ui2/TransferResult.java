package ui2;

/**
 * Plain holder for one item's name, lock state, thumbnail path and path.
 */
public class TransferResult {
    public String name;
    public boolean locked;
    public String thumbPath;
    public String path;

    public TransferResult(String name, boolean locked, String thumbPath, String path) {
        this.name = name;
        this.locked = locked;
        this.thumbPath = thumbPath;
        this.path = path;
    }
}
