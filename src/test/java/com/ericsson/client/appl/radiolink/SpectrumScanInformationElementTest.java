package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertEquals;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The spectrum form's scan information (SpectrumDiagnosticsHandler), logged in to the stand-in of
 * the element: the terminal id the handler reads from the hop's scan object (SpectrumRadio,
 * TermId) is the near-end terminal's id as the element holds it (xfTermId "SITE-A"), so the rows
 * of the information block, which has a row for each value read, line up with their labels.
 */
public class SpectrumScanInformationElementTest {

  /**
   * The 300000 ms timeout, which is 5 minutes, bounds the agent start and the client's JVM
   * together.
   */
  @Test(timeout = 300000)
  public void terminalIdIsRead() throws Exception {
    ElementAgent agent = new ElementAgent(new File("stubs/element/element.data"));
    int port = agent.start(0);
    try {
      String out = ElementSession.run(SpectrumScanInformationElementTest.class, "127.0.0.1:" + port);
      // 7 is the length of "TERMID ". The text up to the next newline, trimmed, must be exactly
      // SITE-A.
      assertEquals(out, "SITE-A", out.substring(out.indexOf("TERMID ") + 7).split("\n", -1)[0].trim());
    } finally {
      agent.stop();
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MOID scan = MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.common.spectrum.SpectrumRadio,Radio_Link_Hop:2.3,"
          + args[0] + "]");
      // Concatenation prints a null attribute as "null", which fails the comparison with SITE-A.
      System.out.println("TERMID " + MgtUtil.getInstance().getAttribute(scan, "TermId"));
    } catch (Throwable t) {
      // There is no exit code 1 here. A failure shows as a missing or different TERMID line.
      t.printStackTrace(System.out);
    }
    System.exit(0);
  }
}
