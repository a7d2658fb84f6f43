package com.ericsson.client.appl.interfaces;

import static element.FormSession.choose;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The form of a DS1 interface of an element of the ANSI standard (DS1_Single_Conf.form,
 * X1SingleConfigCallback), opened on the DS1 as its tree node opens it (element-ds1.data): its
 * line coding and line length saved reach the stand-in; the administrative status set down is
 * warned of by the callback and, cancelled, not saved.
 */
public class Ds1FormsElementTest {
  /**
   * Prefix of the configuration columns. Column 7 and 15 are appended with the DS1's index
   * 2147352832, the same index as in its MOID.
   */
  private static final String CONFIG = "1.3.6.1.2.1.10.18.6.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-ds1.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(Ds1FormsElementTest.class);
  }

  @Test
  public void ds1SavesLineCodingAndLength() throws Exception {
    assertTrue(out, out.contains("read: DS1 1/2/1 B8ZS(2) 0 - 133 ft(20)"));
    assertTrue(out, out.contains("saved: AMI(5) 266 - 399 ft(100)"));
    assertEquals(out, "5", standIn.get(CONFIG + "7.2147352832"));
    assertEquals(out, "100", standIn.get(CONFIG + "15.2147352832"));
  }

  @Test
  public void ds1DownCancelledIsNotSaved() throws Exception {
    assertTrue(out, out.contains("down saved false: WARNING!\nSetting Administrative Status to Down"));
    // Admin status is still 1, because the cancelled save wrote nothing.
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.2.2.1.7.2147352832"));
  }

  /** The client side: args the address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      MOID ds1 = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.DS1,DS1:2147352832," + element.getResourceId() + "]");
      AxxFormModel form = open("DS1_Single_Conf.form", ds1);
      System.out.println("read: " + form.getNode("Label").getValue() + " " + form.getNode("LineCodingConf").getValue() + " "
          + form.getNode("LineLengthConf").getValue());
      choose(form, "LineCodingConf", 5);
      choose(form, "LineLengthConf", 100);
      // The dialog text save returns is appended to the "saved:" line.
      String dialogs = save(form);
      // The form is opened again so the line shows what a fresh fetch returns, not the edited
      // model.
      form = open("DS1_Single_Conf.form", ds1);
      System.out.println("saved: " + form.getNode("LineCodingConf").getValue() + " " + form.getNode("LineLengthConf").getValue() + dialogs);
      choose(form, "AdminStatus", 2);
      // 2 is JOptionPane.CANCEL_OPTION, the answer given to the down-status warning.
      FormSession viewer = new FormSession(2);
      System.out.println("down saved " + viewer.commit(form) + ": " + viewer.asked);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Exit explicitly so the client JVM ends even with UI threads still running.
    System.exit(0);
  }
}
