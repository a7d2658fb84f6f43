/*
 * Edits a cell with a single-line text field and turns each key release into an action event,
 * queued on the event thread, so action listeners hear about each keystroke and not only about
 * Enter.
 */
package no.dravivio.client.gui.table;

import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.IFormEditor;

public class AxxTableStringCell extends AbstractAxxTableStringCell implements IFormEditor {
  private static final long serialVersionUID = -9059722525569892787L;
  
  public void addActionListener(ActionListener l) {
    ((AxxTextField)textField).addActionListener(l);
    // The key listener is built once and reused, so removeActionListener detaches the same
    // instance that was added.
    if (keyListener == null) {
      keyListener = new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
        	SwingUtilities.invokeLater(
              new Runnable() {
                  public void run() {
                    ((AxxTextField)textField).fireActionPerformed();
                  }
        		}
              );
        }
      };
    }
    textField.addKeyListener(keyListener);
  }

  public void removeActionListener(ActionListener l) {
    ((AxxTextField)textField).removeActionListener(l);
    textField.removeKeyListener(keyListener);
  }

  public JTextComponent getTextComponent() {
    return new AxxTextField();
  }
  
}
