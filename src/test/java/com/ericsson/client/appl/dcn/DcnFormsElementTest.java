package com.ericsson.client.appl.dcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
  private static ElementAgent agent;
  private static int port;
  private static String out;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
    out = ElementSession.run(DcnFormsElementTest.class, "127.0.0.1:" + port);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void lanDcnStatusShowsSpeedAndSavesNotifications() throws Exception {
    assertTrue(out, out.contains("LAN DCN 1/7/1 speed 100.00 saved true: notifications 2"));
    assertEquals(out, "2", ElementSession.get(port, "1.3.6.1.4.1.193.81.2.13.23.1.8.2147435393"));
  }

  @Test
  public void localAccessStatusOfTheWorkingNpu() throws Exception {
    assertTrue(out, out.contains("LOCAL ACCESS LocalAccess:2147443585: Local Access 1/7 | Down | 1500"));
  }

  static class Viewer extends ApplicationContext {
    String shown = "";

    Viewer() {
      super("FormViewerTest", Object.class);
    }

    public void initialize() {
    }

    public void showErrorDialog(String msg) {
      shown = msg;
    }

    public void showErrorDialog(String title, String msg) {
      shown = msg;
    }
  }

  static AxxFormModel open(String form, MOID moid) throws Exception {
    AxxFormModel model = new AxxFormModel(new Address("form://../res/forms/" + form + "?moid='" + moid + "'"));
    model.fetch(null);
    return model;
  }

  static void edit(AxxFormModel model, String id, Object value) {
    AxxFormNode node = model.getNode(id);
    node.setValue(value);
    node.setEdited(true);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MOID lanDcn = new OpenLanDcnViewAction().getLanDcnMoid();
      AxxFormModel model = open("fa/ethernet/LanDcnInterfaceStatus.form", lanDcn);
      edit(model, "Notifications", Integer.valueOf(2));
      Viewer viewer = new Viewer();
      boolean saved = model.commit(viewer);
      AxxFormModel again = open("fa/ethernet/LanDcnInterfaceStatus.form", lanDcn);
      System.out.println("LAN DCN " + again.getNode("Moi").getValue() + " speed " + again.getNode("Speed").getValue()
          + " saved " + saved + ": notifications " + again.getNode("Notifications").getValue() + viewer.shown);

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
