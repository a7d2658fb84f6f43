/*
 * One typed character is simulated in PossibleValuesString's text field. The test calls the
 * field's key listeners on either side of a document insert, the order a real key stroke has. It
 * then checks that the add button is enabled.
 */
package no.dravivio.client.gui.filter;

import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The string entry of the filter's possible values: its add button follows the text typed.
 */
public class PossibleValuesStringTest {

  @Test
  public void typingACharacterEnablesAdd() throws Exception {
    PossibleValuesString ui = new PossibleValuesString();
    JTextField field = (JTextField) ui.getComponent(0);
    JButton add = (JButton) ui.getComponent(1);
    KeyListener[] listeners = field.getKeyListeners();
    for (KeyListener l : listeners) {
      l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
    }
    // The text changes between press and release, so a listener that reads the field on release
    // sees "a".
    field.getDocument().insertString(0, "a", null);
    for (KeyListener l : listeners) {
      l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    }
    assertTrue(add.isEnabled());
  }
}
