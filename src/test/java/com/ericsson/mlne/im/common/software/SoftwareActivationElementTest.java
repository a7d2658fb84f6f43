package com.ericsson.mlne.im.common.software;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.snmp4j.smi.OctetString;

import element.ElementSession;
import element.StandIn;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * The activation and confirmation of a fetched release (the SU forms' choices
 * ActivateCancelUpgrade and ConfirmUpgrade of the element's SoftwareUpgrade), logged in to the
 * stand-in of the element holding release 2 fetched and waiting for activation, with manual
 * confirmation: activating runs release 2 on trial (state testing), confirming makes it the
 * committed (active) release.
 */
public class SoftwareActivationElementTest {

  @Test(timeout = 120000)
  public void elementActivatesAndKeepsTheFetchedRelease() throws Exception {
    String text = new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8");
    // Each pattern captures the key and type, and "$1" writes them back with only the value
    // changed. So "$12" is group 1 followed by "2", not group 12. A pattern that matches nothing
    // leaves the text as it was without error.
    String changed = text.replaceFirst("(71\\.3\\.1\\.2\\.2 +s )\"\"", "$1\"SBL-0001\"")
        .replaceFirst("(71\\.3\\.1\\.3\\.2 +s )\"\"", "$1\"R2A\"")
        .replaceFirst("(71\\.3\\.1\\.5\\.2 +i )1", "$12")
        .replaceFirst("(71\\.9\\.0 +i )2", "$11")
        .replaceFirst("(15\\.5\\.0 +x )80", "$120");
    try (StandIn standIn = new StandIn().replace(text, changed).start()) {
      assertEquals("0", standIn.runClient(SoftwareActivationElementTest.class));
      // These values are read after the client has exited. The value edited from 80 to 20 above
      // reads 80 again after the activation and confirmation.
      assertEquals(2, standIn.variable("1.3.6.1.4.1.193.81.2.71.1.0").toInt());
      assertEquals("80", ((OctetString) standIn.variable("1.3.6.1.4.1.193.81.2.15.5.0")).toHexString());
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // as the desktop makes it before the login
      ElementSession.login(args[0]);
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      MOID root = MgtUtil.getInstance().getNe(MOID.createMOID("MOID[any,any," + args[0] + "]"));
      MOID su = ((AttRef) server.getAttribute(root, "SoftwareUpgrade")).getMoid();
      int before = ((AxxEnum) server.getAttribute(su, "SwGlobalState")).value();
      server.setAttribute(su, new Attribute("ActivateCancelUpgrade", new AxxEnum(5, "SW_ACTIVATE_CANCEL_UPGRADE")));
      int state = before;
      // Polls once a second for at most 30 s and stops early on state 3. On timeout, state keeps
      // the last value read, and the exit below reports 2.
      for (long end = System.currentTimeMillis() + 30000; state != 3 && System.currentTimeMillis() < end;) {
        Thread.sleep(1000);
        state = ((AxxEnum) server.getAttribute(su, "SwGlobalState")).value();
      }
      // The confirm value comes from the server, and only its number is changed, so its type and
      // label are sent back as read.
      AxxEnum confirm = (AxxEnum) server.getAttribute(su, "ConfirmUpgrade");
      System.out.println("state " + before + " then " + state + ", confirm " + confirm);
      confirm.setValue(1);
      server.setAttribute(su, new Attribute("ConfirmUpgrade", confirm));
      System.exit(before == 2 && state == 3 ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
