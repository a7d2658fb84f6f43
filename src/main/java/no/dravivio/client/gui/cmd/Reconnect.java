/*
 * Restarts the desktop session on a background thread. The steps run in a fixed order: the desktop
 * shuts down, the cached view-only features are cleared, the user is logged out and a reconnect
 * notification is sent. Login and then the desktop are started again last.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.DesktopConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.ICommand;
import no.dravivio.client.startup.DesktopService;
import no.dravivio.client.startup.LoginService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.NotificationHandler;

public class Reconnect extends AxxAction implements ICommand, DesktopConstants {

   private static final long serialVersionUID = 6215659845911895850L;

   public Reconnect() {
      super("Reconnect",
            "$Desktop.RECONNECT",
            "NewComputer.gif",
            "$Desktop.RECONNECT_DESCR",
            "",
            "$Desktop.RECONNECT_MNEMONIC");
   }

   public AxxResult execute(AxxParam param) {
      return doReconnect();
   }

   // Private methods.
   private AxxResult doReconnect() {
      final ServiceLocator sl = ServiceLocator.getInstance();
      final DesktopService ds = (DesktopService) sl.lookup("DesktopService", false);

      // Without a registered desktop service nothing runs and an error result is returned.
      if (ds != null) {
         Thread t = new Thread("Desktop restart") {
            public void run() {
               ds.shutdown();

               // reset view only features cache
               final MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", true);
               container.resetViewOnlyFeatureCache();

               LoginService loginService = (LoginService) sl.lookup("LoginService", false);
               loginService.logout();

               NotificationHandler nh = (NotificationHandler) sl.lookup("NotificationHandler", false);
               // Sent after logout and before the new login starts, with MOID.NULL as its object.
               nh.handleNotification(new NeMgtNotification(13, MOID.NULL), "Reconnect");

               loginService.startup();
               ds.startup();
            }
         };
         // OK is returned as soon as the thread starts, before the restart has finished.
         t.start();
         return AxxResult.OK;
      }
      else {
         return AxxResult.error("$Desktop.RECONNECT_ERROR");
      }
   }
}
