package com.ericsson.mlne.im.common.software;

import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.lang.reflect.Field;

import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The software upgrade status form (Software_Upgrade_Status.form) with its handler
 * SoftwareUpgradeStatusHandler installed as the form viewer installs it: on a stand-in whose
 * release 2 failed (operational status 5) and which has no load modules (xfSwLoadModuleTable
 * empty) while the state is Inactive, the worker that follows the SBL upgrade ends.
 */
public class SoftwareUpgradeStatusHandlerElementTest {

  @ClassRule
  public static StandIn standIn = new StandIn()
      .replace("71.3.1.5.2   i 1", "71.3.1.5.2   i 5")
      .replace("1.3.6.1.4.1.193.81.2.71.6.1.", "# 1.3.6.1.4.1.193.81.2.71.6.1.");

  @Test
  public void emptyModuleTableEndsTheProgressWorker() throws Exception {
    String out = standIn.run(SoftwareUpgradeStatusHandlerElementTest.class);
    assertTrue(out, out.contains("SBL worker done true"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID element = ElementSession.login(args[0]);
      FormSession.install(FormSession.desktop());
      AxxFormModel model = FormSession.open("su/Software_Upgrade_Status.form",
          new MOID("com.ericsson.mltn.im.MLTN", "eqroot", element.getResourceId()));
      ApplicationManager.getInstance().getApplications().put("MLCraftFormViewer", FormSession.window(model));
      AxxFormContainer container = new AxxFormContainer();
      container.setApplicationContext(new FormSession());
      container.setModel(model);
      SwingWorker<?, ?> worker = (SwingWorker<?, ?>) field(field(container, "handler"), "worker");
      for (int i = 0; i < 40 && !worker.isDone(); i++) {
        Thread.sleep(500);
      }
      System.out.println("SBL worker done " + worker.isDone());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
    }
    System.exit(0);
  }

  private static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }
}
