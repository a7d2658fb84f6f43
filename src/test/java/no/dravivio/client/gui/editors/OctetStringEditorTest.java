package no.dravivio.client.gui.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import no.dravivio.im.common.MacAddress;

import org.junit.Test;

/**
 * The octet string cell editor made for a value class: the text field and the hex switch in its
 * panel, and a value typed into an empty cell.
 */
public class OctetStringEditorTest {

  @Test(timeout = 30000)
  public void valueTypedIntoEmptyCellIsKept() throws Exception {
    OctetStringEditor editor = new OctetStringEditor(MacAddress.class);
    JTable table = new JTable(2, 1);
    // A cell with a value is edited first, so the empty cell after it must not show that value.
    editor.getTableCellEditorComponent(table, new MacAddress("00:11:22:33:44:55"), true, 0, 0);
    JPanel panel = (JPanel) editor.getTableCellEditorComponent(table, null, true, 1, 0);
    // The text field comes first, then the hex switch.
    assertEquals(2, panel.getComponentCount());
    JTextComponent field = (JTextComponent) panel.getComponent(0);
    assertEquals("", field.getText());
    field.setText("00:11:22:33:44:66");
    // The typed text becomes a value only when it is read here.
    Object value = editor.getCellEditorValue();
    assertNotNull(value);
    assertEquals("00:11:22:33:44:66", value.toString());
  }
}
