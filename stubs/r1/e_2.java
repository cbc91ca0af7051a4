// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): survey received.
package r1;

public interface e_2 {
    void e(h_2 surveyInfo);
}
