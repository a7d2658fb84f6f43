package com.ericsson.client.appl.ltu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static element.FormSession.edit;
import static element.FormSession.open;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The screens of the STM-1 line unit (LTU 155e of element-ltu155.data) saved through their
 * callbacks as the form viewer's Save saves them (AxxFormModel.commit), on the interfaces the
 * management tree shows under the unit's STM-1 port: the line/section form (LineSection.form,
 * Line_SectionCallback) and the VC-4 form (ConfigureVC.form, ConfigVCCallback). Two values of each
 * reach the stand-in and a new fetch shows them; a value the callback refuses saves nothing and
 * gives the callback's message. Then the unit's form (ConfigureLTU155.form,
 * ConfigureLTU155Callback): the port's admin status and DCC mode reach the stand-in; MSP on the
 * unit of slot 5, which has no unit in a paired higher slot, is refused with the callback's message.
 * The regenerator section of the LTU2 layering stacked on the line/section (LTU_RS.form,
 * LTU_RS_ConfigCallback): both trail traces reach the stand-in; an expected trace of other
 * characters is refused with the callback's message. The VC-4 of the LTU2 numbering on the unit's
 * STM-1 port 2 (LTU2_VC4.form, LTU2_VC4_ConfigCallback): both trail traces reach the stand-in; one
 * over 15 characters is refused with the callback's message. The line/section's performance
 * (LTUPerformance.form, LTUPerformanceRule): the stand-in's counters as LTUPerformanceData gives them
 * (elapsed time, ratios, an interval of invalid far-end data), the SDH group shown for the LTU 155e.
 */
public class LtuScreensElementTest {
  /**
   * Interface indices; each test appends one to a column OID for element.get, and child(unit,
   * class, index) matches LTU2_VC4, LTU2_VC12 and VT1_5 by the ":"+index ending of an object id.
   */
  private static final String LINE_SECTION = "2147091072";
  private static final String VC4 = "2147091073";
  private static final String PORT = "1963220737";
  private static final String RS = "2147091074";
  private static final String LTU2_VC4 = "2147091075";
  private static final String LTU2_VC12 = "2067813121";
  private static final String VT1_5 = "2147091078";
  private static final String VC12 = "2147091079";

  /**
   * Started once for the whole class and shared by every test, so the values tests read are those
   * left after the client's full run.
   */
  @ClassRule
  public static StandIn element = new StandIn("element.data", "element-ltu155.data", "element-ltu155-stm1.data");

  /**
   * Passed as the failure message of every assertion, so a failing test shows the client's
   * complete output, including any stack trace.
   */
  private static String out;

  /**
   * Tests only inspect the single client run, so their execution order does not matter.
   */
  @BeforeClass
  public static void saveScreens() throws Exception {
    out = element.run(LtuScreensElementTest.class);
  }

  @Test
  public void lineSectionFormSavesTrailTraceAndThreshold() throws Exception {
    assertTrue(out, out.contains("Line/Section saved true: WEST 1, 45"));
    assertEquals(out, "WEST 1", element.get("1.3.6.1.4.1.193.81.2.12.41.1.1.2." + LINE_SECTION));
    assertEquals(out, "45", element.get("1.3.6.1.4.1.193.81.2.12.41.1.1.4." + LINE_SECTION));
  }

  @Test
  public void lineSectionThresholdOutOfRangeIsRefused() throws Exception {
    // Column 3 holds the expected trace; it still has the data file's "SITE B", so the "EAST 1"
    // sent with the refused threshold 150 was not written either.
    assertTrue(out, out.contains("Line/Section 150 saved false: DEGTHR Threshold must be an integer between 1 and 100."));
    assertEquals(out, "SITE B", element.get("1.3.6.1.4.1.193.81.2.12.41.1.1.3." + LINE_SECTION));
  }

