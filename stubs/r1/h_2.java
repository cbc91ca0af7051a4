// Stand-in for the survey SDK's SurveyInfo (see p1.a_2).
package r1;

public class h_2 {
}
