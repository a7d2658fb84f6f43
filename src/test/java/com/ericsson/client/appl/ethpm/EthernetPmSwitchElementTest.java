package com.ericsson.client.appl.ethpm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ericsson.client.appl.table.PmMBTable;
import com.ericsson.mlcraft.im.common.ftp.FtpUiProxy;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.common.Globals;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.Test;

/**
 * EthernetPmXML.LoadEthernetPmXmlAction logged in to the stand-in of the element with the Ethernet
 * switch (element.data read with element-switch.data), whose LAN is 1/7/2: the element's Ethernet
 * PM file, loaded by the action, holds that LAN's traffic (the 15 minute table of LAN 1/7/2 shows
 * the 96 quarters, Rx and Tx rows of each).
 */
public class EthernetPmSwitchElementTest {

  /**
   * Binding to port 0 lets the system choose an unused port; the socket is closed before returning
   * so a server can take that number.
   */
  private static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }

  @Test(timeout = 300000)
  public void fileHoldsTheLanOfTheElement() throws Exception {
    int ftpPort = freePort();
    // The base data with the switch data appended, so both are read as one file.
    File data = File.createTempFile("element-switch", ".data");
    String text = new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8")
        + new String(Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()), "UTF-8");
    // the element's FTP entry 1 names the client's FTP server on this port
    Files.write(data.toPath(), text.replace("s \"2121\"", "s \"" + ftpPort + "\"").getBytes("UTF-8"));
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      String out = ElementSession.run(EthernetPmSwitchElementTest.class, "127.0.0.1:" + port,
          String.valueOf(ftpPort), String.valueOf(freePort()));
      // Reads the number after the first "ROWS " up to the line end: 96 quarters with an Rx and a
      // Tx row each give 192.
      assertEquals(out, "192", out.substring(out.indexOf("ROWS ") + 5).split("\n")[0].trim());
    } finally {
      // The agent stops even when the assertion fails.
      agent.stop();
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      ManagementServer server = ElementSession.server();
      MOID ftp = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      // args[1] is the port written into the data file, so the element's upload reaches this
      // server.
      server.setAttribute(ftp, new Attribute("Port", Integer.valueOf(args[1])));
      server.setAttribute(ftp, new Attribute("PassivePorts", args[2]));
      MOID proxy = new MOID(FtpUiProxy.class.getName(), "ftpUiProxy", MOID.createMOID(
          "MOID[any,any," + args[0] + "]").getResourceId());
      // The proxy's root folder under the home folder has to exist for the uploaded file to be
      // stored.
      new File(Globals.getHomeDir(), (String) server.getAttribute(proxy, "Root")).mkdirs();
      server.setAttribute(proxy, new Attribute("Enabled", Boolean.TRUE));

      EthernetPmXMLApplicationContext context = new EthernetPmXMLApplicationContext();
      context.initialize();
      AxxAction action = context.getAction("LoadEthernetPmXmlAction");
      Map<String, String> params = new HashMap<String, String>();
      params.put("moid", "MOID[com.ericsson.mlne.im.fa.ethernet.EthernetPmConfig,EthernetPmConfig," + args[0] + "]");
      params.put("PmFileCommand", "1");
      action.execute(AxxParam.create(action, params));

      MOID rows = new MOID("com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable", "EthPmTraffic15minTable.LAN 1/7/2",
          proxy.getResourceId());
      int shown = 0;
      // Polls once a second; it ends as soon as one pass counts any row.
      for (long end = System.currentTimeMillis() + 60000; shown == 0 && System.currentTimeMillis() < end;) {
        Thread.sleep(1000);
        Iterator<?> i = new PmMBTable(rows).getRowIterator(null);
        // A null iterator counts as no rows yet.
        for (; i != null && i.hasNext(); i.next()) {
          shown++;
        }
      }
      System.out.println("ROWS " + shown);
    } catch (Throwable t) {
      // The trace goes to standard output so it appears in the assertion message.
      t.printStackTrace(System.out);
    }
    System.exit(0);
  }
}
