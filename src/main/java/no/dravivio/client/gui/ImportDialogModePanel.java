package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import no.dravivio.common.lang.TranslationManager;

/**
 * Panel used to ask if user wants to overwrite or append to existing data.
 */
class ImportDialogModePanel extends JPanel {
	/**
	 * Append mode.
	 */
	public static final String MODE_APPEND = "append";
	/**
	 * Overwrite mode.
	 */
	public static final String MODE_OVERWRITE = "overwrite";
	/**
	 * Append radio button.
	 */
	private JRadioButton append = new JRadioButton(TranslationManager.getInstance().getString("$ImportDialog.APPEND"));
	/**
	 * Overwrite radio button.
	 */
	private JRadioButton overwrite = new JRadioButton(TranslationManager.getInstance().getString("$ImportDialog.OVERWRITE"));
	/**
	 * Button group for radio buttons.
	 */
	private ButtonGroup group = new ButtonGroup();

	/**
	 * Creates new import dialog mode panel with an append and overwrite buttons.
	 */
	public ImportDialogModePanel() {
		// Two rows, one column: append sits above overwrite, in the order they are added below.
		setLayout(new GridLayout(2, 1));
		setOpaque(false);
		append.setOpaque(false);
		append.setActionCommand(MODE_APPEND);
		overwrite.setOpaque(false);
		overwrite.setActionCommand(MODE_OVERWRITE);
		group.add(append);
		group.add(overwrite);
		// Append starts selected, so the group always has a selection and isAppend never finds it
		// empty.
		append.setSelected(true);
		add(append);
		add(overwrite);
	}
	
	/**
	 * The JPanel constructor may call setFont before the field initializers have run, which is why
	 * the buttons are checked for null.
	 */
	public void setFont(Font f) {
		super.setFont(f);
		if (append != null) {
			append.setFont(f);
		}
		if (overwrite != null) {
			overwrite.setFont(f);
		}
	}

	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (append != null) {
			append.setForeground(fg);
		}
		if (overwrite != null) {
			overwrite.setForeground(fg);
		}
	}
	
	/**
	 * Compares the selected button's action command, so the action commands set in the constructor
	 * must stay equal to the MODE constants.
	 */
	public boolean isAppend() {
		return group.getSelection().getActionCommand().equals(MODE_APPEND);
	}
}
