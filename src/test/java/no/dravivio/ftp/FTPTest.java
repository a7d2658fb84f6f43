/*
 * Runs one end-to-end scenario against a management server started by TestServices. It writes an
 * FTP properties file and an Env config naming it, points the profile at that config, then creates
 * the FTP managed object and drives it with a Commons Net client. The client logs in as the
 * default user, fetches a file, fails to upload, and succeeds once DefaultUserPermission is
 * changed through setAttribute. The finally block disables the server even when an assertion
 * fails.
 */
package no.dravivio.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.impl.DBResource;
import no.dravivio.mgt.impl.TestServices;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;

/**
 * The FTP server for software transfer: created as a managed object, it starts on its creation,
 * serves the default user read-only and lets it write once the permission is set through the
 * management server.
 */
public class FTPTest {

  /**
   * Binds port 0 so the OS picks a free port, then closes the socket; another process could still
   * take the port before the FTP server binds it.
   */
  private static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }

  @Test(timeout = 60000)
  public void defaultUserFetchesAndStoresSoftware() throws Exception {
    ManagementServer server = TestServices.start();
    File userData = Globals.getUserDataDir();
    File root = Files.createTempDirectory(TestServices.home.toPath(), "sw").toFile();
    Files.write(new File(root, "sw.zip").toPath(), "image".getBytes("US-ASCII"));
    new File(userData, "ftpusers.properties").createNewFile();
    int port = freePort();
    Properties p = new Properties();
    p.setProperty("config.port", String.valueOf(port));
    p.setProperty("config.anonymous-login-enabled", "false");
    p.setProperty("config.user-manager.prop-file", new File(userData, "ftpusers.properties").getPath());
    // A second free port serves as the only passive data port.
    p.setProperty("config.data-connection.passive.ports", String.valueOf(freePort()));
    FileOutputStream out = new FileOutputStream(new File(userData, "ftpd.properties"));
    p.store(out, null);
    out.close();
    Env env = new Env();
    env.set("configfile", "ftpd.properties");
    env.set("root", root.getPath());
    env.set("defaultUserName", "swuser");
    env.set("startFtpServerOnApplicationStartup", "true");
    File ftpConfig = new File(TestServices.configRoot, "ftp.xml");
    env.save(ftpConfig.getPath());
    // Set before create, so the new FTP object finds this configuration when it starts.
    TestServices.profile.setProperty("ftp.config", ftpConfig.getPath());

    MOID moid = server.create(new MOID(FTP.class.getName(), "ftp", DBResource.DB_RID), null, null);
    FTPClient client = new FTPClient();
    client.setDefaultTimeout(10000);
    try {
      assertEquals(Boolean.TRUE, server.getAttribute(moid, "Enabled"));
      assertEquals(Integer.valueOf(port), server.getAttribute(moid, "Port"));
      client.connect("127.0.0.1", port);
      // A wrong password is refused before the correct one, equal to the user name, is accepted.
      assertFalse(client.login("swuser", "wrong"));
      assertTrue(client.login("swuser", "swuser"));
      // Passive mode has the client open data connections to the configured passive port.
      client.enterLocalPassiveMode();
      client.setFileType(FTPClient.BINARY_FILE_TYPE);
      ByteArrayOutputStream got = new ByteArrayOutputStream();
      assertTrue(client.retrieveFile("sw.zip", got));
      assertEquals("image", got.toString("US-ASCII"));
      // read-only until the permission is set through the server
      assertFalse(client.storeFile("up.bin", new ByteArrayInputStream(new byte[] { 1, 2 })));
      AxxStringEnum perm = (AxxStringEnum) server.getAttribute(moid, "DefaultUserPermission");
      assertEquals("read-only", perm.getLabel());
      perm.selectLabel("read-write");
      server.setAttribute(moid, new Attribute("DefaultUserPermission", perm));
      // Reconnect and log in again so the changed permission applies to a fresh session.
      client.disconnect();
      client.connect("127.0.0.1", port);
      assertTrue(client.login("swuser", "swuser"));
      client.enterLocalPassiveMode();
      assertTrue(client.storeFile("up.bin", new ByteArrayInputStream(new byte[] { 1, 2 })));
      // Two bytes on disk under the root show the upload landed in the configured root.
      assertEquals(2, new File(root, "up.bin").length());
      client.logout();
      client.disconnect();
    } finally {
      if (client.isConnected()) {
        client.disconnect();
      }
      server.setAttribute(moid, new Attribute("Enabled", Boolean.FALSE));
    }
    assertEquals(Boolean.FALSE, server.getAttribute(moid, "Enabled"));
  }
}
