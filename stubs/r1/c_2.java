// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): opened.
package r1;

public interface c_2 {
    void c();
}
