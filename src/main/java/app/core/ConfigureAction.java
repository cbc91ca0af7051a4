/*
 * Callback action that prepares the owner's host views, then asks the host's controller to show
 * its ready indicator.
 */
package app.core;

public final class ConfigureAction extends d2.e_2 implements c2.a_2 {
   public final SurveyLauncher owner;

   @Override
   public Object a() {
      HostViews.prepare(this.owner.host);
      this.owner.host.controller.showReadyIndicator();
      return y1.n_2.a;
   }

   public ConfigureAction(SurveyLauncher owner) {
      super(0);
      this.owner = owner;
   }
}
