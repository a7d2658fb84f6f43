package no.dravivio.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import element.ElementSession;

import no.dravivio.client.ClientServices;
import no.dravivio.common.Env;
import no.dravivio.common.as.ApplicationRunner;

import org.junit.Test;

/**
 * An application that the desktop docks in a pane (the viewer's form viewer, the management tree)
 * is wrapped as the env entry gui.wrapper.docked of res/config/gui.env.xml names: a DockedWrapper,
 * not a window of its own, which runDesktopApplication would show beside the pane. The login
 * window's Exit keeps the window's user file for the next start.
 */
public class DockedWrapperTest {

  @Test
  public void dockedApplicationsGetNoWindow() throws Exception {
    ClientServices.start(); // the current profile (Env.getInstance) and the resource service (DesktopWindow)
    Env.getInstance().load("res/config/gui.env.xml");
    assertEquals(DockedWrapper.class, DesktopWindow.getWrapper(DesktopWindow.DOCKED));
  }

  /**
   * The start of bin/start (main below, in a JVM of its own from bin/, with a user home of its
   * own), Exit in its login window, twice: Exit writes TMLogonDialog.app.xml, which the next start
   * reads back (UserMgtUtil.getUserConfig) without finding it corrupt.
   */
  @Test
  public void loginWindowsExitKeepsItsUserFile() throws Exception {
    File home = Files.createTempDirectory("exit-home").toFile();
    File out = new File(home, "out.txt");
    // Both starts share one user home, so the second start reads the file written by the first
    // start's Exit.
    for (int start = 0; start < 2; start++) {
      Process p = ElementSession.start(out, "-Djava.awt.headless=false", DockedWrapperTest.class);
      boolean ended = p.waitFor(2, TimeUnit.MINUTES);
      // Killed whether or not it ended, so a start that hangs does not outlive the test. Its
      // output is still read below for the failure message.
      p.destroyForcibly();
      String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
      assertTrue(output, ended);
      assertFalse(output, output.contains("User config is corrupt"));
    }
    // The user file lives under the run's own home, in the folder .Client-1.0-1.
    File file = new File(home, ".Client-1.0-1/TMLogonDialog.app.xml");
    // When the file is missing, the message names its path.
    String saved = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "no " + file;
    assertTrue(saved, saved.contains("<TMLogonDialog>"));
  }

  /** Starts the profile Client as bin/start does and presses Exit once its login window shows. */
  public static void main(String[] args) throws Exception {
    Thread user = new Thread(() -> {
      AbstractButton exit = null;
      // Polls all windows every 200 ms until a showing Exit button appears.
      while (exit == null) {
        pause(200);
        for (Window window : Window.getWindows()) {
          exit = exit != null ? exit : find(window, "Button(Exit)");
        }
      }
      pause(1000);
      // the window's teardown takes half a second, as on a busy machine: the program must not end
      // before the window has saved its user file
      AbstractButton button = exit;
      // The listener runs on the event thread, so the 500 ms pause holds that thread once the
      // button stops showing.
      button.addHierarchyListener(e -> pause(button.isShowing() ? 0 : 500));
      SwingUtilities.invokeLater(button::doClick);
    });
    // A daemon, so this thread never keeps the JVM alive after Exit.
    user.setDaemon(true);
    user.start();
    ApplicationRunner.main(new String[] { "Client" });
  }

  private static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }

  /**
   * Depth first. Returns the first showing button of that name, or null.
   */
  private static AbstractButton find(Container container, String name) {
    for (Component c : container.getComponents()) {
      if (c instanceof AbstractButton && name.equals(c.getName()) && c.isShowing()) {
        return (AbstractButton) c;
      }
      AbstractButton found = c instanceof Container ? find((Container) c, name) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
