/*
 * Navigation actions, each carrying a lowercase string label that matches its name.
 */
package app.core;

public enum NavigationAction {
   CLOSE("close"),
   REDIRECT("redirect");

   public static final Companion Companion = new Companion();
   public final String label;

   NavigationAction(String label) {
      this.label = label;
   }

   public static final class Companion {
   }
}
