package com.ericsson.mlne.im.fa.ethernet_im;

import static element.FormSession.choose;
import static element.FormSession.save;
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
 * PdhImeConfig.form (popup "Configure PDH-IME" of the PDH-IME's tree node) on the stand-in of the
 * element whose NPU3 carries a PDH-IME (element.data, element-switch.data, element-pdhime.data),
 * run as the form viewer runs it: fetched, edited, Save (the model's commit with
 * PdhImeConfigCallback), fetched again. A new connection of the PDH-IME of an NPU3 is refused with
 * the callback's message; its link down alarm off and keep alive alarm on are saved on the element
 * (xfBridgeIMGroupAlarmEnable 0x50: degraded service and keep alive) and shown.
 */
public class PdhImeConfigElementTest {
  private static final String ALARM_ENABLE = "1.3.6.1.4.1.193.81.2.13.36.1.1.2147238785";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-pdhime.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    // The client runs once for the whole class, and both tests read its output, so the refused
    // save and the alarm save happen in this one run, in this order.
    out = standIn.run(PdhImeConfigElementTest.class);
  }

  @Test
  public void pdhImeOfAnNpu3KeepsItsConnection() throws Exception {
    assertTrue(out, out.contains("PDH-IME refused: [Cannot change Connect To when PDH-IME is on a NPU3."));
  }

  @Test
  public void pdhImeSavesItsAlarms() throws Exception {
    assertTrue(out, out.contains("PDH-IME saved: link down 2, keep alive 1"));
    // the octet 0x50, which the GET's text shows as the character P
    assertEquals(out, "P", standIn.get(ALARM_ENABLE));
  }

  static AxxFormModel form(MOID pdhIme) throws Exception {
    return FormSession.open("fa/ethernet/PdhImeConfig.form", pdhIme);
  }

  /**
   * Only for enum nodes; any other value type throws ClassCastException here.
   */
  static int value(AxxFormModel form, String id) {
    return ((AxxEnum) form.getNode(id).getValue()).value();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      // the PDH-IME's node below the element, as the tree finds it (the unit's children)
      MOID pdhIme = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.fa.ethernet_im.PdhIme", 6).get(0);
      AxxFormModel form = form(pdhIme);
      choose(form, "PdhImeStatusAndConfig.PullDownInterfaceUsage", 1);
      System.out.println("PDH-IME refused: " + save(form));

      // A fresh fetch, so this save does not carry the refused interface usage still held by the
      // first model.
      form = form(pdhIme);
      choose(form, "PdhImeStatusAndConfig.LinkDownAlarmEnable", 2);
      choose(form, "PdhImeStatusAndConfig.KeepAliveAlarmEnable", 1);
      String dialogs = save(form);
      // Fetched again, so the printed values are what the element now holds, not the model's own
      // edits.
      form = form(pdhIme);
      System.out.println("PDH-IME saved: link down " + value(form, "PdhImeStatusAndConfig.LinkDownAlarmEnable")
          + ", keep alive " + value(form, "PdhImeStatusAndConfig.KeepAliveAlarmEnable") + dialogs);
    } catch (Throwable t) {
      // The stack trace goes to System.out because the tests see only this output.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
