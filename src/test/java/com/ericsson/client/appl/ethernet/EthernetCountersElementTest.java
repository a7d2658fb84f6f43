package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.appl.ethernet.ERPConfigContext;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The counter jobs of the Ethernet area, as typed in the command dialog after the login to the
 * stand-in of the element (stubs/element) on a free port: LagResetCounters.ResetLagCounters
 * writes the LAG's index to its ResetCounters, ERPConfig.ClearPMCounter and ERPConfig.ClearRing
 * write 1 to the ring's ClearCounters and ClearRing; the stand-in holds the values afterwards.
 * MgtUtil.getNe, which these jobs' views and the wizards rest on, finds the element root.
 * As SetAttributesElementTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class EthernetCountersElementTest {

  private static final String ELEMENT = "1.3.6.1.4.1.193.81.2.13.";

  @Test
  public void resetsAndClearsReachTheElement() throws Exception {
    try (StandIn standIn = new StandIn().start()) {
      assertEquals("0", standIn.runClient(EthernetCountersElementTest.class));
      // All three read 1: ResetLagCounters writes the LAG's index, 1 for LAG:1, and the ring jobs
      // write 1.
      assertEquals(1, standIn.variable(ELEMENT + "1.1.2.1").toInt());
      assertEquals(1, standIn.variable(ELEMENT + "2.1.2.1").toInt());
      assertEquals(1, standIn.variable(ELEMENT + "2.1.3.1").toInt());
    }
  }

  /** Runs the action of the context with the parameters, as the command dialog does. */
  private static void run(ApplicationContext context, String action, String... params) {
    context.initialize();
    AxxAction a = context.getAction(action);
    Map<String, String> map = new HashMap<String, String>();
    // Params are name and value pairs. An odd count throws on the missing value.
    for (int i = 0; i < params.length; i += 2) {
      map.put(params[i], params[i + 1]);
    }
    System.out.println(action + " " + a.execute(AxxParam.create(a, map)));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      // the element root, asked for by its id alone (MgtUtil.getNe, the wizards' title)
      MOID root = MgtUtil.getInstance().getNe(MOID.createMOID("MOID[any,any," + args[0] + "]"));
      // Exit 3 when no root is found or the one found is not eqroot.
      if (root == null || !root.getObjectId().toString().equals("eqroot")) {
        System.out.println("element root: " + root);
        System.exit(3);
      }
      // The LAG is given as its object id plus rid, while the ring jobs below take the full MOID
      // text.
      run(new LagResetCountersApplicationContext(), "ResetLagCounters", "LAG", "LAG:1", "rid", args[0]);
      run(new ERPConfigContext(), "ClearPMCounter", "moid",
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.erp.Performance,Performance:1," + args[0] + "]");
      run(new ERPConfigContext(), "ClearRing", "moid",
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.erp.RingConfiguration,RingConfiguration:1," + args[0] + "]");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
