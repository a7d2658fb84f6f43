package com.ericsson.mltn.im.fa.network_sync;

import static element.FormSession.choose;
import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The timing screens of the element on its stand-in, logged in once, run as the form
 * viewer runs them: the form read from its file for the object its tree popup gives, fetched,
 * values edited, Save (the model's commit, which runs the form's callback; the callback reads the
 * form through the viewer, here one holding the model), then fetched again (Refresh).
 * ConfigureNetworkSync.form on the element root: synchronization enabled and node squelching off
 * are saved (ConfigureNetworkSyncCallback asks before a change of the enabling, answered yes);
 * disabling it again, declined, sets nothing.
 * PtpConfigure.form on the element's PTP clock (element-ptp.data): profile IEEE 1588v2 and priority 1 saved
 * through PtpConfigCallback; the G.8275.1 profile, which the element does not support, is refused
 * with the callback's message.
 * PtpClockPorts.form on the same clock: a clock port made with its name and transport VLAN
 * priority (createAndGo, PtpClockPortCreateAndGoStrategy); a name with a space is refused with
 * PtpClockPortsConfigCallback's message.
 * PtpLinkDelays.form on the same clock: while the profile is disabled PtpLinkDelayTableRule locks
 * the table (its message, shown in the viewer's own form container, is not here); then a WAN's compensation mode and delay are saved.
 * ConfigureNetworkSync.form's sync sources (element-sync.data: the element's four nominations, empty):
 * a source added with Add Row, its unit (slot 3) and interface (E1 1/3/1) picked from the choices the
 * rows' rules give (SyncSourceModuleRule, FetchSyncSourceRule: the choices of SyncModulesFactory and
 * SyncInterfacesFactory), with its priority, quality level, hold-off and wait-to-restore fills the
 * first nomination (SyncSourceTableCreateAndGoStrategy); a source without an
 * interface is refused with ConfigureNetworkSyncCallback's message, as is the source the switch mode is
 * forced to locked out; another nomination's priority and
 * wait-to-restore edited in the table are saved; the node processor unit's clock input that
 * SyncInterfacesFactory reads is the element's (disabled).
 * PtpUnicastMasters.form on the object the clock port's UnicastRefMoid names (its node's popup): a
 * master with its MAC address made and the grant duration saved; a second master with the same MAC
 * address refused with PtpUnicastMasterConfigCallback's message.
 * CESConfigure.form on the CES server under the LTU B 32/1 (element-ces.data), in the viewer's form
 * container (CESConfigureFormHandler shows the IP table of the bridge mode; CESConfigureCallback
 * reads the form there): a MAC address of its own and an IP source in VLAN 100 saved; a multicast
 * MAC address refused with the callback's message.
 * PWConfigure.form on the pseudo-wire under that server (element-cespw.data), in the viewer's form
 * container: its destination IP address and source UDP port saved, and its destination MAC address
 * typed into the editor the form finds for a MAC address (components.env.xml); set in service
 * without an X1 refused with PWConfigureCallback's message. PwPerformance.form on it: its counters of
 * the current 15 minutes and of the day before (not valid), its valid 15-minute intervals with their
 * starts from the element's clock, its monitoring switched off.
 * CESConfigure.form again: a pseudo-wire added in its table (PwCreateAndGoStrategy at the server's next
 * index; the element makes its interface), listed after Refresh and in the tree under the server.
 */
