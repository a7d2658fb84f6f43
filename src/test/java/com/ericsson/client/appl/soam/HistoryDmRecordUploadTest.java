package com.ericsson.client.appl.soam;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.ericsson.client.appl.soam.transfer.FileTransferProtocolFactory;
import com.ericsson.client.appl.soam.transfer.ServerConfiguration;
import com.ericsson.mlne.im.fa.soam.HisotryDMRMBTable;

import element.ElementSession;
import element.StandIn;

import no.dravivio.ftp.FTP;
import no.dravivio.mgt.MOID;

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

  @Test(timeout = 300000)
  public void elementUploadsTheFileTheClientShows() throws Exception {
    // Each client run takes fresh free ports for the FTP server and its passive range, so parallel
    // or repeated runs do not clash.
    int ftpPort = ElementSession.freePort();
    // the element's FTP entry 1 names the client's FTP server on this port
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      // main exits 0 only when 96 quarters and one day were read, 2 when either count differs, and
      // 1 on any throwable. The test accepts only "0", so the printed counts and stack trace are
      // the clues on failure.
      assertEquals("0", standIn.runClient(HistoryDmRecordUploadTest.class,
          String.valueOf(ftpPort), String.valueOf(ElementSession.freePort())));
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      // The server must already be running when the command below asks the element to upload,
      // since the element uploads to it.
      ElementSession.startFtpServer(Integer.parseInt(args[1]), args[2]);
      MOID session = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.soam.PMSession,Session:1.1.1.1," + args[0] + "]");
      HistoryDmrRecordLoadAction action = new HistoryDmrRecordLoadAction();
      ServerConfiguration ftp = action.generateFTPConfig(session);
      // The download logs in to the entry's server with this password, whatever the generated
      // configuration holds.
      ftp.setPassword("anonymous");
      boolean isFtp = FtpCommonOperation.isUsingFtpToUploadFile(session);
      // Asks for 96 quarters, which is 96 × 15 min = 24 h, matching the one day checked at the
      // end.
      PerformanceFileCommonOperation.sendCommand(96, 1, "1");
      // The file name can only be read once the element has uploaded the file.
      PerformanceFileCommonOperation.waitNodeToUploadPmFile();
      String name = PerformanceFileCommonOperation.retriveFileNameFromNode();
      // The node's name carries no extension. The file sits under tn_pm_data/ as .xml.gz and is
      // gunzipped before parsing.
      HistoryDmRecordXmlContentHandler file = HistoryDmRecordXmlContentHandler.parse(new GZIPInputStream(
          FileTransferProtocolFactory.createProtocol(ftp, isFtp).retriveFile("tn_pm_data/" + name + ".xml.gz")));
      String cls = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable";
      // This is the key updateCache writes under and the history table reads from: the table
      // class, its name plus the session's object id, and the session's resource.
      MOID rows = new MOID(cls, "SoamHistoryDMRecord15minTable." + session.getObjectId(), session.getResourceId());
      action.updateCache(rows, file.getInterval15MinData());
      int shown = 0;
      // Rows are only counted. next() in the update clause advances the iterator.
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
}
