package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AlarmDisplay;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.ConfigurationReader;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.configuration.builderplugins.MocBuilder;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.resource.TemplateResource;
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
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The jobs of the Ethernet context on the stand-in of the element with an Ethernet switch
 * (element.data, then element-switch.data), one client (main below, in a JVM of its own from bin/)
 * logged in once for all:
 * <ul>
 * <li>The LAN interfaces' view (OpenLanInterfaces, fa/ethernet/LanInterfaces.form): its attribute
 * group NPU_LAN_INTERFACE_GROUP, as the form's AttributeGroup takes it from the provider that the
 * object ConnectedLan names (Provider), has the headers' texts and a line for each interface whose
 * values are read as the stand-in holds them; the groups' font size is set. Its Alarm Status cell
 * (AlarmDisplay with the line's function, from the function factory) is coloured for the
 * severity: green for LAN 1/7/2's Cleared, red for a radio link terminal's Critical.</li>
 * <li>The WAN interfaces' view (OpenWanInterfaces, fa/ethernet/WanInterfaces.form), whose attribute
 * group WAN_INTERFACE_GROUP (from the provider that the object ConnectedWan names) has a line for
 * WAN 1/7/3 with the values the stand-in holds; and the WAN interface's status view
 * (OpenWanInterface), the form the env names (mlcraft.wan_interface_status_view), whose Apply sets
 * the admin status, which the stand-in then holds.</li>
 * <li>LagMemberResetCounters.ResetLagMemberCounters, as typed in the command dialog: LAG 1 clears
 * the counters of its member ports, so the stand-in then holds 1 in the counters' clear object of
 * LAN 1/7/2, the interface of its member switch port 1.</li>
 * <li>The Ethernet bridge configuration (BridgeApp.OpenBridgeCfgView, EthernetConfigurationApp):
 * the bridge's IM group and its free links, an E1 linked to the group as
 * EthernetConfigurationApp.save adds it (a row of the group's IMLinkConnectionTable), which the
 * stand-in then holds and the client's E1 lists (X1Factory) show as the group's.</li>
 * <li>Mlcraft.SetAttributes sets the bridge mode of the switch's BridgeConfigAndStatus, reached as
 * the switch's form reaches it (the dotted id), by its label; the LAN interface's status view
 * (OpenLanInterface) is the form the env names (mlcraft.lan_interface_status_view), whose Apply sets
 * the admin status (LanInterface waits for the operational status). The stand-in then holds both.</li>
 * <li>The management tree names the Ethernet groups by their texts (the type's classes, MLTN.moc.xml),
 * not by their object ids.</li>
 * <li>The management tree's query of a node's children (AXXTMN.tree.xml) does not answer the node
 * itself (the Backplane, the Ethernet groups), down to three levels below the element.</li>
 * </ul>
 */
public class EthernetSwitchElementTest {
  /**
   * GROUP is used both as the link row's group index and as the group's expected object id. E1 is
   * the interface index of the E1 that is linked.
   */
  private static final String GROUP = "2147238785";
  private static final String E1 = "2147352832";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data");
  private static String out;

  @BeforeClass
  public static void runClient() throws Exception {
    out = standIn.run(EthernetSwitchElementTest.class);
  }

  @Test
  public void lanLinesShowTheElementsValues() throws Exception {
    assertTrue(out, out.contains("OK LanInterfaces"));
  }

  @Test
  public void alarmStatusIsColouredForTheSeverity() throws Exception {
    assertTrue(out, out.contains("OK AlarmColors"));
  }

  @Test
  public void alarmStatusShowsAnEmptyText() throws Exception {
    assertTrue(out, out.contains("OK AlarmEmptyText"));
  }

  @Test
  public void wanLinesShowAndApplySets() throws Exception {
    assertTrue(out, out.contains("OK WanInterfaces"));
    assertEquals(2, standIn.variable("1.3.6.1.2.1.2.2.1.7.2147230595").toInt());
  }

  @Test
  public void lagClearsTheCountersOfTheMembers() throws Exception {
    assertTrue(out, out.contains("ResetLagMemberCounters"));
    assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.13.32.1.1.2147222401").toInt());
  }

  @Test
  public void linksAnE1ToTheBridge() throws Exception {
    assertTrue(out, out.contains("OK Bridge"));
    assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.13.35.1.3." + E1 + "." + GROUP).toInt());
    assertEquals(15, standIn.variable("1.3.6.1.4.1.193.81.2.13.34.1.1." + GROUP).toInt());
  }

  @Test
  public void treeNamesTheEthernetGroups() throws Exception {
    assertTrue(out, out.contains("OK TreeNames"));
  }

  @Test
  public void treeNodesAreNotTheirOwnChildren() throws Exception {
    assertTrue(out, out.contains("OK OwnChild"));
  }

  @Test
  public void appliesReachTheElement() throws Exception {
    assertTrue(out, out.contains("OK Views"));
    assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.13.22.0").toInt());
    assertEquals(2, standIn.variable("1.3.6.1.2.1.2.2.1.7.2147222401").toInt());
  }

  /** Runs the form's Apply, Mlcraft.SetAttributes, with the attribute's value. */
  private static void apply(MOID moid, String attribute, String value) {
    // The parameters are passed as the form passes them: the moid plus the attribute name mapped
    // to its value as text. The action's result is printed after the attribute name so that a
    // failed Apply shows in the output.
    SetAttributesAction action = new SetAttributesAction();
    Map<String, String> params = new HashMap<String, String>();
    params.put("moid", moid.toString());
    params.put(attribute, value);
    System.out.println(attribute + " " + action.execute(AxxParam.create(action, params)));
  }

  /** The text, OK and the job when it is the one expected. */
  private static void check(String job, String expected, String seen) {
    // The output is "OK job" only on an exact match. Otherwise the job and what was seen are
    // printed, so the assertion message shows the difference.
    System.out.println((expected.equals(seen) ? "OK " + job : job + " " + seen));
  }

  /**
   * The client side: args the element's address. Prints OK and the job for each job whose view
   * shows what the stand-in holds.
   */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MgtUtil mgt = MgtUtil.getInstance();
      ManagementServer server = mgt.getMgtService();

      MOID connectedLan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.ConnectedLan,ConnectedLan," + args[0] + "]");
      IAttributeGroupProvider provider = (IAttributeGroupProvider) MBeanProxy.createInstance(
          (MOID) server.getAttribute(connectedLan, "Provider"), server);
      provider.getTitle("NPU_LAN_INTERFACE_GROUP");
      StringBuilder seen = new StringBuilder();
      FieldInfo alarm = null;
      for (FieldInfo fi : provider.getFieldInfo("NPU_LAN_INTERFACE_GROUP")) {
        // Only the first alarm field is kept, for the cell below. If the group has none, alarm
        // stays null and the cell step throws, ending the client with exit code 1.
        if (alarm == null && fi.getType().value() == FieldInfo.ALARM_NUM) {
          alarm = fi;
        }
        // Headers are label fields with non-empty text. Empty labels are skipped so they add no
        // empty entry.
        if (fi.getType().value() == FieldInfo.LABEL_NUM && fi.getLabel() != null && fi.getLabel().length() > 0) {
          seen.append(fi.getLabel()).append('|');
        } else if (fi.getType().value() == FieldInfo.TEXT_NUM) {
          Object value = mgt.getAttribute(fi.getMoid(), fi.getAttribute());
          // Enums show by their label and other values by their text. Every entry ends with '|'.
          seen.append(value instanceof AxxEnum ? ((AxxEnum) value).getLabel() : value).append('|');
        }
      }
      // The groups' font size is appended last. The expected "10" at the end of the string is this
      // constant.
      seen.append(MLCraftConstants.MLC_FONT_SZ);
      check("LanInterfaces", "Operational Status|Alarm Status|Notifications|Description|"
          + "LAN 1/7/2|Up|Disabled|uplink|LAN-DCN 1/7/1|Up|1|10", seen.toString());
      // the first line's Alarm Status cell, for the value read and for a terminal's severity
      AlarmDisplay cell = new AlarmDisplay(alarm, null);
      String colors = "";
      for (Object value : new Object[] { mgt.getAttribute(alarm.getMoid(), alarm.getAttribute()),
          new AxxEnum(5, "XF_SEVERITY") }) {
        cell.doUpdate(new Attribute(alarm.getAttribute(), value));
        colors += value + " " + cell.getColor() + "|";
      }
      check("AlarmColors", "Cleared(5) java.awt.Color[r=0,g=255,b=0]|Critical(5) java.awt.Color[r=255,g=0,b=0]|",
          colors);
      // an empty text is shown empty
      String empty;
      try {
        // An empty string is passed instead of an enum. Any RuntimeException, including a failed
        // JLabel cast, becomes the seen text, so the check fails with the exception instead of
        // ending the client.
        cell.doUpdate(new Attribute(alarm.getAttribute(), ""));
        empty = ((javax.swing.JLabel) cell.getValue().getComponent(0)).getText();
      } catch (RuntimeException e) {
        empty = e.toString();
      }
      check("AlarmEmptyText", "", empty);

      MOID connectedWan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.ConnectedWan,ConnectedWan," + args[0] + "]");
      provider = (IAttributeGroupProvider) MBeanProxy.createInstance(
          (MOID) server.getAttribute(connectedWan, "Provider"), server);
      provider.getTitle("WAN_INTERFACE_GROUP");
      seen = new StringBuilder();
      for (FieldInfo fi : provider.getFieldInfo("WAN_INTERFACE_GROUP")) {
        if (fi.getType().value() == FieldInfo.TEXT_NUM) {
          Object value = mgt.getAttribute(fi.getMoid(), fi.getAttribute());
          seen.append(value instanceof AxxEnum ? ((AxxEnum) value).getLabel() : value).append('|');
        }
      }
      // The env's status view address is appended so the check sees which form the WAN status view
      // names.
      seen.append(Env.getInstance().getString("mlcraft.wan_interface_status_view")).append('|');
      apply(MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:2147230595," + args[0] + "]"),
          "AdminStatus", "Down");
      check("WanInterfaces", "WAN 1/7/3|Up|radio link|form://../res/forms/fa/ethernet/WanInterfaceStatus.form|",
          seen.toString());

      LagMemberResetCountersApplicationContext context = new LagMemberResetCountersApplicationContext();
      // The context is initialized, as the command dialog's is, before the action is taken from
      // it.
      context.initialize();
      AxxAction a = context.getAction("ResetLagMemberCounters");
      Map<String, String> map = new HashMap<String, String>();
      // The LAG is passed as the text of its MOID, LAG:1 on this element.
      map.put("LAG", "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.LAG,LAG:1," + args[0] + "]");
      System.out.println("ResetLagMemberCounters " + a.execute(AxxParam.create(a, map)));

      MOID bridge = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.Bridge,Bridge:2147230593," + args[0] + "]");
      MOID group = ((AttRef) server.getAttribute(bridge, "IMGroup")).getMoid();
      // The free links are read before the row is added. The check expects 16 at that point.
      Object free = server.getAttribute(group, "NumberOfFreeLinks");
      TableRef links = (TableRef) server.getAttribute(group, "IMLinkConnectionTable");
      AttributeList row = new AttributeList();
      row.add(new Attribute("IfIndex", Integer.valueOf(E1)));
      row.add(new Attribute("ImGroupIndx", Integer.valueOf(GROUP)));
      ((AxxMBTableMBean) MBeanProxy.createInstance(links.getMoid(), server)).addRows(new AttributeList[] { row });
      check("Bridge", "IM Group:" + GROUP + ", free links 16, linked true", group.getObjectId() + ", free links "
          + free + ", linked " + X1Factory.getInstance().getSelectedBridgeX1List(Long.valueOf(GROUP)).contains(Long.valueOf(E1)));

      MOID ethernetSwitch = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      // The dotted id is resolved from the switch, as the switch's form resolves it. The value is
      // then set by its label, "Disabled".
      apply(MgtUtil.getInstance().getMOID(ethernetSwitch, "BridgeConfigAndStatus.BridgeMode"), "BridgeMode",
          "Disabled");
      String view = Env.getInstance().getString("mlcraft.lan_interface_status_view");
      apply(MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:2147222401," + args[0] + "]"),
          "AdminStatus", "Down");
      check("Views", "true", String.valueOf(view != null && new File(view.substring("form://".length())).isFile()));

      // the management tree's names of the Ethernet groups, by the type's classes as the desktop reads them
      ResourceService.create();
      ResourceService.getInstance().addResource("RepositoryObject", new TemplateResource());
      new ConfigurationReader(new MocBuilder()).parseAll(Globals.configRoot + "MLTN/", ".moc.xml", false);
      String names = "";
      for (String node : new String[] { "ConnectedLan", "ConnectedWan" }) {
        names += mgt.getLabel(new MOID("com.ericsson.mlne.im.fa.ethernet." + node, node, ethernetSwitch.getResourceId())) + "|";
      }
      check("TreeNames", "Connected LAN Interfaces|Connected WAN Interfaces|", names);

      // the management tree's children of a node (its query, AXXTMN.tree.xml: parent to child, three
      // levels down from the element) do not hold the node
      String own = "";
      List<MOID> level = new ArrayList<MOID>();
      level.add((MOID) Env.getInstance().getObject("TREE.EQUIPMENT"));
      // The walk goes three levels down. Each level holds the children found for the previous one,
      // starting at the equipment node the env names.
      for (int depth = 0; depth < 3; depth++) {
        List<MOID> next = new ArrayList<MOID>();
        for (MOID node : level) {
          // The query follows AXXRelation from the node as parent and answers the child end.
          MOIDList children = server.queryMBeans(new QueryPath(new QueryPathElement[] {
              new QueryPathElement("AXXRelation", "parent", null, node, null),
              new QueryPathElement(null, null, "child", null, null) }));
          // A node found among its own children is recorded by object id. The check expects none.
          own += children.contains(node) ? node.getObjectId() + "|" : "";
          for (Object child : children) {
            // The node itself is not carried to the next level, so a self-relation cannot make it
            // repeat at every depth. Children reached from two parents are kept twice.
            if (!child.equals(node)) {
              next.add((MOID) child);
            }
          }
        }
        level = next;
      }
      check("OwnChild", "", own);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