public class TimingScreensElementTest {
  private static final String SYNC = "1.3.6.1.4.1.193.81.2.12.51.";
  private static final String PTP = "1.3.6.1.4.1.193.81.2.126.";
  private static final String CES = "1.3.6.1.4.1.193.81.2.124.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-ptp.data", "element-ces.data", "element-sync.data",
      "element-cespw.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(TimingScreensElementTest.class);
  }

  @Test
  public void networkSyncSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("SYNC saved: enable true, squelching false"));
    assertTrue(out, out.contains("[Enabling network synchronization"));
    assertEquals(out, "1", standIn.get(SYNC + "3.0"));
    assertEquals(out, "2", standIn.get(SYNC + "5.0"));
  }

  @Test
  public void networkSyncDisablingDeclinedSetsNothing() throws Exception {
    assertTrue(out, out.contains("SYNC declined: false [Disabling network synchronization"));
    assertTrue(out, out.contains("], enable true"));
  }

  @Test
  public void syncSourceNominatedThroughTheTable() throws Exception {
    assertTrue(out, out.contains("SYNC SOURCE choices: [<Select Unit>, MMU2 B 1/3] [<Not Selected>, E1 1/3/1, E1 1/3/2]"));
    assertTrue(out, out.contains("SYNC SOURCE saved: true  1 MMU2 B 1/3, E1 1/3/1, priority 2(2), SSU-A, hold-off 500, 10 min, of 4"));
    assertEquals(out, "2147352960", standIn.get(SYNC + "2.1.2.1"));
    assertEquals(out, "2", standIn.get(SYNC + "2.1.4.1"));
    assertEquals(out, "5", standIn.get(SYNC + "2.1.5.1"));
    assertEquals(out, "1", standIn.get(SYNC + "2.1.7.1"));
  }

  @Test
  public void syncSourceSettingsEdited() throws Exception {
    assertTrue(out, out.contains("SYNC SOURCE edited: true  2, priority 4(4), 12 min"));
    assertEquals(out, "4", standIn.get(SYNC + "2.1.3.2"));
    assertEquals(out, "12", standIn.get(SYNC + "2.1.8.2"));
  }

  @Test
  public void syncSourceForcedToRefusedLockingOut() throws Exception {
    assertTrue(out, out.contains("SYNC SOURCE forced locked out: false [The source the switch mode is forced to cannot be locked out.]"));
    assertEquals(out, "2", standIn.get(SYNC + "2.1.6.1"));
    assertEquals(out, "0", standIn.get(SYNC + "4.0"));
  }

  @Test
  public void syncInterfacesReadTheElementsNpuClockInput() throws Exception {
    assertTrue(out, out.contains("SYNC NPU clock input: false"));
  }

  @Test
  public void syncSourceWithoutInterfaceRefused() throws Exception {
    assertTrue(out, out.contains("SYNC SOURCE refused: false [Choose an interface for the sync source.], <Not Selected>"));
  }

  @Test
  public void ptpSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PTP saved: true , profile IEEE 1588v2, priority 1 100"));
    assertEquals(out, "1", standIn.get(PTP + "1.0"));
    assertEquals(out, "100", standIn.get(PTP + "6.0"));
  }

  @Test
  public void ptpUnsupportedProfileRefused() throws Exception {
    assertTrue(out, out.contains("PTP refused: false [The element does not support the G.8275.1 profile.], profile IEEE 1588v2"));
  }

  @Test
  public void ptpClockPortMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PTP PORT saved: slave1 5"));
    assertEquals(out, "slave1", standIn.get(PTP + "11.1.2.1"));
    assertEquals(out, "5", standIn.get(PTP + "11.1.6.1"));
  }

  @Test
  public void ptpClockPortNameWithSpaceRefused() throws Exception {
    assertTrue(out, out.contains("PTP PORT refused: false [A clock port needs a name without spaces.\n], slave1"));
  }

  @Test
  public void ptpClockPortStatusOnTheSwitchsNode() throws Exception {
    assertTrue(out, out.contains("PTP PORT node: [MOID[com.ericsson.mlne.im.fa.ptp.PtpClockPortTable,xfPtpClockPortEntry:1,"));
    assertTrue(out, out.contains("PTP PORT status: Clock Port 1, slave1 Disabled"));
  }

  @Test
  public void ptpLinkDelaysLockedWhileProfileDisabled() throws Exception {
    assertTrue(out, out.contains("PTP DELAYS locked: enabled false"));
  }

  @Test
  public void ptpLinkDelaySaved() throws Exception {
    assertTrue(out, out.contains("PTP DELAYS saved: Manual 250"));
    assertEquals(out, "1", standIn.get(PTP + "12.1.4.2147230595"));
    assertEquals(out, "250", standIn.get(PTP + "12.1.5.2147230595"));
  }

  @Test
  public void ptpInterfacesLockedWhileProfileDisabled() throws Exception {
    assertTrue(out, out.contains("PTP INTERFACES locked: enabled false"));
  }

  @Test
  public void ptpInterfaceSaved() throws Exception {
    assertTrue(out, out.contains("PTP INTERFACES saved: Requested Enabled"));
    assertEquals(out, "2", standIn.get(PTP + "13.1.5.2147230595"));
    assertEquals(out, "1", standIn.get(PTP + "13.1.6.2147230595"));
  }

  @Test
  public void ptpUnicastMasterMadeThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PTP UNICAST saved: true  PtpUnicastConfigTable:1, duration 600, "
        + "{Name=gm1, MacAddress=00:1a:2b:00:00:31, Protocol=2, RowStatus=1}"));
    assertEquals(out, "gm1", standIn.get(PTP + "16.1.2.1.1"));
    assertEquals(out, "2", standIn.get(PTP + "16.1.6.1.1"));
    assertEquals(out, "600", standIn.get(PTP + "15.1.2.1"));
  }

  @Test
  public void ptpUnicastMasterMacAddressTwiceRefused() throws Exception {
    assertTrue(out, out.contains("PTP UNICAST refused: false [Added Unicast Master:\n"
        + "The MAC address is used by the unicast master gm1 of clock port 1.\n\n], masters 1"));
  }

  @Test
  public void cesServerSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("CES node: LTU B 32/1 1/6 > CES-Server 1/6/1"));
    assertTrue(out, out.contains("CES saved: true [The MAC address is changed.], User Defined 02:00:00:00:00:05, "
        + "{VlanTagging=true, VlanId=100, CVlanTagging=true, CVlanId=100, IpAddress=10.30.0.2, SubnetMask=255.255.255.0, DefaultGateway=10.30.0.1}"));
    assertEquals(out, "02:00:00:00:00:05", standIn.get(CES + "1.1.1.2140406529"));
    assertEquals(out, "10.30.0.2", standIn.get(CES + "2.1.4.2140406529.100.1"));
    assertEquals(out, "24", standIn.get(CES + "2.1.5.2140406529.100.1"));
  }

  @Test
  public void pseudoWireSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PW node: CES-Server 1/6/1 > CES-PW 1/6/1/1"));
    assertTrue(out, out.contains("PW saved: true , 10.20.0.10 50002 00:1a:2b:3c:4d:5e"));
    assertEquals(out, "10.20.0.10", standIn.get(CES + "6.1.3.2140668673"));
    assertEquals(out, "50002", standIn.get(CES + "6.1.6.2140668673"));
    assertEquals(out, "00:1a:2b:3c:4d:5e", standIn.get(CES + "5.1.5.2140668673"));
  }

  @Test
  public void pseudoWireInServiceWithoutX1Refused() throws Exception {
    assertTrue(out, out.contains("PW refused: false [$CES.PW_CONFIG_AGNOSTIC_ADMIN_UP_ERROR], Out of Service"));
  }

  @Test
  public void pseudoWirePerformanceShownAndSwitchedOff() throws Exception {
    assertTrue(out, out.contains("PW PM: 00:05:12 2496, day before Invalid"));
    assertTrue(out, out.contains("PW PM saved: Disabled"));
    assertEquals(out, "2", standIn.get(CES + "8.1.1.2140668673"));
  }

  @Test
  public void pseudoWireHistoryFromTheElementsClock() throws Exception {
    // the intervals the element marks valid (not 4), each start from its clock (minutes: the hour is the zone's)
    assertTrue(out, out.matches("(?s).*PW PM history: 1 2026-12-1\\d \\d\\d:45 7200; 2 2026-12-1\\d \\d\\d:30 6400; "
        + "3 2026-12-1\\d \\d\\d:15 7200; \n.*"));
  }

  @Test
  public void pseudoWireAddedWithItsInterface() throws Exception {
    assertTrue(out, out.contains("PW added: true , pw-east IP/UDP; pw-west Ethernet; 2 CES-PW 1/6/1/2"));
    assertEquals(out, "6", standIn.get(CES + "3.1.2.2140668674"));
    assertEquals(out, "pw-west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2140668674"));
  }

  @Test
  public void cesMulticastMacAddressRefused() throws Exception {
    assertTrue(out, out.contains("CES refused: false [The MAC address is changed.][Configured Mac Address is invalid.], 02:00:00:00:00:05"));
  }

  @Test
  public void cesFormWithoutTheSwitchsBridgeModeShowsThePlainVlanTable() throws Exception {
    try (StandIn noBridgeMode = new StandIn("element.data", "element-ces.data")
        .replace("1.3.6.1.4.1.193.81.2.13.22.0   i 1", "").start()) {
      String output = noBridgeMode.run(CesWithoutBridgeMode.class);
      assertTrue(output, output.contains("CES without bridge mode: VLAN table true, C-VLAN table false"));
    }
  }

  @Test
  public void ptpUnicastMasterMadeAfterALowerOneWasRemoved() throws Exception {
    // clock port 1 (Ethernet) with its master 2 left after master 1 was removed
    try (StandIn removed = new StandIn("element.data", "element-ptp.data").add(PTP + "11.1.2.1   s \"port1\"\n"
        + PTP + "11.1.4.1   i 2\n" + PTP + "11.1.8.1   i 1\n" + PTP + "16.1.2.1.2   s \"gm0\"\n"
        + PTP + "16.1.5.1.2   x 00:1a:2b:00:00:30\n" + PTP + "16.1.6.1.2   i 2\n" + PTP + "16.1.7.1.2   i 1\n").start()) {
      String output = removed.run(UnicastMasterAfterRemoved.class);
      assertTrue(output, output.contains("PTP UNICAST after removed: true "));
      assertEquals(output, "gm0", removed.get(PTP + "16.1.2.1.2"));
      assertEquals(output, "gm1", removed.get(PTP + "16.1.2.1.3"));
    }
  }

  /** The client side: args the element's address; PtpUnicastMasters.form of clock port 1, a master added. */
  public static class UnicastMasterAfterRemoved {
    public static void main(String[] args) throws Exception {
      try {
        ResourceService.create();
        MOID root = ElementSession.login(args[0]);
        AxxFormModel form = open("PtpUnicastMasters.form", new MOID("com.ericsson.mlne.im.fa.ptp.PtpUnicastConfigTable",
            "PtpUnicastConfigTable:1", root.getResourceId()));
        ((AxxMBTableModel) form.getNode("PtpUnicastMasterTable").getValue()).add(master("gm1"));
        form.getNode("PtpUnicastMasterTable").setEdited(true);
        System.out.println("PTP UNICAST after removed: " + save(form, 0));
      } catch (Throwable t) {
        t.printStackTrace(System.out);
        System.exit(1);
      }
      System.exit(0);
    }
  }

  /** The client side: args the element's address; CESConfigure.form in the viewer's form container. */
  public static class CesWithoutBridgeMode {
    public static void main(String[] args) throws Exception {
      try {
        ResourceService.create();
        MOID root = ElementSession.login(args[0]);
        MOID ces = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ces.CES_Server",
            "CES-Server:*", root.getResourceId())).get(0);
        AxxFormModel form = open("CESConfigure.form", ces);
        new AxxFormContainer().setModel(form);
        System.out.println("CES without bridge mode: VLAN table " + form.getNode("VlanTable").getProperty("visible")
            + ", C-VLAN table " + form.getNode("CVlanTable").getProperty("visible"));
      } catch (Throwable t) {
        t.printStackTrace(System.out);
        System.exit(1);
      }
      System.exit(0);
    }
  }

  /** The node of the form's attribute of the id as written in the form (ids repeat once shortened). */
  static AxxFormNode node(AxxFormModel form, String id) {
    for (AxxFormNode node : form.getAllNodes()) {
      if (id.equals(node.getProperty("original_id"))) {
        return node;
      }
    }
    return null;
  }

  /** The text field of an editor's component. */
  static JTextComponent textField(Component component) {
    if (component instanceof JTextComponent) {
      return (JTextComponent) component;
    }
    for (Component child : ((Container) component).getComponents()) {
      JTextComponent field = child instanceof Container ? textField(child) : null;
      if (field != null) {
        return field;
      }
    }
    return null;
  }

  /** Save in the form viewer's form container (the handler installed), the messages it shows recorded. */
  static String saveInContainer(AxxFormModel form) throws Exception {
    AxxFormContainer container = new AxxFormContainer();
    container.setModel(form);
    FormSession viewer = new FormSession(form, 0) {
      public void showMessageDialog(String msg) {
        dialogs.append('[').append(TranslationManager.getInstance().getString(msg)).append(']');
      }
    };
    viewer.setActive(AxxFormContainer.class, container);
    return viewer.commit(form) + " " + viewer.dialogs;
  }

  /** The form of the file for the object in the form viewer's window, fetched (its rules look the form up there). */
  static AxxFormModel view(String file, MOID moid) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/" + file + "?moid='" + moid + "'"));
    new FormSession(form, 0);
    FormSession.fetch(form);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return form;
  }

  /** Save: the model's commit with the form's callback, its questions answered; saved and the dialogs. */
  static String save(AxxFormModel form, int answer) throws Exception {
    FormSession context = new FormSession(form, answer);
    return form.commit(context) + " " + context.dialogs;
  }

  /** A new sync source on the interface (0 none): priority 2, SSU-A, hold-off 500 ms, degraded signal counted, 10 min. */
  static Map<String, Object> syncSource(int ifIndex) {
    Map<String, Object> source = new HashMap<String, Object>();
    source.put("IfIndex", Integer.valueOf(0));
    source.put("Module", new AxxEnum(1954824191, "SYNC_MODULES_FACTORY"));
    source.put("Interface", new AxxEnum(ifIndex, "SYNC_INTERFACES_FACTORY"));
    source.put("Priority", new AxxEnum(2, "SYNC_SOURCE_PRIORITY"));
    source.put("AssignedQuality", new AxxEnum(2, "SYNC_SOURCE_ASSIGNED_QUALITY"));
    source.put("HoldOffTime", new AxxStepInteger(500, 300, 2500, 100));
    source.put("Lockout", new AxxEnum(2, "SYNC_SOURCE_LOCKOUT"));
    source.put("SignalDegraded", Boolean.TRUE);
    source.put("WaitTimeToRestore", new AxxEnum(10, "SYNC_SOURCE_WAIT_TO_RESTORE"));
    return source;
  }

  /** The form opened, once its tables' rows are shown and their rules have run (as before the user edits them). */
  static AxxFormModel shown(String file, MOID moid) throws Exception {
    AxxFormModel form = open(file, moid);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return form;
  }

  /** The labels of the choices of the enumeration. */
  static String choices(Object value) {
    StringBuilder labels = new StringBuilder();
    for (AxxEnum choice : ((AxxEnumConstraint) ((AxxEnum) value).getConstraint()).getAxxValueSet()) {
      labels.append(labels.length() == 0 ? "[" : ", ").append(choice.getLabel());
    }
    return labels.append(']').toString();
  }

  /** The enumeration with the choice of the value picked. */
  static AxxEnum pick(Object value, int choice) {
    AxxEnum picked = (AxxEnum) ((AxxEnum) value).clone();
    picked.setValue(choice);
    return picked;
  }

  /** A new unicast master of the clock port (an Ethernet port: its MAC address 00:1a:2b:00:00:31). */
  static Map<String, Object> master(String name) {
    Map<String, Object> master = new HashMap<String, Object>();
    master.put("Name", name);
    master.put("MacAddress", new MacAddress("00:1a:2b:00:00:31"));
    master.put("IPAddress", new IPAddress("0.0.0.0"));
    master.put("Gateway", new IPAddress("0.0.0.0"));
    return master;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      // the element root's popup: Network Synchronization
      AxxFormModel form = shown("ConfigureNetworkSync.form", root);
      edit(form, "NetworkSync.SyncEnable", Boolean.TRUE);
      edit(form, "NetworkSync.NodeSquelching", Boolean.FALSE);
      String dialogs = save(form, 0);
      form = shown("ConfigureNetworkSync.form", root);
      System.out.println("SYNC saved: enable " + form.getNode("NetworkSync.SyncEnable").getValue() + ", squelching "
          + form.getNode("NetworkSync.NodeSquelching").getValue() + " " + dialogs);
      edit(form, "NetworkSync.SyncEnable", Boolean.FALSE);
      String declined = save(form, 1);
      form = shown("ConfigureNetworkSync.form", root);
      System.out.println("SYNC declined: " + declined + ", enable " + form.getNode("NetworkSync.SyncEnable").getValue());
      // the element root's popup: Network Synchronization, a source nominated in its table: Add Row, the
      // unit and then the interface picked from the choices the rows' rules give, the settings edited
      form = shown("ConfigureNetworkSync.form", root);
      AxxMBTableModel nominated = (AxxMBTableModel) form.getNode("NetworkSync.SyncSourceTable").getValue();
      Map<?, ?> added = nominated.addTemporaryRow();
      int row = nominated.getRowCount() - 1;
      String units = choices(added.get("Module"));
      nominated.setValueAt(pick(added.get("Module"), 1954824191), "Module", row);
      System.out.println("SYNC SOURCE choices: " + units + " " + choices(added.get("Interface")));
      nominated.setValueAt(pick(added.get("Interface"), 2147352960), "Interface", row);
      AxxStepInteger holdOff = (AxxStepInteger) ((AxxStepInteger) added.get("HoldOffTime")).clone();
      holdOff.setValue(500);
      nominated.setValueAt(holdOff, "HoldOffTime", row);
      for (String column : new String[] { "Priority", "AssignedQuality", "Lockout", "SignalDegraded", "WaitTimeToRestore" }) {
        nominated.setValueAt(syncSource(0).get(column), column, row);
      }
      form.getNode("NetworkSync.SyncSourceTable").setEdited(true);
      String sourceSaved = save(form, 0);
      form = shown("ConfigureNetworkSync.form", root);
      nominated = (AxxMBTableModel) form.getNode("NetworkSync.SyncSourceTable").getValue();
      Map<?, ?> first = nominated.getRow(0);
      System.out.println("SYNC SOURCE saved: " + sourceSaved + " " + first.get("Index") + " " + ((AxxEnum) first.get("Module")).getLabel()
          + ", " + ((AxxEnum) first.get("Interface")).getLabel() + ", priority " + first.get("Priority") + ", "
          + ((AxxEnum) first.get("AssignedQuality")).getLabel() + ", hold-off " + first.get("HoldOffTime") + ", "
          + ((AxxEnum) first.get("WaitTimeToRestore")).getLabel() + ", of " + nominated.getRowCount());
      nominated.setValueAt(new AxxEnum(4, "SYNC_SOURCE_PRIORITY"), "Priority", 1);
      nominated.setValueAt(new AxxEnum(12, "SYNC_SOURCE_WAIT_TO_RESTORE"), "WaitTimeToRestore", 1);
      form.getNode("NetworkSync.SyncSourceTable").setEdited(true);
      String sourceEdited = save(form, 0);
      form = shown("ConfigureNetworkSync.form", root);
      nominated = (AxxMBTableModel) form.getNode("NetworkSync.SyncSourceTable").getValue();
      System.out.println("SYNC SOURCE edited: " + sourceEdited + " " + nominated.getRow(1).get("Index") + ", priority "
          + nominated.getRow(1).get("Priority") + ", " + ((AxxEnum) nominated.getRow(1).get("WaitTimeToRestore")).getLabel());
      nominated.add(syncSource(0));
      form.getNode("NetworkSync.SyncSourceTable").setEdited(true);
      String sourceRefused = save(form, 0);
      form = shown("ConfigureNetworkSync.form", root);
      nominated = (AxxMBTableModel) form.getNode("NetworkSync.SyncSourceTable").getValue();
      System.out.println("SYNC SOURCE refused: " + sourceRefused + ", " + ((AxxEnum) nominated.getRow(1).get("Interface")).getLabel());
      // the switch mode forced to the first nomination, whose source is locked out in the same Save
      choose(form, "NetworkSync.SyncSwitchMode", 1);
      nominated.setValueAt(new AxxEnum(1, "SYNC_SOURCE_LOCKOUT"), "Lockout", 0);
      form.getNode("NetworkSync.SyncSourceTable").setEdited(true);
      System.out.println("SYNC SOURCE forced locked out: " + save(form, 0));
      // the clock input of the node processor unit, which the screen's interface choices
      // (SyncInterfacesFactory) read
      MOID npu = RelationSearchUtil.getChildren(root, "com.ericsson.mlne.im.barebone.npu.NPU", 3).get(0);
      System.out.println("SYNC NPU clock input: " + MgtUtil.getInstance().getAttribute(npu, "ClockEnable"));
      // the element root's popup: PTP Link Delays, locked while the profile is disabled
      MOID ptp = root;
      form = view("PtpLinkDelays.form", ptp);
      System.out.println("PTP DELAYS locked: enabled " + form.getNode("LinkDelayTable").getProperty("enabled"));
      form = view("PtpInterfaces.form", ptp);
      System.out.println("PTP INTERFACES locked: enabled " + form.getNode("PtpInterfaceTable").getProperty("enabled"));
      // the element root's popup: Configure PTP, the element's PTP clock
      form = open("PtpConfigure.form", ptp);
      choose(form, "Profile", 1);
      edit(form, "PtpPriority1", Integer.valueOf(100));
      String saved = save(form, 0);
      form = open("PtpConfigure.form", ptp);
      System.out.println("PTP saved: " + saved + ", profile " + ((AxxEnum) form.getNode("Profile").getValue()).getLabel()
          + ", priority 1 " + form.getNode("PtpPriority1").getValue());
      choose(form, "Profile", 3);
      String refused = save(form, 0);
      form = open("PtpConfigure.form", ptp);
      System.out.println("PTP refused: " + refused + ", profile " + ((AxxEnum) form.getNode("Profile").getValue()).getLabel());
      // the element root's popup: PTP Clock Ports, a new port on the clock
      form = open("PtpClockPorts.form", ptp);
      AxxMBTableModel ports = (AxxMBTableModel) form.getNode("PtpClockPortTable").getValue();
      Map<String, Object> port = new HashMap<String, Object>();
      port.put("ClockPortName", "slave1");
      port.put("ClockPortEnabled", Boolean.FALSE);
      port.put("ClockPortEncapsulationType", new AxxEnum(2, "PTP_CLOCK_PORT_ENCAPSULATION"));
      port.put("ClockPortDot1qVlanIndex", new AxxInteger(-1));
      port.put("ClockPortTransportVlanPriority", new AxxInteger(5));
      ports.add(port);
      form.getNode("PtpClockPortTable").setEdited(true);
      saved = save(form, 0);
      form = open("PtpClockPorts.form", ptp);
      ports = (AxxMBTableModel) form.getNode("PtpClockPortTable").getValue();
      System.out.println("PTP PORT saved: " + (ports.getRowCount() == 0 ? "none " + saved
          : ports.getRow(0).get("ClockPortName") + " " + ports.getRow(0).get("ClockPortTransportVlanPriority")));
      ports.setValueAt("slave 1", "ClockPortName", 0);
      form.getNode("PtpClockPortTable").setEdited(true);
      refused = save(form, 0);
      form = open("PtpClockPorts.form", ptp);
      ports = (AxxMBTableModel) form.getNode("PtpClockPortTable").getValue();
      System.out.println("PTP PORT refused: " + refused + ", " + ports.getRow(0).get("ClockPortName"));
      // the clock port's node under the Ethernet switch: Clock Port Status
      MOIDList nodes = RelationSearchUtil.getChildren(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
          "EthernetSwitch", root.getResourceId()), "com.ericsson.mlne.im.fa.ptp.PtpClockPortTable");
      System.out.println("PTP PORT node: " + nodes);
      form = view("PtpClockPortStatus.form", nodes.get(0));
      System.out.println("PTP PORT status: " + MgtUtil.getInstance().getAttribute(nodes.get(0), "Label") + ", "
          + form.getNode("ClockPortName").getValue() + " " + ((AxxEnum) form.getNode("ClockPortEnabledStatus").getValue()).getLabel());
      // the clock port's node: Unicast Masters, the object its UnicastRefMoid names
      MOID unicast = MOID.createMOID(MgtUtil.getInstance().getAttribute(nodes.get(0), "UnicastRefMoid").toString());
      form = open("PtpUnicastMasters.form", unicast);
      AxxMBTableModel masters = (AxxMBTableModel) form.getNode("PtpUnicastMasterTable").getValue();
      masters.add(master("gm1"));
      form.getNode("PtpUnicastMasterTable").setEdited(true);
      edit(form, "UnicastConfigDuration", Integer.valueOf(600));
      saved = save(form, 0);
      form = open("PtpUnicastMasters.form", unicast);
      masters = (AxxMBTableModel) form.getNode("PtpUnicastMasterTable").getValue();
      System.out.println("PTP UNICAST saved: " + saved + " " + unicast.getObjectId() + ", duration "
          + form.getNode("UnicastConfigDuration").getValue() + ", " + masters.getRow(0));
      masters.add(master("gm2"));
      form.getNode("PtpUnicastMasterTable").setEdited(true);
      refused = save(form, 0);
      form = open("PtpUnicastMasters.form", unicast);
      System.out.println("PTP UNICAST refused: " + refused + ", masters "
          + ((AxxMBTableModel) form.getNode("PtpUnicastMasterTable").getValue()).getRowCount());
      // the element root's popup: PTP Link Delays, the WAN's compensation
      form = view("PtpLinkDelays.form", ptp);
      AxxMBTableModel delays = (AxxMBTableModel) form.getNode("LinkDelayTable").getValue();
      int wan = delays.getRowIndex("Name", "WAN 1/7/3");
      AxxEnum mode = (AxxEnum) delays.getRow(wan).get("CompensationMode");
      delays.setValueAt(new AxxEnum(1, (AxxEnumConstraint) mode.getConstraint()), "CompensationMode", wan);
      delays.setValueAt(Integer.valueOf(250), "Compensation", wan);
      form.getNode("LinkDelayTable").setEdited(true);
      saved = save(form, 0);
      form = view("PtpLinkDelays.form", ptp);
      delays = (AxxMBTableModel) form.getNode("LinkDelayTable").getValue();
      wan = delays.getRowIndex("Name", "WAN 1/7/3");
      System.out.println("PTP DELAYS saved: " + ((AxxEnum) delays.getRow(wan).get("CompensationMode")).getLabel() + " "
          + delays.getRow(wan).get("Compensation") + " " + saved);
      // the element root's popup: PTP Interfaces, the WAN's time stamping unit
      form = view("PtpInterfaces.form", ptp);
      AxxMBTableModel interfaces = (AxxMBTableModel) form.getNode("PtpInterfaceTable").getValue();
      wan = interfaces.getRowIndex("Name", "WAN 1/7/3");
      AxxEnum request = (AxxEnum) interfaces.getRow(wan).get("TsuAssignmentRequest");
      interfaces.setValueAt(new AxxEnum(2, (AxxEnumConstraint) request.getConstraint()), "TsuAssignmentRequest", wan);
      interfaces.setValueAt(new AxxEnum(1, "ENABLE_STATUS"), "TsuAdminStatus", wan);
      form.getNode("PtpInterfaceTable").setEdited(true);
      saved = save(form, 0);
      form = view("PtpInterfaces.form", ptp);
      interfaces = (AxxMBTableModel) form.getNode("PtpInterfaceTable").getValue();
      wan = interfaces.getRowIndex("Name", "WAN 1/7/3");
      System.out.println("PTP INTERFACES saved: " + ((AxxEnum) interfaces.getRow(wan).get("TsuAssignmentRequest")).getLabel() + " "
          + ((AxxEnum) interfaces.getRow(wan).get("TsuAdminStatus")).getLabel() + " " + saved);
      // the CES server's node under the LTU B 32/1: Configure CES, a MAC address and an IP source
      MOID ces = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ces.CES_Server",
          "CES-Server:*", root.getResourceId())).get(0);
      MOID ltu = RelationSearchUtil.getParent(ces, "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1", 1);
      System.out.println("CES node: " + MgtUtil.getInstance().getAttribute(ltu, "Label") + " > "
          + MgtUtil.getInstance().getAttribute(ces, "Label"));
      form = open("CESConfigure.form", ces);
      choose(form, "MacAddressSelection", 2);
      edit(form, "ConfiguredMacAddress", new MacAddress("02:00:00:00:00:05"));
      AxxMBTableModel sources = (AxxMBTableModel) form.getNode("CesIpTable").getValue();
      Map<String, Object> source = new HashMap<String, Object>();
      source.put("VlanTagging", Boolean.TRUE);
      source.put("VlanId", new AxxInteger(100));
      source.put("CVlanTagging", Boolean.TRUE);
      source.put("CVlanId", new AxxInteger(100));
      source.put("IpAddress", new IPAddress("10.30.0.2"));
      source.put("SubnetMask", new IPAddress("255.255.255.0"));
      source.put("DefaultGateway", new IPAddress("10.30.0.1"));
      sources.add(source);
      form.getNode("CesIpTable").setEdited(true);
      saved = saveInContainer(form);
      form = open("CESConfigure.form", ces);
      sources = (AxxMBTableModel) form.getNode("CesIpTable").getValue();
      System.out.println("CES saved: " + saved + ", " + ((AxxEnum) form.getNode("MacAddressSelection").getValue()).getLabel() + " "
          + form.getNode("ConfiguredMacAddress").getValue() + ", " + sources.getRow(sources.getRowIndex("VlanId", "100")));
      edit(form, "ConfiguredMacAddress", new MacAddress("03:00:00:00:00:07"));
      refused = saveInContainer(form);
      form = open("CESConfigure.form", ces);
      System.out.println("CES refused: " + refused + ", " + form.getNode("ConfiguredMacAddress").getValue());
      // the pseudo-wire's node under the CES server: Configure Pseudo-Wire, its destination and
      // source port, its destination MAC address typed into the form's own editor
      MOID pw = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ces.Pseudo_Wire",
          "CES-PW:*", root.getResourceId())).get(0);
      System.out.println("PW node: " + MgtUtil.getInstance().getAttribute(RelationSearchUtil.getParent(pw,
          "com.ericsson.mlne.im.fa.ces.CES_Server"), "Label") + " > " + MgtUtil.getInstance().getAttribute(pw, "Label"));
      form = open("PWConfigure.form", pw);
      edit(form, "DestinationIpAddress", new IPAddress("10.20.0.10"));
      edit(form, "SourceUdpPort", new AxxInteger(50002));
      AxxFormContainer container = new AxxFormContainer();
      container.setModel(form);
      no.dravivio.client.gui.forms.elements.Attribute mac = (no.dravivio.client.gui.forms.elements.Attribute)
          container.getElement(form.getNode("DestinationMacAddress"));
      textField(mac.getComponent()).setText("00:1a:2b:3c:4d:5e");
      edit(form, "DestinationMacAddress", mac.getCellEditorValue());
      saved = saveInContainer(form);
      form = open("PWConfigure.form", pw);
      System.out.println("PW saved: " + saved + ", " + form.getNode("DestinationIpAddress").getValue() + " "
          + form.getNode("SourceUdpPort").getValue() + " " + form.getNode("DestinationMacAddress").getValue());
      choose(form, "AdminStatus", 1);
      refused = saveInContainer(form);
      form = open("PWConfigure.form", pw);
      System.out.println("PW refused: " + refused + ", " + ((AxxEnum) form.getNode("AdminStatus").getValue()).getLabel());
      // its performance: the counters now and the day before (not valid), its monitoring switched off
      form = open("PwPerformance.form", pw);
      System.out.println("PW PM: " + node(form, "PwPerformance.PwPerformanceCurrent15min.ElapsedTime").getValue() + " "
          + node(form, "PwPerformance.PwPerformanceCurrent15min.ReceivedPackets").getValue() + ", day before "
          + node(form, "PwPerformance.PwPerformancePrevious24h.ReceivedPackets").getValue());
      AxxMBTableModel history = (AxxMBTableModel) node(form, "PwPerformance.PwPerformanceHistory15min").getValue();
      StringBuilder intervals = new StringBuilder();
      for (int i = 0; i < history.getRowCount(); i++) {
        Map<?, ?> interval = history.getRow(i);
        intervals.append(interval.get("IntervalNumber")).append(' ').append(interval.get("Date")).append(' ')
            .append(interval.get("Time")).append(' ').append(interval.get("ReceivedPackets")).append("; ");
      }
      System.out.println("PW PM history: " + intervals);
      choose(form, "EnablePM", 2);
      saved = FormSession.save(form) + ((AxxEnum) open("PwPerformance.form", pw).getNode("EnablePM").getValue()).getLabel();
      System.out.println("PW PM saved: " + saved);
      // the CES server's popup: Configure CES, a pseudo-wire added in its table (the element makes its interface)
      form = open("CESConfigure.form", ces);
      AxxMBTableModel wires = (AxxMBTableModel) form.getNode("PwBasicConfigTable").getValue();
      Map<String, Object> wire = new HashMap<String, Object>();
      wire.put("Name", new AxxString("pw-west"));
      wire.put("EmulationMode", new AxxEnum(17, "CES_EMULATION_MODE"));
      wire.put("PsnType", new AxxEnum(6, "CES_PSN_TYPE"));
      wires.addLast(wire);
      form.getNode("PwBasicConfigTable").setEdited(true);
      saved = saveInContainer(form);
      form = open("CESConfigure.form", ces);
      wires = (AxxMBTableModel) form.getNode("PwBasicConfigTable").getValue();
      StringBuilder names = new StringBuilder();
      for (int i = 0; i < wires.getRowCount(); i++) {
        names.append(wires.getRow(i).get("Name")).append(' ').append(((AxxEnum) wires.getRow(i).get("PsnType")).getLabel()).append("; ");
      }
      MOIDList made = RelationSearchUtil.getChildren(ces, "com.ericsson.mlne.im.fa.ces.Pseudo_Wire");
      System.out.println("PW added: " + saved + ", " + names + made.size() + " "
          + MgtUtil.getInstance().getAttribute(made.get(made.size() - 1), "Label"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
