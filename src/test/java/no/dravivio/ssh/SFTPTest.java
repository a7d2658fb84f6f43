/*
 * Starts an SFTP managed object on the shared management server and talks to it with a JSch exec
 * session. Each test saves its settings to FileTransfer.xml before creating an SFTP object with
 * its own instance name under DBResource.DB_RID. The last test checks that setting the port
 * through the server writes it back to the file while keeping the address.
 */
package no.dravivio.ssh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.dravivio.common.Env;
import no.dravivio.common.config.ConfigFileName;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.impl.DBResource;
import no.dravivio.mgt.impl.TestServices;

import org.junit.Assume;
import org.junit.Test;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * The embedded SSH server the elements fetch software from: the SFTP managed object starts it
 * behind its port proxy; the configured user logs in with the password set through the
 * management server, lists the software folder and streams an entry of a zip file.
 */
public class SFTPTest {

  /**
   * Logs in as swuser, runs one command on an exec channel and returns all bytes it wrote to
   * standard output. Host key checking is off because the test knows no key for the server, and
   * the session is closed in finally even when the channel fails.
   */
  private static byte[] exec(int port, String password, String command) throws Exception {
    Session session = new JSch().getSession("swuser", "127.0.0.1", port);
    session.setPassword(password);
    session.setConfig("StrictHostKeyChecking", "no");
    session.connect(10000);
    try {
      ChannelExec channel = (ChannelExec) session.openChannel("exec");
      channel.setCommand(command);
      // The stream is taken before the channel connects, so output sent as soon as the command
      // starts is read. The loop ends at end of stream.
      InputStream in = channel.getInputStream();
      channel.connect(10000);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      for (int n; (n = in.read(buf)) != -1;) {
        out.write(buf, 0, n);
      }
      channel.disconnect();
      return out.toByteArray();
    } finally {
      session.disconnect();
    }
  }

  @Test(timeout = 60000)
  public void userListsAndUnzipsSoftware() throws Exception {
    // the server listens on the address of the local host: run only where that is loopback
    Assume.assumeTrue(InetAddress.getLocalHost().isLoopbackAddress());
    ManagementServer server = TestServices.start();
    // The software folder is a new temp directory under the test home. It holds one file, sw.zip,
    // with the single entry image.bin.
    File sw = Files.createTempDirectory(TestServices.home.toPath(), "sftp").toFile();
    byte[] image = "software image".getBytes("US-ASCII");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(sw, "sw.zip")));
    zip.putNextEntry(new ZipEntry("image.bin"));
    zip.write(image);
    zip.close();
    // Binding port 0 yields a free port number, and the probe is closed so the SSH server can bind
    // that port.
    ServerSocket probe = new ServerSocket(0);
    int port = probe.getLocalPort();
    probe.close();
    Env env = new Env();
    env.set("sftpHomeDirectory", sw.getPath());
    env.set("sshdListenInterfaces", "127.0.0.1:" + port);
    env.set("sshdKeyLocation", new File(TestServices.home, "keys").getPath());
    env.set("sftpUserName", "swuser");
    env.set("sftpAutoStartUp", "true");
    env.save(ConfigFileName.getConfigWritePath("FileTransfer.xml"));

    MOID moid = server.create(new MOID(SFTP.class.getName(), "sftp", DBResource.DB_RID), null, null);
    try {
      server.setAttribute(moid, new Attribute("Password", new PasswordString("secret")));
      // With sftpAutoStartUp true, ImplementationInfo must end with started once the password has
      // been set.
      assertTrue(((String) server.getAttribute(moid, "ImplementationInfo")).endsWith("started"));
      try {
        // A wrong password must make the connect throw JSchException.
        exec(port, "wrong", "ls");
        fail("logged in with a wrong password");
      } catch (JSchException e) {
        // refused
      }
      // ls must list only sw.zip, and unzip -p must stream back exactly the bytes written into the
      // entry.
      assertEquals("sw.zip", new String(exec(port, "secret", "ls"), "US-ASCII").trim());
      assertArrayEquals(image, exec(port, "secret", "unzip -p sw.zip image.bin"));
    } finally {
      // Stopping the server in finally releases its port even when an assertion fails.
      server.invoke(moid, "terminateImplementation", null, null);
    }
  }

  @Test(timeout = 60000)
  public void disabledServerIsNotStartedAutomatically() throws Exception {
    ManagementServer server = TestServices.start();
    ServerSocket probe = new ServerSocket(0);
    int port = probe.getLocalPort();
    probe.close();
    Env env = new Env();
    // sshdEnabled false must win over sftpAutoStartUp true. If the server started anyway, it is
    // stopped before the assertion fails.
    env.set("sshdEnabled", "false");
    env.set("sftpAutoStartUp", "true");
    env.set("sftpHomeDirectory", TestServices.home.getPath());
    env.set("sshdListenInterfaces", "127.0.0.1:" + port);
    env.set("sshdKeyLocation", new File(TestServices.home, "keys").getPath());
    env.save(ConfigFileName.getConfigWritePath("FileTransfer.xml"));

    MOID moid = server.create(new MOID(SFTP.class.getName(), "sftp-disabled", DBResource.DB_RID), null, null);
    String info = (String) server.getAttribute(moid, "ImplementationInfo");
    if (info.endsWith("started")) {
      server.invoke(moid, "terminateImplementation", null, null);
    }
    assertFalse(info, info.endsWith("started"));
  }

  @Test
  public void changingThePortKeepsTheListenAddress() throws Exception {
    ManagementServer server = TestServices.start();
    Env env = new Env();
    env.set("sshdListenInterfaces", "127.0.0.2:2022");
    env.save(ConfigFileName.getConfigWritePath("FileTransfer.xml"));

    MOID moid = server.create(new MOID(SFTP.class.getName(), "sftp-port", DBResource.DB_RID), null, null);
    server.setAttribute(moid, new Attribute("ListenInterfacePort", Integer.valueOf(2023)));
    Env saved = new Env(ConfigFileName.getConfigWritePath("FileTransfer.xml"), false);
    assertEquals("127.0.0.2:2023", saved.getString("sshdListenInterfaces"));
  }
}
