package com.ericsson.client.appl.epp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlne.im.fa.ethernet_portprotection.EPP;
import com.ericsson.mlne.im.fa.ethernet_portprotection.EPPTable;
import com.ericsson.mlne.im.fa.ethernet_portprotection.ResetSwitchCounterAction;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.Test;

/**
 * Ethernet port protection (EPPApp, EPPView) logged in to the stand-in of the element whose
 * Ethernet unit has two LAN ports (element.data, element-switch.data, element-epp.data): a
 * protection of LAN 1/5/2 by LAN 1/5/3 added to the element's EPPTable as EPPView.save adds it
 * (the primary port's index, switch mode and active port as the view's enums, the protecting port
 * and the counter reset as text), read back as the view reads its rows (the two LANs, found by
 * their ports as EPP.getLanParent finds them), held by the stand-in, and removed again. Its switch
 * count reset in the view's table leaves the unsaved edit of another row marked.
 * The client side runs from bin/ in a JVM of its own.
 */
public class EPPElementTest {

  private static final String PRIMARY = "1963220737";
  private static final String SECONDARY = "1963220738";
  private static final String STATUS = "1.3.6.1.4.1.193.81.2.13.71.1.9." + PRIMARY;

  @Test(timeout = 180000)
  public void protectsALanPort() throws Exception {
    try (StandIn standIn = new StandIn("element.data", "element-switch.data", "element-epp.data").start()) {
      assertEquals("0", standIn.runClient(EPPElementTest.class, "add"));
      assertEquals(1, standIn.variable(STATUS).toInt());
      assertEquals(Integer.parseInt(SECONDARY),
          standIn.variable("1.3.6.1.4.1.193.81.2.13.71.1.2." + PRIMARY).toInt());
      assertEquals("0", standIn.runClient(EPPElementTest.class, "remove"));
      assertTrue(standIn.variable(STATUS).isException());
    }
  }

  /** The client side: args the element's address, and add or remove. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the table's renderers, as the desktop makes them
      ElementSession.login(args[0]);
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      MOID epp = new MOID("com.ericsson.mlne.im.fa.ethernet_portprotection.EPP", "EPP",
          MOID.createMOID("MOID[com.ericsson.mlne.im.MLNE,eqroot," + args[0] + "]").getResourceId());
      AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(
          ((TableRef) server.getAttribute(epp, "EPPTable")).getMoid(), server);
      if ("add".equals(args[1])) {
        AttributeList row = new AttributeList();
        row.add(new Attribute("PrimaryLanIndex", PRIMARY));
        row.add(new Attribute("ProtectionMode", new AxxEnum(1, "SNCP_SWITCH_MODE")));
        row.add(new Attribute("ActivePort", new AxxEnum(1, "EN_SWITCH_STATUS")));
        row.add(new Attribute("ProtectionPort2", SECONDARY));
        row.add(new Attribute("ResetSwitchCounter", "1"));
        table.addRows(new AttributeList[] { row });
        if (!EPP.getPrimaryFromTable().contains(Integer.valueOf(PRIMARY))
            || !EPP.getSecondaryFromTable().contains(Integer.valueOf(SECONDARY))) {
          System.out.println("primaries " + EPP.getPrimaryFromTable() + ", secondaries " + EPP.getSecondaryFromTable());
          System.exit(3);
        }
        MOID lan = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:2147222146", epp.getResourceId());
        if (!SECONDARY.equals(EPP.getLanParent(lan))) {
          System.out.println("port of LAN 1/5/3 " + EPP.getLanParent(lan));
          System.exit(4);
        }
        // the view's table of protections (no Id column, as EPPView fills it): the new protection's
        // switch count reset while the other row's switch mode is edited and not saved
        AxxTableModel model = new AxxTableModel();
        for (String column : new String[] { EPPView.STR_PRIMARY, EPPView.STR_SWITCH_MODE, EPPView.STR_SWITCH_COUNT }) {
          model.addColumn(column);
        }
        AxxTable view = new AxxTable(model);
        for (String index : new String[] { "2147222145", "2147222146" }) {
          Map<String, Object> protection = new HashMap<String, Object>();
          protection.put(EPPView.STR_PRIMARY, new GUIAttRef(new AttRef(
              new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + index, epp.getResourceId()))));
          protection.put(EPPView.STR_SWITCH_MODE, new AxxEnum(1, "SNCP_SWITCH_MODE"));
          protection.put(EPPView.STR_SWITCH_COUNT, Long.valueOf(3));
          model.add(protection);
        }
        model.setMonitorAdd(true);
        model.setValueAt(new AxxEnum(2, "SNCP_SWITCH_MODE"), 1, 1);
        ResetSwitchCounterAction reset = new ResetSwitchCounterAction();
        reset.putValue("table", view);
        reset.putValue("row", Integer.valueOf(0));
        reset.actionPerformed(new ActionEvent(new JButton(EPPTable.RESET_BUTTON_TEXT), ActionEvent.ACTION_PERFORMED, ""));
        if (model.isRowEdited(0) || !model.isRowEdited(1)) {
          System.out.println("edited after reset: " + model.isRowEdited(0) + " " + model.isRowEdited(1));
          System.exit(5);
        }
      } else {
        table.deleteRows(new MOIDList(new MOID[] { new MOID("com.ericsson.mlne.im.fa.ethernet_portprotection.EPPTable",
            "xfPortProtectionEntry:" + PRIMARY, epp.getResourceId()) }));
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
