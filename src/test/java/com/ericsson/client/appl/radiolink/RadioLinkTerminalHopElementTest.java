package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import element.ElementAgent;
import element.ElementSession;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RadioLinkTerminal.ResetRLT's tree update (RltResetStrategy.updateTree): the terminal's parents
 * lead to its hop (Radio_Link_Hop_Ex), below the element's Radio_Link_Hops, as the tree holds it,
 * and the hop's children hold the bonding interface the update removes. The client side runs from
 * bin/ in a JVM of its own (main below).
 */
public class RadioLinkTerminalHopElementTest {
  private static ElementAgent agent;
  private static int port;

  /**
   * The agent is started once for the class. Port 0 lets it take a free port, and the port it
   * returns is used both in the client's address and in the expected MOIDs.
   */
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
  public void terminalsParentsLeadToItsHop() throws Exception {
    // The client runs in a JVM of its own, so its printed output is the only result. Passing out
    // as the message shows that output when an assertion fails.
    String out = ElementSession.run(RadioLinkTerminalHopElementTest.class, "127.0.0.1:" + port);
    // The parents are expected in this order: the hop, then Radio_Link_Hops, then the element
    // root. Each MOID carries the element's address with the port as its resource id.
    assertTrue(out, out.contains("PARENTS [MOID[com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex,"
        + "Radio_Link_Hop_Ex:1.5,127.0.0.1:" + port + "], MOID[com.ericsson.mlne.im.app.rl.common.logical.hop."
        + "Radio_Link_Hops,Radio_Link_Hops,127.0.0.1:" + port + "], MOID[com.ericsson.mltn.im.MLTN,eqroot,"));
    assertTrue(out, out.contains("HOP CHILDREN [") && out.contains("rlv4.logical.bonding.RadioLinkBonding"));
  }

  /** The client side: prints the terminal's parents and the children of its hop in the tree. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      MOID terminal = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
          "RadioLinkTerminal nearend:1", element.getResourceId());
      System.out.println("PARENTS " + MgtUtil.getInstance().getParents(terminal));
      MOID hop = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", "1.5",
          element.getResourceId());
      System.out.println("HOP CHILDREN " + Arrays.toString(MgtUtil.getInstance().getChildren(hop)));
    } catch (Throwable t) {
      // The trace goes to stdout so that it lands in out and shows in the assertion message.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // The JVM is ended explicitly once the client side has printed its lines.
    System.exit(0);
  }
}
