package com.ericsson.client.appl.ltu;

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
 * The screen of the STM-1 line unit (LTU 155e of element-ltu155.data, its port of
 * element-ltu155-stm1.data), ConfigureLTU155.form saved through ConfigureLTU155Callback as the form
 * viewer's Save saves it: the port's admin status and DCC mode reach the stand-in; MSP on the unit
 * of slot 5, which has no unit in a paired higher slot, is refused with the callback's message.
 */
public class ConfigureLtu155ElementTest {
  private static final String PORT = "1963220737";

  @ClassRule
  public static StandIn element = new StandIn("element.data", "element-ltu155.data", "element-ltu155-stm1.data");

  private static String out;

  @BeforeClass
  public static void saveScreen() throws Exception {
    out = element.run(ConfigureLtu155ElementTest.class);
  }

  @Test
  public void portAdminStatusAndDccModeAreSaved() throws Exception {
    assertTrue(out, out.contains("saved true: Three channels (MS: D4-6, D7-9, D10-12)"));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.1." + PORT));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.3." + PORT));
  }

  @Test
  public void mspWithoutHighSlotUnitIsRefused() throws Exception {
    assertTrue(out, out.contains("MSP saved false: [WARNING!\nMSP can not be created while there is no high slot LTU]"));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.1." + PORT));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID ne = ElementSession.login(args[0]);
      MOID unit = (MOID) RelationSearchUtil.getChildren(ne, "com.ericsson.mlne.im.app.ltu.physical.LTU_155e").get(0);
      AxxFormModel model = FormSession.open("ConfigureLTU155.form", unit);
      FormSession session = new FormSession(0);
      FormSession.choose(model, "STM1AdminStatus", 1);
      FormSession.choose(model, "DCCMode", 1);
      boolean saved = session.commit(model);
      AxxFormModel again = FormSession.open("ConfigureLTU155.form", unit);
      System.out.println("saved " + saved + ": " + ((AxxEnum) again.getNode("DCCMode").getValue()).getLabel());
      model = FormSession.open("ConfigureLTU155.form", unit);
      session = new FormSession(0);
      FormSession.choose(model, "STM1AdminStatus", 3);
      System.out.println("MSP saved " + session.commit(model) + ": " + session.dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
