package com.ericsson.mlne.im.fa.soam;

import static element.FormSession.choose;
import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.soam.discovery.EthernetServiceOamMepInstanceLoader;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import com.ericsson.client.appl.MLCraftFormViewer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import no.dravivio.client.gui.addressing.Address;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The service OAM screens of the element on its stand-in (element-soam.data), logged in
 * once: the nodes of the tree as its loaders list them (Ethernet, Service OAM, the domain, the
 * association), and MAStatus.form on the association's node: its CFM alarms no longer notified
 * and its performance alarms notified are saved through MAStatusCallback and read back;
 * MEPStatusAndConfig.form on the association's MEP: its continuity checks on and their priority 5
 * saved through MEPStatusAndConfigCallback. DomainsAndAssociations.form on the Service OAM node: a
 * domain made with its name and level; a name with a character the callback refuses is refused with
 * its message; two domains made in one save. MEPList.form on the association's node: the remote MEPs 12 and 13 added; the local MEP
 * 7 added again refused with MEPListConfigureCallback's message. LoopbackTest.form on the MEP: a
 * loopback test to MEP 12 of the list saved and started with the row's Start button, all its
 * messages answered; to a MAC address no MEP has, none; to MEP 99, not in the list, refused with
 * LoopbackTestCallback's message. LinktraceTest.form on the MEP: a linktrace to MEP 13 of the list
 * with a time to live of 10 saved and started with the row's Start button, answered by one reply
 * whose time to live is one less; to a MAC address no MEP has, not answered; to MEP 99 refused with
 * LinktraceTestCallback's message. PMSessions.form on the MEP: a session towards MEP 12 of the list
 * made with its priority and admin state; one towards MEP 99 refused with PMSessionTableCallback's
 * message. FrameDelayMeasurement.form on the MEP's session 2: its frame interval and delay threshold
 * saved, the current 15 minutes' delays shown; enabling the session with another interval refused
 * with FrameDelayMeasurementCallback's message. PMSession.form on session 2: its destination MEP 13 of
 * the list and priority 2 saved; MEP 99 refused with PMSessionCallback's message. ConfigureMEPs.form on the association: MEP 8 made
 * on switch port 2 with priority 6; MEP 7 made again refused with MepsConfigureCallback's
 * message. ConfigureMIPs.form on the association (its MIPs object "MIPs.MA:1.1"): a MIP on switch port 3
 * made; one on port 1, where MEP 7 of a domain of the same level is, refused with
 * MIPsConfigureCallback's message. MaintenanceAssociations.form on the domain (the detail of DomainsAndAssociations.form): the
 * association "service2" made with its interval and VLAN; a name with a character the callback
 * refuses refused with its message. EthBandwidthNotification.form on the MEP: sent without an
 * interface, the sending left out by ConfigureDot1AgCfmMepCallback (EthBnTableEnableRule locks it);
 * then of switch port 1, sent, and sent frequently after the hold time, saved (EthBnTableInterfaceRule
 * then locks the interface).
 */
