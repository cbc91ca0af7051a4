/*
 * Logging contract with one method per severity, each taking a message and its Result.Failure.
 */
package app.core;

public interface ErrorLogger {
   void logDebug(String message, Result.Failure failure);

   void logError(String message, Result.Failure failure);

   void logFatal(String message, Result.Failure failure);

   void logInfo(String message, Result.Failure failure);

   void logWarning(String message, Result.Failure failure);
}
