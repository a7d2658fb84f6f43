package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import element.ElementAgent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;

import org.junit.Test;

/**
 * LagMemberResetCounters.ResetLagMemberCounters, as typed in the command dialog after the login
 * to the stand-in of the element with an Ethernet switch (element.data, then
 * element-switch.data): LAG 1 clears the counters of its member ports, so the stand-in then holds
 * 1 in the counters' clear object of LAN 1/7/2, the interface of its member switch port 1.
 * As EthernetCountersElementTest, the client side runs from bin/ in a JVM of its own.
 */
public class LagMemberResetCountersElementTest {

  @Test(timeout = 180000)
  public void clearsTheCountersOfTheMembers() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()),
        StandardOpenOption.APPEND);
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, LagMemberResetCountersElementTest.class));
      assertEquals(1, EthernetCountersElementTest.get(port, "1.3.6.1.4.1.193.81.2.13.32.1.1.2147222401").toInt());
    } finally {
      agent.stop();
      data.delete();
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      EthernetCountersElementTest.login(args[0]);
      LagMemberResetCountersApplicationContext context = new LagMemberResetCountersApplicationContext();
      context.initialize();
      AxxAction a = context.getAction("ResetLagMemberCounters");
      Map<String, String> map = new HashMap<String, String>();
      map.put("LAG", "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.LAG,LAG:1," + args[0] + "]");
      System.out.println("ResetLagMemberCounters " + a.execute(AxxParam.create(a, map)));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
