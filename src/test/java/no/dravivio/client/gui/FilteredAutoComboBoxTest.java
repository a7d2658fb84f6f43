/*
 * Checks that inserting a prefix into the combo box editor's document completes the editor's text
 * to the one item it matches.
 */
package no.dravivio.client.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Completion of typed text in the editor of a FilteredAutoComboBox.
 */
public class FilteredAutoComboBoxTest {

  @Test
  public void typedPrefixIsCompletedToTheItem() throws Exception {
    FilteredAutoComboBox box = new FilteredAutoComboBox(new Object[] {"alpha", "beta"});
    JTextField field = (JTextField) box.getEditor().getEditorComponent();
    field.setText("");
    // The insert goes through the editor's document, as typing does. "al" matches only "alpha", so
    // the text must become the whole item.
    field.getDocument().insertString(0, "al", null);
    assertEquals("alpha", field.getText());
  }
}
