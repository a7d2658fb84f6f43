package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.detailEdited;
import static element.FormSession.open;
import static element.FormSession.save;
import static element.FormSession.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.config.ContId;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.common.MacAddress;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.smi.OctetString;

/**
 * The switch's screens and its table screens (the related tasks of EthernetSwitch.form), logged in
 * once to the stand-in of the element with the switch (element.data, then element-switch.data),
 * run as the form viewer runs them: the form read from its file for the object the related task
 * opens it on (Ethernet.OpenEthernetDefaultView: object Ethernet of the bean class), fetched, rows
 * edited or added, Save (the model's commit, which runs the form's callback), then fetched again (Refresh).
 * ConfigureVLAN.form: a new name of the default VLAN 1 is refused with the callback's message and
 * not saved; a new VLAN 20 "office" is made on the element and shown; Add Row gives the new row the
 * lowest free VLAN id, 2, as its id and its range text (VLanIdGenerationRule, VLanIdRangeGenerationRule),
 * and the unregistered multicast the switch makes a VLAN with (Filter: UnregMulticastConstraintFactory),
 * which the VLAN saved holds.
 * EthernetSwitch.form (the switch's form, saved by the viewer's Save through EthernetSwitchCallback):
 * a packet aging time of 150 is refused with the callback's message and not saved; 30 for traffic
 * class 0 is saved on the element and shown; last, the bridge mode Disabled is saved on the element
 * and shown.
 * PortMirroring.form: a mirror port without the port it mirrors is refused with the callback's
 * message; switch port 3 made the mirror port of port 2, egress frames, is made on the element and
 * shown.
 * LLDP.form: a second agent of the LAN 1/7/2 to the nearest bridge is refused with the callback's
 * message; an agent of the WAN 1/7/3 to the nearest customer bridge, transmit only, is made on the
 * element and shown; two new agents of the WAN 1/7/3 to the same address are refused.
 * EthernetSwitchPort.form on switch port 2 (a customer port, its untagged frames to VLAN 1): the
 * VLAN 5, which the switch does not hold, is refused with the callback's message and not saved;
 * the role I-NNI is saved on the element and shown.
 * ConfigureLAG.form: a LAG without a master port is refused with the callback's message; a LAG of
 * master port 2 with the member port 2, the name "east" and its no traffic alarm enabled is made on
 * the element (a row of xfLagConfigTable) and shown.
 * LoopAlarms.form: a unicast MAC address of the loop detection is refused with the callback's
 * message; the loop alarm on, the MAC address 01:80:c2:00:00:31 and the threshold 20 are set on the
 * element and shown.
 * Layer2ControlProtocol.form on the customer port settings of switch port 2: "ZZ:11" as the bytes
 * of the tunneling MAC address is refused with the callback's message; customer BPDUs tunneled and
 * the tunneling MAC address 01:b0:cd:00:00:00 are set on the element and shown.
 * RSTP.form: a forward delay of 4 s beside a max age of 20 s is refused with the callback's message;
 * a forward delay of 20 s and a max age of 30 s reach the element (in hundredths) and are shown. Its
 * ports: priority 64 of port 1 and port 2 an edge port reach the element and are shown; protocol
 * migration can be ticked while the bridge runs RSTP, and not (SpanningTreeProtocolMigrationRule)
 * once it is set to STP compatible; RSTP chosen again in the viewer's form container gives each port's
 * row RSTP (RstpConfigHandler) and migration can be ticked again.
 * MSTP.form: a blank configuration name is refused with the callback's message; the region name
 * "region-a" (given with spaces around it) and the revision level 3 are set on the element and shown.
 * Its CIST ports: path cost 20000 of port 1 and port 2's restricted role reach the element and are
 * shown; MSTP chosen in the viewer's form container gives each port's row MSTP (SpanningTreeHandler).
 * MSTI.form's ports of the instances: a port without a path cost is refused with the callback's
 * message; priority 64 and path cost 5000 of port 1 and port 2 no longer taking part (instance 1)
 * reach the element and are shown.
 * MacWhitelists.form: a second whitelist named "servers" is refused with the callback's message; a new
 * whitelist "office" (made at the next free index) and the list "servers" renamed "lab" reach the
 * element and are shown; the address 00:1a:2b:00:00:22 added to "lab" is made under the list's index.
 */
