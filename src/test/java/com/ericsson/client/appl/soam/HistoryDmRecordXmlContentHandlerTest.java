/*
 * Builds a gzipped PM measurement file in memory and parses it with
 * HistoryDmRecordXmlContentHandler. The 15 minute and 24 hour interval data go into the singleton
 * HistoryDMRecordDataStore under their table MOIDs. They are then read back through
 * HisotryDMRMBTable, so the whole path from file to shown rows is checked. A second test checks
 * that a truncated file ends in a ParseDataException. The store is shared state, so rows stored
 * under these MOIDs stay for later readers in the same JVM.
 */
package com.ericsson.client.appl.soam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

import com.ericsson.mlne.im.fa.soam.HisotryDMRMBTable;

/**
 * Collecting the delay history of a PM session: the node's gzipped PM file is parsed as the load
 * thread parses it, the rows are put in the history store under the 15 minute and 24 hour table
 * MOIDs, and the history tables read them back, newest first, a suspect interval marked invalid.
 */
public class HistoryDmRecordXmlContentHandlerTest {

  private static final String CLASS_15MIN = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable";
  private static final String CLASS_24H = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord24hTable";

  /**
   * Builds one interval block; the space-separated results follow the measTypes order, so "120
   * 450" reads as FrameDelayAvg 120 and FrameDelayMax 450.
   */
  private static String measInfo(String duration, String endTime, String results, boolean suspect) {
    return "<measInfo measInfoId=\"V=1\"><granPeriod duration=\"" + duration + "\" endTime=\"" + endTime + "\"/>"
        + "<measTypes>FrameDelayAvg FrameDelayMax</measTypes>"
        + "<measValue measObjLdn=\"PMSession=1\"><measResults>" + results + "</measResults>"
        + "<suspect>" + suspect + "</suspect></measValue></measInfo>\n";
  }

  /**
   * The gzip stream must be closed before toByteArray, or its trailer is missing and
   * GZIPInputStream fails at the end of the data.
   */
  private static GZIPInputStream pmFile(String xml) throws Exception {
    ByteArrayOutputStream gz = new ByteArrayOutputStream();
    GZIPOutputStream out = new GZIPOutputStream(gz);
    out.write(xml.getBytes("UTF-8"));
    out.close();
    return new GZIPInputStream(new ByteArrayInputStream(gz.toByteArray()));
  }

  /**
   * Drains the table's iterator in the order it returns rows, so callers can check newest-first
   * ordering by index.
   */
  private static List<AttributeList> rows(MOID rowMoid) {
    List<AttributeList> rows = new ArrayList<AttributeList>();
    AxxIterator<?> it = new HisotryDMRMBTable(rowMoid).getRowIterator(null);
    while (it.hasNext()) {
      rows.add((AttributeList) it.next());
    }
    return rows;
  }

  @Test
  public void pmFileFillsTheHistoryTables() throws Exception {
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<measCollecFile>"
        + "<fileHeader fileFormatVersion=\"32.435 V9.0\"/><measData><managedElement localDn=\"10-0-0-1\"/>\n"
        + measInfo("PT900S", "2024-05-01T10:00:00+00:00", "120 450", false)
        + measInfo("PT900S", "2024-05-01T10:15:00+00:00", "130 510", true)
        + measInfo("PT86400S", "2024-05-02T00:00:00+00:00", "125 600", false)
        + "</measData></measCollecFile>";
    HistoryDmRecordXmlContentHandler handler = HistoryDmRecordXmlContentHandler.parse(pmFile(xml));

    RID ne = new RID("10.0.0.1");
    // The 15 minute and 24 hour data are stored under separate MOIDs, and each table reads back
    // only the rows under its own.
    MOID row15 = new MOID(CLASS_15MIN, "SoamHistoryDMRecord15minTable.PMSession.1", ne);
    MOID row24 = new MOID(CLASS_24H, "SoamHistoryDMRecord24hTable.PMSession.1", ne);
    HistoryDMRecordDataStore.getInstance().update(row15, handler.getInterval15MinData());
    HistoryDMRecordDataStore.getInstance().update(row24, handler.getInterval24HourData());

    // The second quarter comes first. Its StartTime is its endTime less the 900 s duration, and
    // its suspect flag makes Valid false.
    List<AttributeList> quarters = rows(row15);
    assertEquals(2, quarters.size());
    AttributeList newest = quarters.get(0);
    assertEquals("2024-05-01 10:00:00", newest.getAttribute("StartTime").getValue());
    assertEquals("2024-05-01 10:15:00", newest.getAttribute("EndTime").getValue());
    assertEquals(Boolean.FALSE, newest.getAttribute("Valid").getValue());
    assertEquals(Long.valueOf(510), newest.getAttribute("FrameDelayMax").getValue());
    assertEquals(Boolean.TRUE, quarters.get(1).getAttribute("Valid").getValue());
    assertEquals(Long.valueOf(120), quarters.get(1).getAttribute("FrameDelayAvg").getValue());

    // The single day's StartTime is its endTime less 86400 s, the midnight a whole day earlier.
    List<AttributeList> days = rows(row24);
    assertEquals(1, days.size());
    assertEquals("2024-05-01 00:00:00", days.get(0).getAttribute("StartTime").getValue());
  }

  @Test
  public void brokenFileIsAParseError() throws Exception {
    // the load thread reports a ParseDataException as "Parsing data occurs error"
    try {
      // The elements are never closed, so the parse fails; any exception other than
      // ParseDataException escapes and errors the test.
      HistoryDmRecordXmlContentHandler.parse(pmFile("<measCollecFile><measData>"));
      fail("parsed a truncated file");
    } catch (ParseDataException expected) {
    }
  }
}
