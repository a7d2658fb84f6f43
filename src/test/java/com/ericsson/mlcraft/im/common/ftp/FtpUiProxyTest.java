package com.ericsson.mlcraft.im.common.ftp;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.Globals;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;

/**
 * The client's own FTP server as the jobs reach it: after the login to the stand-in of the
 * element, the element's root has made the FTP server (settings of ftp.config) and the element's
 * FtpUiProxy; writing the proxy's Enabled starts the server, the element's FTP user stores a file
 * in tn_pm_data, which lands in the proxy's Root, and Enabled false stops it.
 */
public class FtpUiProxyTest {

  /**
   * 300000 ms (5 minutes) bounds the login, the server start and the transfer.
   */
  @Test(timeout = 300000)
  public void enabledStartsTheServerOfTheRoot() throws Exception {
    try (StandIn standIn = new StandIn().start()) {
      // "0" is expected because main exits with 0 only when every check passed. Two free ports are
      // passed: one for control and one for passive data.
      assertEquals("0", standIn.runClient(FtpUiProxyTest.class,
          String.valueOf(ElementSession.freePort()), String.valueOf(ElementSession.freePort())));
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
      MOID ftp = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      // Port and passive ports are set before Enabled, so the server starts on the free ports.
      server.setAttribute(ftp, new Attribute("Port", Integer.valueOf(args[1])));
      server.setAttribute(ftp, new Attribute("PassivePorts", args[2]));
      MOID proxy = new MOID(FtpUiProxy.class.getName(), "ftpUiProxy", MOID.createMOID(
          "MOID[com.ericsson.mltn.im.MLTN,eqroot," + args[0] + "]").getResourceId());
      // Root is relative to the home directory. It is created so the stored file has somewhere to
      // land.
      File root = new File(Globals.getHomeDir(), (String) server.getAttribute(proxy, "Root"));
      root.mkdirs();
      server.setAttribute(proxy, new Attribute("Enabled", Boolean.TRUE));
      boolean stored = false;
      FTPClient client = new FTPClient();
      client.setDefaultTimeout(10000);
      client.connect("127.0.0.1", Integer.parseInt(args[1]));
      if (client.login("anonymous", "anonymous")) {
        // Passive mode, matching the passive port the server was given.
        client.enterLocalPassiveMode();
        client.makeDirectory("tn_pm_data");
        stored = client.storeFile("tn_pm_data/pm.xml.gz", new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        client.logout();
      }
      client.disconnect();
      server.setAttribute(proxy, new Attribute("Enabled", Boolean.FALSE));
      // All three must hold: the client stored the file, its 3 bytes reached Root under
      // tn_pm_data, and Enabled reads false after the stop.
      boolean ok = stored && new File(root, "tn_pm_data/pm.xml.gz").length() == 3
          && Boolean.FALSE.equals(server.getAttribute(proxy, "Enabled"));
      System.out.println("stored " + stored + " in " + root);
      // Exit code 2 marks a failed check, kept apart from 1 for an exception.
      System.exit(ok ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
