/*
 * Status-bar label that shows the connection protocol of the terminal sessions. The constructor
 * hooks the session manager so that one shared listener is attached to each session as it is added
 * and detached when it is removed. That listener rewrites the label on connect and disconnect, and
 * selecting a session resets the label from that session's state.
 */
package com.ericsson.clitool.gui;

import com.maverick.ssh.SshClient;
import com.sshtools.ui.swing.ResourceIcon;
import com.sshtools.virtualsession.VirtualSession;
import com.sshtools.virtualsession.VirtualSessionAdapter;
import com.sshtools.virtualsession.VirtualSessionManager;
import com.sshtools.virtualsession.VirtualSessionManagerAdapter;
import com.sshtools.virtualsession.status.swing.SwingStatusLabel;

import javax.swing.Icon;

public class CLIConnectionProtocolMoniter extends SwingStatusLabel {

	private static final long serialVersionUID = -4401103306523999185L;
	public static final Icon CONNECTED 		= new ResourceIcon("/images/connected-16x16.png");
	public static final Icon DISCONNECTED 	= new ResourceIcon("/images/disconnected-16x16.png");
	/**
	 * Four spaces rather than an empty string are shown while no protocol is known.
	 */
	private static final String TEXT_PROTOCOL_DISCONNECTED = "    ";
	
	private ConnectionStatusListener connectionStatusListener = new ConnectionStatusListener();

	public CLIConnectionProtocolMoniter(final VirtualSessionManager sessionManager) {
		super(0.0);
		
		sessionManager.addVirtualSessionManagerListener(new VirtualSessionManagerAdapter() {
			public void virtualSessionAdded(VirtualSession session) {
				session.addVirtualSessionListener(connectionStatusListener);
			}
			public void virtualSessionRemoved(VirtualSession session) {
				session.removeVirtualSessionListener(connectionStatusListener);
			}
			// Shows the selected transport's protocol description when the session is connected,
			// otherwise the blank text; a null selection also gives the blank text.
			public void virtualSessionSelected(VirtualSession session) {		
				setText(session != null && session.isConnected() ? 
						sessionManager.getSelectedVirtualSession().getTransport().getProtocolDescription() : TEXT_PROTOCOL_DISCONNECTED);
			}
		});
		
		setText(TEXT_PROTOCOL_DISCONNECTED);
	}

	/**
	 * Because this one listener is added to every session, a connect or disconnect in any session
	 * rewrites the label, not only in the selected one. For SSH the provider's version picks SSHv1
	 * or SSHv2; any other version, or a provider that is not an SshClient, leaves the label as it
	 * was.
	 */
	class ConnectionStatusListener extends VirtualSessionAdapter {
		public void connected(VirtualSession session) {
		   String protocol = session.getTransport().getProtocolDescription();  
		   if("SSH".equalsIgnoreCase(protocol)){
			   Object provider = session.getTransport().getProvider();
			   if(provider instanceof SshClient){
				   int version = ((SshClient)provider).getVersion();
				   if(version == 1){
					   setText("SSHv1");
				   }else if(version == 2){
					   setText("SSHv2");
				   }
			   }
		   }else{
			   setText(protocol);
		   }
		}
		
		public void disconnected(VirtualSession session) {
			setText(TEXT_PROTOCOL_DISCONNECTED);
		}
		
		/**
		 * A disconnect with an error clears the label the same way as a plain one.
		 */
		public void disconnected(VirtualSession session, Throwable exception) {
			disconnected(session);
		}
	}
}
