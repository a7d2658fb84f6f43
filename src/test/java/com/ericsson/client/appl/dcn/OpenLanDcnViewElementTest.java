package com.ericsson.client.appl.dcn;

import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import no.dravivio.mgt.MOID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The interface that DCN.OpenLanDcnView opens its form on: the LAN DCN interface of the working
 * node processor unit, the unit in the slot the element names (xfNpuSlotPosition, slot 7 of the
 * stand-in, whose site LAN is 1/7/1). The client side runs from bin/ in a JVM of its own (main
 * below), logged in to the stand-in on a free port.
 */
public class OpenLanDcnViewElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void lanDcnOfTheWorkingNpu() throws Exception {
    // Starts the client JVM. Its printed lines are the only result the asserts see.
    String out = standIn.run(OpenLanDcnViewElementTest.class);
    assertTrue(out, out.contains("LANDCN MOID[com.ericsson.mlne.im.fa.ethernet.LanDcnInterface,"));
    // The site LAN of slot 7, the slot the element names as the working unit's.
    assertTrue(out, out.contains("MOI 1/7/1"));
  }

  /** The client side: args address. */
  public static void main(String[] args) throws Exception {
    ElementSession.login(args[0]);
    MOID lanDcn = new OpenLanDcnViewAction().getLanDcnMoid();
    System.out.println("LANDCN " + lanDcn);
    System.out.println("MOI " + ElementSession.server().getAttribute(lanDcn, "Moi"));
    // This main has no catch, so a failure leaves these two lines unprinted and the test's
    // contains checks fail.
    System.exit(0);
  }
}
