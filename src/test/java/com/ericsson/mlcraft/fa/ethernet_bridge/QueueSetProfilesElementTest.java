package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The queue set profiles of a switch with the newer QoS objects (element.data, element-switch.data
 * and the profiles below, whose rows make the client take the newer objects), run as the form viewer
 * runs QueueSetProfiles.form (the related task of SwitchQoS.form) on the switch: a new profile "lab"
 * made at id 3; the name "a/b" refused, the default profile not deleted and the profile the switch
 * uses not renamed, each with the callback's message; the profile "branch" renamed "site-b"; both
 * held by the element and shown after Refresh.
 */
public class QueueSetProfilesElementTest {
  private static final String PROFILE = "1.3.6.1.4.1.193.81.2.13.194.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data")
      // the switch's service 2.1 uses queue set profile 1 and scheduler profile 1
      // (xfEthernetServiceQosTable); the queue set profiles (xfEthernetQueueSetProfileTable): 1 the
      // default "AllTailDrop" (storage type 5, one user), 2 "branch" (storage type 3, no user)
      .add("1.3.6.1.4.1.193.81.2.13.193.1.3.2.1 i 1\n1.3.6.1.4.1.193.81.2.13.193.1.4.2.1 i 1\n"
          + PROFILE + "1.1 i 1\n" + PROFILE + "2.1 s \"AllTailDrop\"\n" + PROFILE + "3.1 i 5\n" + PROFILE + "4.1 i 1\n"
          + PROFILE + "5.1 i 1\n" + PROFILE + "1.2 i 2\n" + PROFILE + "2.2 s \"branch\"\n" + PROFILE + "3.2 i 3\n"
          + PROFILE + "4.2 i 0\n" + PROFILE + "5.2 i 1\nrows 1.3.6.1.4.1.193.81.2.13.194.1 5\n");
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
  }

  @Test
  public void queueSetProfilesSaveANewProfileAndAName() throws Exception {
    assertTrue(out, out.contains("saved: 1 All Tail Drop 2 site-b 3 lab"));
    assertEquals(out, "lab", standIn.get(PROFILE + "2.3"));
    assertEquals(out, "site-b", standIn.get(PROFILE + "2.2"));
  }

  /** The profiles' ids and names. */
  static String profiles(AxxMBTableModel table) {
    String profiles = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      profiles += " " + table.getRow(i).get("QueueSetProfileId") + " " + table.getRow(i).get("QueueSetProfileName");
    }
    return profiles;
  }

  /** Names the profile of the id as its cell's editor does. */
  static void name(AxxFormModel form, int id, String name) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("SwitchConfigureQoS.QueueSetProfileTable").getValue();
    table.setValueAt(new AxxString(name), "QueueSetProfileName", table.getRowIndex("QueueSetProfileId", String.valueOf(id)));
    form.getNode("SwitchConfigureQoS.QueueSetProfileTable").setEdited(true);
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
      Map<String, Object> profile = new HashMap<String, Object>();
      profile.put("QueueSetProfileId", new AxxInteger(3));
      profile.put("QueueSetProfileName", new AxxString("lab"));
      table.add(profile);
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
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
