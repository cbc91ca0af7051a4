/*
 * Horizontal sides with integer values, LEFT 0 and RIGHT 1, read through getValue.
 */
package app.core;

public enum Side {
   LEFT(0),
   RIGHT(1);

   public static final Companion companion = new Companion();
   public final int value;

   Side(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   public static final class Companion {
   }
}
