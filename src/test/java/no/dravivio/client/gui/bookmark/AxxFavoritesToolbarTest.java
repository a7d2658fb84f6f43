/*
 * An AxxFavoritesToolbar is shown in a real frame. After the window is laid out, a separator is
 * added to its bookmark model, and the test checks that the bar gives the separator a nonzero
 * width. The test is skipped on a headless system, since it needs a frame and a Robot.
 */
package no.dravivio.client.gui.bookmark;

import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;

import javax.swing.JFrame;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The links bar shown in a window: an item added to its model is laid out on the bar.
 */
public class AxxFavoritesToolbarTest {

  @Test
  public void addedSeparatorIsLaidOut() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    BookmarkModel model = new BookmarkModel("NoSuchLinks.xml");
    final AxxFavoritesToolbar bar = new AxxFavoritesToolbar(model, null);
    final JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame.getContentPane().add(bar, BorderLayout.NORTH);
        frame.setSize(600, 100);
        frame.setVisible(true);
      }
    });
    try {
      Robot robot = new Robot();
      // Waits until the window has been shown and laid out before the model changes.
      robot.waitForIdle(); // the window is shown and laid out
      model.add(new BookmarkSeparator());
      // Lets the event queue drain, so the bar has handled the new item before its components are
      // read.
      robot.waitForIdle();
      Component separator = null;
      for (Component c : bar.getComponents()) {
        if (c instanceof JSeparator) {
          separator = c;
        }
      }
      // Throws a NullPointerException if the bar holds no JSeparator. A width of 0 means the
      // separator was added to the bar but not laid out.
      assertTrue(separator.getWidth() > 0);
    } finally {
      frame.dispose();
    }
  }
}
