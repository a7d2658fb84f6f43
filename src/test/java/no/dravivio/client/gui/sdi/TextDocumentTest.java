package no.dravivio.client.gui.sdi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Replace all in a text document, whose search text is a regular expression.
 */
public class TextDocumentTest {

  @Test
  public void replaceAllReplacesTheWholeMatchOfAPattern() throws Exception {
    TextDocument doc = new TextDocument();
    doc.insertString(0, "vlan 10, vlan 200\n", null);
    // "[0-9]+" matches "10" and "200" whole, so each becomes one "N", not one per digit.
    doc.replaceAll("[0-9]+", "N", true, false);
    assertEquals("vlan N, vlan N\n", doc.getText(0, doc.getLength()));
  }
}
