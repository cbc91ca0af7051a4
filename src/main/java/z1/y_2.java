/*
 * Forwards a y1.j_2 array to b0_2.c and returns its Map.
 */
package z1;

import java.util.Map;

public final class y_2 extends c0_2 {
    public static Map c(y1.j_2... j_s) {
        return b0_2.c(j_s);
    }
}
