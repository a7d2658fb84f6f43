/*
 * Keeps a status-bar icon in step with session connection state. A manager listener attaches one
 * shared connection listener to each session as it is added, detaches it on removal, and sets the
 * icon on selection. After that, connect and disconnect events from any attached session switch
 * the icon, whether or not that session is selected.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.util.CLIResourceHelper;
import com.sshtools.virtualsession.VirtualSession;
import com.sshtools.virtualsession.VirtualSessionAdapter;
import com.sshtools.virtualsession.VirtualSessionManager;
import com.sshtools.virtualsession.VirtualSessionManagerAdapter;
import com.sshtools.virtualsession.status.swing.SwingStatusLabel;

import javax.swing.Icon;

/**
 * Status-bar label whose icon tracks whether the selected session is connected.
 */
public class CLIConnectionStatusMoniter extends SwingStatusLabel {

	/**
	 * Same value as the protocol monitor's serialVersionUID.
	 */
	private static final long serialVersionUID = -4401103306523999185L;
	public static final Icon CONNECTED 		= CLIResourceHelper.getInstance().getConnectedIcon();
	public static final Icon DISCONNECTED 	= CLIResourceHelper.getInstance().getDisconnectedIcon();
	/**
	 * One instance is shared by every session, so removal detaches the same object that was added.
	 */
	private ConnectionStatusListener connectionStatusListener = new ConnectionStatusListener();

	/**
	 * Only sessions added after this registration get the listener.
	 */
	public CLIConnectionStatusMoniter(final VirtualSessionManager sessionManager) {
		super(0.0);
		
		sessionManager.addVirtualSessionManagerListener(new VirtualSessionManagerAdapter() {
			public void virtualSessionAdded(VirtualSession session) {
				session.addVirtualSessionListener(connectionStatusListener);
			}
			public void virtualSessionRemoved(VirtualSession session) {
				session.removeVirtualSessionListener(connectionStatusListener);
			}
			public void virtualSessionSelected(VirtualSession session) {		
				// A null selection shows the disconnected icon.
				setIcon(session != null && session.isConnected() ? CONNECTED : DISCONNECTED);
			}
		});
		
		// Shows disconnected until a selection or connect event arrives.
		setIcon(DISCONNECTED);
	}

	class ConnectionStatusListener extends VirtualSessionAdapter {
		public void connected(VirtualSession session) {
		   setIcon(CONNECTED);
		}
		
		public void disconnected(VirtualSession session) {
			setIcon(DISCONNECTED);
		}
		
		/**
		 * A disconnect with an error looks the same as a clean one, and the exception is ignored.
		 */
		public void disconnected(VirtualSession session, Throwable exception) {
			disconnected(session);
		}
	}
}
