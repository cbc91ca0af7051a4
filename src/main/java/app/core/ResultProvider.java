/*
 * Repository that forwards each survey query to the SdkClient and returns its result unchanged.
 */
package app.core;

public final class ResultProvider implements SurveyRepository {
   public final SdkClient source;

   @Override
   public Result<Survey> fetchSurvey(SurveyQuery query) {
      return this.source.fetchSurvey(query);
   }

   public ResultProvider(SdkClient source) {
      this.source = source;
   }
}
