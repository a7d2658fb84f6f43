package com.ericsson.client.appl;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.im.common.ftp.client.MlcFTPClient;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.MIBContainer;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The audit log (AuditLog, "View Audit Log" of the file integrity form with "Use Upload FTP
 * Server"): after the login to the stand-in of the element, with the client's own FTP server as
 * the element's FTP entry 1, a SET of the user is in the log that the element uploads there when
 * the audit log object's command is written as the window writes it, and the window reads the
 * file back from that entry by name, its operation named from the dictionary; the FTP manager's
 * download (MlcFTPClient.copyBinaryStream) copies the file, refuses a file the server has not with
 * an IOException, and copies the file again on the same session.
 */
public class AuditLogUploadTest {

  @Test(timeout = 300000)
  public void elementUploadsItsAuditLogTheWindowReads() throws Exception {
    int ftpPort = ElementSession.freePort();
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      // The client's exit status: "0" only when every check in main holds, 2 when a check fails, 1
      // on any throwable.
      assertEquals("0", standIn.runClient(AuditLogUploadTest.class,
          String.valueOf(ftpPort), String.valueOf(ElementSession.freePort())));
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      // The FTP server has to be listening before Command is written below, since the element
      // uploads while main polls.
      ElementSession.startFtpServer(Integer.parseInt(args[1]), args[2]);
      MgtUtil mgt = MgtUtil.getInstance();
      MOID root = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      // the window's checks: the security feature, the entry the form offers
      boolean access = UserRoleUtil.hasWriteAccess(root, "SecurityFeature");
      // Read before AuditLogActiveFTP is set to 1 below, so the label checked at the exit is the
      // entry the form offered on its own.
      AxxEditableEnum active = (AxxEditableEnum) mgt.getAttribute(root, "AuditLogActiveFTP");
      // a SET of the user, which the element logs
      mgt.setAttribute(root, "EmergencyFallback", 1);
      // AuditLog.getSelectedFTPServer: the FTP entry 1
      Map<String, Object> entry = mgt.getAttributes(new MOID("com.ericsson.mlne.im.fa.dcn.FTPManagerTable",
          "xfDcnFTPConfigEntry:1", root.getResourceId()), new Filter(0, new String[] { "Address", "UserName",
          "Port", "Protocol" }));
      // AuditLog.uploadBySelectedFTP and doUploadAction
      MOID log = ((AttRef) mgt.getAttribute(root, "AuditLogMBean")).getMoid();
      // Entry, then file name, then Command last, as the window writes them; the upload is
      // expected only once Command is written.
      mgt.setAttribute(root, "AuditLogActiveFTP", 1);
      mgt.setAttribute(log, "FileName", "auditlog_1.txt");
      mgt.setAttribute(log, "Command", 1);
      Integer status = null;
      // At most 60 polls a second apart; stops once Status is 2 or more. The exit check needs
      // exactly 2, so a higher value also fails; a null left here fails with exit 1.
      for (int i = 0; i < 60 && (status == null || status.intValue() < 2); i++) {
        Thread.sleep(1000);
        status = (Integer) mgt.getMgtService().getAttribute(log, "Status");
      }
      // AuditLog.downloadAuditLog (the FTP client its plugin makes for the entry) and loadFile
      MlcFTPClient client = new MlcFTPClient();
      // The entry's own address, port and user name, with "anonymous" as the password.
      client.connect(entry.get("Address").toString(), Integer.parseInt(entry.get("Port").toString()),
          entry.get("UserName").toString(), "anonymous");
      BufferedReader in = new BufferedReader(new InputStreamReader(client.retrieveFileStream("auditlog_1.txt")));
      String operation = null;
      // Only the last line's operation is kept, so the user's SET must be the last entry in the
      // log. A line of fewer than five columns or an unknown OID throws and gives exit 1.
      for (String line; (line = in.readLine()) != null;) {
        String[] cols = line.split("\t");
        DictionaryEntry name = MIBContainer.getInstance().lookupOID("MLTN", cols[4].split(" ")[0]);
        // The fifth column's first word is an OID; it is replaced by its dictionary name, so
        // "<oid> 1" becomes "<name> 1". Lines of more than five columns are kept whole.
        operation = cols.length == 5 ? cols[4].replace(name.getOID(), name.getName()) : line;
      }
      in.close();
      client.disconnect();
      // FTPManagerUtil's download (its client, copyBinaryStream): the log, a file the server has
      // not, then the log again on the same session
      MlcFTPClient copier = new MlcFTPClient(entry.get("Address").toString(), Integer.parseInt(entry.get("Port").toString()));
      // Unlike the reader above, this client is built on address and port and logs in afterwards.
      copier.login(entry.get("UserName").toString(), "anonymous");
      ByteArrayOutputStream first = new ByteArrayOutputStream();
      ByteArrayOutputStream again = new ByteArrayOutputStream();
      copier.copyBinaryStream("auditlog_1.txt", first);
      // Stays "copied" if no IOException is thrown, which fails the check below.
      String missing = "copied";
      try {
        copier.copyBinaryStream("auditlog_0.txt", new ByteArrayOutputStream());
      } catch (IOException e) {
        missing = "refused";
      }
      // Copied after the refused one to show the session still works after a refused copy.
      copier.copyBinaryStream("auditlog_1.txt", again);
      copier.disconnect();
      // Both copies must be non-empty and byte for byte equal.
      boolean copies = first.size() > 0 && missing.equals("refused") && Arrays.equals(first.toByteArray(), again.toByteArray());
      System.out.println("access " + access + ", entry " + active.getLabel() + ", protocol "
          + ((AxxEnum) entry.get("Protocol")).value() + ", status " + status + ": " + operation + ", copies " + first.size()
          + " " + missing + " " + again.size());
      System.exit(access && "client (127.0.0.1)".equals(active.getLabel()) && status.intValue() == 2
          && ((AxxEnum) entry.get("Protocol")).value() == 1
          && operation.startsWith("xfSwEmergencyFallback") && operation.endsWith(" 1") && copies ? 0 : 2);
    } catch (Throwable t) {
      // The trace goes to standard output with the rest of the report; an exception here includes
      // a failed parse or a null status.
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
