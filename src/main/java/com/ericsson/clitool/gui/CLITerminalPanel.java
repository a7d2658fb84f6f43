package com.ericsson.clitool.gui;

import com.sshtools.terminal.emulation.VDUDisplay;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;

/**
 * The display of the CLI terminal. It is disabled while a script runs, which blocks the user's
 * keys and shows a wait cursor. A key that triggers a menu shortcut (e.g. Ctrl+V for Paste) is not
 * also sent to the NE.
 */
public class CLITerminalPanel extends VDUDisplay {
	private static final long serialVersionUID = -3071836216935117253L;

	/**
	 * Set when the last key press was used up by a shortcut, so that its typed character is dropped.
	 */
	private boolean dropNextTyped = false;

	public CLITerminalPanel() {
		super();
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
		setForeground(Color.BLACK);
		setBackground(Color.WHITE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The wait cursor shows while disabled.
		setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.TEXT_CURSOR : Cursor.WAIT_CURSOR));
		repaint();
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		// Clearing the flag on the first typed event drops exactly one character per consumed key
		// press.
		if (e.getID() == KeyEvent.KEY_TYPED && dropNextTyped) {
			dropNextTyped = false;
			e.consume();
			return;
		}
		super.processKeyEvent(e);
		// Read after the superclass has handled the press, so that a consume by a shortcut or by
		// the display is already visible here.
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			// Keys without a character (arrows ...) are consumed by the display itself and type nothing.
			dropNextTyped = e.isConsumed() && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED;
		}
	}
}
