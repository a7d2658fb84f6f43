package no.dravivio.client.gui.text;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * A field completing from its history keeps the text set on it before it is shown.
 */
public class AutoCompleteDocumentTest {

  @Test
  public void textSetBeforeShowingIsKept() {
    JTextField field = new JTextField();
    AutoCompleteDocument doc = new AutoCompleteDocument(field);
    doc.setHistory(new String[] {"alpha"});
    field.setDocument(doc);
    field.setText("al");
    assertEquals("al", field.getText());
  }
}
