// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): user not eligible.
package r1;

public interface d_2 {
    void d();
}
