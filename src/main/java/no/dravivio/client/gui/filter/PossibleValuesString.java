/*
 * Collects a string and passes it to the selection callback when Add String is pressed or Enter is
 * typed, then empties the field. The button's enabled state follows whether the field holds text.
 * Gaining focus selects the existing text so typing replaces it.
 */
package no.dravivio.client.gui.filter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dravivio.common.Env;
import no.dravivio.common.ICallback;

/**
 * Panel for adding a String type.
 */
public class PossibleValuesString extends JPanel implements IPossibleValueUI {

	private JButton addButton = new JButton("Add String");
	private JTextField value = new JTextField(20);
	private ICallback callback;

	public PossibleValuesString() {

		setLayout(new GridBagLayout());

		add(value, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		add(addButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		value.addFocusListener(selectAllTextListener);
		value.addActionListener(enterListener);
		// Enabling is checked on key release, after the key has changed the text.
		value.addKeyListener(keyListener);

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends the text exactly as typed. Needs a callback set through
				// setSelectionCallback.
				callback.call(value.getText());
				clear();
			}
		});
	}

	private ActionListener enterListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// doClick has no effect while the button is disabled, so once a key release has found
			// the field empty, Enter sends nothing.
			addButton.doClick();
		}
	};

	private FocusListener selectAllTextListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			JTextField tf = (JTextField) e.getComponent();
			tf.setSelectionStart(0);
			tf.setSelectionEnd(tf.getText().length());
		}
		public void focusLost(FocusEvent e) {
		}
	};

	private KeyListener keyListener = new KeyListener() {
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
			// Only key releases update the button. It starts enabled, and text set in code, such
			// as by clear, does not pass through here.
			addButton.setEnabled(value.getText().length() > 0);
		}
		public void keyTyped(KeyEvent e) {
		}
	};

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	public void clear() {
		value.setText("");
	}

	public void init(Env config) {		
	}

}
