package com.ericsson.client.appl.aau;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.aau.common.VcCConnFilterAction;
import com.ericsson.mlne.im.app.aau.common.VpCConnFilterAction;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

/**
 * The AAU's forms saved through their callbacks, as the form viewer's Save saves them
 * (AxxFormModel.commit): the G.804 groups (AllG804.form, AllG804Callback), opened on the AAU as
 * OpenConfigureG804View opens it. Two groups are made as G804View makes them; one is deleted and
 * saved (the stand-in no longer holds it); the other, whose ATM interface is given a VC
 * cross-connect on the stand-in, is deleted and the question answered no: it stays. The IMA groups
 * (AllImaGroups.form, AllImaGroupCallback), opened on the AAU as its tree popup opens it: a group
 * made as ImaGroupView makes it, whose ATM interface carries a VC connection, is deleted and the
 * question answered no: it stays; without the connection it is deleted and saved: it is gone.
 * The traffic descriptors (TrafficDescriptors.form, TrafficDescrConfigCallback), opened on the AAU
 * as its tree popup opens it: a name and a peak cell rate saved reach the stand-in; a name of two
 * characters and the removal of a descriptor in use are refused with the callback's messages; a new
 * descriptor is made with its type as an OBJECT IDENTIFIER. Shown in the viewer (its handler
 * installed), one row and then another are switched to kbit in the Unit cell's combo: each row's
 * rates are converted.
 */
