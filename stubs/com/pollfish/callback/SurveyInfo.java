// Stand-in for the survey SDK's SurveyInfo (see com.pollfish.Pollfish).
package com.pollfish.callback;

public class SurveyInfo {
}
