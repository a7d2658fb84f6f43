/*
 * Edits an AxxBitInteger in a table cell or a form through a combo box whose popup menu holds an
 * AxxBitIntegerPanel of checkboxes. getTableCellEditorComponent and getFormComponent both pass the
 * incoming value to the panel and return the same combo. When a checkbox changes, the panel
 * notifies actionListener, which copies the panel's new value into bitInteger, writes it to the
 * form node if there is one, and repaints the combo so its renderer draws bitInteger.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.common.val.AxxBitInteger;

public class AxxBitIntegerEditor extends DefaultCellEditor implements IFormEditor {

  private AxxPopupMenu popup = new AxxPopupMenu();
  private AxxBitIntegerPanel panel = new AxxBitIntegerPanel();
  private AxxBitInteger bitInteger;
  /**
   * While true, each table edit strips the combo's border and gives it the table's selection
   * colours; nothing in this class sets it to false.
   */
  private boolean installTableLF = true;
  private AxxFormNode editNode;
  private JTable table;
  private Combo combo;

  private static class Combo extends AbstractPopupComboBox {
  }

  /**
   * ActionListener listening on changes in panel...
   */
  private ActionListener actionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Read before the repaint below, so the renderer, which draws bitInteger, shows the new
      // value.
      bitInteger = panel.getBitInteger();
      if (editNode != null) {
        editNode.setValue(bitInteger);
        editNode.setEdited(true);
      }
      if (table != null) {
        table.grabFocus();
      }
      else {
        combo.requestFocus();
      }
      combo.repaint();
    }
  };

  public AxxBitIntegerEditor() {
    super(new Combo());
    combo = (Combo) getComponent();
    panel.setOpaque(false);
    popup.add(panel);
    combo.setPopupMenu(popup);
    combo.setAdjustWidth(true);
    // renderer always shows the value currently held by this editor
    AxxBitIntegerRenderer renderer = new AxxBitIntegerRenderer() {
      public void setValue(Object value) {
        super.setValue(bitInteger);
      }
    };
    renderer.setBackground(Color.BLACK);
    combo.setRenderer(renderer);
    panel.addActionListener(actionListener);
  }

  public Component getTableCellEditorComponent(JTable tbl, Object value,
      boolean isSelected, int row, int column) {
    table = tbl;
    // Keeps the table from ending the edit when focus moves into the popup.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
    if (installTableLF) {
      combo.setBorder(null);
      combo.setBackground(UIManager.getColor("Table.selectionBackground"));
      combo.setForeground(UIManager.getColor("Table.selectionForeground"));
    }
    setValue(value);
    return combo;
  }

  public Object getCellEditorValue() {
    return bitInteger;
  }

  public void addActionListener(ActionListener l) {
    panel.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
    panel.removeActionListener(l);
  }

  private void setValue(Object value) {
    if (value instanceof AxxBitInteger) {
      // A non-AxxBitInteger value becomes null, which empties the panel.
      panel.setBitInteger(bitInteger = (AxxBitInteger) value);
    }
    else {
      panel.setBitInteger(bitInteger = null);
    }
  }

  public JComponent getFormComponent(Component container, AxxFormModel model,
      AxxFormNode node, Object value) {
    // Remembered so that later checkbox changes are written to this node and marked as edited; a
    // table edit leaves it unchanged.
    editNode = node;
    setValue(value);
    return combo;
  }
}