public class AauFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;
  private static final String G804 = "1.3.6.1.4.1.193.81.2.26.6.1.3.";

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(AauFormsElementTest.class);
  }

  @Test
  public void deletedG804GroupLeavesTheElement() throws Exception {
    assertTrue(out, out.contains("G.804 saved true, rows left 1"));
    assertEquals(out, "noSuchObject", standIn.get(G804 + "2147352832"));
  }

  @Test
  public void g804GroupInCrossConnectAnsweredNoStays() throws Exception {
    assertTrue(out, out.contains("G.804 in cross-connect saved false: The ATM interface 1/2/2 is used by cross-connects."));
    assertEquals(out, "1", standIn.get(G804 + "2147352833"));
  }

  @Test
  public void imaGroupWithConnectionAnsweredNoStaysThenGoes() throws Exception {
    assertTrue(out, out.contains("IMA in cross-connect saved false: The ATM interface "));
    assertTrue(out, out.contains("IMA saved true, rows left 0"));
    assertEquals(out, "noSuchObject", standIn.get("1.3.6.1.4.1.193.81.2.26.10.1.6.1"));
  }

  @Test
  public void trafficDescriptorSavesNameAndPeakRate() throws Exception {
    assertTrue(out, out.contains("descriptor saved: CBR office 1500.0"));
    assertEquals(out, "CBR office", standIn.get("1.3.6.1.4.1.193.81.2.26.15.1.1.1"));
    assertEquals(out, "1500", standIn.get("1.3.6.1.2.1.37.1.5.1.3.1"));
  }

  @Test
  public void newTrafficDescriptorSavesItsTypeAsAnOid() throws Exception {
    assertTrue(out, out.contains("descriptor added: "));
    assertEquals(out, new OID("1.3.6.1.2.1.37.1.1.9"), standIn.variable("1.3.6.1.2.1.37.1.5.1.2.3"));
    assertEquals(out, "2000", standIn.get("1.3.6.1.2.1.37.1.5.1.3.3"));
    assertEquals(out, "CBR new", standIn.get("1.3.6.1.4.1.193.81.2.26.15.1.1.3"));
  }

  @Test
  public void trafficDescriptorChangedToUbrWithMdcrSavesCategoryAndPeakRate() throws Exception {
    assertTrue(out, out.contains("descriptor to UBR with MDCR: UBR with MDCR(7) 1500.0"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.5.1.10.1"));
  }

  @Test
  public void trafficDescriptorShortNameAndRemovalInUseRefused() throws Exception {
    assertTrue(out, out.contains("descriptor name refused: [The traffic descriptor name is invalid. The length should be in 3...31.]"));
    assertTrue(out, out.contains("descriptor in use refused: [You can not edit or remove the Traffic Descriptor, it is currently used in VP and/or VC Cross-Connections]"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.5.1.9.2"));
  }

  @Test
  public void secondDescriptorSwitchedToKbitHasItsRatesConverted() throws Exception {
    assertTrue(out, out.contains("descriptors in kbit: UBR with MDCR(7) kbit(2) 636.0 [CBR(1) kbit(2) 848.0]"));
  }

  @Test
  public void vcCrossConnectMadeOfTwoSidesAndIncompatibleDescriptorsRefused() throws Exception {
    assertTrue(out, out.contains("VC cross-connect refused: [<html>Incompatible traffic descriptors. Service category must match for both sides.<br></html>]"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.11.1.13.1.2146574976.1.40.2146574977.2.50"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.7.1.12.2146574976.1.40"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.7.1.6.2146574977.2.50"));
  }

  @Test
  public void vpCrossConnectMadeOfTwoSidesAndTooHighVpiRefused() throws Exception {
    assertTrue(out, out.contains("VP cross-connect refused: [<html>VPI Selection for side B is invalid</html>]"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.9.1.11.1.2146574976.3.2146574977.7"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.37.1.6.1.7.2146574976.3"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.37.1.6.1.5.2146574977.7"));
  }

  @Test
  public void atmStatusShowsTheInterfacesCrossConnects() throws Exception {
    assertTrue(out, out.contains("ATM 1/5/1 status: VC 1 VP 1 [ATM 1/5/1 1 40 Up(1) CBR 1000] [ATM 1/5/1 3 Up(1) UBR 4000]"));
  }

  @Test
  public void vcCrossConnectsShownAndFiltered() throws Exception {
    assertTrue(out, out.contains("VC cross-connects: [ATM 1/5/1 1 40 CBR 1000 ATM 1/5/2 2 50 CBR 1000]"));
    assertTrue(out, out.contains("VC cross-connects of ATM 1/5/1 VPI 9: \n"));
    assertTrue(out, out.contains("VC cross-connects of ATM 1/5/1 VPI 1: [ATM 1/5/1 1 40"));
  }

  @Test
  public void vpCrossConnectsShownAndFiltered() throws Exception {
    assertTrue(out, out.contains("VP cross-connects: [ATM 1/5/1 3 UBR 4000 ATM 1/5/2 7 UBR 4000]"));
    assertTrue(out, out.contains("VP cross-connects of ATM 1/5/1 VPI 9: \n"));
  }

  /** The AAU's traffic descriptors as the form shows them. */
  private static AxxMBTableModel descriptors(MOID aau) throws Exception {
    return (AxxMBTableModel) open("app/TrafficDescriptors.form", aau).getNode("TrafficDescrParamTable").getValue();
  }

  /** Saves the descriptors' form whose table was changed: the dialogs shown. */
  private static String saveDescriptors(AxxFormModel model) throws Exception {
    model.getNode("TrafficDescrParamTable").setEdited(true);
    return FormSession.save(model);
  }

  /** The descriptors' form shown in the viewer, its handler installed: the table of the form. */
  private static AxxTable shown(AxxFormModel form) throws Exception {
    AxxFormContainer container = new AxxFormContainer();
    SwingUtilities.invokeAndWait(() -> {
      container.setUI(new AxxFormUI());
      container.setModel(form);
    });
    return ((Table) container.getComponent(form.getNode("TrafficDescrParamTable"))).getTable();
  }

  /**
   * Chooses the unit of the descriptor's row as the user does: the row selected, its Unit cell
   * edited (Enter) and the label picked in the cell's combo. Gives the row's category, unit and peak
   * cell rate.
   */
  private static String unit(AxxTable table, String name, String unit) throws Exception {
    AxxMBTableModel rows = (AxxMBTableModel) table.getModel();
    int row = rows.getRowIndex("TrafficDescrName", name);
    SwingUtilities.invokeAndWait(() -> {
      table.setRowSelectionInterval(row, row);
      table.editCellAt(row, table.convertColumnIndexToView(rows.getColumnIndex("UnitType")), new KeyEvent(table, 0, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
      ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(unit);
    });
    Map<?, ?> cells = rows.getRow(row);
    return cells.get("ServiceCategory") + " " + cells.get("UnitType") + " " + ((AxxDouble) cells.get("TrafficDescrParam1")).doubleValue();
  }

  /** Deletes the group's row in the form's table and saves as the viewer does. */
  private static String deleteG804(MOID aau, String ifIndex, int answer) throws Exception {
    MOID current = new MOID("com.ericsson.mlne.im.app.aau.physical.CurrentG804", aau.getObjectId().toString(), aau.getResourceId());
    AxxFormModel model = open("app/AllG804.form", current);
    AxxFormNode node = model.getNode("G804Devices");
    AxxTableModel table = (AxxTableModel) node.getValue();
    for (int i = 0; i < table.getRowCount(); i++) {
      if (String.valueOf(table.getRow(i).get("E1sIndex")).contains(ifIndex)) {
        table.markRowAsDeleted(i, true);
        break;
      }
    }
    node.setEdited(true);
    FormSession viewer = new FormSession(answer);
    boolean saved = model.commit(viewer);
    AxxTableModel again = (AxxTableModel) open("app/AllG804.form", current).getNode("G804Devices").getValue();
    return "saved " + saved + (saved ? ", rows left " + again.getRowCount() : ": " + viewer.asked);
  }

  /**
   * CreateVCCC.form on the AAU filled in as VCCCConfFormHandler leaves it (each side's ATM node
   * pointed at the interface chosen) and saved: the dialogs of the form and of the AAU's action.
   */
  private static String createVccc(MOID aau, MOID sideA, MOID sideB, int descrA, int descrB) throws Exception {
    AxxFormModel model = open("app/CreateVCCC.form", aau);
    FormSession.edit(model, "VCConfSideAVPI", "1");
    FormSession.edit(model, "VCConfSideAVCI", "40");
    FormSession.choose(model, "VCConfSideATrafficDescriptor", descrA);
    FormSession.edit(model, "VCConfSideBVPI", "2");
    FormSession.edit(model, "VCConfSideBVCI", "50");
    FormSession.choose(model, "VCConfSideBTrafficDescriptor", descrB);
    FormSession.choose(model, "VCConfSideAATM", Integer.parseInt(sideA.getObjectId().toString().split(":")[1]));
    model.getNode("VCConfSideAATM").setMOID(sideA);
    FormSession.choose(model, "VCConfSideBATM", Integer.parseInt(sideB.getObjectId().toString().split(":")[1]));
    model.getNode("VCConfSideBATM").setMOID(sideB);
    FormSession viewer = new FormSession(model, JOptionPane.YES_OPTION);
    ApplicationManager.getInstance().getApplicationContext("AAU").getAction("CreateVCCCAction").setApplicationContext(viewer);
    try {
      viewer.commit(model);
    } catch (Exception e) {
      // after making the cross-connect the action refreshes the desktop's form viewer, which this
      // client has not (only a window of another class): the commit goes on to the form's values
    }
    return viewer.dialogs.toString();
  }

  /** The rows of the form's table: the columns named, each row in brackets. */
  private static String rows(AxxFormModel model, String table, String columns) {
    AxxTableModel rows = (AxxTableModel) model.getNode(table).getValue();
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < rows.getRowCount(); i++) {
      StringBuilder row = new StringBuilder();
      for (String column : columns.split(",")) {
        row.append(row.length() == 0 ? "" : " ").append(rows.getRow(i).get(column));
      }
      text.append('[').append(row).append(']');
    }
    return text.toString();
  }

  /** CreateVPCC.form on the AAU filled in and saved as CreateVCCC.form: the dialogs. */
  private static String createVpcc(MOID aau, MOID sideA, MOID sideB, String vpiB) throws Exception {
    AxxFormModel model = open("app/CreateVPCC.form", aau);
    FormSession.edit(model, "VCConfSideAVPI", "3");
    FormSession.choose(model, "VCConfSideATrafficDescriptor", 2);
    FormSession.edit(model, "VCConfSideBVPI", vpiB);
    FormSession.choose(model, "VCConfSideBTrafficDescriptor", 2);
    FormSession.choose(model, "VCConfSideAATM", Integer.parseInt(sideA.getObjectId().toString().split(":")[1]));
    model.getNode("VCConfSideAATM").setMOID(sideA);
    FormSession.choose(model, "VCConfSideBATM", Integer.parseInt(sideB.getObjectId().toString().split(":")[1]));
    model.getNode("VCConfSideBATM").setMOID(sideB);
    FormSession viewer = new FormSession(model, JOptionPane.YES_OPTION);
    ApplicationManager.getInstance().getApplicationContext("AAU").getAction("CreateVPCCAction").setApplicationContext(viewer);
    try {
      viewer.commit(model);
    } catch (Exception e) {
      // as in createVccc: the desktop's form viewer is not there to refresh
    }
    return viewer.dialogs.toString();
  }

  /**
   * CrossConnectOverview.form's rows after the filter (side A's interface, VPI) is set as
   * VcCConFilterFormHandler sets it: each side's interface, VPI, VCI and descriptor.
   */
  private static String vcCrossConnects(MOID aau, String atm, String vpi) throws Exception {
    VcCConnFilterAction.VcCConnFilterPara filter = new VcCConnFilterAction.VcCConnFilterPara();
    filter.aauMoid = new AxxString(aau.toString());
    filter.atmInterfaceNameFilter = new AxxString(atm);
    filter.vpiFilter = new AxxString(vpi);
    filter.vciFilter = new AxxString("");
    ApplicationManager.getInstance().getApplicationContext("AAU").getAction("VcCConnFilterAction").execute(filter);
    AxxTableModel table = (AxxTableModel) open("app/CrossConnectOverview.form", aau).getNode("AAU_VCCrossConn_OverviewTable").getValue();
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < table.getRowCount(); i++) {
      Map<?, ?> row = table.getRow(i);
      rows.append('[');
      for (String side : new String[] { "SideA_", "SideB_" }) {
        rows.append(side.equals("SideA_") ? "" : " ").append(row.get(side + "Name")).append(' ').append(row.get(side + "VPI"))
            .append(' ').append(row.get(side + "VCI")).append(' ').append(row.get(side + "TrafficDesc"));
      }
      rows.append(']');
    }
    return rows.toString();
  }

  /**
   * VPCrossConnectOverview.form's rows after the filter (side A's interface, VPI) is set as
   * VpCConFilterFormHandler sets it: each side's interface, VPI and descriptor.
   */
  private static String vpCrossConnects(MOID aau, String atm, String vpi) throws Exception {
    VpCConnFilterAction.VpCConnFilterPara filter = new VpCConnFilterAction.VpCConnFilterPara();
    filter.aauMoid = new AxxString(aau.toString());
    filter.atmInterfaceNameFilter = new AxxString(atm);
    filter.vpiFilter = new AxxString(vpi);
    ApplicationManager.getInstance().getApplicationContext("AAU").getAction("VpCConnFilterAction").execute(filter);
    return rows(open("app/VPCrossConnectOverview.form", aau), "AAU_VPCrossConn_OverviewTable",
        "SideA_Name,SideA_VPI,SideA_TrafficDesc,SideB_Name,SideB_VPI,SideB_TrafficDesc");
  }

  /** Sets an integer object on the stand-in at the address (host:port) by an SNMP SET. */
  private static void set(String address, String oid, int value) throws Exception {
    ElementSession.set(Integer.parseInt(address.substring(address.indexOf(':') + 1)), oid, new Integer32(value));
  }

  /** Deletes the IMA group's row in the form's table and saves as the viewer does. */
  private static String deleteIma(MOID aau, int answer) throws Exception {
    AxxFormModel model = open("app/AllImaGroups.form", aau);
    AxxFormNode node = model.getNode("ImaGroupTable");
    AxxTableModel table = (AxxTableModel) node.getValue();
    table.markRowAsDeleted(0, true);
    node.setEdited(true);
    FormSession viewer = new FormSession(answer);
    boolean saved = model.commit(viewer);
    AxxTableModel again = (AxxTableModel) open("app/AllImaGroups.form", aau).getNode("ImaGroupTable").getValue();
    return "saved " + saved + (saved ? ", rows left " + again.getRowCount() : ": " + viewer.asked);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      MOID element = ElementSession.login(args[0]);
      ManagementServer server = ElementSession.server();
      MOID aau = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.aau.physical.AAU").get(0);
      AxxMBTableMBean groups = (AxxMBTableMBean) MBeanProxy.createInstance(((TableRef) server.getAttribute(aau, "G804Table")).getMoid(), server);
      for (int e1 = 2147352832; e1 <= 2147352833; e1++) {
        AttributeList row = new AttributeList();
        row.add(new Attribute("DeviceIndex", "1"));
        row.add(new Attribute("IfIndex", Integer.valueOf(e1)));
        groups.addRow(row);
      }
      System.out.println("G.804 " + deleteG804(aau, "2147352832", JOptionPane.YES_OPTION));
      // a VC cross-connect on the second group's ATM interface (xfAtmConfVccs), as the element counts it
      set(args[0], "1.3.6.1.4.1.193.81.2.26.7.1.5.2147352833", 1);
      System.out.println("G.804 in cross-connect " + deleteG804(aau, "2147352833", JOptionPane.NO_OPTION));

      // an IMA group on the freed E1 1/2/1, made as ImaGroupView makes it
      MOIDList e1s = new MOIDList();
      e1s.add(new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", aau.getResourceId()));
      AttributeList ima = new AttributeList();
      ima.add(new Attribute("MinNumTxLinks", Integer.valueOf(1)));
      ima.add(new Attribute("MinNumRxLinks", Integer.valueOf(1)));
      ima.add(new Attribute("ImaGroupIndexNext", server.getAttribute(aau, "ImaGroupIndexNext")));
      ima.add(new Attribute("DeviceIndex", "1"));
      ima.add(new Attribute("E1_MOID_LIST", e1s));
      MOID group = ((AxxMBTableMBean) MBeanProxy.createInstance(((TableRef) server.getAttribute(aau, "ImaGroupTable")).getMoid(), server)).addRow(ima);
      String vccs = "1.3.6.1.4.1.193.81.2.26.7.1.5." + server.getAttribute(group, "AtmIndex");
      set(args[0], vccs, 1);
      System.out.println("IMA in cross-connect " + deleteIma(aau, JOptionPane.NO_OPTION));
      set(args[0], vccs, 0);
      System.out.println("IMA " + deleteIma(aau, JOptionPane.YES_OPTION));

      MOIDList atms = RelationSearchUtil.getChildren(aau, "com.ericsson.mlne.im.common.interfaces.ATM");
      System.out.println("VC cross-connect refused: " + createVccc(aau, atms.get(0), atms.get(1), 1, 2));
      System.out.println("VC cross-connect made: " + createVccc(aau, atms.get(0), atms.get(1), 1, 1));

      System.out.println("VP cross-connect refused: " + createVpcc(aau, atms.get(0), atms.get(1), "16"));
      System.out.println("VP cross-connect made: " + createVpcc(aau, atms.get(0), atms.get(1), "7"));
      AxxFormModel status = open("ATM_Status.form", atms.get(0));
      System.out.println("ATM 1/5/1 status: VC " + status.getNode("VCCrossConnections").getValue() + " VP "
          + status.getNode("VPCrossConnections").getValue() + " " + rows(status, "VCCCStatusTable", "SideAATM,SideAVPI,SideAVCI,A2BStatus,SideATrafficDesc")
          + " " + rows(status, "VPCCStatusTable", "SideAATM,SideAVPI,A2BStatus,SideATrafficDesc"));
      System.out.println("VC cross-connects: " + vcCrossConnects(aau, "All", ""));
      System.out.println("VC cross-connects of ATM 1/5/1 VPI 9: " + vcCrossConnects(aau, "ATM 1/5/1", "9"));
      System.out.println("VC cross-connects of ATM 1/5/1 VPI 1: " + vcCrossConnects(aau, "ATM 1/5/1", "1"));
      System.out.println("VP cross-connects: " + vpCrossConnects(aau, "All", ""));
      System.out.println("VP cross-connects of ATM 1/5/1 VPI 9: " + vpCrossConnects(aau, "ATM 1/5/1", "9"));

      AxxFormModel form = open("app/TrafficDescriptors.form", aau);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("TrafficDescrParamTable").getValue();
      table.setValueAt("CB", "TrafficDescrName", table.getRowIndex("TrafficDescrName", "CBR 1000"));
      System.out.println("descriptor name refused: " + saveDescriptors(form));
      form = open("app/TrafficDescriptors.form", aau);
      table = (AxxMBTableModel) form.getNode("TrafficDescrParamTable").getValue();
      table.markRowAsDeleted(table.getRowIndex("TrafficDescrName", "UBR 4000"), true);
      System.out.println("descriptor in use refused: " + saveDescriptors(form));
      form = open("app/TrafficDescriptors.form", aau);
      table = (AxxMBTableModel) form.getNode("TrafficDescrParamTable").getValue();
      int row = table.getRowIndex("TrafficDescrName", "CBR 1000");
      table.setValueAt("CBR office", "TrafficDescrName", row);
      table.setValueAt(new AxxDouble(1500, "DOUBLE_1_2147483646"), "TrafficDescrParam1", row);
      String dialogs = saveDescriptors(form);
      table = descriptors(aau);
      row = table.getRowIndex("TrafficDescrName", "CBR office");
      System.out.println("descriptor saved: " + (row < 0 ? "none" : table.getRow(row).get("TrafficDescrName") + " "
          + ((AxxDouble) table.getRow(row).get("TrafficDescrParam1")).doubleValue()) + dialogs);
      // a new descriptor (the table's Add, Ctrl+N: a CBR), named and given its peak cell rate
      form = open("app/TrafficDescriptors.form", aau);
      table = (AxxMBTableModel) form.getNode("TrafficDescrParamTable").getValue();
      row = table.indexOf(table.addTemporaryRow());
      table.setValueAt("CBR new", "TrafficDescrName", row);
      table.setValueAt(new AxxDouble(2000, "DOUBLE_1_2147483646"), "TrafficDescrParam1", row);
      System.out.println("descriptor added: " + saveDescriptors(form));
      // the CBR descriptor changed to UBR with MDCR, given its peak and minimum desired cell rates
      form = open("app/TrafficDescriptors.form", aau);
      table = (AxxMBTableModel) form.getNode("TrafficDescrParamTable").getValue();
      row = table.getRowIndex("TrafficDescrName", "CBR office");
      table.setValueAt(new no.dravivio.common.val.AxxEnum(7, "ATM_SERVICE_CATEGORY"), "ServiceCategory", row);
      table.setValueAt(new AxxDouble(1500, "DOUBLE_1_2147483646"), "TrafficDescrParam1", row);
      table.setValueAt(new AxxDouble(500, "DOUBLE_1_2147483646"), "MDCR", row);
      dialogs = saveDescriptors(form);
      table = descriptors(aau);
      row = table.getRowIndex("TrafficDescrName", "CBR office");
      System.out.println("descriptor to UBR with MDCR: " + table.getRow(row).get("ServiceCategory") + " "
          + ((AxxDouble) table.getRow(row).get("TrafficDescrParam1")).doubleValue() + dialogs);
      // the descriptors shown in the viewer; one row and then another switched to kbit
      AxxTable shown = shown(open("app/TrafficDescriptors.form", aau));
      System.out.println("descriptors in kbit: " + unit(shown, "CBR office", "kbit") + " [" + unit(shown, "CBR new", "kbit") + "]");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
