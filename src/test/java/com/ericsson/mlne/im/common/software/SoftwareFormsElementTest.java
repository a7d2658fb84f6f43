package com.ericsson.mlne.im.common.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The software upgrade status form (Software_Upgrade_Status.form, as SU.SoftwareUpgradeSelector
 * opens it on the root) saved as the form viewer's Save saves it (AxxFormModel.commit, with its
 * callback SoftwareUpgradeStatusCallback): on a stand-in whose release 2 waits for activation,
 * "Activate Now" (5) reaches the element, which runs release 2 on trial (state testing, 0x10).
 */
public class SoftwareFormsElementTest {

  @Test
  public void activateNowReachesTheElement() throws Exception {
    try (StandIn standIn = new StandIn()
        .replace("71.3.1.2.2   s \"\"", "71.3.1.2.2   s \"SBL-0001\"")
        .replace("71.3.1.3.2   s \"\"", "71.3.1.3.2   s \"R2A\"")
        .replace("71.3.1.5.2   i 1", "71.3.1.5.2   i 2")
        .replace("71.9.0       i 2", "71.9.0       i 1")
        .replace("15.5.0   x 80", "15.5.0   x 20").start()) {
      String out = standIn.run(SoftwareFormsElementTest.class);
      assertTrue(out, out.contains("saved true: state testing"));
      assertEquals(out, "10", standIn.get("1.3.6.1.4.1.193.81.2.15.5.0"));
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      MOID root = new MOID("com.ericsson.mltn.im.MLTN", "eqroot", element.getResourceId());
      AxxFormModel model = FormSession.open("su/Software_Upgrade_Status.form", root);
      FormSession.edit(model, "SoftwareUpgrade.ActivateCancelUpgrade", new AxxEnum(5, "SW_ACTIVATE_CANCEL_UPGRADE"));
      boolean saved = new FormSession().commit(model);
      String state = "";
      for (long end = System.currentTimeMillis() + 20000; !state.startsWith("Testing") && System.currentTimeMillis() < end;) {
        Thread.sleep(1000);
        AxxFormModel again = FormSession.open("su/Software_Upgrade_Status.form", root);
        state = String.valueOf(again.getNode("SoftwareUpgrade.SwGlobalState").getValue());
      }
      System.out.println("saved " + saved + ": state " + state.toLowerCase());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
