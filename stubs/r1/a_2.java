// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): closed.
package r1;

public interface a_2 {
    void a();
}
