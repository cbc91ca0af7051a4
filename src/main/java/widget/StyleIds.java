/*
 * Holds one fixed int constant as a static final field.
 */
package widget;

public final class StyleIds {
    public static final int defaultStyle = 2131820979;
}
