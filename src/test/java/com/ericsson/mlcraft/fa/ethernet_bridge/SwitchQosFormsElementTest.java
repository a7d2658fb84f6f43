package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.detailEdited;
import static element.FormSession.open;
import static element.FormSession.save;
import static element.FormSession.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import com.ericsson.mlne.im.fa.ethernet_bridge.rules.QoSConfigPCPSelectionRule;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIdRange;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The switch's QoS screens, logged in once to the stand-in of the element with the switch
 * (element.data, then element-switch.data), run as the form viewer runs them: the form read from
 * its file for its object, fetched, edited, Save (the model's commit, which runs the form's
 * callback), then fetched again (Refresh).
 * SwitchQoS.form on the switch: the queue of traffic class 3 is strict priority (the switch's scheduler
 * profile), so its weight shows N/A (SwitchQueuesTableRule, the rows' rule) and is left out of the sum:
 * WFQ weights 60, 30, 20 that sum to 110 % are refused with the callback's message and not saved; the
 * PCP scheme 7P1D and the weights 50, 20, 30 are saved on the element (after the callback's warning)
 * and shown, the strict priority queue's weight kept at 10.
 * PriorityMapping.form on the switch: a new traffic class of network priority 0 is not saved when
 * the callback's warning is answered No; traffic classes 1 of priority 0 and 2 of priority 7 are
 * saved on the element when it is answered Yes, and shown, with priority 5 N/A and locked (the PCP
 * scheme 7P1D drops it, PriorityToTCMappingTableRule).
 * WredProfiles.form on the switch: a drop probability of 120 % for the profile "office" is refused
 * with the callback's message; its drop probability 7 % and gain 5 are saved on the element and
 * shown; the default profile's row is locked in the table (WredProfileTabRowEditableRule).
 * EthernetPM.form on the LAN 1/7/2 (its tree popup): a user name of 256 characters is refused
 * with the callback's message; the remote FTP server and the user name "pmuser" are saved on the
 * element and shown.
 * TrafficClassQueue.form on the WAN 1/7/3 (its status view's button): a queue of 300 frames is
 * refused with the callback's message; queues of 100 and 28 frames (traffic classes 0 and 1) are
 * saved on the element and shown.
 * IgmpMldSnooping.form on the switch: a VLAN to snoop that the switch lacks (7) is refused with the
 * callback's message; IGMP and MLD snooping turned on are saved on the element and shown.
 * ProviderBridgeSettings.form on switch port 2 (the link of its EthernetSwitchPort.form): its C-VLAN
 * 20 mapped to an S-VLAN the switch lacks (7) is refused with the callback's message; a new C-VLAN 10
 * and the C-VLAN 20, both to the S-VLAN 5, are saved on the element and shown; the C-VLAN 10 deleted
 * and made again in one save is saved.
 * QinQSettings.form on switch port 2's customer port settings (the link of its EthernetSwitchPort.form):
 * a new CE VLAN 30 to a PE VLAN the switch lacks (7) is refused with the callback's message; the CE
 * VLAN 30 to the PE VLAN 5 is saved on the element and shown; the CE VLAN 30 deleted and made again in
 * one save is saved.
 * DscpMapping.form on the switch (the related task of its SwitchQoS.form): a profile name of 33
 * characters is refused with the callback's message; the profiles renamed "phones" and "tv" are saved
 * on the element and shown; a new profile "data" is made at the index the switch gives (NextDscpListIndex);
 * a mapping of DSCP 10 to PCP 2 added to profile 1 is made under the profile's index.
 * SwitchPortQoS.form on switch port 2 (the link Configure QoS of its EthernetSwitchPort.form): a
 * default priority of 9 is refused with the callback's message; port 2 trusting the PCP (3) with the
 * default priority 5 is saved on the element and shown.
 * TrustedUserPriorityConfig.form, the link of the trusted port 2's row in SwitchPortQoS.form: the
 * network priorities 4 of user priority 5 and 7 of user priority 6 are saved on the element
 * (dot1dRegenUserPriority) and shown.
 * BandwidthProfiles.form on the switch (its node's popup): the name "a/b" and deleting the profile in
 * use are refused with the callback's messages; the profile "gold" renamed "platinum" with a CIR of
 * 128 Mbit/s (2000 steps of 0.064) is saved on the element and shown.
 * SwitchPortQoS.form's policing: policing by user priority groups on the untrusted port 1 is refused with
 * the callback's message; port 2 policing its UNI with the bandwidth profile 2 is saved on the element
 * and shown.
 * SwitchPortBandwidthProfile.form on switch port 2's user priority groups: priority 4 in both groups is
 * refused with the callback's message; priorities 0-2 and 3-7 (priority 3 moved to group 2) and the
 * profile "silver" of group 2 are saved on the element and shown.
 */
public class SwitchQosFormsElementTest {
  private static final String ETH = "1.3.6.1.4.1.193.81.2.13.";
  private static final long WAN = 2147230595L;
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data")
      // an S-VLAN for the provider bridge settings and a PE VLAN for QinQ: VLAN 5 (dot1qVlanStaticTable),
      // port 2 a member
      .add("1.3.6.1.2.1.17.7.1.4.3.1.1.5 s \"customers\"\n1.3.6.1.2.1.17.7.1.4.3.1.2.5 x 44:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.3.5 x 00:00:00:00\n1.3.6.1.2.1.17.7.1.4.3.1.4.5 x 00:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.5.5 i 1\n");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(SwitchQosFormsElementTest.class);
  }

  @Test
  public void switchQosRefusesWeightsThatDoNotSumTo100() throws Exception {
    assertTrue(out, out.contains("qos refused: [The Weight parameters total sum are 110% The sum of the Weight parameters must always be 100%]"));
  }

  @Test
  public void switchQosSavesThePcpSchemeAndAWeight() throws Exception {
    assertTrue(out, out.contains("qos saved: pcp 2 weights 50 20 30 N/A [The PCP selection is changed"));
    assertEquals(out, "2", standIn.get(ETH + "140.0"));
    assertEquals(out, "50", standIn.get(ETH + "143.1.5.2.1.0"));
    assertEquals(out, "30", standIn.get(ETH + "143.1.5.2.1.2"));
    assertEquals(out, "10", standIn.get(ETH + "143.1.5.2.1.3"));
  }

  @Test
  public void pcpSchemeIsNotChangedFor8021dWhenItsChoicesAreAlready8p0d() throws Exception {
    assertTrue(out, out.contains("pcp changes for 802.1D unchanged: 0"));
  }

  @Test
  public void priorityMappingAsksAndSavesNothingOnNo() throws Exception {
    assertTrue(out, out.contains("mapping declined: [The active traffic class queues may change and traffic may be disturbed. Do you want to continue?] 0"));
  }

  @Test
  public void priorityMappingSavesTrafficClasses() throws Exception {
    assertTrue(out, out.contains("mapping saved: 1 0 1 1 2 N/A 3 2 priority 5 editable false"));
    assertEquals(out, "1", standIn.get(ETH + "142.1.2.0"));
    assertEquals(out, "2", standIn.get(ETH + "142.1.2.7"));
  }

  @Test
  public void wredProfilesRefuseADropProbabilityAbove100() throws Exception {
    assertTrue(out, out.contains("wred refused: [The WRED Profile 'office' maximum probability of dropping packets range must be in 0 ~ 100.]"));
  }

  @Test
  public void wredProfilesSaveADropProbabilityAndGain() throws Exception {
    assertTrue(out, out.contains("wred saved: office 7 5"));
    assertTrue(out, out.contains("wred editable: false true"));
    assertEquals(out, "7", standIn.get(ETH + "147.1.5.2"));
    assertEquals(out, "5", standIn.get(ETH + "147.1.6.2"));
  }

  @Test
  public void ethernetPmRefusesALongUserName() throws Exception {
    assertTrue(out, out.contains("pm refused: [The length of FTPUserName is out of range!]"));
  }

  @Test
  public void ethernetPmSavesTheFtpServerAndUser() throws Exception {
    assertTrue(out, out.contains("pm saved: 1 pmuser"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.127.1.1.0"));
    assertEquals(out, "pmuser", standIn.get("1.3.6.1.4.1.193.81.2.127.1.6.0"));
  }

  @Test
  public void queueSizeRefusesAQueueOutOfRange() throws Exception {
    assertTrue(out, out.contains("queues refused: [Queue Size must be in interval 1-"));
  }

  @Test
  public void queueSizeSavesTwoQueues() throws Exception {
    assertTrue(out, out.contains("queues saved: 100 28 64 64"));
    assertEquals(out, "100", standIn.get(ETH + "149.1.4." + WAN + ".0"));
    assertEquals(out, "28", standIn.get(ETH + "149.1.4." + WAN + ".1"));
  }

  @Test
  public void snoopingRefusesAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("snooping refused: [The VLAN id doesn't exist, please choose an existing one.]"));
  }

  @Test
  public void snoopingSavesIgmpAndMld() throws Exception {
    assertTrue(out, out.contains("snooping saved: true true"));
    assertEquals(out, "1", standIn.get(ETH + "144.0"));
    assertEquals(out, "1", standIn.get(ETH + "145.0"));
  }

  @Test
  public void providerBridgeRefusesAnSVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("provider refused: [The S-VLAN 7 does not exist on the switch.]"));
  }

  @Test
  public void providerBridgeSavesTwoCVlans() throws Exception {
    assertTrue(out, out.contains("provider saved: 1 10:5 20:5"));
    assertEquals(out, "5", standIn.get(ETH + "170.1.2.2.10"));
    assertEquals(out, "5", standIn.get(ETH + "170.1.2.2.20"));
  }

  @Test
  public void providerBridgeSavesACVlanDeletedAndMadeAgain() throws Exception {
    assertTrue(out, out.contains("provider made again: 10:5 20:5 \n"));
  }

  @Test
  public void qinqRefusesAPeVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("qinq refused: [The Pe VLAN ID 7 does not exist in VLAN Table.]"));
  }

  @Test
  public void qinqSavesACeVlan() throws Exception {
    assertTrue(out, out.contains("qinq saved: 30:5 40:1"));
    assertEquals(out, "5", standIn.get(ETH + "172.1.2.2.30"));
  }

  @Test
  public void qinqSavesACeVlanDeletedAndMadeAgain() throws Exception {
    assertTrue(out, out.contains("qinq made again: 30:5 40:1 \n"));
  }

  @Test
  public void dscpMappingRefusesALongName() throws Exception {
    assertTrue(out, out.contains("dscp refused: [The name of a DSCP mapping profile can have at most 32 characters.]"));
  }

  @Test
  public void dscpMappingSavesTwoNames() throws Exception {
    assertTrue(out, out.contains("dscp saved: 1 phones 2 tv"));
    assertEquals(out, "phones", standIn.get(ETH + "173.1.2.1"));
    assertEquals(out, "tv", standIn.get(ETH + "173.1.2.2"));
  }

  @Test
  public void dscpMappingAddsAProfileAtTheSwitchsNextIndex() throws Exception {
    assertTrue(out, out.contains("dscp added: 3 data at "));
    String index = out.substring(out.indexOf("dscp added: 3 data at ") + 22).split("\\s")[0];
    assertEquals(out, "data", standIn.get(ETH + "173.1.2." + index));
  }

  @Test
  public void dscpMappingAddsTwoProfilesInOneSave() throws Exception {
    assertTrue(out, out.contains("dscp two added: phones tv data web mail \n"));
  }

  @Test
  public void switchPortQosRefusesADefaultPriorityAbove7() throws Exception {
    assertTrue(out, out.contains("port qos refused: [Default Network Priority must be in interval 0-7.]"));
  }

  @Test
  public void trustedUserPrioritiesOfAPortSaveTheirNetworkPriorities() throws Exception {
    assertTrue(out, out.contains("trusted priorities saved: Switch Port 2 5:4 6:7"));
    assertEquals(out, "4", standIn.get("1.3.6.1.2.1.17.6.1.2.1.1.2.2.5"));
    assertEquals(out, "7", standIn.get("1.3.6.1.2.1.17.6.1.2.1.1.2.2.6"));
  }

  @Test
  public void switchPortQosSavesTrustAndDefaultPriority() throws Exception {
    assertTrue(out, out.contains("port qos saved: 3 5"));
    assertEquals(out, "3", standIn.get(ETH + "60.1.2.2"));
    assertEquals(out, "5", standIn.get(ETH + "60.1.3.2"));
  }

  @Test
  public void bandwidthProfilesRefuseABadNameAndDeletingOneInUse() throws Exception {
    assertTrue(out, out.contains("bandwidth refused: [The Bandwidth Profile Name'a/b' constains invalid characters.]"));
    assertTrue(out, out.contains("bandwidth delete refused: [It is not allowed to delete a Bandwidth Profile currently in use.]"));
  }

  @Test
  public void bandwidthProfilesSaveANameAndRate() throws Exception {
    assertTrue(out, out.contains("bandwidth saved: platinum 128.0"));
    assertEquals(out, "platinum", standIn.get(ETH + "190.1.2.2"));
    assertEquals(out, "2000", standIn.get(ETH + "190.1.3.2"));
  }

  @Test
  public void switchPortPolicingRefusesUserPriorityGroupsOnAnUntrustedPort() throws Exception {
    assertTrue(out, out.contains("policing refused: [Bandwidth Profile Target can not be 'UNI + UserPriority' when Trusted Port is untrusted.]"));
  }

  @Test
  public void switchPortPolicingSavesTheTargetAndProfile() throws Exception {
    assertTrue(out, out.contains("policing saved: UNI(2) platinum(2)"));
    assertEquals(out, "2", standIn.get(ETH + "131.1.1.2"));
    assertEquals(out, "2", standIn.get(ETH + "196.1.2.2"));
  }

  @Test
  public void switchPortBandwidthProfileRefusesAPriorityInTwoGroups() throws Exception {
    assertTrue(out, out.contains("groups refused: [User Priority 4 assigned to more than one group]"));
  }

  @Test
  public void switchPortBandwidthProfileSavesTheGroupsPrioritiesAndProfile() throws Exception {
    assertTrue(out, out.contains("groups saved: 0-2 Default(1), 3-7 silver(3)"));
    assertEquals(out, "2", standIn.get(ETH + "198.1.3.2.3"));
    assertEquals(out, "3", standIn.get(ETH + "197.1.3.2.2"));
  }

  /** Sets a column of switch port 2's priority settings as its cell's editor does. */
  static void portPriority(AxxFormModel form, String column, Object value) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("SwitchPortConfigureQoS.SwitchPortUserPriorityConfigTable").getValue();
    table.setValueAt(value, column, table.getRowIndex("PortID", "2"));
    form.getNode("SwitchPortConfigureQoS.SwitchPortUserPriorityConfigTable").setEdited(true);
  }

  @Test
  public void dscpMappingsOfAProfileAreSetAndAPcpOutOfRangeRefused() throws Exception {
    assertTrue(out, out.contains("dscp pcp refused: [A PCP value must be in 0-7.]"));
    assertTrue(out, out.contains("dscp maps saved: 34:3 46:6 "));
    assertEquals(out, "3", standIn.get("1.3.6.1.4.1.193.81.2.13.225.1.2.1.34"));
    assertEquals(out, "6", standIn.get("1.3.6.1.4.1.193.81.2.13.225.1.2.1.46"));
  }

  @Test
  public void dscpMappingAddedToAProfileIsMadeUnderTheProfilesIndex() throws Exception {
    assertTrue(out, out.contains("dscp map added: 10:2 34:3 46:6 "));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.225.1.2.1.10"));
  }

  /** The DSCP mapping profile 1 chosen in the form's table, as the viewer shows it: its mappings. */
  static AxxMBTableModel dscpMaps(AxxFormModel form) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
    return select(form, "DscpToPcpProfileList", table.getRowIndex("RowId", "1"), "DscpToPcpMappingTable");
  }

  /** Save of the profiles after a change of the mappings of profile 1: the dialogs shown. */
  static String saveDscpMaps(AxxFormModel form) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
    detailEdited(form, "DscpToPcpProfileList", table.getRowIndex("RowId", "1"), "DscpToPcpMappingTable");
    return save(form);
  }

  /** Names the DSCP mapping profile of the number as its cell's editor does. */
  static void dscpName(AxxFormModel form, int number, String name) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
    table.setValueAt(new AxxString(name), "Name", table.getRowIndex("RowId", String.valueOf(number)));
    form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").setEdited(true);
  }

  /** Saves the QinQ settings as the viewer does, its form active (the callback reads its table there). */
  static String saveQinQ(final AxxFormModel form) throws Exception {
    FormSession viewer = new FormSession(form, 0);
    viewer.setActive(AxxFormContainer.class, new AxxFormContainer() {
      public AxxFormModel getModel() {
        return form;
      }
    });
    viewer.commit(form);
    return viewer.dialogs.toString();
  }

  /** The CE VLANs of the port with a new one, and their PE VLANs. */
  static AxxMBTableModel ceVlan(AxxFormModel form, int ceVlan, int peVlan) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("QinQTerminationTable").getValue();
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("CeVlanID", new AxxInteger(ceVlan));
    row.put("PeVlanID", new AxxInteger(peVlan));
    table.add(row);
    form.getNode("QinQTerminationTable").setEdited(true);
    return table;
  }

  /** The C-VLANs of the table and their S-VLANs. */
  static String cvlans(AxxMBTableModel table) {
    String cvlans = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      cvlans += " " + table.getRow(i).get("CVlanID") + ":" + table.getRow(i).get("SVlanID");
    }
    return cvlans;
  }

  /** The weights of the queues, in the order of the rows. */
  static String weights(AxxMBTableModel table) {
    String weights = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      weights += " " + table.getRow(i).get("WfqWeight");
    }
    return weights;
  }

  /** The form viewer's window showing the form: its form container, where the queues' rule finds the table. */
  static class Shown extends FormSession.Window {
    AxxFormContainer container;

    public AxxFormModel getModel() {
      return container.getModel();
    }

    public AxxFormContainer getFormContainer() {
      return container;
    }
  }

  /**
   * The form shown in the form viewer on the desktop, and the rules of the queues' rows run as the
   * viewer runs them after the fetch.
   */
  static Shown shown(AxxFormModel form) throws Exception {
    Shown shown = FormSession.allocate(Shown.class);
    shown.container = new AxxFormContainer();
    SwingUtilities.invokeAndWait(() -> {
      shown.container.setUI(new AxxFormUI());
      shown.container.setModel(form);
    });
    ApplicationManager.getInstance().getApplications().put(shown.getId(), shown);
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("SwitchQueuesTable").getValue();
    SwingUtilities.invokeAndWait(() -> table.evaluateBusinessRules());
    return shown;
  }

  /** Sets the weight of the traffic class's queue as its cell's editor does. */
  static void weight(AxxFormModel form, AxxMBTableModel table, int tc, int weight) {
    table.setValueAt(new AxxInteger(weight), "WfqWeight", table.getRowIndex("TC", String.valueOf(tc)));
    form.getNode("SwitchQueuesTable").setEdited(true);
  }

  /** The traffic classes of the network priorities 0..7 (N/A where the PCP scheme drops the priority). */
  static String classes(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("PriorityToTCMappingTable").getValue();
    String classes = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      Object trafficClass = table.getRow(i).get("TrafficClass");
      classes += " " + (trafficClass instanceof AxxEnum ? ((AxxEnum) trafficClass).value() : trafficClass);
    }
    return classes.trim();
  }

  /** Sets the traffic class of the network priority as its cell's editor does. */
  static void trafficClass(AxxFormModel form, int priority, int trafficClass) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("PriorityToTCMappingTable").getValue();
    table.setValueAt(new AxxEnum(trafficClass, "TRAFFIC_CLASS_CONSTRAINTS"), "TrafficClass",
        table.getRowIndex("NetworkPriority", String.valueOf(priority)));
    form.getNode("PriorityToTCMappingTable").setEdited(true);
  }

  /** Sets the size of the traffic class's queue as its cell's editor does. */
  static void queue(AxxFormModel form, int trafficClass, int size) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("TrafficClassConfig").getValue();
    table.setValueAt(Integer.valueOf(size), "BufferSize", table.getRowIndex("TrafficClass", String.valueOf(trafficClass)));
    form.getNode("TrafficClassConfig").setEdited(true);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      MOID ethernetSwitch = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/SwitchQoS.form", ethernetSwitch);
      shown(form);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("SwitchQueuesTable").getValue();
      System.out.println("qos shown: " + table.getRowCount() + weights(table) + " "
          + table.getRow(0).get("NetworkPriority") + " " + table.getRow(0).keySet());
      weight(form, table, 0, 60);
      System.out.println("qos refused: " + save(form));

      form = open("fa/ethernet/SwitchQoS.form", ethernetSwitch);
      // the rules the fetch runs on the event thread (the PCP scheme's choices) done first
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
        }
      });
      Shown shown = shown(form);
      table = (AxxMBTableModel) form.getNode("SwitchQueuesTable").getValue();
      weight(form, table, 0, 50);
      weight(form, table, 1, 20);
      weight(form, table, 2, 30);
      FormSession.choose(form, "BridgeConfigAndStatus.NetworkPcpSelection", 2);
      FormSession viewer = new FormSession(form, 0);
      ApplicationManager.getInstance().getApplications().put(shown.getId(), shown);
      viewer.commit(form);
      String dialogs = viewer.dialogs.toString();
      form = open("fa/ethernet/SwitchQoS.form", ethernetSwitch);
      shown(form);
      table = (AxxMBTableModel) form.getNode("SwitchQueuesTable").getValue();
      System.out.println("qos saved: pcp "
          + ((AxxEnum) form.getNode("BridgeConfigAndStatus.NetworkPcpSelection").getValue()).value()
          + " weights" + weights(table) + " " + dialogs);

      form = open("fa/ethernet/PriorityMapping.form", ethernetSwitch);
      // the rules of the rows (N/A by the PCP scheme) the fetch runs on the event thread done first
      SwingUtilities.invokeAndWait(() -> { });
      trafficClass(form, 0, 1);
      viewer = new FormSession(form, 1);
      viewer.commit(form);
      form = open("fa/ethernet/PriorityMapping.form", ethernetSwitch);
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("mapping declined: " + viewer.dialogs + " " + classes(form).substring(0, 1));
      trafficClass(form, 0, 1);
      trafficClass(form, 7, 2);
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      form = open("fa/ethernet/PriorityMapping.form", ethernetSwitch);
      SwingUtilities.invokeAndWait(() -> { });
      table = (AxxMBTableModel) form.getNode("PriorityToTCMappingTable").getValue();
      System.out.println("mapping saved: " + classes(form) + " priority 5 editable "
          + table.getPropertyConstraint(table.getRowIndex("NetworkPriority", "5"), table.getColumnIndex("TrafficClass")).isEnabled());

      form = open("fa/ethernet/WredProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("WredProfileTable").getValue();
      int office = table.getRowIndex("WredProfileId", "2");
      table.setValueAt(new AxxStepInteger(120, null), "WredProfilePMark", office);
      form.getNode("WredProfileTable").setEdited(true);
      System.out.println("wred refused: " + save(form));
      form = open("fa/ethernet/WredProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("WredProfileTable").getValue();
      table.setValueAt(new AxxStepInteger(7, null), "WredProfilePMark", office);
      table.setValueAt(new AxxStepInteger(5, null), "WredProfileGain", office);
      form.getNode("WredProfileTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/WredProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("WredProfileTable").getValue();
      System.out.println("wred saved: " + table.getRow(office).get("WredProfileName") + " "
          + table.getRow(office).get("WredProfilePMark") + " " + table.getRow(office).get("WredProfileGain") + " " + dialogs);
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("wred editable: "
          + table.getPropertyConstraint(table.getRowIndex("WredProfileId", "1"), table.getColumnIndex("WredProfilePMark")).isEnabled()
          + " " + table.getPropertyConstraint(office, table.getColumnIndex("WredProfilePMark")).isEnabled());

      MOID lan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:2147222401," + args[0] + "]");
      form = open("fa/ethernet/EthernetPM.form", lan);
      FormSession.edit(form, "EthPm.FtpConfig.FTPUserName2", new String(new char[256]).replace('\0', 'a'));
      System.out.println("pm refused: " + save(form));
      form = open("fa/ethernet/EthernetPM.form", lan);
      FormSession.choose(form, "EthPm.FtpConfig.FTPActive", 1);
      FormSession.edit(form, "EthPm.FtpConfig.FTPUserName2", "pmuser");
      dialogs = save(form);
      form = open("fa/ethernet/EthernetPM.form", lan);
      System.out.println("pm saved: " + ((AxxEnum) form.getNode("EthPm.FtpConfig.FTPActive").getValue()).value() + " "
          + form.getNode("EthPm.FtpConfig.FTPUserName2").getValue() + " " + dialogs);

      MOID wan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:" + WAN + "," + args[0] + "]");
      form = open("fa/ethernet/TrafficClassQueue.form", wan);
      queue(form, 0, 300);
      System.out.println("queues refused: " + save(form));
      form = open("fa/ethernet/TrafficClassQueue.form", wan);
      queue(form, 0, 100);
      queue(form, 1, 28);
      dialogs = save(form);
      form = open("fa/ethernet/TrafficClassQueue.form", wan);
      table = (AxxMBTableModel) form.getNode("TrafficClassConfig").getValue();
      String sizes = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        sizes += " " + table.getRow(i).get("BufferSize");
      }
      System.out.println("queues saved:" + sizes + " " + dialogs);

      form = open("fa/ethernet/IgmpMldSnooping.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("VlanSnoopingConfigTable").getValue();
      Map<String, Object> vlan = new HashMap<String, Object>();
      vlan.put("Protocol", new AxxEnum(1, "IMS_PROTOCOL"));
      vlan.put("VlanId", Integer.valueOf(7));
      vlan.put("VlanInnerTag", new AxxIdRange("0"));
      vlan.put("ImmediateLeavePorts", new AxxBitInteger());
      table.add(vlan);
      form.getNode("VlanSnoopingConfigTable").setEdited(true);
      System.out.println("snooping refused: " + save(form));

      form = open("fa/ethernet/IgmpMldSnooping.form", ethernetSwitch);
      FormSession.edit(form, "IGMP_MLD_Snooping.EnableIGMP", Boolean.TRUE);
      FormSession.edit(form, "IGMP_MLD_Snooping.EnableMLD", Boolean.TRUE);
      dialogs = save(form);
      form = open("fa/ethernet/IgmpMldSnooping.form", ethernetSwitch);
      System.out.println("snooping saved: " + form.getNode("IGMP_MLD_Snooping.EnableIGMP").getValue() + " "
          + form.getNode("IGMP_MLD_Snooping.EnableMLD").getValue() + " " + dialogs);

      MOID switchPort = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort,Switch Port:2," + args[0] + "]");
      String cvlanTable = "SwitchPortsConfigAndStatus.SwitchPortConfig_UNI.CVlanIDRegistrationTable";
      form = open("fa/ethernet/ProviderBridgeSettings.form", switchPort);
      table = (AxxMBTableModel) form.getNode(cvlanTable).getValue();
      System.out.println("provider shown: " + form.getNode("DefaultSVLANID").getValue() + cvlans(table));
      table.setValueAt(new AxxInteger(7), "SVlanID", table.getRowIndex("CVlanID", "20"));
      form.getNode(cvlanTable).setEdited(true);
      System.out.println("provider refused: " + save(form));
      form = open("fa/ethernet/ProviderBridgeSettings.form", switchPort);
      table = (AxxMBTableModel) form.getNode(cvlanTable).getValue();
      Map<String, Object> cvlan = new HashMap<String, Object>();
      cvlan.put("CVlanID", new AxxInteger(10));
      cvlan.put("SVlanID", new AxxInteger(5));
      cvlan.put("UntaggedPEP", Boolean.FALSE);
      cvlan.put("UntaggedCEP", Boolean.FALSE);
      table.add(cvlan);
      table.setValueAt(new AxxInteger(5), "SVlanID", table.getRowIndex("CVlanID", "20"));
      form.getNode(cvlanTable).setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/ProviderBridgeSettings.form", switchPort);
      table = (AxxMBTableModel) form.getNode(cvlanTable).getValue();
      System.out.println("provider saved: " + form.getNode("DefaultSVLANID").getValue() + cvlans(table) + " " + dialogs);
      form = open("fa/ethernet/ProviderBridgeSettings.form", switchPort);
      table = (AxxMBTableModel) form.getNode(cvlanTable).getValue();
      table.markRowAsDeleted(table.getRowIndex("CVlanID", "10"), true);
      table.add(new HashMap<String, Object>(cvlan));
      form.getNode(cvlanTable).setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/ProviderBridgeSettings.form", switchPort);
      table = (AxxMBTableModel) form.getNode(cvlanTable).getValue();
      System.out.println("provider made again:" + cvlans(table) + " " + dialogs);

      MOID uni = ((AttRef) MgtUtil.getInstance().getAttribute(((AttRef) MgtUtil.getInstance().getAttribute(switchPort,
          "SwitchPortsConfigAndStatus")).getMoid(), "SwitchPortConfig_UNI")).getMoid();
      form = open("fa/ethernet/QinQSettings.form", uni);
      ceVlan(form, 30, 7);
      System.out.println("qinq refused: " + saveQinQ(form));
      form = open("fa/ethernet/QinQSettings.form", uni);
      ceVlan(form, 30, 5);
      dialogs = saveQinQ(form);
      form = open("fa/ethernet/QinQSettings.form", uni);
      table = (AxxMBTableModel) form.getNode("QinQTerminationTable").getValue();
      String ceVlans = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        ceVlans += " " + table.getRow(i).get("CeVlanID") + ":" + table.getRow(i).get("PeVlanID");
      }
      System.out.println("qinq saved:" + ceVlans + " " + dialogs);
      form = open("fa/ethernet/QinQSettings.form", uni);
      table = (AxxMBTableModel) form.getNode("QinQTerminationTable").getValue();
      table.markRowAsDeleted(table.getRowIndex("CeVlanID", "30"), true);
      ceVlan(form, 30, 5);
      dialogs = saveQinQ(form);
      form = open("fa/ethernet/QinQSettings.form", uni);
      table = (AxxMBTableModel) form.getNode("QinQTerminationTable").getValue();
      ceVlans = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        ceVlans += " " + table.getRow(i).get("CeVlanID") + ":" + table.getRow(i).get("PeVlanID");
      }
      System.out.println("qinq made again:" + ceVlans + " " + dialogs);

      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      dscpName(form, 2, "abcdefghijklmnopqrstuvwxyz0123456");
      System.out.println("dscp refused: " + save(form));
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      dscpName(form, 1, "phones");
      dscpName(form, 2, "tv");
      dialogs = save(form);
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
      String profiles = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        profiles += " " + table.getRow(i).get("RowId") + " " + table.getRow(i).get("Name");
      }
      System.out.println("dscp saved:" + profiles + " " + dialogs);
      Map<String, Object> profile = new HashMap<String, Object>();
      profile.put("RowId", new AxxInteger(0));
      profile.put("Name", new AxxString("data"));
      table.add(profile);
      form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
      System.out.println("dscp added: " + table.getRowCount() + " " + table.getRow(2).get("Name") + " at "
          + table.getRow(2).get("RowId") + " " + dialogs);
      AxxMBTableModel maps = dscpMaps(form);
      maps.setValueAt(new AxxInteger(9), "Pcp", maps.getRowIndex("Dscp", "46"));
      System.out.println("dscp pcp refused: " + saveDscpMaps(form));
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      maps = dscpMaps(form);
      maps.setValueAt(new AxxInteger(6), "Pcp", maps.getRowIndex("Dscp", "46"));
      maps.setValueAt(new AxxInteger(3), "Pcp", maps.getRowIndex("Dscp", "34"));
      dialogs = saveDscpMaps(form);
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      maps = dscpMaps(form);
      String mappings = "";
      for (int i = 0; i < maps.getRowCount(); i++) {
        mappings += maps.getRow(i).get("Dscp") + ":" + maps.getRow(i).get("Pcp") + " ";
      }
      System.out.println("dscp maps saved: " + mappings + dialogs);
      Map<String, Object> mapping = new HashMap<String, Object>();
      mapping.put("Dscp", new AxxInteger(10));
      mapping.put("Pcp", new AxxInteger(2));
      maps.add(mapping);
      dialogs = saveDscpMaps(form);
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      maps = dscpMaps(form);
      mappings = "";
      for (int i = 0; i < maps.getRowCount(); i++) {
        mappings += maps.getRow(i).get("Dscp") + ":" + maps.getRow(i).get("Pcp") + " ";
      }
      System.out.println("dscp map added: " + mappings + dialogs);

      form = open("fa/ethernet/SwitchPortQoS.form", switchPort);
      portPriority(form, "DefaultUserPriority", new AxxInteger(9));
      System.out.println("port qos refused: " + save(form));
      form = open("fa/ethernet/SwitchPortQoS.form", switchPort);
      portPriority(form, "TrustedPort", new AxxEnum(3, "TRUSTED_PORT"));
      portPriority(form, "DefaultUserPriority", new AxxInteger(5));
      dialogs = save(form);
      form = open("fa/ethernet/SwitchPortQoS.form", switchPort);
      table = (AxxMBTableModel) form.getNode("SwitchPortConfigureQoS.SwitchPortUserPriorityConfigTable").getValue();
      Map<?, ?> port2 = table.getRow(table.getRowIndex("PortID", "2"));
      System.out.println("port qos saved: " + ((AxxEnum) port2.get("TrustedPort")).value() + " "
          + port2.get("DefaultUserPriority") + " " + dialogs);

      // the link of port 2's row: its trusted user priorities
      MOID trusted = ((AttRef) port2.get("TrustedUserPriorityConfig")).getMoid();
      form = open("fa/ethernet/TrustedUserPriorityConfig.form", trusted);
      table = (AxxMBTableModel) form.getNode("PriorityMappingTable").getValue();
      table.setValueAt(new AxxEnum(4, "NETWORK_PRIORITY"), "NetworkPriority", table.getRowIndex("UserPriority", "5"));
      table.setValueAt(new AxxEnum(7, "NETWORK_PRIORITY"), "NetworkPriority", table.getRowIndex("UserPriority", "6"));
      form.getNode("PriorityMappingTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/TrustedUserPriorityConfig.form", trusted);
      table = (AxxMBTableModel) form.getNode("PriorityMappingTable").getValue();
      System.out.println("trusted priorities saved: " + form.getNode("Label").getValue() + " 5:"
          + ((AxxEnum) table.getRow(table.getRowIndex("UserPriority", "5")).get("NetworkPriority")).value() + " 6:"
          + ((AxxEnum) table.getRow(table.getRowIndex("UserPriority", "6")).get("NetworkPriority")).value() + dialogs);

      form = open("fa/ethernet/BandwidthProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BandwidthProfileTable").getValue();
      int gold = table.getRowIndex("BandwidthProfileIndex", "2");
      table.setValueAt(new AxxString("a/b"), "Name", gold);
      form.getNode("BandwidthProfileTable").setEdited(true);
      System.out.println("bandwidth refused: " + save(form));
      form = open("fa/ethernet/BandwidthProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BandwidthProfileTable").getValue();
      table.markRowAsDeleted(table.getRowIndex("BandwidthProfileIndex", "3"), true);
      System.out.println("bandwidth delete refused: " + save(form));
      form = open("fa/ethernet/BandwidthProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BandwidthProfileTable").getValue();
      AxxStepDouble cir = (AxxStepDouble) table.getRow(gold).get("CommittedInformationRate");
      cir.setValue(128.0);
      table.setValueAt(cir, "CommittedInformationRate", gold);
      table.setValueAt(new AxxString("platinum"), "Name", gold);
      form.getNode("BandwidthProfileTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/BandwidthProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BandwidthProfileTable").getValue();
      System.out.println("bandwidth saved: " + table.getRow(gold).get("Name") + " "
          + table.getRow(gold).get("CommittedInformationRate") + " " + dialogs);

      String policing = "SwitchPortConfigureQoS.SwitchPortPolicingTable";
      form = open("fa/ethernet/SwitchPortQoS.form", switchPort);
      table = (AxxMBTableModel) form.getNode(policing).getValue();
      table.setValueAt(new AxxEnum(3, "BANDWIDTH_PROFILE_TARGET"), "BandwidthProfileTarget", table.getRowIndex("PortID", "1"));
      form.getNode(policing).setEdited(true);
      System.out.println("policing refused: " + save(form));
      form = open("fa/ethernet/SwitchPortQoS.form", switchPort);
      table = (AxxMBTableModel) form.getNode(policing).getValue();
      int port = table.getRowIndex("PortID", "2");
      AxxEnum bandwidthProfiles = (AxxEnum) table.getRow(port).get("SelectedBandwidthProfile");
      table.setValueAt(new AxxEnum(2, "BANDWIDTH_PROFILE_TARGET"), "BandwidthProfileTarget", port);
      table.setValueAt(new AxxEnum(2, (AxxEnumConstraint) bandwidthProfiles.getConstraint()), "SelectedBandwidthProfile", port);
      form.getNode(policing).setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/SwitchPortQoS.form", switchPort);
      table = (AxxMBTableModel) form.getNode(policing).getValue();
      port2 = table.getRow(table.getRowIndex("PortID", "2"));
      System.out.println("policing saved: " + port2.get("BandwidthProfileTarget") + " " + port2.get("SelectedBandwidthProfile") + " "
          + dialogs);

      MOID groups = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupConfig,2," + args[0] + "]");
      form = open("fa/ethernet/SwitchPortBandwidthProfile.form", groups);
      table = (AxxMBTableModel) form.getNode("UserPriorityGroupTable").getValue();
      table.setValueAt(new AxxString("0-4"), "UserPriority", 0);
      form.getNode("UserPriorityGroupTable").setEdited(true);
      System.out.println("groups refused: " + save(form));
      form = open("fa/ethernet/SwitchPortBandwidthProfile.form", groups);
      table = (AxxMBTableModel) form.getNode("UserPriorityGroupTable").getValue();
      bandwidthProfiles = (AxxEnum) table.getRow(1).get("BandwidthProfile");
      table.setValueAt(new AxxString("0-2"), "UserPriority", 0);
      table.setValueAt(new AxxString("3-7"), "UserPriority", 1);
      table.setValueAt(new AxxEnum(3, (AxxEnumConstraint) bandwidthProfiles.getConstraint()), "BandwidthProfile", 1);
      form.getNode("UserPriorityGroupTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/SwitchPortBandwidthProfile.form", groups);
      table = (AxxMBTableModel) form.getNode("UserPriorityGroupTable").getValue();
      System.out.println("groups saved: " + table.getRow(0).get("UserPriority") + " " + table.getRow(0).get("BandwidthProfile") + ", "
          + table.getRow(1).get("UserPriority") + " " + table.getRow(1).get("BandwidthProfile") + " " + dialogs);

      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
      for (String name : new String[] { "web", "mail" }) {
        profile = new HashMap<String, Object>();
        profile.put("RowId", new AxxInteger(0));
        profile.put("Name", new AxxString(name));
        table.add(profile);
      }
      form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/DscpMapping.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.DscpToPcpProfileList").getValue();
      profiles = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        profiles += " " + table.getRow(i).get("Name");
      }
      System.out.println("dscp two added:" + profiles + " " + dialogs);

      // the PCP scheme's rule for the 802.1D mapping type when the scheme already offers 8P0D only
      QoSConfigPCPSelectionRule pcpRule = new QoSConfigPCPSelectionRule();
      java.util.List<Object> pcpEvents = new java.util.ArrayList<Object>();
      pcpRule.addPropertyChangeListener(pcpEvents::add);
      AxxEnumConstraint only8p0d = new AxxEnumConstraint("PCP_SCHEME");
      only8p0d.addValue(1, "8P0D", "");
      AttributeList pcp = new AttributeList();
      pcp.add(new Attribute("NetworkPcpSelection", new AxxEnum(1, only8p0d)));
      pcp.add(new Attribute("PriorityMappingType", new AxxEnum(1, "PRIORITY_MAPPING_TYPE")));
      pcpRule.evaluate(ethernetSwitch, pcp, null, null);
      System.out.println("pcp changes for 802.1D unchanged: " + pcpEvents.size());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
