package no.dravivio.client.appl.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.resource.ResourceService;

import org.junit.Test;

/**
 * The command System.Execute, as a caller issues it to the command manager, starts the program
 * it names with the parameters given.
 */
public class SystemApplicationContextTest {

  @Test(timeout = 20000)
  public void executeStartsTheProgram() throws Exception {
    // Created only once per JVM, since another test may already have made it.
    if (!ResourceService.isCreated()) {
      ResourceService.create(); // the actions' icons
    }
    CommandManager.create();
    SystemApplicationContext system = new SystemApplicationContext();
    system.initialize();
    CommandManager.getInstance().add(system);

    File dir = Files.createTempDirectory("execute").toFile();
    File made = new File(dir, "made");
    AxxResult result = CommandManager.getInstance().execute(
        "System.Execute(fileName:touch,params:'" + made.getPath() + "')", null);

    assertEquals(AxxAction.OK, result);
    // An OK result says the command ran, not that touch has finished, so this polls for the file.
    // The test's 20 second timeout bounds the wait.
    while (!made.exists()) {
      Thread.sleep(50);
    }
    assertTrue(made.isFile());
  }
}
