/*
 * Collects a from value and a to value and passes them as one LogicalValueRange to the selection
 * callback, then empties both fields. The button, or Enter in either field, triggers this, and the
 * texts are passed as typed, including empty ones. Focus moves back and forth between the two
 * fields, and gaining focus selects all of a field's text so typing replaces it.
 */
package no.dravivio.client.gui.filter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;

public class PossibleValuesRange extends JPanel implements IPossibleValueUI {

	private JButton addButton = new JButton("Set Range");
	private JLabel fromLabel = new JLabel("From: ");
	private JLabel toLabel = new JLabel("To: ");
	private JTextField fromValue = new JTextField(10);
	private JTextField toValue = new JTextField(10);
	private ICallback callback;

	public PossibleValuesRange() {

		setOpaque(false);
		setLayout(new GridBagLayout());
		add(fromLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		add(toLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		add(fromValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		add(toValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		add(addButton, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		// An empty label that takes all the vertical weight fills the leftover height, which keeps
		// the rows above it at the top.
		add(new JLabel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

		fromValue.addFocusListener(selectAllTextListener);
		toValue.addFocusListener(selectAllTextListener);

		fromValue.addActionListener(enterListener);
		toValue.addActionListener(enterListener);

		// When space is short, GridBagLayout falls back to minimum sizes, so setting one stops the
		// fields from shrinking to nothing.
		fromValue.setMinimumSize(new Dimension(60, 18));
		toValue.setMinimumSize(new Dimension(60, 18));

		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Needs a callback set through setSelectionCallback. The range is built before
				// clear empties the fields, so it holds the typed texts.
				callback.call(getRange());
				clear();
			}

		});

		fromValue.setNextFocusableComponent(toValue);
		toValue.setNextFocusableComponent(fromValue);

		// Each field gets its own document, because sharing one would make both fields show the
		// same text.
		MaskCharDocument doc = new MaskCharDocument(292);
		MaskCharDocument doc2 = new MaskCharDocument(292);

		fromValue.setDocument(doc);
		toValue.setDocument(doc2);
	}

	private LogicalValueRange getRange() {
		return new LogicalValueRange(fromValue.getText(), toValue.getText());
	}

	private ActionListener enterListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			addButton.doClick();
		}
	};

	private FocusListener selectAllTextListener = new FocusListener() {

		public void focusGained(FocusEvent e) {
			JTextField tf = (JTextField) e.getComponent();
			// Selecting from 0 to the text length marks the whole text, for example 0 to 3 for
			// "abc".
			tf.setSelectionStart(0);
			tf.setSelectionEnd(tf.getText().length());
		}

		public void focusLost(FocusEvent e) {
		}

	};

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	public void clear() {
		fromValue.setText("");
		toValue.setText("");
	}

	public void init(Env config) {		
	}

}
