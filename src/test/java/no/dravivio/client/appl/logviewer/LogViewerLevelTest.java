package no.dravivio.client.appl.logviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.appl.logviewer.cmd.LogLevelAction;
import no.dravivio.client.gui.MessageService;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.user.DefaultUserContext;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Test;

/**
 * The log viewer's level (LogViewer.LogLevel): with the client's logging configuration
 * (res/config/logging.properties, as ApplicationRunner reads it) the log events reach the user's
 * context, the MessageService that the log viewer's live table listens to (as DesktopService joins
 * them), and the client log; after the action sets a logger's level to WARN, its INFO messages
 * reach neither, its warnings both.
 */
public class LogViewerLevelTest {

  @Test
  public void messagesBelowTheLevelStopShowing() throws Exception {
    File dir = Files.createTempDirectory("logviewer").toFile();
    // The client log is read from this folder below, so the property is set before
    // PropertyConfigurator reads the configuration.
    System.setProperty("product.userlog.dir", dir.getPath());
    PropertyConfigurator.configure("res/config/logging.properties");
    ResourceService.create();
    MessageService.create();
    // The context is made before anything is logged so that log events reach the MessageService;
    // otherwise it is used only for cleanUp.
    DefaultUserContext context = new DefaultUserContext("system", MessageService.getInstance());
    final List<String> shown = new ArrayList<String>();
    CallbackObject viewer = new CallbackObject() {
      public void msg(Msg msg) {
        shown.add(msg.getAttributes().get("Severity") + " " + msg.getAttributes().get("Message"));
      }

      public void callback(Object object) {
      }
    };
    MessageService.getInstance().addListener(viewer);
    try {
      Logger log = Logger.getLogger("test.LogViewerLevel");
      // Logged before the level is changed, so it must show both in the list and in the file.
      log.info("first info");
      LogLevelAction.LogLevelParam p = new LogLevelAction.LogLevelParam();
      p.id.setValue("test.LogViewerLevel");
      p.level.setValue(Level.WARN_INT);
      assertEquals(LogLevelAction.OK, new LogLevelAction().execute(p));
      log.info("second info");
      log.warn("a warning");
      // Read only after all three messages have been logged.
      String file = new String(Files.readAllBytes(new File(dir, "client.log").toPath()), "UTF-8");
      assertTrue(shown.contains("INFO first info") && shown.contains("WARN a warning"));
      assertFalse(shown.contains("INFO second info"));
      assertTrue(file.contains("first info") && file.contains("a warning"));
      assertFalse(file.contains("second info"));
    } finally {
      MessageService.getInstance().removeListener(viewer);
      context.cleanUp();
      // The configuration is reset so the appenders and levels set here do not reach later tests
      // in the same JVM.
      LogManager.resetConfiguration();
    }
  }
}
