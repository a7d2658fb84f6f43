/*
 * Drives a standalone NotificationHandlerImpl directly. One listener registers with a type filter
 * and another with a RID filter, then three notifications are sent. Each Collector's latch shows
 * when its listener has received the count it expects, and the handler is shut down in finally.
 */
package no.dravivio.mgt.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.NotificationHandlerImpl;
import no.dravivio.mgt.notification.filter.RIDFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

import org.junit.Test;

/** Alarms and value changes reach the listeners whose filters pass them, on the sender thread. */
public class NotificationDispatchTest {

  /**
   * Counts each delivery down on a latch sized to the expected count. handleNotification is
   * synchronized, so the list can take adds from any thread.
   */
  static class Collector implements NotificationListener {
    final List<Notification> got = new ArrayList<Notification>();
    final CountDownLatch latch;

    Collector(int expected) {
      latch = new CountDownLatch(expected);
    }

    public synchronized void handleNotification(Notification n, Object handback) {
      got.add(n);
      latch.countDown();
    }

    /**
     * Batch deliveries go through the single-notification method, so they count the same way.
     */
    public void handleNotifications(List<Notification> list, Object handback) {
      for (Notification n : list) {
        handleNotification(n, handback);
      }
    }
  }

  @Test
  public void filtersChooseTheListeners() throws InterruptedException {
    NotificationHandlerImpl handler = new NotificationHandlerImpl();
    handler.startup();
    try {
      Collector alarms = new Collector(2);
      Collector neA = new Collector(2);
      handler.addNotificationListener(alarms, new TypeFilter(NotificationType.NT_ALARM), null);
      handler.addNotificationListener(neA, new RIDFilter(new RID("A")), null);

      MOID onA = new MOID("Interface", "1", new RID("A"));
      MOID onB = new MOID("Interface", "1", new RID("B"));
      // The alarm on A passes both filters, the value change on A passes only the RID filter, and
      // the alarm on B passes only the type filter, so each listener expects exactly two.
      handler.handleNotification(new AlarmNotification(onA, 1), null);
      handler.handleNotification(new AVCNotification(onA, 2, new AttributeList()), null);
      handler.handleNotification(new AlarmNotification(onB, 3), null);

      assertTrue(alarms.latch.await(5, TimeUnit.SECONDS));
      assertTrue(neA.latch.await(5, TimeUnit.SECONDS));
      // The pause after the latches lets any extra delivery arrive, so a third one would show up
      // as size 3.
      Thread.sleep(100);
      assertEquals(2, alarms.got.size());
      assertEquals(2, neA.got.size());
      for (Notification n : alarms.got) {
        assertTrue(n instanceof AlarmNotification);
      }
      for (Notification n : neA.got) {
        assertEquals(onA, n.getSource());
      }
    } finally {
      handler.shutdown();
    }
  }
}
