/*
 * Menu item whose label reads "Reconnect..." after a session connects and "Connect..." after it
 * disconnects, once it is registered as a session listener; it ignores title and data events.
 */
package com.ericsson.clitool.gui;

import com.sshtools.ui.swing.AppAction;
import com.sshtools.virtualsession.VirtualSession;
import com.sshtools.virtualsession.VirtualSessionListener;

class ConnectMenuItem extends CliActionMenuItem implements VirtualSessionListener {

	private static final long serialVersionUID = 7175162156006325554L;

	public ConnectMenuItem(final AppAction action, int mnemonic) {
		super(action, mnemonic);
	}

	
	public void titleChanged(VirtualSession session, String title) {
	}

	public void connected(VirtualSession session) {
		setText("Reconnect...");
	}

	public void disconnected(VirtualSession session, Throwable exception) {
		setText("Connect...");
	}

	public void dataSent(VirtualSession session, byte[] data, int len) {
	}

	public void dataReceived(VirtualSession session, byte[] data, int len) {
	}

}