public class SoamScreensElementTest {
  private static final String MA = "1.3.6.1.4.1.193.81.2.226.3.1.";
  private static final String MEP = "1.3.6.1.4.1.193.81.2.226.4.1.";
  private static final String MD = "1.3.6.1.4.1.193.81.2.226.2.1.";
  private static final String BN = "1.3.6.1.4.1.193.81.2.226.9.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-soam.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(SoamScreensElementTest.class);
  }

  @Test
  public void bandwidthNotificationSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("BN saved: true , Switch Port 1 - LAN 1/7/2, sent true, frequently true, IfIndex enabled false"));
    assertEquals(out, "1", standIn.get(BN + "1.1.1.7"));
    assertEquals(out, "1", standIn.get(BN + "2.1.1.7"));
    assertEquals(out, "1", standIn.get(BN + "3.1.1.7"));
  }

  @Test
  public void bandwidthNotificationWithoutInterfaceNotSent() throws Exception {
    assertTrue(out, out.contains("BN refused: true , Not selected, sent false, frequently false, Enable enabled false"));
  }

  @Test
  public void associationListedUnderItsDomain() throws Exception {
    assertTrue(out, out.contains("SOAM nodes: [MOID[com.ericsson.mlne.im.fa.soam.SOAM,SOAM,"));
    assertTrue(out, out.contains("[MOID[com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa,MA:1.1,"));
  }

  @Test
  public void mepInstancesOfTheAssociationFound() throws Exception {
    assertTrue(out, out.contains("MEP instances: [MOID[com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep,MEP:1.1.7,"));
  }

  @Test
  public void associationAlarmsSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("MA saved: service1, CFM alarms false, PM alarms true"));
    assertEquals(out, "2", standIn.get(MA + "6.1.1"));
    assertEquals(out, "1", standIn.get(MA + "7.1.1"));
  }

  @Test
  public void mepContinuityChecksSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("MEP saved: MEP 1/1/7 7 Down, CCM true, priority 5"));
    assertEquals(out, "1", standIn.get(MEP + "7.1.1.7"));
    assertEquals(out, "5", standIn.get(MEP + "8.1.1.7"));
  }

  @Test
  public void domainMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("MD saved: customer 3"));
    assertEquals(out, "customer", standIn.get(MD + "3.2"));
    assertEquals(out, "3", standIn.get(MD + "4.2"));
  }

  @Test
  public void twoDomainsMadeInOneSave() throws Exception {
    assertTrue(out, out.contains("MDs saved: operator 5, customer 3, provider 6, carrier 7, true "));
  }

  @Test
  public void domainNameWithInvalidCharacterRefused() throws Exception {
    assertTrue(out, out.contains("MD refused: false [Invalid character # in MD Name], rows 2"));
  }

  @Test
  public void mepsAddedToTheList() throws Exception {
    assertTrue(out, out.contains("MEPS saved: 7 Local, 12 Remote, 13 Remote, "));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.226.6.1.2.1.1.12"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.226.6.1.2.1.1.13"));
  }

  @Test
  public void mepIdTwiceRefused() throws Exception {
    assertTrue(out, out.contains("MEPS refused: false [The MEP ID 7 is in the list more than once.], rows 3"));
  }

  @Test
  public void loopbackToAMepOfTheListAnswered() throws Exception {
    assertTrue(out, out.contains("LB to MEP: without error Yes, replies 5 of 5 "));
    assertEquals(out, "12", standIn.get(MEP + "28.1.1.7"));
  }

  @Test
  public void loopbackToAnUnknownMacUnanswered() throws Exception {
    assertTrue(out, out.contains("LB to MAC: without error No, replies 0 of 5 "));
  }

  @Test
  public void loopbackToAMepNotInTheListRefused() throws Exception {
    assertTrue(out, out.contains("LB refused: [Dest MEP does not exist in the MEP list in current MA.]"));
  }

  @Test
  public void linktraceToAMepOfTheListAnswered() throws Exception {
    assertTrue(out, out.contains("LT to MEP: target 13 ttl 10, answered Yes, replies seq 1 ttl 9 terminal true from 00:1a:2b:00:00:07; "));
    assertEquals(out, "13", standIn.get(MEP + "39.1.1.7"));
  }

  @Test
  public void linktraceToAnUnknownMacUnanswered() throws Exception {
    assertTrue(out, out.contains("LT to MAC: target 00:1a:2b:00:00:98 ttl 20, answered No, replies seq 1 "));
    assertEquals(out, "2", standIn.get(MEP + "43.1.1.7"));
  }

  @Test
  public void linktraceToAMepNotInTheListRefused() throws Exception {
    assertTrue(out, out.contains("LT refused: [The destination MEP is not in the MEP list of the association.]"));
  }

  @Test
  public void pmSessionMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PM sessions: 2 to 00:1a:2b:00:00:07 priority 3 Disabled, 3 to MEP 12 priority 5 Disabled, true "));
    assertEquals(out, "12", standIn.get("1.3.6.1.4.1.193.81.2.13.4.1.7.1.1.7.3"));
  }

  @Test
  public void pmSessionToAMepNotInTheListRefused() throws Exception {
    assertTrue(out, out.contains("PM refused: false [Dest Mep for Session 4 must be unique and exist in the MEP-List in current MA.], now 2 "));
  }

  @Test
  public void delayMeasurementSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("DM saved: Session 2 Disabled, interval 100, threshold 8000, average 120.5 us, maximum 310.25 us, valid Yes true "));
    assertEquals(out, "100", standIn.get("1.3.6.1.4.1.193.81.2.13.8.1.3.2"));
  }

  @Test
  public void delayIntervalWithTheSessionEnabledRefused() throws Exception {
    assertTrue(out, out.contains("DM refused: false [PDU Sent Interval is not allowed to be saved when admin status is Enabled!]"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.4.1.5.1.1.7.2"));
  }

  @Test
  public void mepMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("MEP made: 7 Down port 1 VLAN 10 priority 5 None, 8 Down port 2 VLAN 10 priority 6 None, true "));
    assertEquals(out, "2", standIn.get(MEP + "2.1.1.8"));
  }

  @Test
  public void mepIdOfAnotherMepRefused() throws Exception {
    assertTrue(out, out.contains("MEP refused: false [The MEP ID 7 is in the list more than once.]"));
  }

  @Test
  public void associationMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("MA made: 1 service1 1 s CVID 10, 2 service2 10 s CVID 1, true "));
    assertEquals(out, "service2", standIn.get(MA + "3.1.2"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.226.8.1.3.1.1.2"));
  }

  @Test
  public void associationNameWithInvalidCharacterRefused() throws Exception {
    assertTrue(out, out.contains("MA refused: false [Invalid character # in MA Name]"));
  }

  @Test
  public void pmSessionDestinationSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PM session saved: Disabled to MEP 13, priority 2 true "));
    assertEquals(out, "13", standIn.get("1.3.6.1.4.1.193.81.2.13.4.1.7.1.1.7.2"));
  }

  @Test
  public void pmSessionDestinationNotInTheListRefused() throws Exception {
    assertTrue(out, out.contains("PM session refused: false [The destination MEP 99 is not in the MEP list of the association.]"));
  }

  /** The MEPs of the list: id and location. */
  @Test
  public void mipMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("MIP made: port 3, true "));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.13.13.1.2.1.1.3"));
  }

  @Test
  public void mipOnThePortOfAMepOfTheSameLevelRefused() throws Exception {
    assertTrue(out, out.contains("MIP refused: false [The port already connected to MEP 1/1/7, and the MD level is expected higher!], now port 3, "));
  }

  static String meps(AxxMBTableModel table) {
    String meps = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      meps += table.getRow(i).get("CfmMepId") + " " + ((AxxEnum) table.getRow(i).get("CfmMepLocation")).getLabel() + ", ";
    }
    return meps;
  }

  /** A save whose titled error dialogs are recorded as the untitled ones are. */
  static class Session extends FormSession {
    Session(AxxFormModel form) {
      super(form, 0);
    }

    public void showErrorDialog(String title, String msg) {
      showErrorDialog(msg);
    }
  }

  /** A new domain: name format character string, the name and level. */
  static Map<String, Object> domain(String name, int level) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("CfmMdFormat", new AxxEnum(4, "CFM_MD_FORMAT"));
    row.put("CfmMdName", name);
    row.put("CfmMdLevel", Integer.valueOf(level));
    return row;
  }

  /**
   * LoopbackTest.form on the MEP: the destination saved, the test started with the row's Start
   * button; the dialogs, then the reopened row's result and the replies' counts.
   */
  static String loopback(MOID mep, Boolean toMep, AxxInteger destMep, MacAddress destMac) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/LoopbackTest.form?moid='" + mep + "'"));
    FormSession context = viewer(form);
    FormSession.fetch(form);
    AxxMBTableModel tests = (AxxMBTableModel) form.getNode("LoopbackTestTable").getValue();
    tests.setValueAt(toMep, "DestIsMepId", 0);
    tests.setValueAt(toMep ? destMep : destMac, toMep ? "DestMEP" : "DestMACAddr", 0);
    form.getNode("LoopbackTestTable").setEdited(true);
    if (!form.commit(context)) {
      return context.dialogs.toString();
    }
    form = new AxxFormModel(new Address("form://../res/forms/LoopbackTest.form?moid='" + mep + "'"));
    context = viewer(form);
    FormSession.fetch(form);
    tests = (AxxMBTableModel) form.getNode("LoopbackTestTable").getValue();
    if (!start(form, "LoopbackTestTable", "Test")) {
      return "Start not editable";
    }
    MOID row = (MOID) tests.getRow(0).get("Id");
    for (int i = 0; i < 50 && ((AxxColorEnum) MgtUtil.getInstance().getAttribute(row, "TestStatus")).value() == 1; i++) {
      Thread.sleep(100);
    }
    Thread.sleep(1100);
    form = new AxxFormModel(new Address("form://../res/forms/LoopbackTest.form?moid='" + mep + "'"));
    context = viewer(form);
    FormSession.fetch(form);
    tests = (AxxMBTableModel) form.getNode("LoopbackTestTable").getValue();
    MOID reply = new MOID("com.ericsson.mlne.im.fa.soam.LoopbackReply", row.getObjectId().toString(), row.getResourceId());
    return "without error " + tests.getRow(0).get("TestWithoutError") + ", replies "
        + MgtUtil.getInstance().getAttribute(reply, "LBRReceived") + " of "
        + MgtUtil.getInstance().getAttribute(reply, "PacketSentNumber") + " " + context.dialogs;
  }

  /**
   * The first row's Start button pushed as in the viewer: the form's table as its container builds
   * it (the renderers and editors of components.env.xml), the cell's editor started by Enter on the
   * cell (not when the table reports it not editable), its button clicked.
   */
  static boolean start(AxxFormModel form, String table, String column) throws Exception {
    AxxFormContainer container = new AxxFormContainer();
    container.setModel(form);
    AxxTable cells = ((no.dravivio.client.gui.forms.elements.Table) container.getComponent(form.getNode(table))).getTable();
    int col = cells.convertColumnIndexToView(((AxxMBTableModel) form.getNode(table).getValue()).getColumnIndex(column));
    if (!cells.editCellAt(0, col, new java.awt.event.KeyEvent(cells, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
        java.awt.event.KeyEvent.VK_ENTER, java.awt.event.KeyEvent.CHAR_UNDEFINED))) {
      return false;
    }
    ((javax.swing.AbstractButton) cells.getEditorComponent()).doClick();
    return true;
  }

  /**
   * LinktraceTest.form on the MEP: the target saved, the test started with the row's Start button;
   * the dialogs, then after Refresh the row's target, time to live and result, and the replies.
   */
  static String linktrace(MOID mep, Boolean toMep, AxxInteger targetMep, MacAddress targetMac) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/LinktraceTest.form?moid='" + mep + "'"));
    FormSession context = viewer(form);
    FormSession.fetch(form);
    AxxMBTableModel tests = (AxxMBTableModel) form.getNode("LinktraceTestTable").getValue();
    tests.setValueAt(toMep, "TargetIsMepId", 0);
    tests.setValueAt(toMep ? targetMep : targetMac, toMep ? "TargetMEP" : "TargetMACAddr", 0);
    tests.setValueAt(new AxxInteger(toMep ? 10 : 20), "LTMTimeToLive", 0);
    form.getNode("LinktraceTestTable").setEdited(true);
    if (!form.commit(context)) {
      return context.dialogs.toString();
    }
    form = new AxxFormModel(new Address("form://../res/forms/LinktraceTest.form?moid='" + mep + "'"));
    context = viewer(form);
    FormSession.fetch(form);
    tests = (AxxMBTableModel) form.getNode("LinktraceTestTable").getValue();
    if (!start(form, "LinktraceTestTable", "Start")) {
      return "Start not editable";
    }
    MOID row = (MOID) tests.getRow(0).get("Id");
    for (int i = 0; i < 50 && ((AxxColorEnum) MgtUtil.getInstance().getAttribute(row, "TestStatus")).value() == 1; i++) {
      Thread.sleep(100);
    }
    // Refresh: the viewer's caches cleared
    CacheManagerHandler.clearCaches();
    MLNE_Loader.clearQueryMBeansCache();
    form = new AxxFormModel(new Address("form://../res/forms/LinktraceTest.form?moid='" + mep + "'"));
    context = viewer(form);
    FormSession.fetch(form);
    tests = (AxxMBTableModel) form.getNode("LinktraceTestTable").getValue();
    AxxMBTableModel replies = (AxxMBTableModel) form.getNode("LinktraceReplyTable").getValue();
    String shown = "";
    for (int i = 0; i < replies.getRowCount(); i++) {
      shown += "seq " + replies.getRow(i).get("SequenceNumber") + " ttl " + replies.getRow(i).get("ReplyTTL")
          + " terminal " + replies.getRow(i).get("TerminalMEP") + " from " + replies.getRow(i).get("LastEgressIdentifier") + "; ";
    }
    return "target " + tests.getRow(0).get(toMep ? "TargetMEP" : "TargetMACAddr") + " ttl " + tests.getRow(0).get("LTMTimeToLive")
        + ", answered " + ((AxxEnum) tests.getRow(0).get("TestWithoutError")).getLabel() + ", replies " + shown + context.dialogs;
  }

  /** PMSessions.form on the MEP: a new session of the number towards the MEP, saved; the dialogs. */
  static String addSession(MOID mep, int id, int destMep) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/PMSessions.form?moid='" + mep + "'"));
    FormSession context = viewer(form);
    FormSession.fetch(form);
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("MeasureSessionId", new AxxInteger(id));
    row.put("DestIsMepId", Boolean.TRUE);
    row.put("DestMep", new AxxInteger(destMep));
    row.put("DestMacAddr", new MacAddress("00:00:00:00:00:00"));
    row.put("MeasurementCoSPriority", new AxxEnum(5, "PMSESSIONS_COS_PRIORITY"));
    row.put("AdminState", new AxxEnum(2, "PM_SESSION_ADMIN_STATE"));
    ((AxxMBTableModel) form.getNode("PMSessionTable").getValue()).add(row);
    form.getNode("PMSessionTable").setEdited(true);
    return form.commit(context) + " " + context.dialogs;
  }

  /** PMSessions.form on the MEP after Refresh: each session's number, destination, priority and admin state. */
  static String sessions(MOID mep) throws Exception {
    CacheManagerHandler.clearCaches();
    MLNE_Loader.clearQueryMBeansCache();
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/PMSessions.form?moid='" + mep + "'"));
    viewer(form);
    FormSession.fetch(form);
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("PMSessionTable").getValue();
    String shown = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      Map<?, ?> row = table.getRow(i);
      shown += row.get("MeasureSessionId") + " to " + (Boolean.TRUE.equals(row.get("DestIsMepId")) ? "MEP " + row.get("DestMep") : row.get("DestMacAddr"))
          + " priority " + ((AxxEnum) row.get("MeasurementCoSPriority")).getLabel() + " " + ((AxxEnum) row.get("AdminState")).getLabel() + ", ";
    }
    return shown;
  }

  /**
   * FrameDelayMeasurement.form on the session, the values edited and saved with the form's
   * container in the viewer's context, where the callback reads what was edited; the dialogs.
   */
  static String delay(MOID session, Map<String, Object> values) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/FrameDelayMeasurement.form?moid='" + session + "'"));
    viewer(form);
    FormSession.fetch(form);
    for (Map.Entry<String, Object> value : values.entrySet()) {
      edit(form, value.getKey(), value.getValue());
    }
    Container container = new Container();
    container.model = form;
    FormSession context = new Session(form);
    context.setActive(AxxFormContainer.class, container);
    return form.commit(context) + " " + context.dialogs;
  }

  /**
   * ConfigureMEPs.form on the association: a new MEP of the id facing down (as MepDirectionRule has
   * the MEPs face when the first does) on the switch port, on the
   * association's VLAN 10, saved;
   * the dialogs.
   */
  static String addMep(MOID association, int id, int port) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/ConfigureMEPs.form?moid='" + association + "'"));
    FormSession context = viewer(form);
    FormSession.fetch(form);
    AxxEnumConstraint vlans = new AxxEnumConstraint();
    vlans.addValue(10, "10", null);
    AxxEnumConstraint ports = new AxxEnumConstraint();
    ports.addValue(port, "Switch Port " + port, null);
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("CfmMepId", new AxxInteger(id));
    row.put("CfmMepDirection", new AxxEnum(1, "CFM_MEP_DIRECTION"));
    row.put("CfmMepPrimaryVid", new AxxEnum(10, vlans));
    row.put("CfmMepPorts", new AxxEnum(port, ports));
    row.put("CfmMepActive", Boolean.TRUE);
    row.put("CfmMepCciEnabled", Boolean.FALSE);
    row.put("PduPriority", new AxxEnum(6, "CFM_PDU_PRIORITY"));
    ((AxxMBTableModel) form.getNode("Dot1AgCfmMepTable").getValue()).add(row);
    form.getNode("Dot1AgCfmMepTable").setEdited(true);
    return form.commit(context) + " " + context.dialogs;
  }

  /** ConfigureMEPs.form on the association after Refresh: each MEP's id, direction, port, VLAN, priority and defects. */
  static String meps(MOID association) throws Exception {
    CacheManagerHandler.clearCaches();
    MLNE_Loader.clearQueryMBeansCache();
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/ConfigureMEPs.form?moid='" + association + "'"));
    viewer(form);
    FormSession.fetch(form);
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("Dot1AgCfmMepTable").getValue();
    String shown = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      Map<?, ?> row = table.getRow(i);
      shown += row.get("CfmMepId") + " " + ((AxxEnum) row.get("CfmMepDirection")).getLabel() + " port "
          + ((AxxEnum) row.get("CfmMepPorts")).value() + " VLAN " + ((AxxEnum) row.get("CfmMepPrimaryVid")).value()
          + " priority " + ((AxxEnum) row.get("PduPriority")).value() + " " + row.get("CfmMepDefects") + ", ";
    }
    return shown;
  }

  /**
   * ConfigureMIPs.form on the association: a new MIP on the switch port, saved; the dialogs.
   */
  static String addMip(MOID association, int port) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/ConfigureMIPs.form?moid='" + association + "'"));
    FormSession context = viewer(form);
    FormSession.fetch(form);
    AxxEnumConstraint ports = new AxxEnumConstraint();
    ports.addValue(port, "Switch Port " + port, null);
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("MIPSPorts", new AxxEnum(port, ports));
    ((AxxMBTableModel) form.getNode("MIPsConfigureTable").getValue()).add(row);
    form.getNode("MIPsConfigureTable").setEdited(true);
    return form.commit(context) + " " + context.dialogs;
  }

  /** ConfigureMIPs.form on the association after Refresh: each MIP's port. */
  static String mips(MOID association) throws Exception {
    CacheManagerHandler.clearCaches();
    MLNE_Loader.clearQueryMBeansCache();
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/ConfigureMIPs.form?moid='" + association + "'"));
    viewer(form);
    FormSession.fetch(form);
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("MIPsConfigureTable").getValue();
    String shown = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      shown += "port " + ((AxxEnum) table.getRow(i).get("MIPSPorts")).value() + ", ";
    }
    return shown;
  }

  /**
   * MaintenanceAssociations.form on the domain: a new association of the name, its name a character
   * string, continuity checks each 10 s, on C-VLAN of the id, saved; the dialogs.
   */
  static String addAssociation(MOID domain, String name, int vlan) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/MaintenanceAssociations.form?moid='" + domain + "'"));
    FormSession context = viewer(form);
    FormSession.fetch(form);
    AxxEnumConstraint formats = new AxxEnumConstraint();
    formats.addValue(2, "String", null);
    AxxEnumConstraint types = new AxxEnumConstraint();
    types.addValue(1, "CVID", null);
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("CfmMaNetFormat", new AxxEnum(2, formats));
    row.put("CfmMaNetName", name);
    row.put("CfmMaNetCcmInterval", new AxxEnum(5, "CFM_MA_CCM_INTERVAL"));
    row.put("MaVlanType", new AxxEnum(1, types));
    row.put("MaVlanId", Long.valueOf(vlan));
    ((AxxMBTableModel) form.getNode("Dot1AgCfmMaTable").getValue()).add(row);
    form.getNode("Dot1AgCfmMaTable").setEdited(true);
    return form.commit(context) + " " + context.dialogs;
  }

  /** MaintenanceAssociations.form on the domain after Refresh: each association's number, name, interval and VLAN. */
  static String associations(MOID domain) throws Exception {
    CacheManagerHandler.clearCaches();
    MLNE_Loader.clearQueryMBeansCache();
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/MaintenanceAssociations.form?moid='" + domain + "'"));
    viewer(form);
    FormSession.fetch(form);
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("Dot1AgCfmMaTable").getValue();
    String shown = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      Map<?, ?> row = table.getRow(i);
      shown += row.get("RowId") + " " + row.get("CfmMaNetName") + " " + ((AxxEnum) row.get("CfmMaNetCcmInterval")).getLabel()
          + " " + ((AxxEnum) row.get("MaVlanType")).getLabel() + " " + row.get("MaVlanId") + ", ";
    }
    return shown;
  }

  /**
   * PMSession.form on the session: its destination the MEP, its priority 2, saved with the form's
   * container in the viewer's context, where the callback reads what was edited; the dialogs.
   */
  static String session(MOID session, int destMep) throws Exception {
    AxxFormModel form = open("PMSession.form", session);
    edit(form, "DestIsMepId", Boolean.TRUE);
    edit(form, "DestMep", new AxxInteger(destMep));
    choose(form, "MeasurementCoSPriority", 2);
    Container container = new Container();
    container.model = form;
    FormSession context = new Session(form);
    context.setActive(AxxFormContainer.class, container);
    return form.commit(context) + " " + context.dialogs;
  }

  /**
   * The form viewer as the loopback and linktrace tables' rows (LoopbackTestTableFilterStrategy,
   * LinktraceTableFilterStrategy) find it among the desktop's windows: a form viewer showing the
   * model at its address; and the save's context.
   */
  static FormSession viewer(AxxFormModel model) throws Exception {
    MLCraftFormViewer viewer = FormSession.allocate(MLCraftFormViewer.class);
    Container container = FormSession.allocate(Container.class);
    container.model = model;
    Field form = viewer.getClass().getSuperclass().getDeclaredField("form");
    form.setAccessible(true);
    form.set(viewer, container);
    Field address = DesktopWindow.class.getDeclaredField("address");
    address.setAccessible(true);
    address.set(viewer, model.getAddress());
    ApplicationManager.getInstance().getApplications().put("LoopbackTestViewer", viewer);
    return new Session(model);
  }

  /** The form viewer's container: its form. */
  static class Container extends AxxFormContainer {
    AxxFormModel model;

    public AxxFormModel getModel() {
      return model;
    }
  }

  /** The client side: args the element's address. */
  /** The form of the file for the object, fetched with its rules evaluated as the form viewer's are. */
  static AxxFormModel rulesApplied(String file, MOID moid) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/" + file + "?moid='" + moid + "'"));
    new FormSession(form, 0);
    new AxxFormContainer().setModel(form);
    FormSession.fetch(form);
    javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return form;
  }

  /** The MEP's bandwidth notification as Bandwidth Notification shows it after Refresh. */
  static String notification(MOID mep) throws Exception {
    AxxFormModel form = open("EthBandwidthNotification.form", mep);
    return ((AxxEnum) form.getNode("IfIndex").getValue()).getLabel() + ", sent " + form.getNode("Enable").getValue()
        + ", frequently " + form.getNode("SendFrequentlyAfterHoldTime").getValue();
  }

  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      MOID ethernet = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", root.getResourceId());
      MOIDList soam = RelationSearchUtil.getChildren(ethernet, "com.ericsson.mlne.im.fa.soam.SOAM");
      MOIDList domains = RelationSearchUtil.getChildren(soam.get(0));
      MOIDList associations = RelationSearchUtil.getChildren(domains.get(0));
      System.out.println("SOAM nodes: " + soam + " " + domains + " " + associations);
      // the association's popup: MA Status
      AxxFormModel form = open("MAStatus.form", associations.get(0));
      edit(form, "CfmAlarmNotification", Boolean.FALSE);
      edit(form, "PMAlarmNotification", Boolean.TRUE);
      FormSession context = new FormSession(form, 0);
      String saved = form.commit(context) + " " + context.dialogs;
      form = open("MAStatus.form", associations.get(0));
      System.out.println("MA saved: " + form.getNode("CfmMaNetName").getValue() + ", CFM alarms "
          + form.getNode("CfmAlarmNotification").getValue() + ", PM alarms "
          + form.getNode("PMAlarmNotification").getValue() + " " + saved);
      // the MEP's popup: MEP Status and Configuration
      MOIDList meps = RelationSearchUtil.getChildren(associations.get(0));
      // the MEPs of the association searched by EthernetServiceOamMepInstanceLoader
      try {
        EthernetServiceOamMepInstanceLoader loader = new EthernetServiceOamMepInstanceLoader();
        loader.setResource(SnmpUtil.getSnmpResource());
        System.out.println("MEP instances: " + loader.queryMBeans(new QueryPath(new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep",
            "MEP:1.1", root.getResourceId()), false)));
      } catch (RuntimeException e) {
        System.out.println("MEP instances: " + e);
      }
      form = open("MEPStatusAndConfig.form", meps.get(0));
      edit(form, "CfmMepCciEnabled", Boolean.TRUE);
      choose(form, "PduPriority", 5);
      context = new FormSession(form, 0);
      saved = form.commit(context) + " " + context.dialogs;
      form = open("MEPStatusAndConfig.form", meps.get(0));
      System.out.println("MEP saved: " + MgtUtil.getInstance().getAttribute(meps.get(0), "MocMoi") + " "
          + form.getNode("CfmMepId").getValue() + " " + ((AxxEnum) form.getNode("CfmMepDirection").getValue()).getLabel()
          + ", CCM " + form.getNode("CfmMepCciEnabled").getValue() + ", priority "
          + ((AxxEnum) form.getNode("PduPriority").getValue()).value() + " " + saved);
      // the MEP's popup: Bandwidth Notification, sent without an interface (left out by the
      // callback); then of a switch port, sent, and sent frequently after the hold time
      form = rulesApplied("EthBandwidthNotification.form", meps.get(0));
      AxxEnum none = (AxxEnum) form.getNode("IfIndex").getValue();
      AxxEnum[] ports = ((AxxEnumConstraint) none.getConstraint()).getAxxValueSet();
      String locked = "Enable enabled " + form.getNode("Enable").getProperty("enabled");
      edit(form, "IfIndex", new AxxEnum(0, (AxxEnumConstraint) none.getConstraint()));
      edit(form, "Enable", Boolean.TRUE);
      context = new FormSession(form, 0);
      String refused = form.commit(context) + " " + context.dialogs;
      System.out.println("BN refused: " + refused + ", " + notification(meps.get(0)) + ", " + locked);
      form = open("EthBandwidthNotification.form", meps.get(0));
      edit(form, "IfIndex", ports[ports.length - 1]);
      edit(form, "Enable", Boolean.TRUE);
      edit(form, "SendFrequentlyAfterHoldTime", Boolean.TRUE);
      context = new FormSession(form, 0);
      saved = form.commit(context) + " " + context.dialogs;
      form = rulesApplied("EthBandwidthNotification.form", meps.get(0));
      System.out.println("BN saved: " + saved + ", " + notification(meps.get(0)) + ", IfIndex enabled "
          + form.getNode("IfIndex").getProperty("enabled"));
      // the Service OAM's popup: Domains and Associations
      form = open("DomainsAndAssociations.form", soam.get(0));
      AxxMBTableModel mds = (AxxMBTableModel) form.getNode("Dot1AgCfmMdTable").getValue();
      mds.add(domain("customer", 3));
      form.getNode("Dot1AgCfmMdTable").setEdited(true);
      context = new Session(form);
      saved = form.commit(context) + " " + context.dialogs;
      form = open("DomainsAndAssociations.form", soam.get(0));
      mds = (AxxMBTableModel) form.getNode("Dot1AgCfmMdTable").getValue();
      int row = mds.getRowIndex("CfmMdName", "customer");
      System.out.println("MD saved: " + (row < 0 ? "none " + saved : mds.getRow(row).get("CfmMdName") + " " + mds.getRow(row).get("CfmMdLevel")));
      mds.add(domain("cust#1", 4));
      form.getNode("Dot1AgCfmMdTable").setEdited(true);
      context = new Session(form);
      saved = form.commit(context) + " " + context.dialogs;
      form = open("DomainsAndAssociations.form", soam.get(0));
      mds = (AxxMBTableModel) form.getNode("Dot1AgCfmMdTable").getValue();
      System.out.println("MD refused: " + saved + ", rows " + mds.getRowCount());
      mds.add(domain("provider", 6));
      mds.add(domain("carrier", 7));
      form.getNode("Dot1AgCfmMdTable").setEdited(true);
      context = new Session(form);
      saved = form.commit(context) + " " + context.dialogs;
      form = open("DomainsAndAssociations.form", soam.get(0));
      mds = (AxxMBTableModel) form.getNode("Dot1AgCfmMdTable").getValue();
      String domainsSaved = "";
      for (int i = 0; i < mds.getRowCount(); i++) {
        domainsSaved += mds.getRow(i).get("CfmMdName") + " " + mds.getRow(i).get("CfmMdLevel") + ", ";
      }
      System.out.println("MDs saved: " + domainsSaved + saved);
      // the association's popup: MEP List
      form = open("MEPList.form", associations.get(0));
      AxxMBTableModel list = (AxxMBTableModel) form.getNode("Dot1AgCfmMaMepListTable").getValue();
      for (int id = 12; id <= 13; id++) {
        Map<String, Object> mep = new HashMap<String, Object>();
        mep.put("CfmMepId", new AxxInteger(id));
        list.add(mep);
      }
      form.getNode("Dot1AgCfmMaMepListTable").setEdited(true);
      context = new Session(form);
      saved = form.commit(context) + " " + context.dialogs;
      form = open("MEPList.form", associations.get(0));
      list = (AxxMBTableModel) form.getNode("Dot1AgCfmMaMepListTable").getValue();
      System.out.println("MEPS saved: " + meps(list) + saved);
      Map<String, Object> again = new HashMap<String, Object>();
      again.put("CfmMepId", new AxxInteger(7));
      list.add(again);
      form.getNode("Dot1AgCfmMaMepListTable").setEdited(true);
      context = new Session(form);
      saved = form.commit(context) + " " + context.dialogs;
      form = open("MEPList.form", associations.get(0));
      list = (AxxMBTableModel) form.getNode("Dot1AgCfmMaMepListTable").getValue();
      System.out.println("MEPS refused: " + saved + ", rows " + list.getRowCount());
      // the MEP's popup: Loopback Test, to MEP 12 of the list, to a MAC address no MEP has, to MEP 99
      System.out.println("LB to MEP: " + loopback(meps.get(0), Boolean.TRUE, new AxxInteger(12), null));
      System.out.println("LB to MAC: " + loopback(meps.get(0), Boolean.FALSE, null, new MacAddress("00:1a:2b:00:00:99")));
      System.out.println("LB refused: " + loopback(meps.get(0), Boolean.TRUE, new AxxInteger(99), null));
      // the MEP's popup: Linktrace Test, to MEP 13 of the list, to a MAC address no MEP has, to MEP 99
      System.out.println("LT to MEP: " + linktrace(meps.get(0), Boolean.TRUE, new AxxInteger(13), null));
      System.out.println("LT to MAC: " + linktrace(meps.get(0), Boolean.FALSE, null, new MacAddress("00:1a:2b:00:00:98")));
      System.out.println("LT refused: " + linktrace(meps.get(0), Boolean.TRUE, new AxxInteger(99), null));
      // the MEP's popup: PM Sessions, session 3 towards MEP 12 of the list, session 4 towards MEP 99
      String added = addSession(meps.get(0), 3, 12);
      System.out.println("PM sessions: " + sessions(meps.get(0)) + added);
      System.out.println("PM refused: " + addSession(meps.get(0), 4, 99) + ", now " + sessions(meps.get(0)));
      // session 2's popup: Frame Delay Measurement, its interval and delay threshold; then enabled
      // with another interval
      MOID session = RelationSearchUtil.getChildren(meps.get(0), "com.ericsson.mlne.im.fa.soam.PMSession").get(0);
      Map<String, Object> values = new HashMap<String, Object>();
      values.put("PduSentInterval", Integer.valueOf(100));
      values.put("DelayThreshold", Integer.valueOf(8000));
      saved = delay(session, values);
      CacheManagerHandler.clearCaches();
      form = new AxxFormModel(new Address("form://../res/forms/FrameDelayMeasurement.form?moid='" + session + "'"));
      viewer(form);
      FormSession.fetch(form);
      Map<?, ?> delays = ((AxxMBTableModel) form.getNode("DelayCurrent15minTable").getValue()).getRow(0);
      System.out.println("DM saved: " + MgtUtil.getInstance().getAttribute(session, "Label") + " "
          + ((AxxEnum) form.getNode("AdminState").getValue()).getLabel() + ", interval "
          + form.getNode("PduSentInterval").getValue() + ", threshold " + form.getNode("DelayThreshold").getValue()
          + ", average " + delays.get("AvgDelay") + ", maximum " + delays.get("MaxDelay") + ", valid " + delays.get("ValidData")
          + " " + saved);
      choose(form, "AdminState", 1);
      values.put("AdminState", form.getNode("AdminState").getValue());
      values.put("PduSentInterval", Integer.valueOf(10));
      values.remove("DelayThreshold");
      System.out.println("DM refused: " + delay(session, values));
      // session 2's popup: PM Session, towards MEP 13 of the list; towards MEP 99
      saved = session(session, 13);
      CacheManagerHandler.clearCaches();
      form = open("PMSession.form", session);
      System.out.println("PM session saved: " + ((AxxEnum) form.getNode("AdminState").getValue()).getLabel() + " to "
          + (Boolean.TRUE.equals(form.getNode("DestIsMepId").getValue()) ? "MEP " + form.getNode("DestMep").getValue() : "MAC")
          + ", priority " + ((AxxEnum) form.getNode("MeasurementCoSPriority").getValue()).getLabel() + " " + saved);
      System.out.println("PM session refused: " + session(session, 99));
      // the domain's popup: Maintenance Associations, "service2" on VLAN 1; "service#3" on VLAN 1
      added = addAssociation(domains.get(0), "service2", 1);
      System.out.println("MA made: " + associations(domains.get(0)) + added);
      System.out.println("MA refused: " + addAssociation(domains.get(0), "service#3", 1));
      // the association's popup: Configure MEPs, MEP 8 on switch port 2, MEP 7 again
      added = addMep(associations.get(0), 8, 2);
      System.out.println("MEP made: " + meps(associations.get(0)) + added);
      System.out.println("MEP refused: " + addMep(associations.get(0), 7, 3));
      // the association's popup: Configure MIPs, a MIP on switch port 3; on port 1, MEP 7's
      added = addMip(associations.get(0), 3);
      System.out.println("MIP made: " + mips(associations.get(0)) + added);
      System.out.println("MIP refused: " + addMip(associations.get(0), 1) + ", now " + mips(associations.get(0)));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
