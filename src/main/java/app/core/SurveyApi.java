/*
 * Survey operations, each returning a Result of Unit: fetch surveys, fetch a page by query, send
 * answers and fetch a file.
 */
package app.core;

import kotlin.Unit;

import java.util.List;

public interface SurveyApi {
    Result<Unit> fetchSurveys();

    Result<Unit> fetchSurveyPage(String query);

    Result<Unit> sendAnswers(List<SurveyItem> items);

    Result<Unit> fetchFileBytes(SurveyItem item);
}
