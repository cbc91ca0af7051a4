/*
 * Collects static list and iterable helpers in one final class that extends s_2. Each method
 * passes its arguments unchanged to j_2, k_2, l_2 or s_2 and returns that result. No state is
 * held, so the calls can be made in any order.
 */
package z1;

import java.util.Collection;
import java.util.List;

public final class i_2 extends s_2 {
    public static List a(Object o) {
        return j_2.a(o);
    }

    public static List b() {
        return k_2.b();
    }

    public static int c(List list) {
        return k_2.c(list);
    }

    public static List d(Object... os) {
        return k_2.d(os);
    }

    public static List e(List list) {
        return k_2.e(list);
    }

    public static void f() {
        k_2.f();
    }

    /**
     * Both the iterable and the int are handed to l_2.g, which gives the result.
     */
    public static int g(Iterable iterable, int i) {
        return l_2.g(iterable, i);
    }

    public static h2.a_2 i(Iterable iterable) {
        return s_2.i(iterable);
    }

    /**
     * All ten arguments are passed through in the same order, including the trailing int and
     * Object.
     */
    public static Appendable k(Iterable iterable, Appendable appendable, CharSequence sequence, CharSequence sequence1,
            CharSequence sequence2, int i, CharSequence sequence3, c2.b_2 b_, int i1, Object o) {
        return s_2.k(iterable, appendable, sequence, sequence1, sequence2, i, sequence3, b_, i1, o);
    }

    public static Comparable l(Iterable iterable) {
        return s_2.l(iterable);
    }

    public static List m(Collection collection, Iterable iterable) {
        return s_2.m(collection, iterable);
    }

    public static Object n(Iterable iterable) {
        return s_2.n(iterable);
    }

    public static List q(Iterable iterable) {
        return s_2.q(iterable);
    }
}
