package com.ericsson.mlne.im.barebone.misc;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.smi.OctetString;

/**
 * The asset ids of the element's units (ModuleAssetIDs.form on the element, as the root's tree
 * popup opens it), saved as the form viewer's Save saves them (AxxFormModel.commit,
 * ModuleAssetIDTableCallBack): two asset ids reach the stand-in and a new fetch shows them; an
 * asset id with a backslash is refused with the callback's message and saves nothing. On the
 * Ethernet unit ETU2 of element-switch.data, its screen (ConfigureETU.form, its tree popup,
 * ConfigureETUCallback): profile 1588 and notifications off reach the stand-in; a profile change
 * together with out of service is refused with the callback's message. The user input and output
 * of the NPU (element-userio.data; UserInput.form, UserOutput.form from their tree popups,
 * UserInputCallback, UserOutputCallback): severity and specific problem, description and a severity
 * that turns the output on reach the stand-in; turning on a disabled output is refused. The SFP in
 * the NPU's sub slot (element-sfp.data; SFPConfig.form, its tree popup, SFPConfigRLCallback):
 * notifications, an alarm limit and the laser shutdown mode of its LAN interface reach the stand-in;
 * a limit out of its range is refused. The AUX
 * interface of the SAU3 (element-aux.data; AUX_IF_Config.form, its tree popup,
 * AUX_IF_ConfigureCallback, AUX_IF_OpModeRule): the TST mode's local port and time-out reach the
 * stand-in; a local port out of range is refused, in the TST and in the MLE mode.
 */
