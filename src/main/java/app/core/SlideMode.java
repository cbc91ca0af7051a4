/*
 * Two slide modes, each carrying an int value: STANDARD 0, FORCE_SLIDE 1.
 */
package app.core;

public enum SlideMode {
    FORCE_SLIDE(1),
    STANDARD(0);
    
    public static final Companion companion = new Companion();
    public final int value;

    public static final class Companion {
    }

    private SlideMode(int i) {
        this.value = i;
    }
}
