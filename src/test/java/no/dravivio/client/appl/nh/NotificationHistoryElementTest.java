package no.dravivio.client.appl.nh;

import static org.junit.Assert.assertEquals;

import element.ElementSession;
import element.StandIn;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.filter.AlarmRIDFilter;
import no.dravivio.mgt.notification.filter.EventRIDFilter;

import org.junit.Test;

/**
 * The notification history (NotificationHistory.Run(), its Refresh) logged in to the stand-in of
 * the element: the craft queries the element itself (clients.preventNESelection), the page ALARMS
 * with an AlarmRIDFilter (QueryOperation: BSLookup.getNeLog, type 7, the element's AlarmHistory),
 * in pages of the window's batch size; the four entries of the element's notification log are
 * alarms (type 7), so the page EVENTS (EventRIDFilter, type 9) keeps none of them.
 */
public class NotificationHistoryElementTest {

  @Test(timeout = 300000)
  public void alarmsPageListsTheElementsLog() throws Exception {
    try (StandIn standIn = new StandIn().start()) {
      // The client's exit value as text; "0" only when every check in main held.
      assertEquals("0", standIn.runClient(NotificationHistoryElementTest.class));
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      String alarms = "";
      // Type 7 is the alarm log, as the class comment says.
      AxxIterator iter = BSLookup.getNeLog(new AlarmRIDFilter(ne.getResourceId()), 7);
      while (iter.hasNext()) {
        // Read in pages of 10, as the window's batch size; a null page adds nothing.
        Object[] page = iter.next_n(10);
        for (int i = 0; page != null && i < page.length; i++) {
          AlarmNotification a = (AlarmNotification) page[i];
          // The type is checked again per entry, so only alarms count.
          if (a.getTypeId() == 7) {
            alarms += a.getAlarmId() + " " + a.getSeverity() + "; ";
          }
        }
      }
      // Closed before the iterator variable is reused for the events page.
      iter.close();
      int events = 0;
      iter = BSLookup.getNeLog(new EventRIDFilter(ne.getResourceId()), 9);
      while (iter.hasNext()) {
        Object[] page = iter.next_n(10);
        for (int i = 0; page != null && i < page.length; i++) {
          events += ((Notification) page[i]).getTypeId() == 9 ? 1 : 0;
        }
      }
      iter.close();
      System.out.println("alarms " + alarms + "events " + events);
      // 0 only when the craft queries the element itself, there are no events, and the alarms come
      // in order with ids 3, 3, 5, 5, each with some severity; 2 when a check fails, 1 on an
      // exception.
      System.exit(Env.getInstance().getBoolean("clients.preventNESelection") && events == 0
          && alarms.matches("3 \\S+; 3 \\S+; 5 \\S+; 5 \\S+; ") ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
