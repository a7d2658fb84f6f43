package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxIntegerRange;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * ConfigureERP.form, the switch's Ethernet ring protection, logged in once to the stand-in of the
 * element with the switch and its ring 1 on R-APS VLAN 10 (element.data, element-switch.data,
 * element-erp.data), run as the form viewer runs it: the form read from its file for the object the
 * Ethernet Switch node's "Configure ERP" opens it on (Ethernet.OpenEthernetDefaultView: object
 * Ethernet of ERPConfig), its handler installed (ConfigErpHandler: the switch's VLANs), rows added,
 * removed or edited, Save (the model's commit, which runs ConfigErpCallback), then fetched again.
 * A new ring on VLAN 7, which the switch lacks, is refused with the callback's message; ring 2 on
 * VLAN 20 is made on the element (disabled, as the element makes it). Removing ring 1, its protection
 * enabled, is refused. Ring 1's description "core" and traffic VLANs 10 and 20 (a traffic channel
 * made, VLAN 100's removed) reach the element and are shown. Its details, as the ring configuration
 * group below the table shows them for the selected ring: its ports and timers, the west port's
 * switch ports to choose (ERPPortInterfaceConstraintFactory: the I-NNI ports, port 1 as the master of
 * LAG 1 named as the LAG); the west port's
 * remote MEP 12 and a manual switch (the ring's clear command 6) and the wait to restore time 7
 * reach the element and are shown. The east port's switch port changed in the group (the table records
 * the field's change on the east port) is refused while the ring is enabled. The switch's form
 * (EthernetSwitch.form) shows each ring's id, state and description (ERP_INFO_GROUP). After a refresh the
 * viewer runs the post-fetch class the form names, which selects the ring selected before (ring 2) again.
 */
public class ConfigureErpElementTest {
  private static final String RING = "1.3.6.1.4.1.193.81.2.13.200.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-erp.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(ConfigureErpElementTest.class);
  }

  @Test
  public void ringsRefuseARapsVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("ring refused: [VLAN Id: 7 does not existed.]"));
  }

  @Test
  public void ringsSaveANewRing() throws Exception {
    assertTrue(out, out.contains("ring saved: 1 10 metro true 1 20,100; 2 20  false 6 ; "));
    assertEquals(out, "1", standIn.get(RING + "13.2.20"));
  }

  @Test
  public void ringsRefuseToRemoveAnEnabledRing() throws Exception {
    assertTrue(out, out.contains("delete refused: [Can not delete the row whose ring protection is enabled.]"));
    assertEquals(out, "1", standIn.get(RING + "13.1.10"));
  }

  @Test
  public void ringsSaveTheDescriptionAndTrafficVlans() throws Exception {
    assertTrue(out, out.contains("ring edited: core 10,20"));
    assertEquals(out, "core", standIn.get(RING + "3.1.10"));
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.13.202.1.2.1.10.10"));
    assertTrue(out, standIn.variable("1.3.6.1.4.1.193.81.2.13.202.1.2.1.10.100").isException());
  }

  @Test
  public void ringDetailsShowAndSaveThePortsAndTimers() throws Exception {
    assertTrue(out, out.contains("ring details: LAG Switch Port1 - LAN 1/7/2(1) Clear(0) Blocked (RPL)(2) Switch Port3 - WAN 1/7/3(3) Non-RPL(1) 5 5500"));
    assertTrue(out, out.contains("ring details saved: 12 7"));
    assertEquals(out, "12", standIn.get("1.3.6.1.4.1.193.81.2.13.201.1.8.1.10.2"));
    assertEquals(out, "6", standIn.get("1.3.6.1.4.1.193.81.2.13.2.1.2.1.10"));
    assertEquals(out, "7", standIn.get(RING + "10.1.10"));
  }

  @Test
  public void timersGiveTheWaitToRestoreTimeReadOnItsOwn() throws Exception {
    assertTrue(out, out.contains("wait to restore alone: 7\n"));
  }

  @Test
  public void waitToBlockTimeKeepsItsValueWhenTheFocusPasses() throws Exception {
    assertTrue(out, out.contains("wait to block passed: 5500 false"));
    assertEquals(out, "5500", standIn.get(RING + "11.1.10"));
  }

  @Test
  public void ringsShowTheirModeAndStateAfterASave() throws Exception {
    assertTrue(out, out.contains("ring shown after save: Reverting Idle"));
  }

  @Test
  public void ringDetailsOfferTheSwitchPortsWithTheLagMaster() throws Exception {
    assertTrue(out, out.contains("west port choices: <Select>|LAG Switch Port1 - LAN 1/7/2|Switch Port3 - WAN 1/7/3|"));
  }

  @Test
  public void ringDetailsRefuseAnotherInterfaceOfAnEnabledRing() throws Exception {
    assertTrue(out, out.contains("interface refused: true false [Can not change Interface when the ring is enabled.]"));
    assertEquals(out, "3", standIn.get("1.3.6.1.4.1.193.81.2.13.201.1.2.1.10.1"));
  }

  @Test
  public void selectingARingWhosePortsCannotBeReadDoesNotFail() throws Exception {
    assertTrue(out, out.contains("unreadable ports selected: done"));
  }

  @Test
  public void refreshSelectsTheRingSelectedBefore() throws Exception {
    assertTrue(out, out.contains("refresh selects ring: 2"));
  }

  @Test
  public void switchFormShowsTheRingsStatus() throws Exception {
    assertTrue(out, out.contains("ring status: 1|Idle|core|2|Disabled|"));
  }

  /** The rings of the form's table: id, R-APS VLAN, description, enabled, state, traffic VLANs. */
  static String rings(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("RingTable").getValue();
    String rings = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      Map<?, ?> ring = table.getRow(i);
      rings += ring.get("RingId") + " " + ring.get("RapsVlan") + " " + ring.get("Description") + " " + ring.get("Enabled") + " "
          + ((AxxEnum) ring.get("RingStatus")).value() + " " + ring.get("TrafficVlans") + "; ";
    }
    return rings;
  }

  /** The attributes of the object a column of the row refers to, read as the ring's detail group reads them. */
  static GUIAttRef detail(AxxMBTableModel table, int row, String column, String... names) throws Exception {
    GUIAttRef ref = new GUIAttRef((AttRef) table.getRow(row).get(column));
    for (String name : names) {
      ref.add(name);
    }
    ref.resolveContext();
    ref.fetch(null);
    return ref;
  }

  /** The form viewer's container with the form's elements. */
  static AxxFormContainer container(AxxFormModel form) throws Exception {
    AxxFormContainer container = new AxxFormContainer();
    Field model = AxxFormContainer.class.getDeclaredField("model");
    model.setAccessible(true);
    model.set(container, form);
    container.createComponent(form.getRoot());
    return container;
  }

  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      // the desktop, whose context holds the switch's VLANs the handler publishes (TV_Cons)
      FormSession.install(FormSession.desktop());
      MOID erp = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet_bridge.erp.ERPConfig,Ethernet," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/ConfigureERP.form", erp);
      AxxFormContainer container = container(form);
      new ConfigErpHandler().installHandler(new FormSession(form, 0), container);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      Map<String, Object> ring = new HashMap<String, Object>();
      ring.put("RingId", new AxxInteger(2));
      ring.put("RapsVlan", Integer.valueOf(7));
      table.add(ring);
      form.getNode("RingTable").setEdited(true);
      FormSession viewer = new FormSession(form, 0);
      viewer.commit(form);
      System.out.println("ring refused: " + viewer.dialogs);

      form = open("fa/ethernet/ConfigureERP.form", erp);
      table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      ring.put("RapsVlan", Integer.valueOf(20));
      table.add(ring);
      form.getNode("RingTable").setEdited(true);
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      form = open("fa/ethernet/ConfigureERP.form", erp);
      System.out.println("ring saved: " + rings(form) + viewer.dialogs);

      table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      table.markRowAsDeleted(table.getRowIndex("RingId", "1"), true);
      form.getNode("RingTable").setEdited(true);
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      System.out.println("delete refused: " + viewer.dialogs);

      form = open("fa/ethernet/ConfigureERP.form", erp);
      table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      int row = table.getRowIndex("RingId", "1");
      table.setValueAt("core", "Description", row);
      AxxIntegerRange vlans = new AxxIntegerRange();
      vlans.setConstrains(java.util.Arrays.asList(1, 10, 20, 100), "VLAN: ");
      vlans.setValue("10,20");
      table.setValueAt(vlans, "TrafficVlans", row);
      form.getNode("RingTable").setEdited(true);
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      // the row as the table shows it after the save, before a Refresh
      row = table.getRowIndex("RingId", "1");
      System.out.println("ring shown after save: " + ((AxxEnum) table.getRow(row).get("ProtectionMode")).getLabel() + " "
          + ((AxxEnum) table.getRow(row).get("RingStatus")).getLabel());
      form = open("fa/ethernet/ConfigureERP.form", erp);
      table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      row = table.getRowIndex("RingId", "1");
      System.out.println("ring edited: " + table.getRow(row).get("Description") + " " + table.getRow(row).get("TrafficVlans") + viewer.dialogs);

      // the ring's details as the ring configuration group shows and edits them for the selected ring
      GUIAttRef ports = detail(table, row, "RingConfiguration", "WestPort.Interface", "WestPort.RmepId",
          "WestPort.AdminStatus", "WestPort.OperStatus", "WestPort.ManualSwitch", "WestPort.ForcedSwitch",
          "WestPort.PortBlocked", "WestPort.SignalFailure", "EastPort.Interface", "EastPort.Role");
      GUIAttRef timers = detail(table, row, "Timers", "WaitToRestoreTime", "WaitToBlockTime", "GuardTime");
      System.out.println("ring details: " + ports.get("WestPort.Interface") + " " + ports.get("WestPort.AdminStatus") + " "
          + ports.get("WestPort.OperStatus") + " " + ports.get("EastPort.Interface") + " " + ports.get("EastPort.Role") + " "
          + timers.get("WaitToRestoreTime") + " " + timers.get("WaitToBlockTime"));
      String choices = "";
      for (AxxEnum choice : ((AxxEnumConstraint) ((AxxEnum) ports.get("WestPort.Interface")).getConstraint()).getAxxValueSet()) {
        choices += choice.getLabel() + "|";
      }
      System.out.println("west port choices: " + choices);
      ports.set("WestPort.RmepId", Integer.valueOf(12));
      ports.set("WestPort.AdminStatus", new AxxEnum(1, "ERP_PORT_ADMIN"));
      table.markRowAsEdited(row, "RingConfiguration", ports);
      timers.set("WaitToRestoreTime", Long.valueOf(7));
      table.markRowAsEdited(row, "Timers", timers);
      form.getNode("RingTable").setEdited(true);
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      form = open("fa/ethernet/ConfigureERP.form", erp);
      table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      row = table.getRowIndex("RingId", "1");
      ports = detail(table, row, "RingConfiguration", "WestPort.RmepId");
      timers = detail(table, row, "Timers", "WaitToRestoreTime", "WaitToBlockTime", "GuardTime");
      System.out.println("ring details saved: " + ports.get("WestPort.RmepId") + " " + timers.get("WaitToRestoreTime") + viewer.dialogs);

      // the timers group's Wait to Block Time field, with the editor the form takes for its type,
      // passed through by the focus (Tab from Wait to Restore Time), then the group saved
      AxxFormNode waitToBlock = form.getNodes("Timers.WaitToBlockTime")[0];
      waitToBlock.setPropertyConstraint(timers.getPropertyConstraint("WaitToBlockTime"));
      waitToBlock.setValue(timers.get("WaitToBlockTime"));
      Attribute timerField = new Attribute();
      timerField.getFormComponent(new javax.swing.JPanel(), form, waitToBlock, waitToBlock.getValue());
      Component editor = timerField.getComponent(0);
      for (FocusListener listener : editor.getFocusListeners()) {
        listener.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
      }
      for (FocusListener listener : editor.getFocusListeners()) {
        listener.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
      }
      timers.set("WaitToBlockTime", waitToBlock.getValue());
      table.markRowAsEdited(row, "Timers", timers);
      form.getNode("RingTable").setEdited(true);
      new FormSession(form, 0).commit(form);
      System.out.println("wait to block passed: " + waitToBlock.getValue() + " " + waitToBlock.isEdited());

      // the east port's switch port chosen in the group of the selected ring 1 (enabled): the field's
      // change recorded on the row by the table, as its editor makes it
      form = open("fa/ethernet/ConfigureERP.form", erp);
      container = container(form);
      table = (AxxMBTableModel) form.getNode("RingTable").getValue();
      row = table.getRowIndex("RingId", "1");
      ports = detail(table, row, "RingConfiguration", "EastPort.Interface", "WestPort.Interface");
      table.getRow(row).put("RingConfiguration", ports);
      Table ringTable = (Table) container.getElement(form.getNode("RingTable"));
      ringTable.getTable().changeSelection(row, 0, false, false);
      AxxFormNode east = form.getNodes("RingConfiguration.EastPort.Interface")[0];
      east.setMOID(ports.getMOID("EastPort.Interface"));
      east.setValue(new AxxEnum(1, "ERP_PORT_INTERFACE"));
      east.setEdited(true);
      ringTable.handleEvent(east, east.getValue());
      viewer = new FormSession(form, 0);
      viewer.commit(form);
      System.out.println("interface refused: " + ports.isEdited("EastPort.Interface") + " " + ports.isEdited("WestPort.Interface")
          + " " + viewer.dialogs);

      // ring 1 selected again (on the event thread, as the user selects it) with its handler installed,
      // its ring configuration on an element the client does not reach, so its ports cannot be read
      new ConfigErpHandler().installHandler(viewer, container);
      MOID config = ports.getMoid();
      table.getRow(row).put("RingConfiguration", new AttRef(new MOID(config.getClassname(),
          config.getObjectId().toString(), new RID("gone"))));
      ringTable.getTable().clearSelection();
      final Table rings = ringTable;
      final int ring1 = row;
      try {
        SwingUtilities.invokeAndWait(() -> rings.getTable().changeSelection(ring1, 0, false, false));
        System.out.println("unreadable ports selected: done");
      } catch (InvocationTargetException e) {
        System.out.println("unreadable ports selected: " + e.getCause());
      }

      // Refresh after ring 2 was selected (its id kept on the desktop as the handler keeps it): the form
      // fetched again into a new container and the viewer's post-fetch, which runs the class the form
      // names (ConfigErpPostFetch)
      Desktop.getInstance().getApplicationContext().add("ERP_SELECTED_RING_ID", 2);
      form = open("fa/ethernet/ConfigureERP.form", erp);
      container = container(form);
      new FormSession(form, 0);
      Object window = no.dravivio.client.gui.ApplicationManager.getInstance().getApplications().get("MLCraftFormViewer");
      for (String name : new String[] {"form", "globalAc"}) {
        Field field = no.dravivio.client.appl.formviewer.FormViewer.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(window, name.equals("form") ? container : Desktop.getInstance().getApplicationContext());
      }
      java.lang.reflect.Method postFetch = no.dravivio.client.appl.formviewer.FormViewer.class.getDeclaredMethod("postFetch", AxxFormModel.class);
      postFetch.setAccessible(true);
      postFetch.invoke(window, form);
      ringTable = (Table) container.getElement(form.getNode("RingTable"));
      int selected = ringTable.getTable().getSelectedRow();
      System.out.println("refresh selects ring: " + (selected < 0 ? "none" : ringTable.getTable().getValueAt(selected, 0)));

      // the switch's ring status group on its form (EthernetSwitch.form, ERP_INFO_GROUP)
      MOID ethernetSwitch = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      IAttributeGroupProvider provider = (IAttributeGroupProvider) MBeanProxy.createInstance(
          (MOID) MgtUtil.getInstance().getAttribute(ethernetSwitch, "Provider"), MgtUtil.getInstance().getMgtService());
      provider.getTitle("ERP_INFO_GROUP");
      StringBuilder status = new StringBuilder();
      for (FieldInfo fi : provider.getFieldInfo("ERP_INFO_GROUP")) {
        if (fi.getType().value() == FieldInfo.TEXT_NUM) {
          Object value = MgtUtil.getInstance().getAttribute(fi.getMoid(), fi.getAttribute());
          status.append(value instanceof AxxEnum ? ((AxxEnum) value).getLabel() : value).append('|');
        }
      }
      System.out.println("ring status: " + status);

      // ring 1's wait to restore time read on its own from the element
      MOID ringTimers = ((AttRef) table.getRow(table.getRowIndex("RingId", "1")).get("Timers")).getMoid();
      System.out.println("wait to restore alone: "
          + MgtUtil.getInstance().getMgtService().getAttributes(ringTimers, new String[] {"WaitToRestoreTime"}).getValue("WaitToRestoreTime"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
