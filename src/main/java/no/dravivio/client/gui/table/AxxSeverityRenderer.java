/*
 * Shows a severity level as an icon in a table cell and edits it with a combo box of the fixed
 * levels. The cell renderer sets the icon on the inherited label and lets the superclass draw the
 * rest. The editor combo box is built on the first edit and reused after that. A static map loads
 * the icons once, when the class loads, and any unmatched level gets the blank icon.
 * getCellEditorValue reads the combo's selection, so it needs an editor to have been built first.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

import no.dravivio.common.resource.ResourceService;

public class AxxSeverityRenderer extends AxxTableRendererEditor
{
  /**
   * Levels without an icon here, including the empty choice, get the blank default icon from
   * getIcon.
   */
  private static HashMap<String, Icon> icons = new HashMap<String, Icon>();
  private static Icon defaultIcon;
  static {
    ResourceService svc = ResourceService.getInstance();
    icons.put("DEBUG", svc.getImage("tiny/Debug.png"));
    icons.put("INFO", svc.getImage("tiny/Info.png"));
    icons.put("WARN", svc.getImage("tiny/Warning.png"));
    icons.put("ERROR", svc.getImage("tiny/Error.png"));
    icons.put("FATAL", svc.getImage("tiny/Fatal.png"));
    defaultIcon = svc.getImage("tiny/Blank_16x16.gif");
  }
  /**
   * The first entry stands for "no severity" and is saved as an empty string by
   * getCellEditorValue.
   */
  private static Object items[] = {
    "<none>", "DEBUG", "INFO", "WARN", "ERROR", "FATAL"
  };

  private JComboBox comboEditor;
  private JLabel comboLabel = new JLabel();
  /**
   * One label serves every list entry and is changed in place on each call, so whatever a call
   * leaves unset stays from the last entry drawn.
   */
  private ListCellRenderer comboRenderer = new ListCellRenderer() {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      comboLabel.setOpaque(true);
      // Empty entries get no text, no icon and keep the previous colours.
      if (value == null || value.toString().length() == 0) {
        comboLabel.setText("");
        comboLabel.setIcon(null);
      } else {
        comboLabel.setBackground(isSelected ? AxxTable.SELECTION_BACKGROUND : AxxTable.BACKGROUND);
        comboLabel.setForeground(isSelected ? AxxTable.SELECTION_FOREGROUND : AxxTable.FOREGROUND);
        comboLabel.setText(value.toString());
        comboLabel.setIcon(getIcon(value.toString()));
      }
      return comboLabel;
    }
  };

  /**
   * The label is shared between cells, so a null or empty value clears the icon; otherwise a row
   * could show the icon of the last row drawn.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value == null || value.toString().length() == 0) {
      label.setIcon(null);
    } else {
      label.setIcon(getIcon(value.toString()));
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // Built once, on the first edit, and reused for later cells; its list renderer shows each
    // level with its icon.
    if (comboEditor == null) {
      comboEditor = new JComboBox(items);
      comboEditor.setRenderer(comboRenderer);
      comboEditor.setBorder(new LineBorder(Color.black));
    }
    comboEditor.setSelectedItem(value == null || value.toString().length() == 0 ? items[0] : value.toString());
    return comboEditor;
  }

  public Object getCellEditorValue() {
    // Valid only after getTableCellEditorComponent has created the combo box.
    String val = comboEditor.getSelectedItem().toString();
    if (items[0].equals(val)) {
      return "";
    }
    return val;
  }

  public void setUseDefaultIcon(boolean useDefault) {
  }

  public static Icon getIcon(String value) {
    Icon icon = icons.get(value) ;
    if (icon != null) {
      return icon;
    }
    return defaultIcon;
  }
}
