/*
 * Maps d0_2 ordinals to switch cases: Done is 1, Ready is 2, and all others are 0.
 */
package z1;

public final class a_2 {
    public static final int[] $SwitchMap$z1$d0_2 = new int[d0_2.values().length];

    static {
        $SwitchMap$z1$d0_2[d0_2.Done.ordinal()] = 1;
        $SwitchMap$z1$d0_2[d0_2.Ready.ordinal()] = 2;
    }
}
