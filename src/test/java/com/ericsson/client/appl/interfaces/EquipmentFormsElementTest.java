package com.ericsson.client.appl.interfaces;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.JOptionPane;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import com.ericsson.client.appl.dcn.OpenLanDcnViewAction;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The forms of the units and interfaces saved through their callbacks, as the form viewer's Save
 * saves them (AxxFormModel.commit): the E1 form (X1SingleConfigCallback, X1SingleConfigRule), the
 * basic interface form on the RF and on the radio unit interface (BasicIfConfigSaveCallback), the
 * bonding interface form (ValidateBondingIFCallback), the LAN DCN form
 * (LanDcnInterfaceConfigCallback, on the interface DCN.OpenLanDcnView finds) and the module form on
 * two units (MMU_BasicConfigCallback). Two values of each saved form reach the
 * stand-in and a new fetch of the form shows them; setting an interface out of service asks first
 * and, answered no, saves nothing. In the same login, the E1/X1 screens saved as the form viewer's Save saves them (AxxFormModel.commit): the loops of
 * the LTU 16x2 unit's E1s (ModuleLoops.form: LoopsCallback, the loops rules), opened on the unit as
 * its tree popup opens it. A line loop on one E1 and a connection loop on the other, the question
 * answered yes, reach the stand-in and a new fetch shows them; a local loop answered no saves
 * nothing. The E1 configuration (E1_Conf.form, X1ConfigCallback): performance view and AIS
 * notification saved and shown again. The unit's E1 configuration (X1Config.form from the LTU 16x2's
 * popup, X1ConfigCallback): a row's notifications and performance view saved in the viewer's table
 * and shown again; a changed squelch asks first and, answered no, saves nothing. The BER test form (X1Test.form, X1TestRule): the start
 * controls on a free E1, the test started with the form's Start Test (TestInterfaceAction on the
 * form's BertEntry) shows the running-test warning, and a looped E1 shows the not-available one.
 * The E1 overview (X1_Overview.form, the 16 X1_Overview rules): a free E1 with an AAU in the
 * element shows the tasks to create a G.804 interface, an IMA group, a cross-connect, an SNCP.
 */
