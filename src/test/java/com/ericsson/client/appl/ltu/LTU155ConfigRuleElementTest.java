package com.ericsson.client.appl.ltu;

import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The form of the STM-1 line unit (ConfigureLTU155.form, LTU155ConfigRule) on an element whose
 * network synchronization setting (xfSyncEnable) is not given: the rule still sets the port's
 * fields.
 */
public class LTU155ConfigRuleElementTest {
  @ClassRule
  public static StandIn element = new StandIn("element.data", "element-ltu155.data", "element-ltu155-stm1.data")
      .replace("1.3.6.1.4.1.193.81.2.12.51.3.0   i 2\n", "");

  private static String out;

  @BeforeClass
  public static void run() throws Exception {
    // Captured once and shared by every test in the class.
    out = element.run(LTU155ConfigRuleElementTest.class);
  }

  @Test
  public void portFieldsAreSetWithoutTheSyncSetting() throws Exception {
    // Each of the four fields must report enabled=true; out doubles as the failure message.
    assertTrue(out, out.contains("LTU 155 states: STM1AdminStatus=true STM1PortOperStatus=true DCCMode=true SDHInterfaceMode=true"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID ne = ElementSession.login(args[0]);
      // The first LTU_155e child found under the element is the unit whose form is opened.
      MOID unit = RelationSearchUtil.getChildren(ne, "com.ericsson.mlne.im.app.ltu.physical.LTU_155e").get(0);
      // Fetches the form and runs its rules, as the form viewer would.
      AxxFormModel form = MspProtectionElementTest.view("ConfigureLTU155.form", unit);
      StringBuilder states = new StringBuilder();
      for (String id : new String[] { "STM1AdminStatus", "STM1PortOperStatus", "DCCMode", "SDHInterfaceMode" }) {
        states.append(' ').append(id).append('=').append(form.getNode(id).getProperty("enabled"));
      }
      System.out.println("LTU 155 states:" + states);
    } catch (Throwable t) {
      // The trace goes to stdout so it lands in out and shows in the failed assertion.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
