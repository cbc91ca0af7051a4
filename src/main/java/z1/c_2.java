/*
 * Static forwarders on a subclass of g_2. The list and byte-array calls go to f_2, and the char
 * and object calls go to g_2, with arguments passed unchanged.
 */
package z1;

import java.util.List;

public final class c_2 extends g_2 {
    public static List a(Object[] os) {
        return f_2.a(os);
    }

    public static byte[] b(byte[] bs, byte[] bs1, int i, int i1, int i2) {
        return f_2.b(bs, bs1, i, i1, i2);
    }

    public static char c(char[] cs) {
        return g_2.c(cs);
    }

    public static Object d(Object[] os) {
        return g_2.d(os);
    }
}
