package com.ericsson.mlne.im.app.sxu;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The SDH screens of the element with an SDH unit and an NPU3 B (element.data then
 * element-switch.data) saved through their callbacks as the viewer's Save saves them
 * (AxxFormModel.commit): the VCG configuration (VCG_Config.form, SXUVCGCallback) of the SDH
 * unit's VCG 1/4/1: two alarm notifications turned off reach the stand-in's bit strings and a new
 * fetch shows them; a VC type change while the group has a VC-12 is refused with the callback's
 * message and saves nothing. The structure of a TUG-3 (element-sdh-tu.data) from its TU-12
 * (TU12_TU3.form, TU12_TU3ConfigCallBack) and from its TU-3 (TU3_TU12.form, TU3_TU12ConfigCallBack)
 * reaches the AU-4's structure on the stand-in and a new fetch shows it; a cross-connected TU-3
 * keeps its TUG-3's structure.
 */
public class SdhFormsElementTest {
  private static final String VC4 = "2068070401";
  private static final String TU12 = "2070430209";
  private static final String TU3 = "2070691841";
  private static final String TU3_CONNECTED = "2070691843";

  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-sdh-tu.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(SdhFormsElementTest.class);
  }

  @Test
  public void vcgNotificationsReachTheElement() throws Exception {
    assertTrue(out, out.contains("VCG saved true: PLCTNotification Disabled, EXMNotification Disabled"));
    String vcat = "1.3.6.1.4.1.193.81.2.22.28.1.";
    // The notification bit strings as hex after both notifications are turned off.
    assertEquals(out, "67:ef:f0", standIn.get(vcat + "3.2070953985"));
    assertEquals(out, "7f", standIn.get(vcat + "4.2070953985"));
  }

  @Test
  public void vcgTypeChangeWithMembersIsRefused() throws Exception {
    assertTrue(out, out.contains("VCG type saved false: Please remove VCG-VCs before changing VC-Type."));
    // The VC type keeps its value, since the refused save wrote nothing.
    assertEquals(out, "1", standIn.get("1.3.6.1.4.1.193.81.2.22.1.1.2.2070953985"));
  }

  @Test
  public void tu12StructureReachesTheAu4() throws Exception {
    assertTrue(out, out.contains("TU-12 saved true: Structure TU-3"));
    // The AU-4 row's structure column for this TUG-3: 2 is TU-3, matching the choice made in main.
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.41.7.1.3." + VC4));
  }

  @Test
  public void tu3StructureReachesTheAu4() throws Exception {
    assertTrue(out, out.contains("TU-3 saved true: Structure TU-12"));
    // 3 is TU-12, the choice made for the TU-3.
    assertEquals(out, "3", standIn.get("1.3.6.1.4.1.193.81.2.12.41.7.1.2." + VC4));
  }

  @Test
  public void crossConnectedTu3KeepsItsStructure() throws Exception {
    assertTrue(out, out.contains("TU-3 connected saved true: Structure TU-3"));
    // The connected TU-3's column keeps 2 (TU-3) although 3 was chosen.
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.41.7.1.4." + VC4));
  }

  /** Chooses the values (of the fields' own choices) and saves them as the viewer's Save does. */
  private static void save(String name, String form, MOID moid, String[] ids, int[] values) throws Exception {
    // The viewer's context; messages it is asked to show collect in viewer.asked.
    FormSession viewer = new FormSession();
    AxxFormModel model = open(form, moid);
    for (int i = 0; i < ids.length; i++) {
      // Values are indexes into each field's own choices, not stored values.
      FormSession.choose(model, ids[i], values[i]);
    }
    boolean saved = model.commit(viewer);
    StringBuilder shown = new StringBuilder();
    // Reopened, so the labels come from a new fetch.
    AxxFormModel again = open(form, moid);
    for (String id : ids) {
      shown.append(shown.length() == 0 ? "" : ", ").append(id).append(' ')
          .append(((AxxEnum) again.getNode(id).getValue()).getLabel());
    }
    // A clean save prints the fetched labels; a refusal prints the messages instead, e.g. "VCG
    // type saved false: Please remove VCG-VCs before changing VC-Type."
    System.out.println(name + " saved " + saved + ": " + (saved ? shown : viewer.asked));
  }

  /** The TU of the class and index under the SDH unit, as the management tree shows it. */
  private static MOID tu(MOID sxu, String className, String index) {
    // Only the class's simple name is passed; the interfaces package is added here.
    for (Object moid : RelationSearchUtil.getChildren(sxu, "com.ericsson.mlne.im.app.sxu.interfaces." + className, 8)) {
      // The colon is included, so index "1" does not match an id ending in ":11".
      if (((MOID) moid).getObjectId().getId().endsWith(":" + index)) {
        return (MOID) moid;
      }
    }
    // A missing TU stops main, and its output then lacks every later line.
    throw new AssertionError(className + " " + index + " not under " + sxu);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      // the way in: the tree, the SDH unit, its VCG (the VCG's popup opens the form)
      MOID sxu = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.sxu.physical.SXU3_B").get(0);
      MOID vcg = RelationSearchUtil.getChildren(sxu, "com.ericsson.mlne.im.app.sxu.interfaces.VCG").get(0);
      save("VCG", "VCG_Config.form", vcg, new String[] { "PLCTNotification", "EXMNotification" }, new int[] { 2, 2 });
      // Runs after the notification save; the group still has a VC-12, so this is refused.
      save("VCG type", "VCG_Config.form", vcg, new String[] { "VCGVcType" }, new int[] { 2 });
      // the SDH unit's TU-12 and TU-3s under its traffic port (their popup Structure opens the forms)
      save("TU-12", "TU12_TU3.form", tu(sxu, "TU_12", TU12), new String[] { "Structure" }, new int[] { 2 });
      save("TU-3", "TU3_TU12.form", tu(sxu, "TU_3", TU3), new String[] { "Structure" }, new int[] { 3 });
      // The same choice as for the free TU-3; the test expects the connected one's structure to
      // stay.
      save("TU-3 connected", "TU3_TU12.form", tu(sxu, "TU_3", TU3_CONNECTED), new String[] { "Structure" }, new int[] { 3 });
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
