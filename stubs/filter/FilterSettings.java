package filter;

/**
 * Stand-in for the GPU image filter's filter object (GPUImage's GPUImageFilter, not served). A
 * new one is the identity filter, the only one the app sets.
 */
public class FilterSettings {
}
