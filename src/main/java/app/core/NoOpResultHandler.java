/*
 * Shared callback that ignores its result; MediationController.report passes it so error reports
 * trigger no follow-up.
 */
package app.core;

public final class NoOpResultHandler extends d2.e_2 implements c2.b_2 {
   public static final NoOpResultHandler INSTANCE = new NoOpResultHandler();

   @Override
   public Object b(Object result) {
      return y1.n_2.a;
   }

   public NoOpResultHandler() {
      super(1);
   }
}
