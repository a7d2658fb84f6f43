/*
 * Collects one line of text and passes it to the selection callback when Add Text is pressed or
 * Enter is typed, then empties the field. The button is enabled only while the field holds text.
 * Subclasses can change the button label, the field width and the field's document by overriding
 * the three protected hooks, which the constructor calls.
 */
package no.dravivio.client.gui.filter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import no.dravivio.common.Env;
import no.dravivio.common.ICallback;

public class PossibleValuesFreeText extends JPanel implements IPossibleValueUI {

	protected JButton addButton;
	protected JTextField textField;
	private ICallback callback;

	/**
	 * Constructor for PossibleValuesFreeText.
	 */
	public PossibleValuesFreeText() {
		super();
		setLayout(new GridBagLayout());
		addButton = new JButton(getButtonText());
		textField = new JTextField(getDefaultColumnSize());
		// Because getDocument is called from the constructor, an override runs before the
		// subclass's own field initialisers. The default just returns the field's current
		// document.
		textField.setDocument(getDocument());
		add(textField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// doClick has no effect while the button is disabled, so Enter in an empty field
				// sends nothing.
				addButton.doClick();
			}
		});

		// Starts disabled because the field begins empty.
		addButton.setEnabled(false);
		// The document is read after setDocument, so the listener watches the document actually in
		// use rather than one that was replaced.
		final Document doc = textField.getDocument();
		doc.addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				addButton.setEnabled(doc.getLength() > 0);
			}

			public void removeUpdate(DocumentEvent e) {
				addButton.setEnabled(doc.getLength() > 0);
			}
		});
		add(addButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				callback.call(textField.getText());
				// Emptying the field fires removeUpdate, which disables the button again until new
				// text is typed.
				clear();
			}
		});
	}

	/**
	 * Returns the text of the add button.
	 */
	protected String getButtonText() {
		return "Add Text";
	}

	/**
	 * Returns the column count of the text field.
	 */
	protected int getDefaultColumnSize() {
		return 10;
	}

	/**
	 * Returns the document to use for the text field.
	 */
	protected Document getDocument() {
		return textField.getDocument();
	}

	/**
	 * @see no.dravivio.client.gui.filter.IPossibleValueUI#getPossibleValueUI()
	 */
	public JComponent getPossibleValueUI() {
		return this;
	}

	/**
	 * @see no.dravivio.client.gui.filter.IPossibleValueUI#setSelectionCallback(ICallback)
	 */
	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	public void clear() {
		textField.setText("");
	}

	public void init(Env config) {
	}

}
