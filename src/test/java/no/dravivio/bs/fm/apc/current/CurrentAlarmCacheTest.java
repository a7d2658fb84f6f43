package no.dravivio.bs.fm.apc.current;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import no.dravivio.bs.log.AlarmStorage;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;

import org.junit.Test;

/**
 * The current alarm list over its alarm table: a raised alarm is stored on commit, a new alarm on
 * the same alarm point replaces the stored one, and a cleared alarm is hidden at once and deleted
 * from the table on commit, also when it was raised before the list was made.
 */
public class CurrentAlarmCacheTest {

  /**
   * Every alarm in these tests is on this one managed object, so alarms with the same alarm id
   * share an alarm point.
   */
  private static final MOID PORT = new MOID("Port", "1", new RID("ne1"));

  private static AlarmNotification alarm(long seq, String id, Severity sev) {
    AlarmNotification a = new AlarmNotification(PORT, seq);
    a.setAlarmId(id);
    a.setSeverity(sev);
    return a;
  }

  @Test
  public void raiseReplaceAndClear() throws Exception {
    Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:alarms", "SA", "");
    con.createStatement().execute("CREATE TABLE activealarmlog (Id BIGINT, Source VARCHAR(200),"
        + " AlarmId VARCHAR(50), Severity INTEGER)");
    AlarmStorage table = new AlarmStorage();
    table.setName("activealarmlog");
    table.setConnection(con);
    // Stored before the list is made, so the counts below come from the table that the constructor
    // reads.
    table.add(alarm(1, "LOS", Severity.SEVERITY_MAJOR));

    CurrentAlarmCacheImpl cache = new CurrentAlarmCacheImpl(table);
    assertEquals(Integer.valueOf(1), cache.getTotalAlarms());
    assertEquals(Integer.valueOf(1), cache.getSeverityCount(Severity.SEVERITY_MAJOR));

    // This is the same alarm point as number 1, so it replaces that alarm and counts as critical.
    cache.add(alarm(2, "LOS", Severity.SEVERITY_CRITICAL));
    cache.add(alarm(3, "LOF", Severity.SEVERITY_MINOR));
    assertEquals(Integer.valueOf(1), cache.getSeverityCount(Severity.SEVERITY_CRITICAL));
    // Nothing reaches the table before commit.
    assertEquals(1, table.size());
    cache.commit();
    assertEquals(2, table.size());
    // Commit deleted the replaced alarm 1 and stored 2 and 3.
    assertNull(table.query(1));
    assertEquals(Severity.SEVERITY_CRITICAL, table.queryAlarmPoint(PORT, "LOS").get(0).getSeverity());

    cache.remove(2);
    assertNull(cache.query(2));
    assertTrue(cache.queryAlarmPoint(PORT, "LOS").isEmpty());
    assertEquals(Integer.valueOf(0), cache.getSeverityCount(Severity.SEVERITY_CRITICAL));
    assertEquals(1, cache.size());
    assertEquals(1, table.size());

    // A second list over the same table, made after the commit as after a restart, so alarm 3
    // reaches it only through the table.
    CurrentAlarmCacheImpl restarted = new CurrentAlarmCacheImpl(table);
    restarted.remove(3);
    assertEquals(Integer.valueOf(0), restarted.getSeverityCount(Severity.SEVERITY_MINOR));
    restarted.commit();
    assertEquals(0, table.size());
    con.close();
  }

  /** Removing the number of an alarm that a newer one on its alarm point replaced keeps the newer. */
  @Test
  public void removingTheReplacedNumberKeepsTheNewAlarm() throws Exception {
    Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:replaced", "SA", "");
    con.createStatement().execute("CREATE TABLE activealarmlog (Id BIGINT, Source VARCHAR(200),"
        + " AlarmId VARCHAR(50), Severity INTEGER)");
    AlarmStorage table = new AlarmStorage();
    table.setName("activealarmlog");
    table.setConnection(con);
    CurrentAlarmCacheImpl cache = new CurrentAlarmCacheImpl(table);

    cache.add(alarm(1, "LOS", Severity.SEVERITY_MAJOR));
    cache.add(alarm(2, "LOS", Severity.SEVERITY_CRITICAL));
    // Number 1 is gone once number 2 has replaced it.
    assertFalse(cache.contains(1));
    cache.remove(1);
    assertEquals(Severity.SEVERITY_CRITICAL, cache.queryAlarmPoint(PORT, "LOS").get(0).getSeverity());
    assertEquals(1, cache.size());
    con.close();
  }
}
