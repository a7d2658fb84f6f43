/*
 * Checks that when the file view refuses a value, the value already stored under that key survives
 * the failed overwrite.
 */
package no.dravivio.common.db.xmldb.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import no.dravivio.common.msg.DatabaseException;

/**
 * The file view: values stored as files below a root directory.
 */
public class FileViewTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void refusedValueKeepsStoredFile() throws Exception {
    // The view keeps its files below the temporary folder, which the rule removes after the test.
    FileView<Object> view = new FileView<Object>(folder.getRoot(), "test");
    view.insert("a.xml", "<a/>", true);
    try {
      view.insert("a.xml", Integer.valueOf(5), true);
      fail("an Integer was stored");
    } catch (DatabaseException expected) {
    }
    // Reading back the string shows the refused insert did not replace or damage the existing
    // file.
    assertEquals("<a/>", view.get("a.xml"));
  }
}
