// Stand-in for one of the survey SDK's listener interfaces (see p1.a_2): survey completed.
package r1;

public interface f_2 {
    void h(h_2 surveyInfo);
}