public class EthernetSwitchFormsElementTest {
  private static final String VLAN_NAME = "1.3.6.1.2.1.17.7.1.4.3.1.1";
  private static final String MIRRORED_PORT = "1.3.6.1.4.1.193.81.2.13.82.1.1";
  private static final String MIRROR_MODE = "1.3.6.1.4.1.193.81.2.13.82.1.2";
  private static final String LLDP_ADMIN_STATUS = "1.3.6.1.4.1.193.81.2.13.83.1.3";
  private static final long LAN = 2147222401L;
  private static final long WAN = 2147230595L;
  private static final String PORT_ROLE = "1.3.6.1.4.1.193.81.2.13.31.1.4.2";
  private static final String PORT_PVID = "1.3.6.1.4.1.193.81.2.13.62.1.1.2";
  private static final String LAG = "1.3.6.1.4.1.193.81.2.13.130.1.";
  private static final String LOOP = "1.3.6.1.4.1.193.81.2.13.132.";
  private static final String STP_PROTOCOL_TYPE = "1.3.6.1.4.1.193.81.2.13.175.1.0";
  private static final String L2CP_DISPOSITION = "1.3.6.1.4.1.193.81.2.13.135.1.3.";
  private static final String MSTI_PORT = "1.3.6.1.4.1.193.81.2.13.195.1.";
  private static final String AGING = "1.3.6.1.4.1.193.81.2.13.143.1.9.2.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(EthernetSwitchFormsElementTest.class);
  }

  @Test
  public void vlansRefuseANewNameOfTheDefaultVlan() throws Exception {
    assertTrue(out, out.contains("vlan refused: [The default VLAN"));
    assertEquals(out, "Default VLAN", standIn.get(VLAN_NAME + ".1"));
  }

  @Test
  public void vlansSaveANewVlan() throws Exception {
    assertTrue(out, out.contains("vlan saved: 20 office"));
    assertEquals(out, "office", standIn.get(VLAN_NAME + ".20"));
  }

  @Test
  public void vlansAddRowTakesTheLowestFreeId() throws Exception {
    assertTrue(out, out.contains("vlan added: 2 2\n"));
  }

  @Test
  public void vlansMakeTheNewVlanWithTheUnregisteredMulticastShown() throws Exception {
    assertTrue(out, out.contains("vlan made as shown: Filter(2)\n"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.61.1.1.2"));
  }

  @Test
  public void switchRefusesAPacketAgingTimeOver100() throws Exception {
    assertTrue(out, out.contains("aging refused: [Packet Aging Time must be in the interval 0-100]"));
    assertEquals(out, "20", standIn.get(AGING + "1"));
  }

  @Test
  public void switchSavesItsBridgeMode() throws Exception {
    assertTrue(out, out.contains("bridge mode saved: 1"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.13.22.0"));
  }

  @Test
  public void switchSavesAPacketAgingTime() throws Exception {
    assertTrue(out, out.contains("aging saved: 30 20"));
    assertEquals(out, "30", standIn.get(AGING + "0"));
  }

  @Test
  public void portMirroringRefusesAMirrorPortWithoutTheMirroredPort() throws Exception {
    assertTrue(out, out.contains("mirror refused: [Select the mirrored port.]"));
  }

  @Test
  public void portMirroringSavesAMirrorPort() throws Exception {
    assertTrue(out, out.contains("mirror saved: 3 2 2"));
    assertEquals(out, "2", standIn.get(MIRRORED_PORT + ".3"));
    assertEquals(out, "2", standIn.get(MIRROR_MODE + ".3"));
  }

  @Test
  public void switchPortRefusesAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("port refused: [The VLAN 5 of the untagged frames does not exist on the switch.]"));
    assertEquals(out, "1", standIn.get(PORT_PVID));
  }

  @Test
  public void lldpRefusesASecondAgentOfAnInterfaceAndAddress() throws Exception {
    assertTrue(out, out.contains("lldp refused: [Entry for "));
    assertTrue(out, out.contains(" Dest MAC Address already exists.]"));
  }

  @Test
  public void lldpRefusesTwoNewAgentsOfAnInterfaceAndAddress() throws Exception {
    assertTrue(out, out.contains("lldp two new refused: [Entry for "));
  }

  @Test
  public void lldpSavesAnAgent() throws Exception {
    assertTrue(out, out.contains("lldp saved: ") && out.contains(WAN + " 3 1;"));
    assertEquals(out, "1", standIn.get(LLDP_ADMIN_STATUS + "." + WAN + ".3"));
  }

  @Test
  public void switchPortSavesItsRole() throws Exception {
    assertTrue(out, out.contains("port saved: role 2"));
    assertEquals(out, "2", standIn.get(PORT_ROLE));
  }

  @Test
  public void lagRefusesALagWithoutAMasterPort() throws Exception {
    assertTrue(out, out.contains("lag refused: [Select the master port of the LAG.]"));
  }

  @Test
  public void lagSavesANewLag() throws Exception {
    assertTrue(out, out.contains("lag saved: 1 [1] LAG 1 2; 2 [2] east 1;"));
    assertEquals(out, "east", standIn.get(LAG + "3.2"));
    assertEquals(out, "40", ((OctetString) standIn.variable(LAG + "2.2")).toHexString());
    assertEquals(out, "40", ((OctetString) standIn.variable(LAG + "4.2")).toHexString());
  }

  @Test
  public void loopAlarmsRefuseAUnicastMacAddress() throws Exception {
    assertTrue(out, out.contains("loop refused: [The MAC address 00:11:22:33:44:55 of the loop detection must be a multicast address.]"));
  }

  @Test
  public void loopAlarmsSaveTheAlarmAddressAndThreshold() throws Exception {
    assertTrue(out, out.contains("loop saved: 1 01:80:c2:00:00:31 20"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.13.133.1.2.1"));
    assertEquals(out, "01:80:c2:00:00:31", standIn.get(LOOP + "2.0"));
    assertEquals(out, "20", standIn.get(LOOP + "3.0"));
  }

  @Test
  public void layer2ControlProtocolsRefuseABadTunnelingAddress() throws Exception {
    assertTrue(out, out.contains("l2cp refused: [The MAC address is not valid: give two bytes in hex, as A0:AD.]"));
    assertEquals(out, "1", standIn.get(L2CP_DISPOSITION + "2.2"));
  }

  @Test
  public void layer2ControlProtocolsSaveADispositionAndTheTunnelingAddress() throws Exception {
    assertTrue(out, out.contains("l2cp saved: 1 4, 2 1, 3 2, b0:cd"));
    assertEquals(out, "4", standIn.get(L2CP_DISPOSITION + "2.1"));
    assertEquals(out, "1", standIn.get(L2CP_DISPOSITION + "1.1"));
    assertEquals(out, "01:b0:cd:00:00:00", standIn.get("1.3.6.1.4.1.193.81.2.13.136.1.1.2"));
  }

  /** The protocols of the form's table: protocol (from the row's index) and disposition. */
  static String protocols(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("Layer2ProtocolTable").getValue();
    String protocols = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      String id = ((MOID) table.getRow(i).get("Id")).getObjectId().getId();
      protocols += id.substring(id.lastIndexOf('.') + 1) + " " + ((AxxEnum) table.getRow(i).get("Disposition")).value() + ", ";
    }
    return protocols;
  }

  @Test
  public void rstpRefusesAMaxAgeAboveTwiceTheForwardDelay() throws Exception {
    assertTrue(out, out.contains("rstp refused: [The max age must not exceed 2 x (forward delay - 1) seconds.]"));
  }

  @Test
  public void rstpSavesForwardDelayAndMaxAge() throws Exception {
    assertTrue(out, out.contains("rstp saved: 20 30"));
    assertEquals(out, "2000", standIn.get("1.3.6.1.2.1.17.2.14.0"));
    assertEquals(out, "3000", standIn.get("1.3.6.1.2.1.17.2.12.0"));
  }

  @Test
  public void rstpPortsSavePriorityAndEdgePortAndLockMigrationOffRstp() throws Exception {
    assertTrue(out, out.contains("rstp ports saved: 64 true migration true"));
    assertEquals(out, "64", standIn.get("1.3.6.1.2.1.17.2.15.1.2.1"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.17.2.19.1.2.2"));
    assertTrue(out, out.contains("rstp ports stp compatible: migration false"));
  }

  @Test
  public void rstpHandlerGivesThePortsTheBridgesForceVersion() throws Exception {
    assertTrue(out, out.contains("rstp handler: RSTP(2) RSTP(2) migration true"));
  }

  @Test
  public void mstpRefusesABlankConfigurationName() throws Exception {
    assertTrue(out, out.contains("mstp refused: [Configuration name must be provided]"));
    assertEquals(out, "region-a", standIn.get("1.3.111.2.802.1.1.6.1.7.1.3.1"));
  }

  @Test
  public void mstpSavesTheRegionNameAndRevision() throws Exception {
    assertTrue(out, out.contains("mstp saved: region-a 3"));
    assertEquals(out, "3", standIn.get("1.3.111.2.802.1.1.6.1.7.1.4.1"));
  }

  @Test
  public void mstpSavesTheCistPortsAndGivesThemTheBridgesForceVersion() throws Exception {
    assertTrue(out, out.contains("cist ports saved: 1 LAN 1/7/2 20000 2 true"));
    assertEquals(out, "20000", standIn.get("1.3.111.2.802.1.1.6.1.3.1.4.1.1"));
    assertEquals(out, "1", standIn.get("1.3.111.2.802.1.1.6.1.3.1.12.1.2"));
    assertTrue(out, out.contains("mstp handler: MSTP(3) MSTP(3)"));
  }

  @Test
  public void mstInstancesRefuseAVlanOfAnotherInstance() throws Exception {
    assertTrue(out, out.contains("msti refused: [One or more VLAN IDs are already assigned to another MST Instance.]"));
  }

  @Test
  public void mstInstancesSaveThePriorityAndVlans() throws Exception {
    assertTrue(out, out.contains("msti saved: 1 4096 10-30; 2 32768 100; "));
  }

  @Test
  public void mstInstancePortsRefuseAPortWithoutPathCost() throws Exception {
    assertTrue(out, out.contains("msti port refused: [The port cost must be specified.]"));
  }

  @Test
  public void mstInstancePortsSavePriorityCostAndTakingPart() throws Exception {
    assertTrue(out, out.contains("msti ports saved: 1.1 LAN 1/7/2 true 64 5000; 1.2 Disconnected false 128 20000; "));
    assertEquals(out, "64", standIn.get(MSTI_PORT + "5.1.1"));
    assertEquals(out, "5000", standIn.get(MSTI_PORT + "6.1.1"));
    assertEquals(out, "2", standIn.get(MSTI_PORT + "4.1.2"));
  }

  @Test
  public void spanningTreeKeepsMstpWhenTheInstancesAreNotDeleted() throws Exception {
    assertTrue(out, out.contains("stp refused: [The switch has MST instances; changing the protocol to RSTP deletes them. Continue?] 2"));
  }

  @Test
  public void spanningTreeSavesTheProtocolAndBridgePriority() throws Exception {
    assertTrue(out, out.contains("stp saved: 1 4096 0"));
    assertEquals(out, "1", standIn.get(STP_PROTOCOL_TYPE));
    assertEquals(out, "4096", standIn.get("1.3.6.1.2.1.17.2.2.0"));
    assertTrue(out, standIn.variable("1.3.6.1.4.1.193.81.2.13.175.3.1.5.1").isException());
  }

  /** The form viewer's context whose window gives its form container, as EthernetSwitchCallback reads it. */
  static class ContainerSession extends FormSession {
    private final ContainerWindow window;

    ContainerSession(AxxFormModel model) throws Exception {
      super(model, 0);
      window = FormSession.allocate(ContainerWindow.class);
      window.container = new AxxFormContainer();
      window.container.setModel(model);
    }

    public DesktopWindow getDesktopWindow() {
      return window;
    }
  }

  /** The form viewer's window with its form container. */
  static class ContainerWindow extends FormSession.Window {
    AxxFormContainer container;

    public AxxFormContainer getFormContainer() {
      return container;
    }

    public AxxFormModel getModel() {
      return container.getModel();
    }
  }

  /** Save of EthernetSwitch.form after the aging time of the traffic class: the dialogs shown. */
  static String saveAging(AxxFormModel form, int trafficClass, int aging) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("AgingTable").getValue();
    table.setValueAt(Integer.valueOf(aging), "AgingTime", table.getRowIndex("TC", String.valueOf(trafficClass)));
    form.getNode("AgingTable").setEdited(true);
    ContainerSession viewer = new ContainerSession(form);
    viewer.commit(form);
    return viewer.dialogs.toString();
  }

  /** The form viewer's context that also records the plain messages shown. */
  static class MessageSession extends FormSession {
    MessageSession(AxxFormModel model) {
      super(model, 0);
    }

    public void showMessageDialog(String msg) {
      dialogs.append('[').append(msg).append(']');
    }
  }

  @Test
  public void macWhitelistsRefuseANameTakenTwice() throws Exception {
    assertTrue(out, out.contains("whitelists refused: [Two MAC whitelists cannot have the same name.]"));
  }

  @Test
  public void macWhitelistsSaveANewListAndANewName() throws Exception {
    assertTrue(out, out.contains("whitelists saved: lab 0; office "));
    assertEquals(out, "lab", standIn.get("1.3.6.1.4.1.193.81.2.13.137.1.2.1"));
    assertEquals(out, "office", standIn.get("1.3.6.1.4.1.193.81.2.13.137.1.2.2"));
  }

  @Test
  public void macAddressesOfAWhitelistAreSetAndAMulticastOneRefused() throws Exception {
    assertTrue(out, out.contains("macs refused: [A whitelist takes no broadcast or multicast MAC address.]"));
    assertTrue(out, out.contains("macs saved: 00:1a:2b:00:00:20 00:1a:2b:00:00:21 "));
    assertEquals(out, "00:1a:2b:00:00:20", standIn.get("1.3.6.1.4.1.193.81.2.13.224.1.2.1.1"));
    assertEquals(out, "00:1a:2b:00:00:21", standIn.get("1.3.6.1.4.1.193.81.2.13.224.1.2.1.2"));
  }

  @Test
  public void macAddressAddedToAWhitelistIsMadeUnderTheWhitelistsIndex() throws Exception {
    assertTrue(out, out.contains("mac added: 00:1a:2b:00:00:22 00:1a:2b:00:00:20 00:1a:2b:00:00:21 "));
    assertEquals(out, "00:1a:2b:00:00:22", standIn.get("1.3.6.1.4.1.193.81.2.13.224.1.2.1.0.26.43.0.0.34"));
  }

  /** The whitelist "lab" chosen in the form's table, as the viewer shows it: its MAC addresses. */
  static AxxMBTableModel macs(AxxFormModel form) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").getValue();
    return select(form, "SourceAddressWhitelistTable", table.getRowIndex("Name", "lab"), "SourceAddressWhitelist");
  }

  /** Save of the whitelists after a change of the MAC addresses of "lab": the dialogs shown. */
  static String saveMacs(AxxFormModel form) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").getValue();
    detailEdited(form, "SourceAddressWhitelistTable", table.getRowIndex("Name", "lab"), "SourceAddressWhitelist");
    return save(form);
  }

  /** The whitelists of the form's table: name and number of users. */
  static String whitelists(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").getValue();
    String lists = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      lists += table.getRow(i).get("Name") + " " + table.getRow(i).get("Users") + "; ";
    }
    return lists;
  }

  /** A new whitelist of the name. */
  static Map<String, Object> whitelist(String name) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("Name", name);
    return row;
  }

  /** A new LAG: the master port, its member ports (bit n port n), the name; its no traffic alarm enabled. */
  static Map<String, Object> lag(int master, byte[] members, String name, ContId contId) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("MasterPort", new AxxEnum(master, (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(contId)
        .getConstraint("LAG_MASTER_PORT_FACTORY")));
    row.put("ListOfMemberPorts", new AxxBitInteger(members, (AxxBitIntegerConstraint) ConstraintRepositoryImpl
        .getInstance(contId).getConstraint("LAG_MEMBER_PORT_FACTORY")));
    row.put("Name", new AxxString(name));
    row.put("NoTrafficAlarmEnable", new AxxEnum(1, "ENABLE_STATUS"));
    row.put("DegradedServiceAlarmEnable", new AxxEnum(2, "ENABLE_STATUS"));
    row.put("UnableToProtectAlarmEnable", new AxxEnum(2, "ENABLE_STATUS"));
    return row;
  }

  /** A new row of the mirror ports: the mirror port, the port it mirrors, the frames mirrored. */
  static Map<String, Object> mirror(int to, int from, int mode) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("MirrorToPort", new AxxEnum(to, "EPL_AVAILABLE_SWITCH_PORTS_LAN"));
    row.put("MirrorFromPort", new AxxEnum(from, "EPL_AVAILABLE_SWITCH_PORTS_ALL"));
    row.put("PortMirroringMode", new AxxEnum(mode, "L2_MIRRORING_MODE"));
    row.put("EgressCvidOnMirroredPort", new AxxInteger(0));
    return row;
  }

  /** A new LLDP agent: the interface (its ifIndex), the destination MAC address, the admin status. */
  static Map<String, Object> agent(long ifIndex, int destMacAddress, int adminStatus) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("Interface", new AxxEnum((int) ifIndex, "LLDP_INTERFACE_CONS"));
    row.put("DestMacAddress", new AxxEnum(destMacAddress, "LLDP_DEST_MAC_ADDRESS"));
    row.put("AdminStatus", new AxxEnum(adminStatus, "LLDP_ADMIN_STATUS"));
    return row;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      ElementSession.login(args[0]);
      MOID vlans = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus,Ethernet," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/ConfigureVLAN.form", vlans);
      SwingUtilities.invokeAndWait(() -> { }); // the rows' rules, run after the fetch as in the viewer
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("CurrentVLANs").getValue();
      table.setValueAt("all", "VlanName", table.getRowIndex("VlanId", "1"));
      form.getNode("CurrentVLANs").setEdited(true);
      System.out.println("vlan refused: " + save(form));

      form = open("fa/ethernet/ConfigureVLAN.form", vlans);
      SwingUtilities.invokeAndWait(() -> { });
      table = (AxxMBTableModel) form.getNode("CurrentVLANs").getValue();
      Map<String, Object> vlan = new HashMap<String, Object>();
      vlan.put("VlanId", new AxxInteger(20));
      vlan.put("VlanName", "office");
      vlan.put("ListOfMemberPorts", new AxxBitInteger());
      vlan.put("StaticUntaggedPorts", new AxxBitInteger());
      vlan.put("UnregisteredMulticast", new AxxEnum(2, "UNREGISTERED_MULTICAST"));
      vlan.put("PortToForwardUnregisterMulticast", new AxxBitInteger());
      table.add(vlan);
      form.getNode("CurrentVLANs").setEdited(true);
      String dialogs = save(form);
      form = open("fa/ethernet/ConfigureVLAN.form", vlans);
      SwingUtilities.invokeAndWait(() -> { });
      table = (AxxMBTableModel) form.getNode("CurrentVLANs").getValue();
      int row = table.getRowIndex("VlanId", "20");
      System.out.println("vlan saved: " + (row < 0 ? "none" : table.getRow(row).get("VlanId") + " "
          + table.getRow(row).get("VlanName")) + dialogs);
      AxxMBTableModel vlansShown = table;
      SwingUtilities.invokeAndWait(() -> vlansShown.addTemporaryRow()); // Add Row, as the form's table does
      Map<?, ?> added = table.getRow(table.getRowCount() - 1);
      System.out.println("vlan added: " + added.get("VlanId") + " " + added.get("VlanIdRange"));
      form.getNode("CurrentVLANs").setEdited(true);
      System.out.println("vlan made as shown: " + added.get("UnregisteredMulticast") + save(form));


      MOID switchForm = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      form = open("fa/ethernet/EthernetSwitch.form", switchForm);
      System.out.println("aging refused: " + saveAging(form, 1, 150));
      form = open("fa/ethernet/EthernetSwitch.form", switchForm);
      dialogs = saveAging(form, 0, 30);
      form = open("fa/ethernet/EthernetSwitch.form", switchForm);
      table = (AxxMBTableModel) form.getNode("AgingTable").getValue();
      System.out.println("aging saved: " + table.getRow(table.getRowIndex("TC", "0")).get("AgingTime") + " "
          + table.getRow(table.getRowIndex("TC", "1")).get("AgingTime") + dialogs);

      MOID ethernetSwitch = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      form = open("fa/ethernet/PortMirroring.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("MirrorPortTable").getValue();
      table.add(mirror(3, 0, 2));
      form.getNode("MirrorPortTable").setEdited(true);
      System.out.println("mirror refused: " + save(form));

      form = open("fa/ethernet/PortMirroring.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("MirrorPortTable").getValue();
      table.add(mirror(3, 2, 2));
      form.getNode("MirrorPortTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/PortMirroring.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("MirrorPortTable").getValue();
      System.out.println("mirror saved: " + (table.getRowCount() == 0 ? "none" : ((AxxEnum) table.getRow(0).get("MirrorToPort")).value()
          + " " + ((AxxEnum) table.getRow(0).get("MirrorFromPort")).value() + " "
          + ((AxxEnum) table.getRow(0).get("PortMirroringMode")).value()) + dialogs);

      ContId contId = new ContId(ethernetSwitch.getResourceId().getId());
      form = open("fa/ethernet/ConfigureLAG.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("LAGConfigTable").getValue();
      table.add(lag(0, new byte[] { 0x04 }, "west", contId));
      form.getNode("LAGConfigTable").setEdited(true);
      System.out.println("lag refused: " + save(form));

      form = open("fa/ethernet/ConfigureLAG.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("LAGConfigTable").getValue();
      table.add(lag(2, new byte[] { 0x04 }, "east", contId));
      form.getNode("LAGConfigTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/ConfigureLAG.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("LAGConfigTable").getValue();
      String lags = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        lags += ((AxxEnum) table.getRow(i).get("MasterPort")).value() + " [" + table.getRow(i).get("ListOfMemberPorts") + "] "
            + table.getRow(i).get("Name") + " " + ((AxxEnum) table.getRow(i).get("NoTrafficAlarmEnable")).value() + "; ";
      }
      System.out.println("lag saved: " + lags + dialogs);

      MOID loopAlarms = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.LoopAlarms,Ethernet," + args[0] + "]");
      form = open("fa/ethernet/LoopAlarms.form", loopAlarms);
      FormSession.edit(form, "LoopAlarmsMac", new MacAddress("00:11:22:33:44:55"));
      FormSession viewer = new FormSession(form, 0);
      viewer.commit(form);
      System.out.println("loop refused: " + viewer.dialogs);

      form = open("fa/ethernet/LoopAlarms.form", loopAlarms);
      FormSession.choose(form, "LoopAlarmsEnable", 1);
      FormSession.edit(form, "LoopAlarmsMac", new MacAddress("01:80:c2:00:00:31"));
      FormSession.edit(form, "LoopAlarmsThreshold", Integer.valueOf(20));
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      form = open("fa/ethernet/LoopAlarms.form", loopAlarms);
      System.out.println("loop saved: " + ((AxxEnum) form.getNode("LoopAlarmsEnable").getValue()).value() + " "
          + form.getNode("LoopAlarmsMac").getValue() + " " + form.getNode("LoopAlarmsThreshold").getValue() + viewer.dialogs);

      form = open("fa/ethernet/MacWhitelists.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").getValue();
      table.add(whitelist("servers"));
      form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").setEdited(true);
      System.out.println("whitelists refused: " + save(form));

      form = open("fa/ethernet/MacWhitelists.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").getValue();
      table.setValueAt("lab", "Name", 0);
      table.add(whitelist("office"));
      form.getNode("BridgeConfigAndStatus.SourceAddressWhitelistTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/MacWhitelists.form", ethernetSwitch);
      System.out.println("whitelists saved: " + whitelists(form) + dialogs);
      AxxMBTableModel macs = macs(form);
      macs.setValueAt(new MacAddress("01:00:5e:00:00:01"), "MacAddress", 1);
      System.out.println("macs refused: " + saveMacs(form));
      form = open("fa/ethernet/MacWhitelists.form", ethernetSwitch);
      macs = macs(form);
      macs.setValueAt(new MacAddress("00:1a:2b:00:00:20"), "MacAddress", 0);
      macs.setValueAt(new MacAddress("00:1a:2b:00:00:21"), "MacAddress", 1);
      dialogs = saveMacs(form);
      form = open("fa/ethernet/MacWhitelists.form", ethernetSwitch);
      macs = macs(form);
      System.out.println("macs saved: " + macs.getRow(0).get("MacAddress") + " " + macs.getRow(1).get("MacAddress") + " " + dialogs);
      Map<String, Object> mac = new HashMap<String, Object>();
      mac.put("MacAddress", new MacAddress("00:1a:2b:00:00:22"));
      macs.add(mac);
      dialogs = saveMacs(form);
      form = open("fa/ethernet/MacWhitelists.form", ethernetSwitch);
      macs = macs(form);
      String addresses = "";
      for (int i = 0; i < macs.getRowCount(); i++) {
        addresses += macs.getRow(i).get("MacAddress") + " ";
      }
      System.out.println("mac added: " + addresses + dialogs);

      MOID rstp = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.RstpBridgeBase,Ethernet," + args[0] + "]");
      form = open("fa/ethernet/RSTP.form", rstp);
      FormSession.edit(form, "BridgeForwardDelay", new AxxStepInteger(4, "STEP_INTEGER_4_30_1"));
      System.out.println("rstp refused: " + save(form));

      form = open("fa/ethernet/RSTP.form", rstp);
      FormSession.edit(form, "BridgeForwardDelay", new AxxStepInteger(20, "STEP_INTEGER_4_30_1"));
      FormSession.edit(form, "BridgeMaxAge", new AxxStepInteger(30, "STEP_INTEGER_6_40_1"));
      dialogs = save(form);
      form = open("fa/ethernet/RSTP.form", rstp);
      System.out.println("rstp saved: " + form.getNode("BridgeForwardDelay").getValue() + " "
          + form.getNode("BridgeMaxAge").getValue() + dialogs);

      form = open("fa/ethernet/RSTP.form", rstp);
      table = (AxxMBTableModel) form.getNode("RapidSpanningTreePortTable").getValue();
      table.setValueAt(Integer.valueOf(64), "PortPriority", 0);
      table.setValueAt(Boolean.TRUE, "PortAdminEdgePort", 1);
      form.getNode("RapidSpanningTreePortTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/RSTP.form", rstp);
      table = (AxxMBTableModel) form.getNode("RapidSpanningTreePortTable").getValue();
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("rstp ports saved: " + table.getRow(0).get("PortPriority") + " "
          + table.getRow(1).get("PortAdminEdgePort") + " migration "
          + table.getPropertyConstraint(0, table.getColumnIndex("ProtocolMigration")).isEnabled() + dialogs);
      FormSession.edit(form, "ForceVersion", new AxxEnum(0, "RSTP_FORCE_VERSION"));
      save(form);
      form = open("fa/ethernet/RSTP.form", rstp);
      table = (AxxMBTableModel) form.getNode("RapidSpanningTreePortTable").getValue();
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("rstp ports stp compatible: migration "
          + table.getPropertyConstraint(0, table.getColumnIndex("ProtocolMigration")).isEnabled());
      // the form's handler in the viewer's form container: RSTP chosen for the bridge given to each port's row
      AxxFormContainer container = new AxxFormContainer();
      container.setModel(form);
      ((JComboBox<?>) ((Attribute) container.getElement(form.getNode("ForceVersion"))).getComponent()).setSelectedItem("RSTP");
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("rstp handler: " + table.getRow(0).get("ForceVersion") + " " + table.getRow(1).get("ForceVersion")
          + " migration " + table.getPropertyConstraint(0, table.getColumnIndex("ProtocolMigration")).isEnabled());

      MOID mstp = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.MstpBridgeBase,Ethernet," + args[0] + "]");
      form = open("fa/ethernet/MSTP.form", mstp);
      FormSession.edit(form, "ConfigurationName", " region-a ");
      FormSession.edit(form, "RevisionLevel", Long.valueOf(3));
      viewer = new MessageSession(form);
      viewer.commit(form);
      form = open("fa/ethernet/MSTP.form", mstp);
      System.out.println("mstp saved: " + form.getNode("ConfigurationName").getValue() + " "
          + form.getNode("RevisionLevel").getValue() + viewer.dialogs);
      FormSession.edit(form, "ConfigurationName", "   ");
      viewer = new MessageSession(form);
      viewer.commit(form);
      System.out.println("mstp refused: " + viewer.dialogs);
      // the CIST ports: port 1's path cost, port 2's restricted role; the version chosen for the bridge given to each row
      form = open("fa/ethernet/MSTP.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstCistPortTable").getValue();
      table.setValueAt(Integer.valueOf(20000), "PortPathCost", 0);
      table.setValueAt(Boolean.TRUE, "PortRestrictedRole", 1);
      form.getNode("MstCistPortTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/MSTP.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstCistPortTable").getValue();
      System.out.println("cist ports saved: " + table.getRow(0).get("PortIdentifier") + " " + table.getRow(0).get("Interface") + " " + table.getRow(0).get("PortPathCost")
          + " " + table.getRow(1).get("PortIdentifier") + " " + table.getRow(1).get("PortRestrictedRole") + dialogs);
      container = new AxxFormContainer();
      container.setModel(form);
      ((JComboBox<?>) ((Attribute) container.getElement(form.getNode("ForceVersion"))).getComponent()).setSelectedItem("MSTP");
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("mstp handler: " + table.getRow(0).get("ForceVersion") + " " + table.getRow(1).get("ForceVersion"));

      form = open("fa/ethernet/MSTI.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstiTable").getValue();
      table.setValueAt(new AxxString("15"), "VLanIds", 1);
      form.getNode("MstiTable").setEdited(true);
      System.out.println("msti refused: " + save(form));

      form = open("fa/ethernet/MSTI.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstiTable").getValue();
      table.setValueAt(new AxxStepInteger(4096, "STEP_INTEGER_0_61440_4096"), "BridgePriority", 0);
      table.setValueAt(new AxxString("10-30"), "VLanIds", 0);
      form.getNode("MstiTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/MSTI.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstiTable").getValue();
      String instances = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        instances += table.getRow(i).get("MstiId") + " " + table.getRow(i).get("BridgePriority") + " "
            + table.getRow(i).get("VLanIds") + "; ";
      }
      System.out.println("msti saved: " + instances + dialogs);

      form = open("fa/ethernet/MSTI.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstiPortTable").getValue();
      table.setValueAt(null, "PortPathCost", 0);
      form.getNode("MstiPortTable").setEdited(true);
      System.out.println("msti port refused: " + save(form));
      form = open("fa/ethernet/MSTI.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstiPortTable").getValue();
      // the rows in the order of their index: instance 1 port 1, instance 1 port 2, ...
      table.setValueAt(new AxxStepInteger(64, "STEP_INTEGER_0_240_16"), "PortPriority", 0);
      table.setValueAt(new AxxInteger(5000), "PortPathCost", 0);
      table.setValueAt(Boolean.FALSE, "PortEnable", 1);
      form.getNode("MstiPortTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/MSTI.form", mstp);
      table = (AxxMBTableModel) form.getNode("MstiPortTable").getValue();
      String ports = "";
      for (int i = 0; i < 2; i++) {
        ports += table.getRow(i).get("PortMstiId") + "." + table.getRow(i).get("StpPort") + " " + table.getRow(i).get("Interface")
            + " " + table.getRow(i).get("PortEnable") + " " + table.getRow(i).get("PortPriority") + " "
            + table.getRow(i).get("PortPathCost") + "; ";
      }
      System.out.println("msti ports saved: " + ports + dialogs);

      MOID stp = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreeConfigAndStatus,Ethernet," + args[0] + "]");
      // the Ethernet node of the element's tree, whose bridge variant the protocol type depends on
      MgtUtil.getInstance().getMgtService().queryMBeans(
          new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "*", stp.getResourceId()));
      form = open("fa/ethernet/SpanningTree.form", stp);
      FormSession.choose(form, "ProtocolType", 1);
      FormSession no = new FormSession(1);
      no.commit(form);
      form = open("fa/ethernet/SpanningTree.form", stp);
      System.out.println("stp refused: " + no.dialogs + " " + ((AxxEnum) form.getNode("ProtocolType").getValue()).value());
      FormSession.choose(form, "ProtocolType", 1);
      FormSession.edit(form, "BridgePriority", Integer.valueOf(4096));
      dialogs = save(form);
      form = open("fa/ethernet/SpanningTree.form", stp);
      table = (AxxMBTableModel) open("fa/ethernet/MSTI.form", mstp).getNode("MstiTable").getValue();
      System.out.println("stp saved: " + ((AxxEnum) form.getNode("ProtocolType").getValue()).value() + " "
          + form.getNode("BridgePriority").getValue() + " " + table.getRowCount() + dialogs);

      MOID lldp = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.lldp.LLDPConfig,Ethernet," + args[0] + "]");
      form = open("fa/ethernet/LLDP.form", lldp);
      table = (AxxMBTableModel) form.getNode("LLDPPortConfigureTable").getValue();
      table.add(agent(LAN, 1, 3));
      form.getNode("LLDPPortConfigureTable").setEdited(true);
      System.out.println("lldp refused: " + save(form));

      form = open("fa/ethernet/LLDP.form", lldp);
      table = (AxxMBTableModel) form.getNode("LLDPPortConfigureTable").getValue();
      table.add(agent(WAN, 3, 1));
      form.getNode("LLDPPortConfigureTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/LLDP.form", lldp);
      table = (AxxMBTableModel) form.getNode("LLDPPortConfigureTable").getValue();
      String agents = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        agents += ((AxxEnum) table.getRow(i).get("Interface")).value() + " "
            + ((AxxEnum) table.getRow(i).get("DestMacAddress")).value() + " "
            + ((AxxEnum) table.getRow(i).get("AdminStatus")).value() + "; ";
      }
      System.out.println("lldp saved: " + agents + dialogs);
      form = open("fa/ethernet/LLDP.form", lldp);
      table = (AxxMBTableModel) form.getNode("LLDPPortConfigureTable").getValue();
      table.add(agent(WAN, 2, 1));
      table.add(agent(WAN, 2, 2));
      form.getNode("LLDPPortConfigureTable").setEdited(true);
      System.out.println("lldp two new refused: " + save(form));

      MOID switchPort = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort,Switch Port:2," + args[0] + "]");
      MOID uni = ((AttRef) MgtUtil.getInstance().getAttribute(((AttRef) MgtUtil.getInstance().getAttribute(switchPort,
          "SwitchPortsConfigAndStatus")).getMoid(), "SwitchPortConfig_UNI")).getMoid();
      form = open("fa/ethernet/Layer2ControlProtocol.form", uni);
      table = (AxxMBTableModel) form.getNode("Layer2ProtocolTable").getValue();
      table.setValueAt(new AxxEnum(4, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION"), "Disposition", 1);
      form.getNode("Layer2ProtocolTable").setEdited(true);
      FormSession.edit(form, "TunnelingMacDestAddressEditablePart", "ZZ:11");
      System.out.println("l2cp refused: " + save(form));

      form = open("fa/ethernet/Layer2ControlProtocol.form", uni);
      table = (AxxMBTableModel) form.getNode("Layer2ProtocolTable").getValue();
      table.setValueAt(new AxxEnum(4, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION"), "Disposition", 0);
      form.getNode("Layer2ProtocolTable").setEdited(true);
      FormSession.edit(form, "TunnelingMacDestAddressEditablePart", "B0:CD");
      dialogs = save(form);
      form = open("fa/ethernet/Layer2ControlProtocol.form", uni);
      System.out.println("l2cp saved: " + protocols(form) + form.getNode("TunnelingMacDestAddressEditablePart").getValue() + dialogs);

      switchPort = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort,Switch Port:2," + args[0] + "]");
      form = open("fa/ethernet/EthernetSwitchPort.form", switchPort);
      FormSession.edit(form, "SwitchPortsConfigAndStatus.SwitchPortConfig_UNI.PVidForUntaggedFramesNotAutomaticallySet", Long.valueOf(5));
      System.out.println("port refused: " + save(form));

      form = open("fa/ethernet/EthernetSwitchPort.form", switchPort);
      FormSession.choose(form, "SwitchPortsConfigAndStatus.PortRole", 2);
      dialogs = save(form);
      form = open("fa/ethernet/EthernetSwitchPort.form", switchPort);
      System.out.println("port saved: role "
          + ((AxxEnum) form.getNode("SwitchPortsConfigAndStatus.PortRole").getValue()).value() + dialogs);

      // last: the switch's bridge mode, saved through the switch's form
      form = open("fa/ethernet/EthernetSwitch.form", switchForm);
      FormSession.choose(form, "BridgeConfigAndStatus.BridgeMode", 1);
      viewer = new ContainerSession(form);
      viewer.commit(form);
      form = open("fa/ethernet/EthernetSwitch.form", switchForm);
      System.out.println("bridge mode saved: " + ((AxxEnum) form.getNode("BridgeConfigAndStatus.BridgeMode").getValue()).value()
          + viewer.dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
