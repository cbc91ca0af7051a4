/*
 * Use case mapping a Boolean parameter to a result: true runs trueSource.perform, false succeeds
 * at once, and null gives WrongParameters.
 */
package app.core;

public final class BooleanMapper extends UseCase {
   public final SurveyApi trueSource;

   @Override
   public Result execute(Object params) {
      Boolean flag = (Boolean) params;
      Result result;
      if (flag != null) {
         if (flag) {
            result = this.trueSource.perform();
         } else {
            result = new Result.Success<>(y1.n_2.a);
         }

         // A null result from perform also ends as WrongParameters.
         if (result != null) {
            return result;
         }
      }

      result = Result.Failure.WrongParameters.INSTANCE;
      return result;
   }

   public BooleanMapper(SurveyApi trueSource) {
      this.trueSource = trueSource;
   }
}
