package no.dravivio.client.appl.additionaloption;

import static org.junit.Assert.assertEquals;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Emergency Fallback button of the additional options form (res/forms/AdditionalOption.form,
 * context EmergencyFallback): after the login of the profile "Client" to the stand-in of the
 * element on a free port, the element answers xfConfigSaveCommand (so AdditionalOptionHandler
 * shows the buttons), and the set of EmergencyFallback that EmergencyFallbackAction makes once
 * its warning is confirmed reaches the stand-in as xfSwEmergencyFallback 1. As
 * SetAttributesElementTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class EmergencyFallbackElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void fallbackReachesTheElement() throws Exception {
    // The client runs in its own JVM; "0" means it exited with 0, otherwise the result is its
    // output, which carries the stack trace.
    assertEquals("0", standIn.runClient(EmergencyFallbackElementTest.class));
    assertEquals("1", standIn.get("1.3.6.1.4.1.193.81.2.15.3.0"));
  }

  /**
   * The client side in this JVM: args host. Logs in, reads xfConfigSaveCommand as the form's
   * handler does and sets EmergencyFallback on the element as the action does; exits with 0 when
   * both ran.
   */
  public static void main(String[] args) throws Exception {
    ElementSession.login(args[0]);
    try {
      // AdditionalOptionHandler.isSupportFormEmergency
      Object save = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute("xfConfigSaveCommand", null);
      // Without an answer the handler would hide the buttons, so the set below is not tried.
      if (save == null) {
        System.out.println("xfConfigSaveCommand not answered");
        System.exit(1);
      }
      // EmergencyFallbackAction.execute after OK
      MOID moid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      MgtUtil.getInstance().setAttribute(moid, "EmergencyFallback", 1);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // The test reads the exit code, so success is an explicit exit 0, not a return.
    System.exit(0);
  }
}
