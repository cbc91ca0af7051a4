/*
 * Adapts a c2.a_2 to Runnable; each run calls the action's a method once.
 */
package app.core;

public final class ActionRunnable implements Runnable {
   public final c2.a_2 action;

   @Override
   public final void run() {
      this.action.a();
   }

   public ActionRunnable(c2.a_2 action) {
      this.action = action;
   }
}
