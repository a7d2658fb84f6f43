package no.dravivio.common.db.xmldb.rdbms.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Test;

/**
 * The default storage plugin: values kept as binary rows of the STORAGE table.
 */
public class DefaultTest {

  private Connection con;

  @After
  public void closeConnection() throws Exception {
    if (con != null) {
      // SHUTDOWN drops the in-memory database, so every test starts with an empty STORAGE table.
      con.createStatement().execute("SHUTDOWN");
      con.close();
    }
  }

  @Test
  public void failedOverwriteKeepsOldValue() throws Exception {
    con = DriverManager.getConnection("jdbc:hsqldb:mem:defaulttest", "SA", "");
    Default plugin = new Default();
    plugin.setConnection(con);
    plugin.open();

    plugin.insertSql("ports", "eth0", false);
    // a plain Object cannot be serialized, so it cannot be stored
    assertFalse(plugin.insertSql("ports", new Object(), true));

    // The stored String comes back as its ISO-8859-1 bytes, unchanged by the failed overwrite.
    assertArrayEquals("eth0".getBytes("ISO-8859-1"), (byte[]) plugin.getSql("ports"));
  }
}
