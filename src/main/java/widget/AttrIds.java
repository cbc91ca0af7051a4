/*
 * Holds three consecutive fixed int constants as static final fields.
 */
package widget;

public final class AttrIds {
    public static final int firstAttr = 2130772012;
    public static final int secondAttr = 2130772013;
    public static final int thirdAttr = 2130772014;

}
