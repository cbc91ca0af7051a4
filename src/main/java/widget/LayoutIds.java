/*
 * Fixed int ids that the adapters in this package pass to LayoutInflater.inflate.
 */
package widget;

public final class LayoutIds {

    public static final int listItemLayout = 2131492903;
    public static final int imageItemLayout = 2131492952;
    public static final int fontItemLayout = 2131492953;

}