  @Test
  public void vc4FormSavesTrailTraces() throws Exception {
    assertTrue(out, out.contains("VC-4 saved true: J1 WEST, J1 EAST"));
    assertEquals(out, "J1 WEST", element.get("1.3.6.1.4.1.193.81.2.12.41.2.1.2." + VC4));
    assertEquals(out, "J1 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.2.1.3." + VC4));
  }

  @Test
  public void vc4TrailTraceOfOtherCharactersIsRefused() throws Exception {
    assertTrue(out, out.contains("VC-4 bad saved false: TTI value for Transmitted not correct! \n"
        + "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed."));
    assertEquals(out, "J1 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.2.1.3." + VC4));
  }

  @Test
  public void portAdminStatusAndDccModeAreSaved() throws Exception {
    assertTrue(out, out.contains("LTU 155 saved true: Three channels (MS: D4-6, D7-9, D10-12)"));
    // Columns 1 and 3 of the 41.4 table under PORT, written by the two choose calls with 1.
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.1." + PORT));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.3." + PORT));
  }

  @Test
  public void mspWithoutHighSlotUnitIsRefused() throws Exception {
    assertTrue(out, out.contains("MSP saved false: [WARNING!\nMSP can not be created while there is no high slot LTU]"));
    // The MSP attempt changed only STM1AdminStatus; the value 1 from the save before it remains.
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.1." + PORT));
  }

  @Test
  public void rsFormSavesTrailTraces() throws Exception {
    assertTrue(out, out.contains("RS saved true: J0 WEST, J0 EAST"));
    assertEquals(out, "J0 WEST", element.get("1.3.6.1.4.1.193.81.2.12.41.1.1.2." + RS));
    assertEquals(out, "J0 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.1.1.3." + RS));
  }

  @Test
  public void rsExpectedTrailTraceOfOtherCharactersIsRefused() throws Exception {
    assertTrue(out, out.contains("RS bad saved false: Value for Expected not correct! \n"
        + "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed."));
    // The refused expected trace "J0_EAST" contains an underscore.
    assertEquals(out, "J0 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.1.1.3." + RS));
  }

  @Test
  public void ltu2Vc4FormSavesTrailTraces() throws Exception {
    assertTrue(out, out.contains("LTU2 VC-4 saved true: J1 SOUTH, J1 NORTH"));
    assertEquals(out, "J1 SOUTH", element.get("1.3.6.1.4.1.193.81.2.12.41.2.1.2." + LTU2_VC4));
    assertEquals(out, "J1 NORTH", element.get("1.3.6.1.4.1.193.81.2.12.41.2.1.3." + LTU2_VC4));
  }

  @Test
  public void ltu2Vc4TrailTraceOverFifteenCharactersIsRefused() throws Exception {
    assertTrue(out, out.contains("LTU2 VC-4 long saved false: Value for Transmitted not correct! \n"
        + "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed."));
    assertEquals(out, "J1 SOUTH", element.get("1.3.6.1.4.1.193.81.2.12.41.2.1.2." + LTU2_VC4));
  }

  @Test
  public void ltu2Vc12FormSavesTrailTraces() throws Exception {
    assertTrue(out, out.contains("LTU2 VC-12 saved true: J2 WEST, J2 EAST"));
    assertEquals(out, "J2 WEST", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.2." + LTU2_VC12));
    assertEquals(out, "J2 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.3." + LTU2_VC12));
  }

  @Test
  public void ltu2Vc12TrailTraceOfOtherCharactersIsRefused() throws Exception {
    assertTrue(out, out.contains("LTU2 VC-12 bad saved false: Value for Expected not correct! \n"
        + "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed."));
    // Refused because "J2-EAST" contains a hyphen.
    assertEquals(out, "J2 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.3." + LTU2_VC12));
  }

  @Test
  public void performanceFormShowsCountersOfTheElement() throws Exception {
    // The ten counters in the order of main's id array, each followed by ", "; the unit id comes
    // straight after, so the next assertion checks the rest of the same line.
    assertTrue(out, out.contains("LTU performance: 10 min 00s, 3, 40, 1.667E-3, 2, Invalid, 10, 1, 2400, 2.315E-4, "));
    // Names of visible attributes are appended without a separator, so "msrs" followed by the line
    // end means it was the only name added.
    assertTrue(out, out.contains("LTU 155e 1/5, shown msrs\n"));
  }

  /** Opens the form, saves the two values as the viewer's Save does; prints what a new fetch shows. */
  private static void save(String name, String form, MOID moid, String id1, Object value1, String id2, Object value2)
      throws Exception {
    // A fresh session per save, so asked holds only this commit's message.
    FormSession viewer = new FormSession();
    AxxFormModel model = open(form, moid);
    edit(model, id1, value1);
    edit(model, id2, value2);
    boolean saved = viewer.commit(model);
    AxxFormModel again = open(form, moid);
    // On refusal it prints asked, the message the callback gave.
    System.out.println(name + " saved " + saved + ": " + (saved ? again.getNode(id1).getValue() + ", "
        + again.getNode(id2).getValue() : viewer.asked));
  }

  /** The interface of the class under the parent, as the management tree shows it. */
  private static MOID child(MOID parent, String className) {
    // Takes the first interface getChildren lists; used for the line/section under the unit and
    // the VC-4 under it.
    MOIDList list = RelationSearchUtil.getChildren(parent, className, 2);
    return list.get(0);
  }

  @Test
  public void vt15FormSavesTrailTraces() throws Exception {
    assertTrue(out, out.contains("VT1.5 saved true: V5 WEST, V5 EAST"));
    assertEquals(out, "V5 WEST", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.2." + VT1_5));
    assertEquals(out, "V5 EAST", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.3." + VT1_5));
  }

  @Test
  public void vt15TrailTraceOfOtherCharactersIsRefused() throws Exception {
    // "V5_WEST" contains an underscore; transmitted stays "V5 WEST" from the good save.
    assertTrue(out, out.contains("VT1.5 bad saved false: 'Transmitted': Only characters A-Z, a-z, 0-9,and space are allowed."));
    assertEquals(out, "V5 WEST", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.2." + VT1_5));
  }

  @Test
  public void allVc12FormSavesDegradedThresholdAndRow() throws Exception {
    assertTrue(out, out.contains("All VC-12 saved true: 40, 5"));
    // The all-VC-12 form is opened on the unit, but its threshold and period land in the 41.6
    // table under the VC4 index.
    assertEquals(out, "40", element.get("1.3.6.1.4.1.193.81.2.12.41.6.1.2." + VC4));
    assertEquals(out, "5", element.get("1.3.6.1.4.1.193.81.2.12.41.6.1.3." + VC4));
    // Printed as row count, label, transmitted trace and PM view of row 0; column 4 of that row
    // becomes "1".
    assertTrue(out, out.contains("VC-12 row saved true: 2 VC-12 1/5/1/1/1 TU A true"));
    assertEquals(out, "TU A", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.2." + VC12));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.4." + VC12));
  }

  @Test
  public void allVc12ThresholdOutOfRangeIsRefused() throws Exception {
    assertTrue(out, out.contains("All VC-12 150 saved false: 'DEGTHR Threshold' must be an integer between 1 and 100."));
    // The refused save sent period 6 along with threshold 150; the period stays 5.
    assertEquals(out, "5", element.get("1.3.6.1.4.1.193.81.2.12.41.6.1.3." + VC4));
  }

  @Test
  public void allVc12PerformanceMonitoringOfVc12DownIsRefused() throws Exception {
    assertTrue(out, out.contains("VC-12 down saved false: VC-12 1/5/1/1/2: PM View is not possible when Admin Status is 'Down'"));
    assertEquals(out, "1", element.get("1.3.6.1.2.1.2.2.1.7.2147091080"));
    assertEquals(out, "2", element.get("1.3.6.1.4.1.193.81.2.12.41.5.1.4.2147091080"));
  }

  /** The interface of the class and index under the unit, as the management tree shows it. */
  private static MOID child(MOID unit, String className, String index) {
    // Searches the unit's children and compares each object id's ending, e.g. index 2147091075
    // matches an id ending ":2147091075".
    for (Object moid : RelationSearchUtil.getChildren(unit, className, 8)) {
      if (((MOID) moid).getObjectId().getId().endsWith(":" + index)) {
        return (MOID) moid;
      }
    }
    // Inside main this is caught by the Throwable handler, printed into the output, and ends the
    // client with 1.
    throw new AssertionError(className + " " + index + " not under " + unit);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    // Any failure prints its stack trace to stdout, so it ends up in out, and exits with 1; the
    // tests then miss their lines and show the trace.
    try {
      MOID ne = ElementSession.login(args[0]);
      // The first LTU 155e under the logged-in element; every form below is opened on it or on its
      // interfaces.
      MOID unit = RelationSearchUtil.getChildren(ne, "com.ericsson.mlne.im.app.ltu.physical.LTU_155e").get(0);
      MOID lineSection = child(unit, "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section");
      MOID vc4 = child(lineSection, "com.ericsson.mlne.im.common.interfaces.VC_4");
      save("Line/Section", "LineSection.form", lineSection, "SDHsonetMediumTrailTraceTransmit", "WEST 1",
          "SDHLineDEGThreshold", Integer.valueOf(45));
      // Sends an expected trace together with an out-of-range threshold, which lets the test prove
      // that a refusal drops both values.
      save("Line/Section 150", "LineSection.form", lineSection, "SDHsonetMediumTrailTraceExpect", "EAST 1",
          "SDHLineDEGThreshold", Integer.valueOf(150));
      // Collects names of attributes that the form's business rules turn visible during the fetch.
      final StringBuilder shown = new StringBuilder();
      // Built from its address instead of through open so the listener is attached before the
      // fetch.
      AxxFormModel perf = new AxxFormModel(new Address("form://../res/forms/LTUPerformance.form?moid='" + lineSection + "'"));
      perf.addBusinessRuleListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          if (e instanceof AttributeVisibilityChangeEvent && Boolean.TRUE.equals(e.getNewValue())) {
            shown.append(e.getPropertyName());
          }
        }
      });
      FormSession.fetch(perf);
      // invokeAndWait with an empty runnable returns only after everything already queued on the
      // Swing event thread has run, so work queued there during the fetch is done before the nodes
      // are read.
      javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
        }
      });
      StringBuilder counters = new StringBuilder();
      for (String id : new String[] { "Current15MinNE_ElapsedTime", "Current15MinNE_ES", "Current15MinFE_BBE",
          "Current15MinNE_SESR", "Recent15MinNE_SES", "Recent15MinFE_ES", "Current24hNE_UAS", "Current24hFE_UAV",
          "Recent24hNE_BBE", "Recent24hFE_ESR" }) {
        // Each value is read from the node "LTUPerformanceData." plus the id, in the array's
        // order.
        counters.append(perf.getNode("LTUPerformanceData." + id).getValue()).append(", ");
      }
      System.out.println("LTU performance: " + counters + perf.getNode("UnitId").getValue() + ", shown " + shown);
      save("VC-4", "ConfigureVC.form", vc4, "Transmit", "J1 WEST", "Expect", "J1 EAST");
      // Refused because "J1-WEST" contains a hyphen; "J1 NORTH" is sent only to show it is not
      // written.
      save("VC-4 bad", "ConfigureVC.form", vc4, "Transmit", "J1-WEST", "Expect", "J1 NORTH");
      // The regenerator section is searched under the line/section, not under the unit.
      MOID rs = RelationSearchUtil.getChildren(lineSection, "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS", 2).get(0);
      save("RS", "LTU_RS.form", rs, "TrailTraceTransmitted", "J0 WEST", "TrailTraceExpected", "J0 EAST");
      save("RS bad", "LTU_RS.form", rs, "TrailTraceTransmitted", "J0 NORTH", "TrailTraceExpected", "J0_EAST");
      MOID ltu2Vc4 = child(unit, "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4", LTU2_VC4);
      save("LTU2 VC-4", "LTU2_VC4.form", ltu2Vc4, "TrailTraceSend", "J1 SOUTH", "TrailTraceExpected", "J1 NORTH");
      // Repeats the good expected trace "J1 EAST"; only the too-long transmitted trace causes the
      // refusal.
      save("LTU2 VC-4 long", "LTU2_VC4.form", ltu2Vc4, "TrailTraceSend", "J1 SOUTH SOUTH WEST", "TrailTraceExpected", "J1 EAST");

      MOID vc12 = child(unit, "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12", LTU2_VC12);
      save("LTU2 VC-12", "LTU2_VC12.form", vc12, "ConfigTrailTraceSend", "J2 WEST", "ConfigTrailTraceExpected", "J2 EAST");
      // The two saves use the VC-12 form's own ConfigTrailTrace node ids.
      save("LTU2 VC-12 bad", "LTU2_VC12.form", vc12, "ConfigTrailTraceSend", "J2 WEST", "ConfigTrailTraceExpected", "J2-EAST");
      MOID vt15 = child(unit, "com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5", VT1_5);
      save("VT1.5", "ConfigureVT1_5.form", vt15, "SDHsonetMediumTrailTraceTransmit", "V5 WEST", "SDHsonetMediumTrailTraceExpect", "V5 EAST");
      save("VT1.5 bad", "ConfigureVT1_5.form", vt15, "SDHsonetMediumTrailTraceTransmit", "V5_WEST", "SDHsonetMediumTrailTraceExpect", "V5 NORTH");

      // Opened on the unit itself, not on an interface.
      save("All VC-12", "ConfigureAllVC12Table.form", unit, "SDHVTDEGThreshold", Integer.valueOf(40), "SDHVTDEGMonPeriod",
          Integer.valueOf(5));
      save("All VC-12 150", "ConfigureAllVC12Table.form", unit, "SDHVTDEGThreshold", Integer.valueOf(150),
          "SDHVTDEGMonPeriod", Integer.valueOf(6));
      AxxFormModel model = open("ConfigureAllVC12Table.form", unit);
      AxxMBTableModel vc12s = (AxxMBTableModel) model.getNode("ConfigureAllVC12Table").getValue();
      // Cells are set on the table model of row 0 directly rather than through edit.
      vc12s.setValueAt("TU A", "SDHsonetMediumTrailTraceTransmit", 0);
      vc12s.setValueAt(Boolean.TRUE, "VC12PMView", 0);
      // Marks the table node changed because its cells were not set through edit.
      model.getNode("ConfigureAllVC12Table").setEdited(true);
      boolean saved = new FormSession().commit(model);
      vc12s = (AxxMBTableModel) open("ConfigureAllVC12Table.form", unit).getNode("ConfigureAllVC12Table").getValue();
      System.out.println("VC-12 row saved " + saved + ": " + vc12s.getRowCount() + " " + vc12s.getRow(0).get("Label") + " "
          + vc12s.getRow(0).get("SDHsonetMediumTrailTraceTransmit") + " " + vc12s.getRow(0).get("VC12PMView"));
      model = open("ConfigureAllVC12Table.form", unit);
      vc12s = (AxxMBTableModel) model.getNode("ConfigureAllVC12Table").getValue();
      // Row 1 is set down and PM view is turned on in the same commit, which the callback refuses.
      vc12s.setValueAt(Boolean.FALSE, "AdminStatus", 1);
      vc12s.setValueAt(Boolean.TRUE, "VC12PMView", 1);
      model.getNode("ConfigureAllVC12Table").setEdited(true);
      FormSession refused = new FormSession();
      System.out.println("VC-12 down saved " + refused.commit(model) + ": " + refused.asked);

      model = open("ConfigureLTU155.form", unit);
      // Each ConfigureLTU155 commit uses a new session, so dialogs holds only that commit's
      // messages.
      FormSession session = new FormSession(0);
      FormSession.choose(model, "STM1AdminStatus", 1);
      FormSession.choose(model, "DCCMode", 1);
      saved = session.commit(model);
      AxxFormModel again = open("ConfigureLTU155.form", unit);
      // DCCMode read back as its enum label, which the test compares with the text for choice 1.
      System.out.println("LTU 155 saved " + saved + ": " + ((AxxEnum) again.getNode("DCCMode").getValue()).getLabel());
      model = open("ConfigureLTU155.form", unit);
      session = new FormSession(0);
      // Only STM1AdminStatus is changed, on a freshly opened model, so the refusal comes from this
      // choice alone.
      FormSession.choose(model, "STM1AdminStatus", 3);
      // dialogs holds the callback's MSP warning, which the test expects in brackets.
      System.out.println("MSP saved " + session.commit(model) + ": " + session.dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Reached only when every step ran without throwing.
    System.exit(0);
  }
}