public class EquipmentFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(EquipmentFormsElementTest.class);
  }

  @Test
  public void e1FormSavesAliasAndNotifications() throws Exception {
    assertTrue(out, out.contains("E1 saved true: alias e1 west, notifications 2"));
    assertEquals(out, "e1 west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147352832"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.31.1.1.5.2147352832"));
  }

  @Test
  public void e1OutOfServiceAnsweredNoSavesNothing() throws Exception {
    assertTrue(out, out.contains("E1 down saved false: WARNING!\nSetting Administrative Status to Down"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.2.2.1.7.2147352833"));
    assertEquals(out, "trunk B", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147352833"));
  }

  @Test
  public void rfAndBondingFormsSaveAliasAndAdminStatus() throws Exception {
    assertTrue(out, out.contains("RF saved true: alias rf east, admin 2"));
    assertEquals(out, "rf east", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146697601"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.2.2.1.7.2146697601"));
    assertTrue(out, out.contains("Bonding saved true: alias bond west, admin 2"));
    assertEquals(out, "bond west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146460033"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.2.2.1.7.2146460033"));
  }

  @Test
  public void lanDcnFormSavesDescriptionAndAdminStatus() throws Exception {
    assertTrue(out, out.contains("LAN DCN saved true: alias site LAN C, admin 2"));
    assertEquals(out, "site LAN C", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147435393"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.2.2.1.7.2147435393"));
  }

  @Test
  public void moduleFormSavesAssetIds() throws Exception {
    assertTrue(out, out.contains("LTU saved true: asset line-west"));
    assertTrue(out, out.contains("PFU saved true: asset power-east"));
    assertEquals(out, "line-west", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954820095"));
    assertEquals(out, "power-east", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1929646079"));
  }

  @Test
  public void radioUnitInterfaceOutOfServiceAnsweredNoSavesNothing() throws Exception {
    assertTrue(out, out.contains("RAU IF saved false: WARNING!"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.2.2.1.7.2146705793"));
  }

  @Test
  public void loopsSavedAfterTheQuestion() throws Exception {
    assertTrue(out, out.contains("Loops saved true: 1/2/1 line true local false, 1/2/2 connection true"));
    assertEquals(out, "3", standIn.get("1.3.6.1.2.1.10.18.6.1.6.2147352832"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.12.32.1.1.2.2147352833"));
  }

  @Test
  public void loopAnsweredNoSavesNothing() throws Exception {
    assertTrue(out, out.contains("Local loop saved false: Activating loop(s) will disturb the traffic. Do you want to continue?"));
  }

  @Test
  public void e1ConfigurationSavesPerformanceViewAndNotification() throws Exception {
    assertTrue(out, out.contains("E1 configuration saved true: performance view 2, AIS 2, LOS 1"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.31.1.1.6.2147352832"));
    assertEquals(out, "bf:ff", standIn.get("1.3.6.1.4.1.193.81.2.12.31.1.1.7.2147352832"));
  }

  @Test
  public void unitE1TableSavesNotificationsAndPerformanceView() throws Exception {
    assertTrue(out, out.contains("E1 table saved true: notifications false, performance view true"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.31.1.1.5.2147352833"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.12.31.1.1.6.2147352833"));
  }

  @Test
  public void unitE1TableSquelchAnsweredNoSavesNothing() throws Exception {
    assertTrue(out, out.contains("E1 table squelch saved false: You are trying to change Squelch setting of possible Clock Input/Output E1s.\nDo you want to continue?"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.51.30.1.2.2147352832"));
  }

  @Test
  public void berTestFormShowsStartOnlyOnAFreeE1() throws Exception {
    assertTrue(out, out.contains("Test 1/2/1 free shows [TestX1, labelBlank, buttonStartTest]"));
    assertTrue(out, out.contains("Test 1/2/1 looped shows [labelWarningForNoMoreInterface]"));
  }

  @Test
  public void berTestStartedFromTheForm() throws Exception {
    assertTrue(out, out.contains("Test 1/2/2 started: test 1, shows [labelWarningForNoMoreResource]"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.12.6.1.2.2147352833"));
  }

  @Test
  public void overviewShowsTheTasksOfAFreeE1() throws Exception {
    assertTrue(out, out.contains("Overview 1/2/1 side B 0 , tasks [CONFIGURE_SNCP_LEFT, CONFIGURE_TRAFFIC_ROUTING, CREATE_G804_INTERFACE, CREATE_IMA_GROUP]"));
  }

  /** Opens the form, saves the two values as the viewer's Save does; prints what a new fetch shows. */
  private static void save(String name, String form, MOID moid, String alias, String id, Object value, int answer)
      throws Exception {
    // The session answers every question with answer and keeps the text of the last question in
    // asked.
    FormSession viewer = new FormSession(answer);
    AxxFormModel model = open(form, moid);
    edit(model, "AliasName", alias);
    edit(model, id, value);
    // commit returns false when the question is answered no. In that case the question is printed
    // instead of the values.
    boolean saved = model.commit(viewer);
    AxxFormModel again = open(form, moid);
    Object shown = again.getNode(id).getValue();
    System.out.println(name + " saved " + saved + ": " + (saved ? "alias " + again.getNode("AliasName").getValue()
        + ", " + (id.equals("AdminStatus") ? "admin" : "notifications") + " " + ((AxxEnum) shown).value()
        : viewer.asked));
  }

  /** The row of the E1 (its name ends so) in the loops table. */
  private static int row(AxxTableModel table, String e1) {
    for (int i = 0; i < table.getRowCount(); i++) {
      // The Interface cell ends with the E1's name, for example "…1/2/1". A missing row throws, so
      // the save fails loudly.
      if (String.valueOf(table.getRow(i).get("Interface")).endsWith(e1)) {
        return i;
      }
    }
    throw new IllegalStateException("no row " + e1 + " in " + table.getRowCount() + " rows");
  }

  /** Sets the loops given (E1, column, value) in the unit's loops table and saves as the viewer does. */
  private static String saveLoops(MOID unit, int answer, Object... edits) throws Exception {
    AxxFormModel model = open("ModuleLoops.form", unit);
    AxxFormNode node = model.getNode("LoopsTable");
    AxxTableModel table = (AxxTableModel) node.getValue();
    // Edits come in threes: E1, column, value. A count that is not a multiple of three throws.
    for (int i = 0; i < edits.length; i += 3) {
      table.setValueAt(edits[i + 2], (String) edits[i + 1], row(table, (String) edits[i]));
    }
    // The table is edited in place, so the node must be marked edited for commit to save it.
    node.setEdited(true);
    FormSession viewer = new FormSession(answer);
    boolean saved = model.commit(viewer);
    AxxTableModel again = (AxxTableModel) open("ModuleLoops.form", unit).getNode("LoopsTable").getValue();
    // Both rows are read whatever was edited, so one output line shows all three loop values.
    java.util.Map a = again.getRow(row(again, "1/2/1"));
    java.util.Map b = again.getRow(row(again, "1/2/2"));
    return "saved " + saved + (saved ? ": 1/2/1 line " + a.get("LineLoop") + " local " + a.get("LocalLoop")
        + ", 1/2/2 connection " + b.get("ConnectionLoop") : ": " + viewer.asked);
  }

  /** The E1's configuration: its performance view and AIS notification saved as the viewer's Save saves them. */
  private static String saveConf(MOID e1) throws Exception {
    AxxFormModel model = open("E1_Conf.form", e1);
    edit(model, "PMViewConfig", new AxxEnum(2, "ENABLE_STATUS"));
    edit(model, "AISNotificationConf", new AxxEnum(2, "NOTIFICATION_STATUS"));
    // Any question is answered yes.
    boolean saved = model.commit(new FormSession(JOptionPane.YES_OPTION));
    AxxFormModel again = open("E1_Conf.form", e1);
    return "saved " + saved + ": performance view " + ((AxxEnum) again.getNode("PMViewConfig").getValue()).value()
        + ", AIS " + ((AxxEnum) again.getNode("AISNotificationConf").getValue()).value()
        + ", LOS " + ((AxxEnum) again.getNode("LOSNotificationConf").getValue()).value();
  }

  /**
   * The unit's E1 configuration (X1Config.form), opened as from the unit's popup in the tree (X1Config
   * reads the unit selected there): the cells of the E1's row edited in the viewer's table and saved
   * as the viewer's Save saves it (X1ConfigCallback reads the edited rows of the viewer's table).
   */
  private static String saveE1Table(MOID unit, String e1, int answer, Object... edits) throws Exception {
    final String selected = unit.toString();
    // The ManagementTree context answers selected.moid with the unit, as the tree popup does, and
    // null for any other id. X1Config reads the unit from it.
    ApplicationManager.getInstance().addContext("ManagementTree", new IContextProvider() {
      public String getContext(String id) {
        return "selected.moid".equals(id) ? selected : null;
      }
    });
    String id = "X1Config.GeneralX1ConfigTable";
    AxxFormModel model = open("X1Config.form", unit);
    AxxFormContainer container = new AxxFormContainer();
    container.setModel(model);
    // The table is taken from the container's component, not from the node's value, because
    // X1ConfigCallback reads the edited rows of the viewer's table.
    AxxTableModel table = (AxxTableModel) ((Table) container.getComponent(model.getNode(id))).getTable().getModel();
    for (int i = 0; i < edits.length; i += 2) {
      // Edits come in pairs: column, value. The row is the one whose Label equals e1, for example
      // "E1 1/2/2".
      table.setValueAt(edits[i + 1], (String) edits[i], table.getRowIndex("Label", e1));
    }
    model.getNode(id).setEdited(true);
    FormSession viewer = new FormSession(model, answer);
    // The viewer's private form field is set by reflection, so that the callback finds this
    // container and its edited table.
    Field form = FormViewer.class.getDeclaredField("form");
    form.setAccessible(true);
    form.set(viewer.getDesktopWindow(), container);
    // The save goes through the viewer and not model.commit, so the callback reaches the viewer's
    // table.
    boolean saved = viewer.commit(model);
    AxxTableModel again = (AxxTableModel) open("X1Config.form", unit).getNode(id).getValue();
    Map<?, ?> row = again.getRow(again.getRowIndex("Label", e1));
    return "saved " + saved + ": " + (saved ? "notifications " + row.get("Notifications") + ", performance view "
        + row.get("PMView") : viewer.asked);
  }

  /** Opens the form on the E1; the ids its rules show are added to shown. */
  private static AxxFormModel openShowing(String form, MOID e1, final java.util.List<String> shown) throws Exception {
    AxxFormModel model = new AxxFormModel(new Address("form://../res/forms/" + form + "?moid='" + e1 + "'"));
    // The listener is added before the fetch, so rule events raised during it are caught. Only ids
    // made visible are collected.
    model.addBusinessRuleListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent e) {
        if (e instanceof AttributeVisibilityChangeEvent && Boolean.TRUE.equals(e.getNewValue())) {
          shown.add(e.getPropertyName());
        }
      }
    });
    FormSession.fetch(model);
    // The empty task waits until the events already queued on the event thread have run, so the
    // rules have reported before the model is returned.
    javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return model;
  }

  /** Opens the BER test form; gives the ids its rule shows (and the test's state). */
  private static String testForm(MOID e1) throws Exception {
    java.util.List<String> shown = new java.util.ArrayList<String>();
    AxxFormModel model = openShowing("X1Test.form", e1, shown);
    return "test " + ((AxxEnum) model.getNode("BertStatus").getValue()).value() + ", shows " + shown;
  }

  /** Opens the E1's overview; gives side B's type and the tasks its rules show. */
  private static String overview(MOID e1) throws Exception {
    java.util.List<String> shown = new java.util.ArrayList<String>();
    AxxFormModel model = openShowing("X1_Overview.form", e1, shown);
    // The ids are sorted, so the expected list does not depend on the order the rules fire in.
    java.util.Collections.sort(shown);
    // For a free E1 the output shows type 0 and an empty label, as "side B 0 ,".
    return "side B " + ((AxxEnum) model.getNode("InterfaceTypeSideB").getValue()).value() + " " + model.getNode("InterfaceSideBLabel").getValue()
        + ", tasks " + shown;
  }

  /** Starts the BER test with the form's Start Test command. */
  private static void startTest(MOID e1) throws Exception {
    AxxFormModel model = open("X1Test.form", e1);
    TestInterfaceAction test = new TestInterfaceAction();
    java.util.Map<String, String> params = new java.util.HashMap<String, String>();
    params.put("moid", model.getNode("BertStatus").getMOID().toString());
    // The moid is that of the form's BertStatus node. The value "1" is the one read back
    // afterwards as "test 1".
    params.put("bertStatus", "1");
    test.execute(AxxParam.create(test, params));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      MOID element = ElementSession.login(args[0]);
      String rid = element.getResourceId().toString();
      save("E1", "E1_Single_Conf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832," + rid + "]"),
          "e1 west", "Notifications", new AxxEnum(2, "ENABLE_STATUS"), JOptionPane.YES_OPTION);
      save("E1 down", "E1_Single_Conf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352833," + rid + "]"),
          "e1 east", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.NO_OPTION);
      save("RF", "BasicIfConf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC,RF:2146697601," + rid + "]"),
          "rf east", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.YES_OPTION);
      save("RAU IF", "BasicIfConf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC,RAU IF:2146705793," + rid + "]"),
          "rau if east", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.NO_OPTION);
      save("Bonding", "BondingIF_Configure.form", MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF,BONDING IF:2146460033," + rid + "]"),
          "bond west", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.YES_OPTION);
      // The LAN DCN interface is found as DCN.OpenLanDcnView finds it.
      saveLanDcn(new OpenLanDcnViewAction().getLanDcnMoid());
      // This takes the element's first LTU 16x2. With none, get(0) throws and the client exits 1.
      saveAssetId("LTU", RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2").get(0), "line-west");
      saveAssetId("PFU", RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.barebone.power.PFU2").get(0), "power-east");
      MOID e1a = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832," + element.getResourceId() + "]");
      MOID e1b = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352833," + element.getResourceId() + "]");
      // The overview and the free test form are read first, before the test is started on 1/2/2
      // and 1/2/1 is looped.
      System.out.println("Overview 1/2/1 " + overview(e1a));
      // The "test N, " prefix is dropped, so the line shows only the visible ids.
      System.out.println("Test 1/2/1 free " + testForm(e1a).replaceAll("^test \\d, ", ""));
      startTest(e1b);
      System.out.println("Test 1/2/2 started: " + testForm(e1b));
      MOID ltu = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2").get(0);
      System.out.println("Loops " + saveLoops(ltu, JOptionPane.YES_OPTION, "1/2/1", "LineLoop", Boolean.TRUE,
          "1/2/2", "ConnectionLoop", Boolean.TRUE));
      System.out.println("E1 configuration " + saveConf(MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832," + rid + "]")));
      System.out.println("E1 table " + saveE1Table(ltu, "E1 1/2/2", JOptionPane.YES_OPTION, "Notifications", Boolean.FALSE,
          "PMView", Boolean.TRUE));
      System.out.println("E1 table squelch " + saveE1Table(ltu, "E1 1/2/1", JOptionPane.NO_OPTION, "EnableSquelch", Boolean.TRUE));
      // This runs after the line loop on 1/2/1 is saved, so the form shows the not-available
      // warning.
      System.out.println("Test 1/2/1 looped " + testForm(e1a).replaceAll("^test \\d, ", ""));
      // This runs last and is answered no, so nothing is saved and the loops saved before are left
      // as they are.
      System.out.println("Local loop " + saveLoops(ltu, JOptionPane.NO_OPTION, "1/2/2", "LocalLoop", Boolean.TRUE));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The LAN DCN form: its description and admin status saved as the viewer's Save saves them. */
  private static void saveLanDcn(MOID lanDcn) throws Exception {
    String form = "fa/ethernet/LanDcnInterfaceConfig.form";
    AxxFormModel model = open(form, lanDcn);
    edit(model, "Description", "site LAN C");
    edit(model, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"));
    // The session is made without an answer, since this form is not expected to ask one.
    boolean saved = model.commit(new FormSession());
    AxxFormModel again = open(form, lanDcn);
    System.out.println("LAN DCN saved " + saved + ": alias " + again.getNode("Description").getValue() + ", admin "
        + ((AxxEnum) again.getNode("AdminStatus").getValue()).value());
  }

  /** The module form: the asset id saved as the viewer's Save saves it; prints a new fetch's. */
  private static void saveAssetId(String name, MOID module, String asset) throws Exception {
    AxxFormModel model = open("BasicModuleConfSimple.form", module);
    edit(model, "AssetID", asset);
    boolean saved = model.commit(new FormSession());
    System.out.println(name + " saved " + saved + ": asset " + open("BasicModuleConfSimple.form", module).getNode("AssetID").getValue());
  }
}
