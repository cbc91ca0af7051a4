/*
 * Server request sent when a survey is hidden, with a fixed path, an empty body and the
 * configuration it carries. Equality and hash depend only on that configuration, so requests with
 * equal configurations are interchangeable. A null configuration hashes to 0.
 */
package app.core;

public final class SurveyHiddenRequest implements ServerRequest {
   public final SdkConfiguration configuration;

   @Override
   public boolean equals(Object other) {
      // Identity short-circuits to true; otherwise only another SurveyHiddenRequest can be equal,
      // decided by the d2.d_2.a check on the two configurations.
      if (this != other) {
         if (other instanceof SurveyHiddenRequest) {
            SurveyHiddenRequest request = (SurveyHiddenRequest) other;
            if (d2.d_2.a(this.configuration, request.configuration)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      SdkConfiguration configuration = this.configuration;
      int hash;
      if (configuration != null) {
         hash = configuration.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SurveyHiddenParams(configuration=");
      builder.append(this.configuration);
      builder.append(")");
      return builder.toString();
   }

   public SurveyHiddenRequest(SdkConfiguration configuration) {
      this.configuration = configuration;
   }

   @Override
   public SdkConfiguration getConfiguration() {
      return this.configuration;
   }

   @Override
   public String getBody() {
      return "";
   }

   @Override
   public String getPath() {
      return "/v2/device/set/survey/hidden";
   }
}
