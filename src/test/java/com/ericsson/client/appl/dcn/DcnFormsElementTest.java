package com.ericsson.client.appl.dcn;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The DCN and IP screens saved as the form viewer's Save saves them (AxxFormModel.commit), on the
 * objects their openers find: the LAN DCN status (DCN.OpenLanDCNStatusView's
 * LanDcnInterfaceStatus.form on the working unit's LAN DCN interface) shows the interface's speed
 * and saves its notifications to the stand-in; the local access status
 * (DCN.OpenLocalAccessStatusView's LocalAccessStatus.form on the working unit's local access
 * interface) shows its line.
 */
public class DcnFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(DcnFormsElementTest.class);
  }

  @Test
  public void lanDcnStatusShowsSpeedAndSavesNotifications() throws Exception {
    assertTrue(out, out.contains("LAN DCN 1/7/1 speed 100.00 saved true: notifications 2"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.23.1.8.2147435393"));
  }

  @Test
  public void localAccessStatusOfTheWorkingNpu() throws Exception {
    assertTrue(out, out.contains("LOCAL ACCESS LocalAccess:2147443585: Local Access 1/7 | Down | 1500"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MOID lanDcn = new OpenLanDcnViewAction().getLanDcnMoid();
      AxxFormModel model = open("fa/ethernet/LanDcnInterfaceStatus.form", lanDcn);
      edit(model, "Notifications", Integer.valueOf(2));
      FormSession viewer = new FormSession();
      boolean saved = model.commit(viewer);
      AxxFormModel again = open("fa/ethernet/LanDcnInterfaceStatus.form", lanDcn);
      System.out.println("LAN DCN " + again.getNode("Moi").getValue() + " speed " + again.getNode("Speed").getValue()
          + " saved " + saved + ": notifications " + again.getNode("Notifications").getValue() + viewer.asked);

      MOID local = new OpenLocalAccessStatusViewAction().getlocalAccessMoid();
      open("LocalAccessStatus.form", local);
      System.out.println("LOCAL ACCESS " + local.getObjectId() + ": "
          + ElementSession.server().getAttribute(local, "MocMoi") + " | "
          + ((AxxEnum) ElementSession.server().getAttribute(local, "OperStatus")).getLabel() + " | "
          + ElementSession.server().getAttribute(local, "Mtu"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
