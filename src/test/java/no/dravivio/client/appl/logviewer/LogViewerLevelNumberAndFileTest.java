/*
 * Checks two parts of the log viewer. LogLevelAction is given typed strings, and its numeric level
 * "20000", which is log4j's INFO_INT, must set the named logger to INFO. An AxxTableModel saved as
 * the DOM element "log" must be read back by readXML under the same name with its row count and
 * values.
 */
package no.dravivio.client.appl.logviewer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.client.appl.logviewer.cmd.LogLevelAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.xml.XmlUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The log viewer's typed level with a number (LogViewer.LogLevel(id:..,level:20000)) and its
 * File > Open of a log its Save wrote (the model "log" as XMLTableFileOperations writes and reads
 * it).
 */
public class LogViewerLevelNumberAndFileTest {

  @Test
  public void typedLevelNumberSetsThatLevel() {
    if (!ResourceService.isCreated()) {
      ResourceService.create();
    }
    LogLevelAction action = new LogLevelAction();
    Map<String, String> typed = new HashMap<String, String>();
    typed.put("id", "test.LogViewerLevelNumber");
    typed.put("level", "20000");
    // AxxParam.create builds the parameters from the typed map, so the level reaches the action as
    // the text "20000" and not as a Level.
    assertEquals(LogLevelAction.OK, action.execute(AxxParam.create(action, typed)));
    // getLevel gives the logger's own level, not one it inherits, so this passes only if the
    // action set that logger directly.
    assertEquals(Level.INFO, Logger.getLogger("test.LogViewerLevelNumber").getLevel());
  }

  @Test
  public void openReadsTheLogSaveWrote() throws Exception {
    AxxTableModel saved = new AxxTableModel();
    OrderedMap row = new OrderedMap();
    row.put("Category", "Program");
    row.put("Message", "a message");
    // A Long is stored so the round trip must keep the value's type as well as its text.
    row.put("Time", Long.valueOf(1234L));
    saved.add(row);
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    // The element name "log" must match the name given to readXML below.
    document.appendChild(saved.getDOM(document, "log"));
    File file = File.createTempFile("logviewer", ".xml");
    try {
      XmlUtil.saveXml(file.getPath(), document);
      AxxTableModel opened = new AxxTableModel();
      opened.readXML("log", file.getPath());
      assertEquals(1, opened.getRowCount());
      // Columns are looked up by name, not by their position.
      assertEquals("a message", opened.getValueAt(0, opened.getColumnIndex("Message")));
      assertEquals(Long.valueOf(1234L), opened.getValueAt(0, opened.getColumnIndex("Time")));
    } finally {
      file.delete();
    }
  }
}
