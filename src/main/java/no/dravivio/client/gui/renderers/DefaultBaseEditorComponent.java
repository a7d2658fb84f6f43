package no.dravivio.client.gui.renderers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.LineBorderInset;

/**
 * Default base editor component with a text field in the center and an icon on the left hand side.
 */
public class DefaultBaseEditorComponent extends JPanel {

	// to be accessed by sub-classes
	protected JTextField textField;

	// to be accessed by sub-classes
	protected JLabel icon;

	// selects all contents in text field and returns focus
	protected Runnable selectAll = new Runnable() {
		// Posted with invokeLater from setValues, so selection and focus happen after the field is
		// shown.
		public void run() {
			textField.selectAll();
			textField.requestFocus();
		}
	};

	/**
	 * Creates a new instance of this class.
	 */
	public DefaultBaseEditorComponent() {
		init();
	}

	/**
	 * Initialize this component.
	 * <br><br>
	 * Invoked from constructor and can be overridden in sub-classes - NOTE: this method must not be invoked again.
	 */
	protected void init() {
		textField = new JTextField();
		icon = new JLabel("");
		icon.setBorder(GUIConstants.NO_CELL_BORDER);
		textField.setBorder(new LineBorderInset(
			Color.black, new Insets(1, 4, 1, 1)));
		setLayout(new BorderLayout());
		add(icon, BorderLayout.WEST);
		add(textField, BorderLayout.CENTER);
		icon.setOpaque(false);
	}

	/**
	 * Returns selected icon.
	 *
	 * @return selected icon.
	 */
	public Icon getIcon() {
		return icon.getIcon();
	}

	/**
	 * Returns selected text.
	 *
	 * @return selected text.
	 */
	public String getText() {
		return textField.getText();
	}

	/**
	 * Sets values (text and icon).
	 *
	 * @param text text.
	 * @param icon icon.
	 */
	public void setValues(String text, Icon icon) {
		setText(text);
		setIcon(icon);
		SwingUtilities.invokeLater(selectAll);
	}

	/**
	 * Sets text.
	 *
	 * @param text text.
	 */
	public void setText(String text) {
		// null is stored as empty text.
		textField.setText(text != null ? text : "");
	}

	/**
	 * Sets icon.
	 *
	 * @param icon icon.
	 */
	public void setIcon(Icon icon) {
		this.icon.setIcon(icon);
	}

	/**
	 * Returns text field being rendered.
	 *
	 * @return text field being rendered.
	 */
	public JTextField getTextField() {
		return textField;
	}

	/**
	 * Adds action listener to this component.
	 *
	 * @param l the action listener being added.
	 */
	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}

	/**
	 * Removes action listener from this component.
	 *
	 * @param l the action listener being removed.
	 */
	public void removeActionListener(ActionListener l) {
		textField.removeActionListener(l);
	}

}
