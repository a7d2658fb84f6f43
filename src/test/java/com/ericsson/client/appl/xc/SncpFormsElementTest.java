package com.ericsson.client.appl.xc;

import static element.FormSession.choose;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The SNC protection of a VC-12 cross-connect (SDHSncp.form, SNCPFormCallback), opened on the
 * cross-connect as the cross-connect window's SNCP button opens it, after the window's fabric has
 * listed the cross-connects (the loader relates the protection group to its cross-connect): the
 * A side's protection reads from the stand-in (element-sncp.data), two defects it switches on are
 * saved to its group; an SNCP/N switching on none is refused with the callback's message.
 */
public class SncpFormsElementTest {
  /**
   * Column prefix of the protection group's table; the tests append a column and the row index,
   * e.g. GROUP + "4.1".
   */
  private static final String GROUP = "1.3.6.1.4.1.193.81.2.12.35.1.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-sncp.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(SncpFormsElementTest.class);
  }

  @Test
  public void sncpSavesTheDefectsItSwitchesOn() throws Exception {
    // Each assertion's message is the whole client output, so a failure shows what the client
    // printed.
    assertTrue(out, out.contains("read: 1/4/2 1.1.3 SNCP/N(2) False(2) True(1) False(2)"));
    assertTrue(out, out.contains("saved: SNCP/N(2) True(1) True(1) True(1)"));
    assertEquals(out, "1", standIn.get(GROUP + "4.1"));
    assertEquals(out, "1", standIn.get(GROUP + "6.1"));
  }

  @Test
  public void sncpNWithoutDefectsRefused() throws Exception {
    assertTrue(out, out.contains("refused: [The SNCP configuration type is not valid.]"));
    // The refused save must leave the group as the first save wrote it.
    assertEquals(out, "1", standIn.get(GROUP + "5.1"));
  }

  /**
   * Joins the nodes' values in the order of ids with single spaces and no leading space, e.g.
   * "SNCP/N(2) True(1) True(1) True(1)".
   */
  private static String values(AxxFormModel form, String... ids) {
    StringBuilder s = new StringBuilder();
    for (String id : ids) {
      s.append(s.length() == 0 ? "" : " ").append(form.getNode(id).getValue());
    }
    return s.toString();
  }

  /** The client side: args the address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the windows' icons, as the desktop makes them
      MOID element = ElementSession.login(args[0]);
      // Reads the Moi of the VC-12s 2067808257 to 2067808260 (base plus n, 1 to 4) before the
      // cross-connect between two of them is opened.
      for (int n = 1; n <= 4; n++) {
        ElementSession.server().getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VC12", "VC-12:" + (2067808256 + n),
            element.getResourceId()), "Moi");
      }
      // the cross-connects of the port "All", as the cross-connect window lists them
      XCFabricMBean fabric = (XCFabricMBean) IMLookup.getXcFabric(element);
      AttributeList all = new AttributeList();
      all.add(new Attribute("Layer", new AxxEnum(1, "SXU_XC_LAYER_RATES")));
      all.add(new Attribute("Id", new MOID("com.ericsson.mlcraft.im.xc.AllPorts", "All:0", element.getResourceId())));
      // Lists the cross-connects before the form is opened, so the protection group is related to
      // the cross-connect when the form reads it.
      fabric.query(1, null, (IWhere) all);
      MOID xc = new MOID("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12", "SDH_XC_VC12:1.2067808257.2067808258", element.getResourceId());
      String[] ids = { "SNCP_TypeA", "TraceMismatchA", "ExcessiveErrorA", "SignalDegradeA" };
      AxxFormModel form = open("app/sxu3b/SDHSncp.form", xc);
      System.out.println("read: " + form.getNode("AProt").getValue() + " " + values(form, ids));
      choose(form, "TraceMismatchA", 1);
      choose(form, "SignalDegradeA", 1);
      String dialogs = save(form);
      // Reopened so the line shows what the element stored, not the edited form.
      System.out.println("saved: " + values(open("app/sxu3b/SDHSncp.form", xc), ids) + dialogs);
      form = open("app/sxu3b/SDHSncp.form", xc);
      // Starts at 1: SNCP_TypeA stays, and all three defects are set to 2, which SNCP/N refuses.
      for (int i = 1; i < ids.length; i++) {
        choose(form, ids[i], 2);
      }
      System.out.println("refused: " + save(form));
    } catch (Throwable t) {
      // Failures go to standard output, where the test reads them, and exit 1 tells them apart
      // from the explicit exit 0 below.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
