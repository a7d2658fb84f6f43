package com.ericsson.mlne.im.common.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The software upgrade status form (Software_Upgrade_Status.form, as SU.SoftwareUpgradeSelector
 * opens it on the root) saved as the form viewer's Save saves it (AxxFormModel.commit, with its
 * callback SoftwareUpgradeStatusCallback): on a stand-in whose release 2 waits for activation,
 * "Activate Now" (5) reaches the element, which runs release 2 on trial (state testing, 0x10).
 */
public class SoftwareFormsElementTest {

  @Test
  public void activateNowReachesTheElement() throws Exception {
    File data = File.createTempFile("element", ".data");
    String text = new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8");
    text = text.replaceFirst("(71\\.3\\.1\\.2\\.2 +s )\"\"", "$1\"SBL-0001\"")
        .replaceFirst("(71\\.3\\.1\\.3\\.2 +s )\"\"", "$1\"R2A\"")
        .replaceFirst("(71\\.3\\.1\\.5\\.2 +i )1", "$12")
        .replaceFirst("(71\\.9\\.0 +i )2", "$11")
        .replaceFirst("(15\\.5\\.0 +x )80", "$120");
    Files.write(data.toPath(), text.getBytes("UTF-8"));
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      String out = ElementSession.run(SoftwareFormsElementTest.class, "127.0.0.1:" + port);
      assertTrue(out, out.contains("saved true: state testing"));
      assertEquals(out, "10", ElementSession.get(port, "1.3.6.1.4.1.193.81.2.15.5.0"));
    } finally {
      agent.stop();
      data.delete();
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      MOID root = new MOID("com.ericsson.mltn.im.MLTN", "eqroot", element.getResourceId());
      AxxFormModel model = new AxxFormModel(new Address("form://../res/forms/su/Software_Upgrade_Status.form?moid='" + root + "'"));
      model.fetch(null);
      AxxFormNode choice = model.getNode("SoftwareUpgrade.ActivateCancelUpgrade");
      choice.setValue(new AxxEnum(5, "SW_ACTIVATE_CANCEL_UPGRADE"));
      choice.setEdited(true);
      boolean saved = model.commit(new ApplicationContext("FormViewerTest", Object.class) {
        public void initialize() {
        }
      });
      String state = "";
      for (long end = System.currentTimeMillis() + 20000; !state.startsWith("Testing") && System.currentTimeMillis() < end;) {
        Thread.sleep(1000);
        AxxFormModel again = new AxxFormModel(new Address("form://../res/forms/su/Software_Upgrade_Status.form?moid='" + root + "'"));
        again.fetch(null);
        state = String.valueOf(again.getNode("SoftwareUpgrade.SwGlobalState").getValue());
      }
      System.out.println("saved " + saved + ": state " + state.toLowerCase());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
