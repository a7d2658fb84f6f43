package com.ericsson.client.appl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.MIBContainer;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

import org.junit.Test;
import org.snmp4j.smi.Integer32;

/**
 * The audit log without "Use Upload FTP Server" (AuditLog.uploadByTempFTP), logged in to the
 * element by its bare address on the profile's SNMP port (SNMP.snmpPort, here given as a command
 * line property): the client finds its own address towards the element (UdpIpUtil), the element's
 * SFTP proxy tells its server is not running and the FTP server is started (startTempServer), the
 * element uploads its audit log to the temporary FTP entry (here entry 2 of the data file: its
 * creation, FTPConfigTableCreateAndGoStrategy, asks the desktop's context, which only the started
 * desktop has), the file is read from the server's folder, the entry is made inactive again and
 * removed through the root's FTPManagerTable.
 */
public class AuditLogTempFtpTest {

  /**
   * Prefix of the FTP entry columns. A column number, then ".2" for entry 2, completes the OID.
   */
  private static final String FTP_ENTRY = "1.3.6.1.4.1.193.81.2.13.5.1.";

  @Test(timeout = 300000)
  public void temporaryEntryTakesTheAuditLogAndGoes() throws Exception {
    // The same free port goes into the entry's column 6 and to the client, so the element uploads
    // to the client's own server.
    int ftpPort = ElementSession.freePort();
    String entry = "";
    String[] values = { "2 s \"temp\"", "3 s \"127.0.0.1\"", "4 s \"anonymous\"", "5 s \"anonymous\"",
        "6 s \"" + ftpPort + "\"", "8 i 1" };
    for (String value : values) {
      // e.g. "2 s \"temp\"" becomes FTP_ENTRY + "2.2 s \"temp\"": column 2 of entry 2, then the
      // type and value.
      entry += FTP_ENTRY + value.replaceFirst(" ", ".2 ") + "\n";
    }
    try (StandIn standIn = new StandIn().add(entry).start()) {
      // main exits with 0 only when every check holds, 2 when one fails and 1 on any throwable.
      assertEquals("0", standIn.runClient(AuditLogTempFtpTest.class,
          String.valueOf(ftpPort), String.valueOf(ElementSession.freePort())));
      // the temporary entry 2 is gone from the element, entry 1 active again
      assertFalse(standIn.variable(FTP_ENTRY + "8.2") instanceof Integer32);
      assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.61.4.0").toInt());
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      // args[0] is host:port. The port is set as SNMP.snmpPort before login so the login uses it.
      String[] address = args[0].split(":");
      ApplicationRunner.getCommandLineProperties().setProperty("SNMP.snmpPort", address[1]);
      ElementSession.login(address[0]);
      MgtUtil mgt = MgtUtil.getInstance();
      MOID root = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      // the client's own FTP server, which the element's root made, on free ports
      MOID server = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      mgt.setAttribute(server, "Port", Integer.valueOf(args[1]));
      mgt.setAttribute(server, "PassivePorts", args[2]);
      // its folder, which the proxy makes when it is set
      MOID ftp = new MOID(FtpUtil.FTPUIPROXY, "ftpUiProxy", root.getResourceId());
      mgt.setAttribute(ftp, "Root", mgt.getAttribute(ftp, "Root"));
      // This change is what the audit log must show. The final check looks for an
      // EmergencyFallback line ending in 1.
      mgt.setAttribute(root, "EmergencyFallback", 1);
      // FtpUtil.addTemporaryRow: the client's address towards the element
      String local = UdpIpUtil.instance().getLocalAddress(root.getResourceId().toString());
      // AuditLog.startTempServer
      boolean sftp = (Boolean) mgt.getAttribute(new MOID(FtpUtil.SFTPUIPROXY, "sftpUiProxy", root.getResourceId()),
          "Enabled");
      boolean started = FtpUtil.getInstance().startServer(FtpUtil.getInstance().getDefaultFtpProtocol());
      // AuditLog.uploadByTempFTP and doUploadAction, the entry 2
      MOID row = new MOID("com.ericsson.mlne.im.fa.dcn.FTPManagerTable", "xfDcnFTPConfigEntry:2", root.getResourceId());
      // The active FTP entry before the switch, put back once the upload is over.
      Integer old = ((AxxEnum) mgt.getAttribute(root, "AuditLogActiveFTP")).value();
      mgt.setAttribute(root, "AuditLogActiveFTP", 2);
      MOID log = ((AttRef) mgt.getAttribute(root, "AuditLogMBean")).getMoid();
      mgt.setAttribute(log, "FileName", "auditlog_2.txt");
      mgt.setAttribute(log, "Command", 1);
      Integer status = null;
      // Polls once a second for up to 60 seconds until Status is read and is 2 or more. Only 2
      // passes the final check.
      for (int i = 0; i < 60 && (status == null || status.intValue() < 2); i++) {
        Thread.sleep(1000);
        status = (Integer) mgt.getMgtService().getAttribute(log, "Status");
      }
      mgt.setAttribute(root, "AuditLogActiveFTP", old);
      // The entry is removed whether or not the upload finished, and before the file is read.
      boolean removed = FtpUtil.getInstance().removeTemporaryRow(row);
      // AuditLog.loadFileFromLocal: the file in the folder of the client's server
      System.out.println("local " + local + ", sftp " + sftp + ", started " + started + ", status " + status
          + ", removed " + removed);
      String dir = (String) mgt.getAttribute(ftp, "Root");
      // A relative Root is resolved against the home directory.
      File file = new File(FileUtil.isRelativePath(dir) ? Globals.getHomeDir() + File.separator + dir : dir,
          "auditlog_2.txt");
      String operation = null;
      for (String line : Files.readAllLines(file.toPath())) {
        // The fifth tab-separated column starts with an OID followed by a space. A line is kept
        // only when that OID's MIB name starts with xfSwEmergencyFallback.
        String[] cols = line.split("\t");
        DictionaryEntry name = MIBContainer.getInstance().lookupOID("MLTN", cols[4].split(" ")[0]);
        if (name != null && name.getName().startsWith("xfSwEmergencyFallback")) {
          // The OID is swapped for its name, and the last matching line wins.
          operation = cols[4].replace(name.getOID(), name.getName());
        }
      }
      System.out.println(file + ": " + operation);
      // local must not be a loopback address, and sftp false means the SFTP server was not
      // running, which the temporary FTP path needs.
      System.exit(local != null && !local.startsWith("127.") && !sftp && started && status.intValue() == 2
          && removed && operation != null && operation.endsWith(" 1") ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
