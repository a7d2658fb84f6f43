package com.ericsson.client.appl.easymigration;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.easymigration.service.LtuToLtu2ConfigController;
import com.ericsson.client.appl.easymigration.service.task.MigrateConfig;
import com.ericsson.mlcraft.common.util.task.TaskResult;

import element.ElementSession;
import element.StandIn;

/**
 * The easy migration wizard (EasyMigrationWizard: the unit chosen on emChooseSetup, the tasks of
 * emMigrate), logged in to the stand-in of the element with an LTU 155e in slot 5: the unit is
 * offered and valid, its configuration is converted (MigrateConfig) and the converted one
 * activated, the element restarting (the client sees it gone and back); the slot is then
 * reserved for the LTU2 155.
 */
public class EasyMigrationElementTest {

  /**
   * 300 s covers the two waits below (90 s and 120 s, 210 s in all), with 90 s left for login and
   * conversion.
   */
  @Test(timeout = 300000)
  public void elementConvertsAndActivatesTheChosenUnitsConfiguration() throws Exception {
    try (StandIn standIn = new StandIn("element.data", "element-ltu155.data").start()) {
      // The exit code as text: 0 only when every check in main holds, 2 for a failed check, 1 for
      // an exception.
      assertEquals("0", standIn.runClient(EasyMigrationElementTest.class));
      assertEquals("LTU2 155", standIn.variable("1.3.6.1.4.1.193.81.2.1.1.1.1.1921277951").toString());
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      LtuToLtu2ConfigController controller = new LtuToLtu2ConfigController();
      List<CardSetup> setups = controller.getCardSetups();
      System.out.println("setups " + setups);
      CardSetup setup = setups.get(0);
      TaskResult converted = new MigrateConfig("migrate", controller, setup).execute();
      controller.activateConfig();
      boolean gone = false;
      // Polls once a second, for up to 90 s, until the activated element drops the connection.
      for (long end = System.currentTimeMillis() + 90000; !gone && System.currentTimeMillis() < end; Thread.sleep(1000)) {
        gone = !controller.isNodeConnected();
      }
      boolean back = false;
      // Then waits up to 120 s for the element to come back. The restart counts only when both the
      // loss and the return are seen.
      for (long end = System.currentTimeMillis() + 120000; !back && System.currentTimeMillis() < end; Thread.sleep(1000)) {
        back = controller.isNodeConnected();
      }
      System.out.println("slot " + setup.getCard().getSlotNo() + ", valid " + setup.isValid() + ", converted "
          + converted + ", restart " + gone + " " + back);
      // Exactly one setup is expected: the LTU 155e in slot 5.
      System.exit(setups.size() == 1 && setup.isValid() && setup.getCard().getSlotNo() == 5
          && converted.getResult() == TaskResult.Result.OK && gone && back ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
