/*
 * Forwards one static call to g_2.a and returns its e_2 result.
 */
package shim.core;

public final class f_2 extends h_2 {
    public static e_2 a(c2.a_2 a_) {
        return g_2.a(a_);
    }
}
