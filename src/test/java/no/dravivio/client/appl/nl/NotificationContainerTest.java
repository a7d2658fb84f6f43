/*
 * Each test builds a fresh Current page through currentPage, feeds it AlarmNotifications made by
 * alarm, and checks the shown table through rows, which flattens it to "Id:Severity" pairs in
 * display order. ClientServices is started once for the whole class before any page is built. The
 * asserted strings show how severity codes are displayed: 1 Critical, 2 Major, 3 Minor, 4 Warning.
 */
package no.dravivio.client.appl.nl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import no.dravivio.client.ClientServices;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Current page of the notification list (NotificationList.addTab): alarms raised, changed
 * and cleared, the severity counters, the fast severity filter of the filter toolbar, sorting
 * on a column, and the page's row limit from the window configuration.
 */
public class NotificationContainerTest {

  @BeforeClass
  public static void services() throws Exception {
    // Started once for all three tests, since each of them builds its page on these running
    // services.
    ClientServices.start();
  }

  /** scm: 0 raised, 1 changed, 2 cleared; previous: the sequence number of the alarm replaced. */
  private static AlarmNotification alarm(String port, long seq, int severity, int scm, long previous) {
    // Every alarm shares one class, resource and problem "LOS", so only the port (instance) and
    // sequence number tell two alarms apart.
    AlarmNotification n = new AlarmNotification(new MOID("ct.Card", port, new RID("clienttest")), seq,
        Severity.from_int(severity), "LOS", true);
    n.setSCM(scm);
    n.setPreviousSequence(previous);
    return n;
  }

  private static String rows(AxxTableModel model) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < model.getRowCount(); i++) {
      sb.append(model.getRow(i).get("Id")).append(':').append(model.getRow(i).get("Severity")).append(' ');
    }
    // The trim drops the trailing space, so an empty page compares equal to "".
    return sb.toString().trim();
  }

  private static NotificationContainer currentPage(Env config) {
    // The 7 here is the same value that FilterToolbar.createExpression takes in the filter test.
    TableTab tab = new TableTab("Current", NotificationList.CURRENT_CONFIGNAME, 7);
    tab.initConfig(config);
    tab.getContainer().setMode(NotificationContainer.MODE_NORMAL);
    return tab.getContainer();
  }

  @Test(timeout = 20000)
  public void currentAlarmsFilteredAndSorted() throws Exception {
    NotificationContainer current = currentPage(null);
    AxxTableModel shown = (AxxTableModel) current.getModel();
    current.handleNotification(alarm("c1", 1, 2, 0, -1), null);
    current.handleNotification(alarm("c2", 2, 1, 0, -1), null);
    current.handleNotification(alarm("c3", 3, 3, 0, -1), null);
    // Seq 4 changes alarm 1 to Critical and seq 5 clears alarm 3, so only 2 (Critical) and 4
    // (Critical) are left: two Critical, no Major or Minor.
    current.handleNotifications(Arrays.asList(alarm("c1", 4, 1, 1, 1), alarm("c3", 5, 5, 2, 3)), null);
    assertEquals("2:Critical 4:Critical", rows(shown));
    assertEquals(Arrays.asList(2, 0, 0), Arrays.asList(current.getCriticalCnt(), current.getMajorCnt(),
        current.getMinorCnt()));

    // the fast filter "Major" of the filter toolbar
    Map<String, Object> fast = new HashMap<String, Object>();
    fast.put("Severity", new ArrayList<Object>(Arrays.asList(new AxxEnum(2, "Major"))));
    fast.put("Source", new ArrayList<Object>());
    fast.put("filterType", "expression");
    current.setFilter(new NotExprFilter(FilterToolbar.createExpression(fast, 7)));
    // Both remaining rows are Critical, so the Major filter hides every row.
    assertEquals("", rows(shown));
    current.handleNotification(alarm("c4", 6, 2, 0, -1), null);
    assertEquals("6:Major", rows(shown));
    // The total counts the held alarms 2, 4 and 6, including the two that the filter hides.
    assertEquals(3, current.getTotalCount());

    current.setFilter(null);
    // As the asserted orders show, false sorts descending: Major (2) comes before Critical (1),
    // and 7, 6, 4, 2 follow when sorting on Id.
    shown.setSortColumn("Severity", false);
    assertEquals("6:Major 2:Critical 4:Critical", rows(shown));
    shown.setSortColumn("Id", false);
    current.handleNotification(alarm("c5", 7, 4, 0, -1), null);
    // The new row is placed by the Id sort that is already active, not appended at the end.
    assertEquals("7:Warning 6:Major 4:Critical 2:Critical", rows(shown));
  }

  @Test(timeout = 20000)
  public void pageHoldsItsConfiguredNumberOfAlarms() throws Exception {
    Env config = new Env();
    config.set("tables." + NotificationList.CURRENT_CONFIGNAME + ".max", Integer.valueOf(2));
    NotificationContainer current = currentPage(config);
    final List<String> events = new ArrayList<String>();
    current.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        events.add(e.getPropertyName());
      }
    });
    current.handleNotification(alarm("c1", 11, 2, 0, -1), null);
    // The repeated sequence 11 takes no second row; if it did, the page would exceed its limit of
    // 2 here and MAX would already be in the events.
    current.handleNotification(alarm("c1", 11, 2, 0, -1), null);
    current.handleNotification(alarm("c2", 12, 3, 0, -1), null);
    assertFalse(events.contains("MAX"));
    // A third distinct alarm pushes out the oldest row (11), which leaves one Critical and one
    // Minor in the counters.
    current.handleNotification(alarm("c3", 13, 1, 0, -1), null);
    assertEquals("12:Minor 13:Critical", rows((AxxTableModel) current.getModel()));
    assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(current.getCriticalCnt(), current.getMajorCnt(),
        current.getMinorCnt()));
    assertTrue(events.contains("MAX"));
  }

  /** With buffering on, the echo listener gets each notification once. */
  @Test(timeout = 20000)
  public void bufferedNotificationEchoedOnce() throws Exception {
    NotificationContainer current = currentPage(null);
    // A Vector is used because the echo is added from the buffer's own thread while this test
    // thread reads the list.
    final List<Long> echoed = new Vector<Long>();
    current.setEchoListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        echoed.add(n.getSequenceNumber());
      }

      public void handleNotifications(List<Notification> ns, Object handback) {
      }
    });
    current.setUseBuffer(true, 10);
    current.handleNotification(alarm("c1", 21, 2, 0, -1), null);
    // With buffering on, the notification reaches the table asynchronously, so the test waits
    // until the page counts it.
    while (current.getTotalCount() == 0) {
      Thread.sleep(10);
    }
    current.setUseBuffer(false, 10); // returns once the buffer thread has ended
    assertEquals(Arrays.asList(21L), echoed);
  }

}
