/*
 * Holds one fixed int constant as a static final field.
 */
package widget;

public final class ArrayIds {
    public static final int colorArray = 2130903040;
}
