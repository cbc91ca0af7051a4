package widget;

/**
 * The full-screen view of an in-house interstitial.
 */
public interface PromoWidget {
    /**
     * Each call replaces whatever image was shown before.
     */
    void showImage(String url);
}
