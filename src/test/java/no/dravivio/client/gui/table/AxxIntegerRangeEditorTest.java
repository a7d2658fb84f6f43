/*
 * AxxIntegerRangeEditor is tested in two roles. As a form component, text typed into its combo box
 * editor must become the form node's value. As a table cell editor, a null cell must not reuse the
 * range of the cell edited before it.
 */
package no.dravivio.client.gui.table;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxIntegerRange;

import org.junit.Test;

/**
 * The integer range editor in a form: the range typed into its text reaches the form node.
 */
public class AxxIntegerRangeEditorTest {

  @Test
  public void typedRangeReachesTheFormNode() throws Exception {
    AxxIntegerRange range = new AxxIntegerRange();
    // Gives the range the values 1 to 4 and the prefix string "Port ".
    range.setConstrains(Arrays.asList(1, 2, 3, 4), "Port ");
    range.setValue("1");
    AxxFormNode node = new AxxFormNode();
    AxxIntegerRangeEditor rangeEditor = new AxxIntegerRangeEditor();
    JComboBox combo = (JComboBox) rangeEditor.getFormComponent(null, null, node, range);
    AxxTextField text = (AxxTextField) combo.getEditor().getEditorComponent();
    text.setText("3");
    // Only the key release is sent; the text was set directly just above.
    for (KeyListener l : text.getKeyListeners()) {
      l.keyReleased(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_3, '3'));
    }
    // This empty task waits for any work the key listener queued on the event thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals("3", node.getValue().toString());
  }

  @Test
  public void nullCellDoesNotGetThePreviousCellsRange() {
    AxxIntegerRange range = new AxxIntegerRange();
    range.setConstrains(Arrays.asList(1, 2, 3, 4), "Port ");
    range.setValue("2");
    AxxIntegerRangeEditor rangeEditor = new AxxIntegerRangeEditor();
    JTable table = new JTable(2, 1);
    rangeEditor.getTableCellEditorComponent(table, range, true, 0, 0);
    // Row 1 holds null. Editing it right after row 0's range, whose value is "2", must give an
    // empty value.
    rangeEditor.getTableCellEditorComponent(table, null, true, 1, 0);
    assertEquals("", rangeEditor.getCellEditorValue().toString());
  }
}
