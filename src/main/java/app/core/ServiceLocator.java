/*
 * Holds the TaskExecutor that runs background work; MediationController submits its BackgroundTask
 * instances through service.execute.
 */
package app.core;

public final class ServiceLocator {
   public static final Lock lock = new Lock();
   public static ServiceLocator instance;
   public static TaskExecutor sharedService;
   public final TaskExecutor service;

   public ServiceLocator(TaskExecutor service) {
      this.service = service;
   }

   public static final class Lock {
   }
}
