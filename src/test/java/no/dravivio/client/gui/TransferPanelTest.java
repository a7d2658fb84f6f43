/*
 * A TransferPanel should take GUIMOIDContainer updates only while it is added to a hierarchy.
 * After removeNotify, a fired update must leave model A's listener uncalled. After addNotify
 * again, the same update must reach it once.
 */
package no.dravivio.client.gui;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import no.dravivio.client.ClientServices;
import no.dravivio.client.util.GUIMOIDContainer;

import org.junit.Test;

/**
 * GUIMOID updates reaching the tables of a TransferPanel.
 */
public class TransferPanelTest {

  @Test
  public void removedPanelGetsNoUpdatesUntilAddedAgain() throws Exception {
    ClientServices.start();
    TransferPanel panel = new TransferPanel();
    panel.getModelA().add(new LinkedHashMap()); // a row without a MOID, matched by a null update
    AtomicInteger updates = new AtomicInteger();
    panel.getModelA().addTableModelListener(e -> updates.incrementAndGet());
    panel.addNotify();
    panel.removeNotify();
    GUIMOIDContainer.getInstance().fireUpdate(null);
    // This empty task runs on the event thread after work queued before it, so the count is read
    // only after that work has run.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(0, updates.get());
    panel.addNotify();
    GUIMOIDContainer.getInstance().fireUpdate(null);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, updates.get());
  }
}
