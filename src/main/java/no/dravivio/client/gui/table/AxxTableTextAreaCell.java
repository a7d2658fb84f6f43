/*
 * Edits a cell with a multi-line text area, which the table sees inside a text combo and forms see
 * inside a scroll pane, and fires an action event after each typed key. A count of action
 * listeners controls the key listener. It is attached on the first add and detached when the last
 * listener is removed.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.AxxTextArea;
import no.dravivio.client.gui.AxxTextCombo;
import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;

public class AxxTableTextAreaCell extends AbstractAxxTableStringCell {
  private static final long serialVersionUID = 2877168241489375909L;
  private AxxTextCombo textCombo;
  private JScrollPane scr;
  private int actionListenerCount;
  
  public AxxTableTextAreaCell() {
    super();
    // The cast requires textField to already hold a text area when this constructor body runs.
    textCombo = new AxxTextCombo((AxxTextArea)textField);
  }

  /**
   * Unlike the string cell, the key listener is attached once while any action listener is
   * registered, however many action listeners come.
   */
  public void addActionListener(ActionListener l) {
    ((AxxTextArea)textField).addActionLisener(l);
    actionListenerCount++;
    if (keyListener == null) {
      keyListener = new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
	    	SwingUtilities.invokeLater(
              new Runnable() {
                  public void run() {
                    ((AxxTextArea)textField).fireActionPerformed();
                  }
        		}
              );
        }
      };
    }
    // Only the first registration attaches the key listener, so each typed key fires the area's
    // action event once.
    if (actionListenerCount == 1) {
      textField.addKeyListener(keyListener);
    }
  }

  public JTextComponent getTextComponent() {
      if(textField!= null)
        return textField;
      return new AxxTextArea();
  }
  
  public void removeActionListener(ActionListener l) {
    ((AxxTextArea)textField).removeActionListener(l);
    // The count never goes below zero. For example, two adds followed by two removes detach the
    // key listener on the second remove.
    if (actionListenerCount > 0 && --actionListenerCount == 0) {
      textField.removeKeyListener(keyListener);
    }
  }

  

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                               int row, int column) {
    // The table border is put on the text area once, on the first editor request, and then the
    // flag is cleared.
    if (installTableBorders) {
      textField.setBorder(new LineBorderInset(Color.black, new Insets(1,6,1,1)));
      installTableBorders = false;
    }
    
    textField.setText(value != null ? value.toString() : "");
    // The table receives the combo, not the bare text area.
    return textCombo;
  }

  public JComponent getFormComponent(Component container,
      AxxFormModel formModel, AxxFormNode node, Object cellObject) {
    if (scr == null) {
    	// Built once and reused. The overrides pass the foreground to the text area, and the
    	// enabled state to the text area and the combo.
    	scr = new JScrollPane(textField){
	      public void setForeground(Color fg) {
	        super.setForeground(fg);
	        ((AxxTextArea)getViewport().getComponent(0)).setForeground(fg);
	      }
	      public void setEnabled(boolean enabled) {
	        super.setEnabled(enabled);
	        textField.setEnabled(enabled);
	        if (textCombo != null) {
	          textCombo.setEnabled(enabled);
	        }
	      }
    	};
    }
    
    // The rows property is parsed as a decimal integer; zero or a negative number is raised to
    // one.
    String r = (String)node.getProperty("rows");
    int rows = Integer.valueOf(r).intValue();
    if (rows <= 0)
  		rows = 1;
    ((AxxTextArea)textField).setRows(rows);
    ((AxxTextArea)textField).setLineWrap(true);
    ((AxxTextArea)textField).setWrapStyleWord(true);
    // A null cell object leaves the current text as it is.
    if (cellObject != null) {
      textField.setText((String)cellObject);
    }

    return scr;
  }


}
