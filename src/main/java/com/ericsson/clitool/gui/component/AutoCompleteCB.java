package com.ericsson.clitool.gui.component;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Editable combo box of NE addresses whose list narrows, while the user types, to the known
 * addresses starting with the typed text.
 */
public class AutoCompleteCB extends JComboBox<String> {
	private static final long serialVersionUID = -5318232843064620574L;

	private final CLIIPAddrEditor ipEditor;

	public AutoCompleteCB(CLIIPAddrEditor editor) {
		super(new DefaultComboBoxModel<String>(editor.getIPList().toArray(new String[0])));
		this.ipEditor = editor;
		setEditor(editor);
		setEditable(true);
		final JTextField field = (JTextField) editor.getEditorComponent();
		field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				int code = e.getKeyCode();
				if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_UP
						|| code == KeyEvent.VK_DOWN || e.isActionKey() || e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
					return;
				}
				complete(field.getText());
			}
		});
	}

	/**
	 * Replaces the known addresses, keeping the text in the editor.
	 */
	public void setDataList(List<String> dataList) {
		Object current = getEditor().getItem();
		ipEditor.setIPList(dataList);
		setModel(new DefaultComboBoxModel<String>(ipEditor.getIPList().toArray(new String[0])));
		getEditor().setItem(current);
	}

	/**
	 * Shows the known addresses that start with the typed text; the typed text stays as it is.
	 */
	private void complete(final String typed) {
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		for (String ip : ipEditor.getIPList()) {
			if (ip.startsWith(typed)) {
				model.addElement(ip);
			}
		}
		model.setSelectedItem(typed);
		setModel(model);
		getEditor().setItem(typed);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					setPopupVisible(model.getSize() > 0);
				}
			}
		});
	}
}
