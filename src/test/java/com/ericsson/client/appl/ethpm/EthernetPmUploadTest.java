package com.ericsson.client.appl.ethpm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import com.ericsson.client.appl.table.PmMBTable;
import com.ericsson.mlcraft.im.common.ftp.FtpUiProxy;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.EthernetPmUpdater;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmData;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTable;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTableHeader;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTableRow;
import com.ericsson.mlne.im.fa.ethernet.ethpm.xml.DataObjectsAssembler;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.Test;

/**
 * EthernetPmXML.LoadEthernetPmXmlAction as typed in the command dialog, logged in to the stand-in
 * of the element: with the client's FTP server enabled through the element's proxy of it, the
 * action writes the PM file command (PmFileCommand 1) to the element's Ethernet PM
 * configuration, the element uploads its Ethernet PM file to the server, and the action finds
 * the file of the node in the server's folder and loads it: the LAN interface's 15 minute
 * traffic table shows the 96 quarters (Rx and Tx rows of each).
 */
public class EthernetPmUploadTest {

  @Test(timeout = 300000)
  public void elementUploadsTheFileTheActionLoads() throws Exception {
    int ftpPort = ElementSession.freePort();
    // the element's FTP entry 1 names the client's FTP server on this port
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      // The client's exit code comes back as text. "0" means 192 rows were shown, "2" a different
      // count, and "1" an exception. The second free port is the FTP passive port.
      assertEquals("0", standIn.runClient(EthernetPmUploadTest.class,
          String.valueOf(ftpPort), String.valueOf(ElementSession.freePort())));
      assertEquals(2, standIn.variable("1.3.6.1.4.1.193.81.2.13.20.2.0").toInt());
    }
  }

  /** Intervals older than one cached table holds: that table is left out, the others are returned. */
  @Test
  public void cacheQuerySkipsTableWithoutTheIntervals() {
    // The store is a shared singleton. Entries added here are removed in finally, so other tests
    // find it as it was.
    PmDataStore store = PmDataStore.getInstance();
    PmDataTableHeader shortHeader = new PmDataTableHeader("10.0.0.1", "LAN 1/7/1", "traffic", 900L);
    PmDataTableHeader longHeader = new PmDataTableHeader("10.0.0.1", "LAN 1/7/2", "traffic", 900L);
    store.getData().put(shortHeader, table("2020-01-01T10:00:00+0000"));
    store.getData().put(longHeader, table("2020-01-01T10:00:00+0000", "2020-01-01T09:45:00+0000",
        "2020-01-01T09:30:00+0000", "2020-01-01T09:15:00+0000"));
    try {
      // The long table has rows ending 10:00, 09:45, 09:30 and 09:15, and the result is its third
      // and fourth rows. The one-row table cannot supply them, so only one table is returned.
      PmData data = store.getPmData(Arrays.asList("10.0.0.1"), Arrays.asList("LAN 1/7/1", "LAN 1/7/2"),
          Arrays.asList("traffic"), Arrays.asList(900L), 3, 2);
      assertEquals(1, data.size());
      assertEquals("[2020-01-01T09:30:00+0000, 2020-01-01T09:15:00+0000]", data.get(longHeader).toString());
    } finally {
      store.getData().remove(shortHeader);
      store.getData().remove(longHeader);
    }
  }

  /** Fresh rows that fill a gap after a newer cached row: every cached row keeps its interval. */
  @Test
  public void freshRowsFillTheGapAfterANewerCachedRow() {
    PmDataTableHeader header = new PmDataTableHeader("10.0.0.1", "LAN 1/7/1", "traffic", 900L);
    PmData cached = new PmData();
    // Cached rows end at 10:00 and 09:15 with two missing intervals between them. update fills
    // those gaps in place, which is why the same table object is asserted.
    PmDataTable table = table("2020-01-01T10:00:00+0000", null, null, "2020-01-01T09:15:00+0000");
    cached.put(header, table);
    PmData fresh = new PmData();
    fresh.put(header, table("2020-01-01T09:45:00+0000", "2020-01-01T09:30:00+0000"));
    new EthernetPmUpdater().update(cached, fresh, 1, 3);
    assertEquals("[2020-01-01T10:00:00+0000, 2020-01-01T09:45:00+0000, 2020-01-01T09:30:00+0000, "
        + "2020-01-01T09:15:00+0000]", table.toString());
  }

  /** A file of two managed elements (a measData each): the tables of both are loaded. */
  @Test
  public void fileOfTwoElementsLoadsTheTablesOfBoth() throws Exception {
    // The file holds two measData blocks, for 10-0-0-1 and 10-0-0-2, each naming one managed
    // element. Both must give a table.
    String file = "<measCollecFile><fileHeader fileFormatVersion=\"32.435 V9.0\"/>" + measData("10-0-0-1")
        + measData("10-0-0-2") + "</measCollecFile>";
    DataObjectsAssembler assembler = new DataObjectsAssembler();
    // The assembler is the SAX handler that collects the PM data while the file is parsed.
    SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(file.getBytes("UTF-8")), assembler);
    assertEquals(2, assembler.getPmdata().size());
  }

  /** The measData of the element of the address: one quarter of LAN 1/7/1's traffic. */
  private static String measData(String address) {
    // The element address is written with dashes after "element-". A 900 s period ends at 10:00
    // with one octetsRx value for LAN 1/7/1.
    return "<measData><managedElement localDn=\"element-" + address + "\"/><measInfo measInfoId=\"V=1\">"
        + "<granPeriod duration=\"PT900S\" endTime=\"2020-01-01T10:00:00+00:00\"/><measTypes>octetsRx</measTypes>"
        + "<measValue measObjLdn=\"LanInterface=LAN 1/7/1\"><measResults>10</measResults></measValue></measInfo></measData>";
  }

  /** A table of rows with these end times, newest first; null is a missing interval. */
  private static PmDataTable table(String... endTimes) {
    PmDataTable table = new PmDataTable();
    for (String endTime : endTimes) {
      // A null entry is kept in its place, so the positions of the rows after it do not shift.
      table.add(endTime == null ? null : new PmDataTableRow(endTime, ""));
    }
    return table;
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
      MOID ftp = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      server.setAttribute(ftp, new Attribute("Port", Integer.valueOf(args[1])));
      server.setAttribute(ftp, new Attribute("PassivePorts", args[2]));
      MOID proxy = new MOID(FtpUiProxy.class.getName(), "ftpUiProxy", MOID.createMOID(
          "MOID[any,any," + args[0] + "]").getResourceId());
      // The proxy's root folder is created under the home directory before the server is enabled,
      // so the upload has a folder to land in.
      new File(Globals.getHomeDir(), (String) server.getAttribute(proxy, "Root")).mkdirs();
      server.setAttribute(proxy, new Attribute("Enabled", Boolean.TRUE));

      EthernetPmXMLApplicationContext context = new EthernetPmXMLApplicationContext();
      context.initialize();
      AxxAction action = context.getAction("LoadEthernetPmXmlAction");
      Map<String, String> params = new HashMap<String, String>();
      params.put("moid", "MOID[com.ericsson.mlne.im.fa.ethernet.EthernetPmConfig,EthernetPmConfig," + args[0] + "]");
      // Writing PmFileCommand 1 to the element's Ethernet PM configuration is what makes the
      // element upload its file.
      params.put("PmFileCommand", "1");
      System.out.println("LoadEthernetPmXmlAction " + action.execute(AxxParam.create(action, params)));

      MOID rows = new MOID("com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable", "EthPmTraffic15minTable.SITE-LAN 1/7/1",
          proxy.getResourceId());
      int shown = 0;
      // The loop polls once a second for up to 60 s and stops at the first non-empty read. A null
      // iterator counts as no rows.
      for (long end = System.currentTimeMillis() + 60000; shown == 0 && System.currentTimeMillis() < end;) {
        Thread.sleep(1000);
        Iterator<?> i = new PmMBTable(rows).getRowIterator(null);
        for (; i != null && i.hasNext(); i.next()) {
          shown++;
        }
      }
      System.out.println("traffic rows shown: " + shown);
      // 2 * 96 = 192 rows: 96 quarter hours in a day, each with an Rx and a Tx row. Exit code 2
      // tells a wrong count from an exception (exit code 1).
      System.exit(shown == 2 * 96 ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
