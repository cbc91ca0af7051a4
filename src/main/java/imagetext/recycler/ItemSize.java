package imagetext.recycler;

/**
 * A width and a height: the shape given to the builder, or the pixel size worked out for an item.
 */
public class ItemSize {

    public final float width;
    public final float height;

    /**
     * The fields are final, so an ItemSize never changes after construction.
     */
    public ItemSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
