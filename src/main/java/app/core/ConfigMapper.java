/*
 * Use case that ignores its parameter and wraps the provider's current version in Success.
 */
package app.core;

public final class ConfigMapper extends UseCase {
   public final VersionProvider config;

   @Override
   public Result execute(Object params) {
      return new Result.Success<>(this.config.getVersion());
   }

   public ConfigMapper(VersionProvider config) {
      this.config = config;
   }
}
