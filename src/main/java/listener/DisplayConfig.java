package listener;

/**
 * Base type of the result listeners BitmapUtils.pickImage takes. scales holds the size a picked
 * image is decoded to: [0] width and [1] height when both are set, else [2] as a fraction of the
 * image's own size (1 = full size).
 */
public interface DisplayConfig {
    /**
     * An interface field is one static array shared by every listener; writing an element changes
     * it for all of them.
     */
    float[] scales = {0f, 0f, 1f};
}
