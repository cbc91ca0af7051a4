// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): survey not available.
package r1;

public interface b_2 {
    void b();
}
