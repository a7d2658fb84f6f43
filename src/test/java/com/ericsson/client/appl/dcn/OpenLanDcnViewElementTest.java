package com.ericsson.client.appl.dcn;

import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The interface that DCN.OpenLanDcnView opens its form on: the LAN DCN interface of the working
 * node processor unit, the unit in the slot the element names (xfNpuSlotPosition, slot 7 of the
 * stand-in, whose site LAN is 1/7/1). The client side runs from bin/ in a JVM of its own (main
 * below), logged in to the stand-in on a free port.
 */
public class OpenLanDcnViewElementTest {
  private static ElementAgent agent;
  private static int port;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void lanDcnOfTheWorkingNpu() throws Exception {
    String out = ElementSession.run(OpenLanDcnViewElementTest.class, "127.0.0.1:" + port);
    assertTrue(out, out.contains("LANDCN MOID[com.ericsson.mlne.im.fa.ethernet.LanDcnInterface,"));
    assertTrue(out, out.contains("MOI 1/7/1"));
  }

  /** The client side: args address. */
  public static void main(String[] args) throws Exception {
    ElementSession.login(args[0]);
    MOID lanDcn = new OpenLanDcnViewAction().getLanDcnMoid();
    System.out.println("LANDCN " + lanDcn);
    System.out.println("MOI " + ElementSession.server().getAttribute(lanDcn, "Moi"));
    System.exit(0);
  }
}
