// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): user rejected the survey.
package r1;

public interface g_2 {
    void g();
}
