package com.ericsson.client.appl.soam;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import com.ericsson.client.appl.ethernet.EthernetCountersElementTest;
import com.ericsson.client.appl.soam.transfer.FileTransferProtocolFactory;
import com.ericsson.client.appl.soam.transfer.ServerConfiguration;
import com.ericsson.mlne.im.fa.soam.HisotryDMRMBTable;

import element.ElementAgent;

import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.ftp.FTP;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.impl.DBResource;

import org.junit.Test;

/**
 * Collect from device of the delay history of PM session 1 (HisrotyDMRecordXML): after the login
 * to the stand-in of the element, the client's FTP server (part 026) runs; the client asks the
 * element to upload its PM file as the load thread does (PerformanceFileCommonOperation), the
 * element uploads it by FTP to the FTP entry of the session, and the client downloads it from the
 * entry's server, parses it and puts its records in the history cache, which the history table of
 * the session then shows: the 96 quarters asked for, and one day.
 */
public class HistoryDmRecordUploadTest {

  private static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }

  @Test(timeout = 300000)
  public void elementUploadsTheFileTheClientShows() throws Exception {
    int ftpPort = freePort();
    // the element's FTP entry 1 names the client's FTP server on this port
    File data = File.createTempFile("element", ".data");
    String text = new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8");
    Files.write(data.toPath(), text.replace("s \"2121\"", "s \"" + ftpPort + "\"").getBytes("UTF-8"));
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, HistoryDmRecordUploadTest.class,
          String.valueOf(ftpPort), String.valueOf(freePort())));
    } finally {
      agent.stop();
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      EthernetCountersElementTest.login(args[0]);
      startFtpServer(Integer.parseInt(args[1]), args[2]);
      MOID session = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.soam.PMSession,Session:1.1.1.1," + args[0] + "]");
      HistoryDmrRecordLoadAction action = new HistoryDmrRecordLoadAction();
      ServerConfiguration ftp = action.generateFTPConfig(session);
      ftp.setPassword("anonymous");
      boolean isFtp = FtpCommonOperation.isUsingFtpToUploadFile(session);
      PerformanceFileCommonOperation.sendCommand(96, 1, "1");
      PerformanceFileCommonOperation.waitNodeToUploadPmFile();
      String name = PerformanceFileCommonOperation.retriveFileNameFromNode();
      HistoryDmRecordXmlContentHandler file = HistoryDmRecordXmlContentHandler.parse(new GZIPInputStream(
          FileTransferProtocolFactory.createProtocol(ftp, isFtp).retriveFile("tn_pm_data/" + name + ".xml.gz")));
      String cls = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable";
      MOID rows = new MOID(cls, "SoamHistoryDMRecord15minTable." + session.getObjectId(), session.getResourceId());
      action.updateCache(rows, file.getInterval15MinData());
      int shown = 0;
      for (java.util.Iterator<?> i = new HisotryDMRMBTable(rows).getRowIterator(null); i.hasNext(); i.next()) {
        shown++;
      }
      List<Map<String, Object>> days = file.getInterval24HourData();
      System.out.println("file " + name + ": " + shown + " quarters, " + days.size() + " day");
      System.exit(shown == 96 && days.size() == 1 ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }

  /**
   * The client's FTP server as the FTP manager makes it, on the port, its default user
   * "anonymous" allowed to write.
   */
  public static void startFtpServer(int port, String passivePort) throws Exception {
    File userData = Globals.getUserDataDir();
    File root = new File(userData, "ftproot");
    root.mkdirs();
    new File(userData, "ftpusers.properties").createNewFile();
    Properties p = new Properties();
    p.setProperty("config.port", String.valueOf(port));
    p.setProperty("config.anonymous-login-enabled", "true");
    p.setProperty("config.user-manager.prop-file", new File(userData, "ftpusers.properties").getPath());
    p.setProperty("config.data-connection.passive.ports", passivePort);
    FileOutputStream out = new FileOutputStream(new File(userData, "ftpd.properties"));
    p.store(out, null);
    out.close();
    Env env = new Env();
    env.set("configfile", "ftpd.properties");
    env.set("root", root.getPath());
    env.set("defaultUserName", "anonymous");
    env.set("startFtpServerOnApplicationStartup", "true");
    File config = new File(userData, "ftp.xml");
    env.save(config.getPath());
    ApplicationRunner.getCurrentProfile().setProperty("ftp.config", config.getPath());
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    MOID ftp = server.create(new MOID(FTP.class.getName(), "ftp", DBResource.DB_RID), null, null);
    AxxStringEnum permission = (AxxStringEnum) server.getAttribute(ftp, "DefaultUserPermission");
    permission.selectLabel("read-write");
    server.setAttribute(ftp, new Attribute("DefaultUserPermission", permission));
  }
}
