package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.detailEdited;
import static element.FormSession.open;
import static element.FormSession.save;
import static element.FormSession.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.swing.SwingUtilities;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The queue set and scheduler profiles of a switch with the newer QoS objects (element.data,
 * element-switch.data, element-qos.data), run as the form viewer runs QueueSetProfiles.form and
 * SchedulerProfiles.form (related tasks of SwitchQoS.form) on the switch: a new queue set profile
 * "lab" added at the next free id 3, with the eight queues the element makes for it; the name "a/b" refused, the
 * default profile not deleted and the profile the switch uses not renamed, each with the callback's
 * message (the default profile's name locked in the table); the profile "branch" renamed "site-b".
 * The profiles' detail tables, as the viewer shows them for the chosen row: queue 3 of profile
 * "branch" set to WRED with the WRED profile "office" (the queues shown by traffic class, a tail
 * drop queue's WRED profile N/A, the standard one given when the queue turns WRED), a queue of the
 * profile the switch uses refused, the WRED profile of the default profile's WRED queue 7 locked;
 * scheduler profile 5's class 4 made DWRR with weight 25 and class 0 weighted 15 (a strict priority
 * class's weight N/A), class 5 made DWRR
 * above a strict priority class refused; the default scheduler profile's name locked in the table.
 * All held by the element and shown on reopening.
 */
public class QueueSetProfilesElementTest {
  private static final String PROFILE = "1.3.6.1.4.1.193.81.2.13.194.1.";
  private static final String QUEUE = "1.3.6.1.4.1.193.81.2.13.148.1.";
  private static final String CLASS = "1.3.6.1.4.1.193.81.2.13.222.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-qos.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(QueueSetProfilesElementTest.class);
  }

  @Test
  public void queueSetProfilesRefuseABadNameADefaultAndOneInUse() throws Exception {
    assertTrue(out, out.contains("refused: [The Queue-Set Profile Name 'a/b' constains invalid characters.]"));
    assertTrue(out, out.contains("default refused: [The Queue-Set Profile 'All Tail Drop' is a default profile, not allowed to delete.]"));
    assertTrue(out, out.contains("in use refused: [The Queue-Set Profile 'tail' is in use, not allowed to delete or edit.]"));
    assertTrue(out, out.contains("names editable: false true"));
    assertTrue(out, out.contains("scheduler names editable: false true"));
  }

  @Test
  public void queueSetProfilesSaveANewProfileAndAName() throws Exception {
    assertTrue(out, out.contains("new id: 3"));
    assertTrue(out, out.contains("saved: 1 All Tail Drop 2 site-b 3 lab"));
    assertEquals(out, "lab", standIn.get(PROFILE + "2.3"));
    assertEquals(out, "site-b", standIn.get(PROFILE + "2.2"));
    assertTrue(out, out.contains("new profile queues: 0 Tail Drop(1) 1 Tail Drop(1) 2 Tail Drop(1) 3 Tail Drop(1) 4 Tail Drop(1) 5 Tail Drop(1) 6 Tail Drop(1) 7 Tail Drop(1)"));
  }

  @Test
  public void queuesOfAProfileAreSetAndThoseOfTheProfileInUseRefused() throws Exception {
    assertTrue(out, out.contains("queue in use refused: [The Queue-Set Profile 'All Tail Drop' is in use, not allowed to delete or edit.]"));
    assertTrue(out, out.contains("queues: Tail Drop(1) N/A Tail Drop(1) N/A Tail Drop(1) N/A WRED(2) office(2) Tail Drop(1) N/A"));
    assertEquals(out, "2", standIn.get(QUEUE + "3.2.3"));
    assertEquals(out, "2", standIn.get(QUEUE + "4.2.3"));
  }

  @Test
  public void queuesOfTheDefaultProfileStayLockedWithWred() throws Exception {
    assertTrue(out, out.contains("default WRED queue's profile editable: false"));
  }

  @Test
  public void queuesShowTheirTrafficClassAndAWredProfileOnlyWithWred() throws Exception {
    assertTrue(out, out.contains("branch queues: 0 N/A 1 N/A 2 N/A 3 N/A 4 N/A 5 N/A 6 N/A 7 N/A"));
    assertTrue(out, out.contains("branch queue 3 WRED: 0 N/A 1 N/A 2 N/A 3 Standard WRED(1) 4 N/A"));
  }

  @Test
  public void classesOfASchedulerProfileAreSetAndAMisplacedDwrrRefused() throws Exception {
    assertTrue(out, out.contains("class refused: [The 'Deficit Weighted Round Robin' must be in lower TCs]"));
    assertTrue(out, out.contains("classes: 0 DWRR(3) 15 1 DWRR(3) 20 2 DWRR(3) 30 3 DWRR(3) 40 4 DWRR(3) 25 5 Strict priority(1) N/A"));
    assertEquals(out, "3", standIn.get(CLASS + "2.5.4"));
    assertEquals(out, "25", standIn.get(CLASS + "3.5.4"));
    assertEquals(out, "15", standIn.get(CLASS + "3.5.0"));
  }

  /** The profiles' ids and names. */
  static String profiles(AxxMBTableModel table) {
    String profiles = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      profiles += " " + table.getRow(i).get("QueueSetProfileId") + " " + table.getRow(i).get("QueueSetProfileName");
    }
    return profiles;
  }

  /** The rows of a detail table: the columns' values, one after another. */
  static String rows(AxxMBTableModel table, String... columns) {
    String rows = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      for (String column : columns) {
        rows += " " + table.getRow(i).get(column);
      }
    }
    return rows.trim();
  }

  /** Names the profile of the id as its cell's editor does. */
  static void name(AxxFormModel form, int id, String name) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("SwitchConfigureQoS.QueueSetProfileTable").getValue();
    table.setValueAt(new AxxString(name), "QueueSetProfileName", table.getRowIndex("QueueSetProfileId", String.valueOf(id)));
    form.getNode("SwitchConfigureQoS.QueueSetProfileTable").setEdited(true);
  }

  /** The row of the traffic class in a profile's detail table (the last part of the row's index). */
  static int row(AxxMBTableModel table, int tc) {
    for (int i = 0; i < table.getRowCount(); i++) {
      if (((MOID) table.getRow(i).get("Id")).getObjectId().toString().endsWith("." + tc)) {
        return i;
      }
    }
    return -1;
  }

  /** Chooses a value of the cell's own choices as its editor does. */
  static void choose(AxxMBTableModel table, String column, int tc, int value) {
    int i = row(table, tc);
    AxxEnum old = (AxxEnum) table.getRow(i).get(column);
    table.setValueAt(new AxxEnum(value, (AxxEnumConstraint) old.getConstraint()), column, i);
  }

  /** Opens the form, chooses the profile of the id in its table and gives the profile's detail table. */
  static AxxMBTableModel detail(AxxFormModel form, String master, String key, int id, String detail) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode(master).getValue();
    AxxMBTableModel rows = select(form, master, table.getRowIndex(key, String.valueOf(id)), detail);
    // the rules of the rows run on the event thread after loading, as in the window
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return rows;
  }

  /** Save of the form whose detail table of the chosen profile was edited: the dialogs shown. */
  static String saveDetail(AxxFormModel form, String master, String key, int id, String detail) throws Exception {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode(master).getValue();
    detailEdited(form, master, table.getRowIndex(key, String.valueOf(id)), detail);
    FormSession viewer = new FormSession(form, 0);
    viewer.commit(form);
    return viewer.dialogs.toString();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      MOID ethernetSwitch = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("SwitchConfigureQoS.QueueSetProfileTable").getValue();
      // Add Row: the new row's id starts at 1, its rule gives the next free id
      Map<String, Object> profile = table.addTemporaryRow();
      System.out.println("new id: " + profile.get("QueueSetProfileId"));
      profile.put("QueueSetProfileName", new AxxString("lab"));
      form.getNode("SwitchConfigureQoS.QueueSetProfileTable").setEdited(true);
      String added = save(form);

      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      name(form, 2, "a/b");
      System.out.println("refused: " + save(form));
      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("SwitchConfigureQoS.QueueSetProfileTable").getValue();
      table.markRowAsDeleted(table.getRowIndex("QueueSetProfileId", "1"), true);
      System.out.println("default refused: " + save(form));
      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      name(form, 1, "tail");
      System.out.println("in use refused: " + save(form));
      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      name(form, 2, "site-b");
      String renamed = save(form);

      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      table = (AxxMBTableModel) form.getNode("SwitchConfigureQoS.QueueSetProfileTable").getValue();
      System.out.println("saved:" + profiles(table) + " " + added + renamed);
      // the rows' rules, run on the event thread after loading: the default profile's name locked
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
        }
      });
      System.out.println("names editable: "
          + table.getPropertyConstraint(table.getRowIndex("QueueSetProfileId", "1"), table.getColumnIndex("QueueSetProfileName")).isEnabled()
          + " " + table.getPropertyConstraint(table.getRowIndex("QueueSetProfileId", "2"), table.getColumnIndex("QueueSetProfileName")).isEnabled());
      System.out.println("new profile queues: "
          + rows(detail(form, "QueueSetProfileTable", "QueueSetProfileId", 3, "QueueSetProfileParamsTable"), "TC", "DropType"));

      // the queues of the profile the switch uses, then of profile 2
      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      AxxMBTableModel queues = detail(form, "QueueSetProfileTable", "QueueSetProfileId", 1, "QueueSetProfileParamsTable");
      System.out.println("default WRED queue's profile editable: "
          + queues.getPropertyConstraint(row(queues, 7), queues.getColumnIndex("WredProfile")).isEnabled());
      choose(queues, "DropType", 3, 2);
      System.out.println("queue in use refused: " + saveDetail(form, "QueueSetProfileTable", "QueueSetProfileId", 1, "QueueSetProfileParamsTable"));
      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      queues = detail(form, "QueueSetProfileTable", "QueueSetProfileId", 2, "QueueSetProfileParamsTable");
      System.out.println("branch queues: " + rows(queues, "TC", "WredProfile"));
      choose(queues, "DropType", 3, 2);
      System.out.println("branch queue 3 WRED: " + rows(queues, "TC", "WredProfile"));
      choose(queues, "WredProfile", 3, 2);
      String queuesSaved = saveDetail(form, "QueueSetProfileTable", "QueueSetProfileId", 2, "QueueSetProfileParamsTable");
      form = open("fa/ethernet/QueueSetProfiles.form", ethernetSwitch);
      queues = detail(form, "QueueSetProfileTable", "QueueSetProfileId", 2, "QueueSetProfileParamsTable");
      System.out.println("queues: " + rows(queues, "DropType", "WredProfile") + " " + queuesSaved);

      // the traffic classes of scheduler profile 5
      form = open("fa/ethernet/SchedulerProfiles.form", ethernetSwitch);
      AxxMBTableModel classes = detail(form, "SchedulerProfileTable", "SchedulerProfileId", 5, "SchedulerProfileParamsTable");
      choose(classes, "SchedulerType", 5, 3);
      System.out.println("class refused: " + saveDetail(form, "SchedulerProfileTable", "SchedulerProfileId", 5, "SchedulerProfileParamsTable"));
      form = open("fa/ethernet/SchedulerProfiles.form", ethernetSwitch);
      classes = detail(form, "SchedulerProfileTable", "SchedulerProfileId", 5, "SchedulerProfileParamsTable");
      choose(classes, "SchedulerType", 4, 3);
      classes.setValueAt(25, "Weight", row(classes, 4));
      classes.setValueAt(15, "Weight", row(classes, 0));
      String classesSaved = saveDetail(form, "SchedulerProfileTable", "SchedulerProfileId", 5, "SchedulerProfileParamsTable");
      form = open("fa/ethernet/SchedulerProfiles.form", ethernetSwitch);
      classes = detail(form, "SchedulerProfileTable", "SchedulerProfileId", 5, "SchedulerProfileParamsTable");
      System.out.println("classes: " + rows(classes, "TC", "SchedulerType", "Weight") + " " + classesSaved);
      table = (AxxMBTableModel) form.getNode("SwitchConfigureQoS.SchedulerProfileTable").getValue();
      System.out.println("scheduler names editable: "
          + table.getPropertyConstraint(table.getRowIndex("SchedulerProfileId", "1"), table.getColumnIndex("SchedulerProfileName")).isEnabled()
          + " " + table.getPropertyConstraint(table.getRowIndex("SchedulerProfileId", "5"), table.getColumnIndex("SchedulerProfileName")).isEnabled());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