public class ModuleAssetIdsElementTest {
  private static final String ETU = "1.3.6.1.4.1.193.81.2.148.1.1.";
  private static final String USER_INPUT = "1.3.6.1.4.1.193.81.2.148.2.1.";
  private static final String USER_OUTPUT = "1.3.6.1.4.1.193.81.2.148.3.1.";
  private static final String SFP = "1.3.6.1.4.1.193.81.2.148.4.1.";
  private static final String AUX = "1.3.6.1.4.1.193.81.2.148.5.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-userio.data", "element-sfp.data",
      "element-aux.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(ModuleAssetIdsElementTest.class);
  }

  @Test
  public void twoAssetIdsSaved() throws Exception {
    assertTrue(out, out.contains("Asset ids saved true: PFU2 power-north, LTU 16x2 line-south"));
    // Column 15 of the entity table holds the asset id.
    assertEquals(out, "power-north", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1929646079"));
    assertEquals(out, "line-south", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954820095"));
  }

  @Test
  public void illegalCharacterRefused() throws Exception {
    // The Java literal is node\7. The bracket comes from the recorded dialogs.
    assertTrue(out, out.contains("Refused saved false: [Asset ID 'node\\7' contains illegal characters."));
    // The refused save leaves the earlier asset id.
    assertEquals(out, "node-7", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954840575"));
  }

  @Test
  public void etuProfileAndNotificationsSaved() throws Exception {
    assertTrue(out, out.contains("ETU saved true: 1588, false"));
    // Profile choice 3 is stored as 3; notifications off is stored as 2.
    assertEquals(out, "3", standIn.get(ETU + "3.1954832383"));
    assertEquals(out, "2", standIn.get(ETU + "2.1954832383"));
  }

  @Test
  public void etuProfileChangeOutOfServiceRefused() throws Exception {
    assertTrue(out, out.contains("ETU out of service saved false: [The Profile can not be swtiched when ETU Out Of Service.]"));
    // The admin status keeps 1, since the refused save wrote nothing.
    assertEquals(out, "1", standIn.get(ETU + "1.1954832383"));
  }

  @Test
  public void userInputSeverityAndProblemSaved() throws Exception {
    assertTrue(out, out.contains("User input saved true: Critical, Door open"));
    assertEquals(out, "1", standIn.get(USER_INPUT + "3.1963229041"));
    assertEquals(out, "Door open", standIn.get(USER_INPUT + "5.1963229041"));
  }

  @Test
  public void userOutputDescriptionAndSeveritySaved() throws Exception {
    assertTrue(out, out.contains("User output saved true: Siren, minor true"));
    assertEquals(out, "Siren", standIn.get(USER_OUTPUT + "3.1963229042"));
    // the severity bits: critical and major as before (18), minor added (20)
    assertEquals(out, "38", ((OctetString) standIn.variable(USER_OUTPUT + "4.1963229042")).toHexString());
  }

  @Test
  public void userOutputActivatedWhileDisabledRefused() throws Exception {
    assertTrue(out, out.contains("User output disabled saved false: [Can't activate if user output is disabled.]"));
    assertEquals(out, "1", standIn.get(USER_OUTPUT + "1.1963229042"));
  }

  @Test
  public void sfpNotificationsLimitAndLaserShutdownSaved() throws Exception {
    assertTrue(out, out.contains("SFP saved true: Disabled, 75.5, Manual Restart"));
    assertEquals(out, "2", standIn.get(SFP + "1.1954837247"));
    // The limit 75.5 is stored in thousandths, 75500.
    assertEquals(out, "75500", standIn.get(SFP + "2.1954837247"));
    // the laser shutdown of the LAN interface on the SFP (xfAlsMode)
    assertEquals(out, "3", standIn.get("1.3.6.1.4.1.193.81.2.148.6.1.1.2147222401"));
  }

  @Test
  public void sfpLimitOutOfRangeRefused() throws Exception {
    assertTrue(out, out.contains("SFP limit refused saved false: [The value of RX Power Low is not valid.]"));
    // The RX power low limit keeps 10.
    assertEquals(out, "10", standIn.get(SFP + "9.1954837247"));
  }

  @Test
  public void auxLocalPortAndTimeoutSaved() throws Exception {
    assertTrue(out, out.contains("AUX saved true: TST Mode, 4150, 30"));
    assertEquals(out, "4150", standIn.get(AUX + "5.2147459841"));
    assertEquals(out, "30", standIn.get(AUX + "3.2147459841"));
    // the row set to notInService while the settings change, active again after
    assertEquals(out, "1", standIn.get(AUX + "11.2147459841"));
  }

  @Test
  public void auxLocalPortOutOfRangeRefused() throws Exception {
    assertTrue(out, out.contains("AUX port refused saved false: [Local Port out of range = [ 4102 .. 4188 ]!]"));
    // Still the port from the earlier save.
    assertEquals(out, "4150", standIn.get(AUX + "5.2147459841"));
    // the MLE mode's check, which reads the first port and the time-out as AUX_IF gives them
    assertTrue(out, out.contains("AUX MLE port refused saved false: [Local Port 2 out of range = [ 3101 .. 3188 ]!]"));
    // The operation mode keeps 3; the refused MLE save did not switch it.
    assertEquals(out, "3", standIn.get(AUX + "1.2147459841"));
  }

  /** The row of the unit in the asset id table. */
  private static int row(AxxTableModel table, String unit) {
    for (int i = 0; i < table.getRowCount(); i++) {
      // String.valueOf turns a missing cell into "null" rather than throwing; trim drops padding
      // around the unit name.
      if (String.valueOf(table.getRow(i).get("Moc")).trim().equals(unit)) {
        return i;
      }
    }
    // Fails with the row count when no unit matches.
    throw new IllegalStateException("no row " + unit + " in " + table.getRowCount() + " rows");
  }

  /** Sets the asset ids given (unit, asset id) and saves as the viewer does; prints what came back. */
  private static void save(String name, MOID element, String... edits) throws Exception {
    AxxFormModel model = open("ModuleAssetIDs.form", element);
    AxxFormNode node = model.getNode("ModuleAssetIDTable");
    AxxTableModel table = (AxxTableModel) node.getValue();
    // Edits come as pairs (unit, asset id); an odd count throws on the missing asset id.
    for (int i = 0; i < edits.length; i += 2) {
      table.setValueAt(edits[i + 1], "AssetID", row(table, edits[i]));
    }
    // The cells are changed on the table model, so the node is flagged edited by hand.
    node.setEdited(true);
    FormSession viewer = new FormSession();
    boolean saved = model.commit(viewer);
    AxxTableModel again = (AxxTableModel) open("ModuleAssetIDs.form", element).getNode("ModuleAssetIDTable").getValue();
    StringBuilder shown = new StringBuilder();
    for (int i = 0; i < edits.length; i += 2) {
      // E.g. "PFU2 power-north, LTU 16x2 line-south", read from a new fetch.
      shown.append(i == 0 ? "" : ", ").append(edits[i]).append(' ').append(again.getRow(row(again, edits[i])).get("AssetID"));
    }
    // The recorded dialogs come first; they are empty on a clean save.
    System.out.println(name + " saved " + saved + ": " + viewer.dialogs + shown);
  }

  /** The form viewer's context whose window holds the form, as the callbacks find it. */
  private static FormSession viewer(AxxFormModel form) {
    return new FormSession(form, 0) {
      // The callbacks find the form through the application's window, so it must be the window
      // holding this form.
      public DesktopWindow instantiateApplication() {
        return getDesktopWindow();
      }
    };
  }

  /** The limit's value as its field gives it: the shown value (with its range and step) set to v. */
  private static AxxStepDouble limit(AxxFormModel form, String id, double v) {
    // Starts from the field's own value so the range and step it carries go with the new number.
    AxxStepDouble value = (AxxStepDouble) ((AxxStepDouble) form.getNode(id).getValue()).clone();
    value.setValue(v);
    return value;
  }

  /** The port's value as its field gives it, set to v. */
  private static AxxInteger port(AxxFormModel form, String id, int v) {
    // Starts from the field's own value, so whatever it carries goes with the new number.
    AxxInteger value = (AxxInteger) ((AxxInteger) form.getNode(id).getValue()).clone();
    value.setValue(v);
    return value;
  }

  private static String label(AxxFormModel form, String id) {
    return ((AxxEnum) form.getNode(id).getValue()).getLabel();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID element = ElementSession.login(args[0]);
      save("Asset ids", element, "PFU2", "power-north", "LTU 16x2", "line-south");
      // The backslash makes this asset id illegal; the NPU's row keeps node-7.
      save("Refused", element, "NPU3 B", "node\\7");
      // the Ethernet unit's popup: Configure ETU
      MOID etu = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.etu.physical.ETU2").get(0);
      AxxFormModel form = open("ConfigureETU.form", etu);
      // Choice 3 is shown as 1588.
      FormSession.choose(form, "EtuProfile", 3);
      FormSession.edit(form, "NotificationsEnabled", Boolean.FALSE);
      FormSession viewer = viewer(form);
      boolean saved = viewer.commit(form);
      form = open("ConfigureETU.form", etu);
      System.out.println("ETU saved " + saved + ": " + viewer.dialogs + label(form, "EtuProfile") + ", "
          + form.getNode("NotificationsEnabled").getValue());
      form = open("ConfigureETU.form", etu);
      // Out of service together with a profile change is refused.
      FormSession.choose(form, "AdminStatus", 2);
      FormSession.choose(form, "EtuProfile", 2);
      viewer = viewer(form);
      System.out.println("ETU out of service saved " + viewer.commit(form) + ": " + viewer.dialogs);
      // the user input's popup: Configure User Input
      MOID input = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.common.physical.User_Input").get(0);
      form = open("UserInput.form", input);
      FormSession.choose(form, "ConfiguredSeverity", 1);
      FormSession.edit(form, "ConfiguredSpecificProblem", "Door open");
      viewer = viewer(form);
      saved = viewer.commit(form);
      form = open("UserInput.form", input);
      System.out.println("User input saved " + saved + ": " + viewer.dialogs + label(form, "ConfiguredSeverity") + ", "
          + form.getNode("ConfiguredSpecificProblem").getValue());
      // the user output's popup: Configure User Output
      MOID output = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.common.physical.User_Output").get(0);
      form = open("UserOutput.form", output);
      FormSession.edit(form, "ConfiguredDescription", "Siren");
      // Adds minor to the severities that drive the output: 18 becomes 38 in hex.
      FormSession.edit(form, "ASC_Minor", Boolean.TRUE);
      viewer = viewer(form);
      saved = viewer.commit(form);
      form = open("UserOutput.form", output);
      System.out.println("User output saved " + saved + ": " + viewer.dialogs + form.getNode("ConfiguredDescription").getValue()
          + ", minor " + form.getNode("ASC_Minor").getValue());
      form = open("UserOutput.form", output);
      // A disabled output that is set active is refused.
      FormSession.edit(form, "Enabled", Boolean.FALSE);
      FormSession.choose(form, "AlarmSeverity_Operator_Controlled", 2);
      FormSession.edit(form, "Active", Boolean.TRUE);
      viewer = viewer(form);
      System.out.println("User output disabled saved " + viewer.commit(form) + ": " + viewer.dialogs);
      // the SFP's popup: Configure SFP
      MOID sfp = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.common.physical.SFPo").get(0);
      form = open("SFPConfig.form", sfp);
      // Choice 2 is Disabled; ALS choice 3 is Manual Restart.
      FormSession.choose(form, "Notifications", 2);
      FormSession.edit(form, "TemperatureHigh", limit(form, "TemperatureHigh", 75.5));
      FormSession.choose(form, "ALSMode", 3);
      viewer = viewer(form);
      saved = viewer.commit(form);
      form = open("SFPConfig.form", sfp);
      System.out.println("SFP saved " + saved + ": " + viewer.dialogs + label(form, "Notifications") + ", "
          + form.getNode("TemperatureHigh").getValue() + ", " + label(form, "ALSMode"));
      form = open("SFPConfig.form", sfp);
      // 7.0 is outside this limit's range.
      FormSession.edit(form, "RxPowerLow", limit(form, "RxPowerLow", 7.0));
      viewer = viewer(form);
      System.out.println("SFP limit refused saved " + viewer.commit(form) + ": " + viewer.dialogs);
      // the AUX interface's popup: Configure AUX
      MOID aux = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.sau.interfaces.AUX_IF").get(0);
      form = open("AUX_IF_Config.form", aux);
      // 4150 lies in the TST range 4102..4188.
      FormSession.edit(form, "TST_LocalPort", port(form, "TST_LocalPort", 4150));
      // The time-out is edited as a plain int, not through its field's value.
      FormSession.edit(form, "Timeout", 30);
      viewer = viewer(form);
      saved = viewer.commit(form);
      form = open("AUX_IF_Config.form", aux);
      System.out.println("AUX saved " + saved + ": " + viewer.dialogs + label(form, "OperationMode") + ", "
          + form.getNode("TST_LocalPort").getValue() + ", " + form.getNode("Timeout").getValue());
      form = open("AUX_IF_Config.form", aux);
      // 5000 is above 4188.
      FormSession.edit(form, "TST_LocalPort", port(form, "TST_LocalPort", 5000));
      viewer = viewer(form);
      System.out.println("AUX port refused saved " + viewer.commit(form) + ": " + viewer.dialogs);
      form = open("AUX_IF_Config.form", aux);
      // Choice 4 is the MLE mode, whose second port range is 3101..3188; 3000 is below it.
      FormSession.choose(form, "OperationMode", 4);
      FormSession.edit(form, "MLE_LocalPort2", port(form, "MLE_LocalPort2", 3000));
      viewer = viewer(form);
      System.out.println("AUX MLE port refused saved " + viewer.commit(form) + ": " + viewer.dialogs);
    } catch (Throwable t) {
      // There is no exit code here. A failure shows only as the trace in out and the missing lines
      // the tests look for.
      t.printStackTrace(System.out);
    }
    System.exit(0);
  }
}
