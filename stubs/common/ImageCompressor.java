package common;

/**
 * Stand-in for the GPU image filter's adjuster (GPUImage sample's FilterAdjuster, not served):
 * it sets a filter's strength from 0-100; the identity filter has none to set.
 */
public class ImageCompressor {

    private final filter.FilterSettings filter;

    public ImageCompressor(filter.FilterSettings filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
    }
}
