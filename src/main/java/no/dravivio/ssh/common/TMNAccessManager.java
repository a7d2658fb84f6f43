package no.dravivio.ssh.common;

import com.maverick.sshd.AccessManager;
import com.maverick.sshd.Channel;
import com.maverick.sshd.ForwardingChannel;

import java.net.SocketAddress;

import no.dravivio.common.Env;
import no.dravivio.common.config.ConfigFileName;

public class TMNAccessManager implements AccessManager {
	public boolean canConnect(String user) {
		return checkUser(user);
	}

	/**
	 * Connections are never refused by address; only the user-name checks decide access.
	 */
	public boolean canConnect(SocketAddress user) {
		return true;
	}

	public boolean canOpenChannel(byte[] sessionId, String user, Channel channel) {
		return checkUser(user);
	}

	public boolean canStartShell(byte[] sessionId, String user) {
		return checkUser(user);
	}

	public boolean canExecuteCommand(byte[] sessionId, String user, String command) {
		return checkUser(user);
	}

	public boolean canStartSubsystem(byte[] sessionId, String user, String subsystem) {
		return checkUser(user);
	}

	public boolean canForward(byte[] sessionId, String user, ForwardingChannel channel, boolean remoteForward) {
		// Deny client forwards
		return false;
	}

	public boolean canListen(byte[] sessionId, String user, String address, int port) {
		// Deny server forwards
		return false;
	}
	
	private boolean checkUser(String user) 
	{
		// FileTransfer.xml is reloaded on every check, so edits apply to the next request without
		// a restart.
		String configFilePath = ConfigFileName.getConfigReadPath("FileTransfer.xml");	
		Env config = new Env(configFilePath, false);
		
		// The name anonymous is accepted only while sftpAllowAnonymous is set.
		boolean isAllowAnonymous = config.getBoolean("sftpAllowAnonymous");
		
		//if admin allow anonymous and using the user name is anonymous, allow to login
		if( (isAllowAnonymous == true) && (user != null) && (user.equals("anonymous")))
		{
			return true;		
		}
		
		//else, means that use the user name which is in the XML file.
		String username = config.getString("sftpUserName");
		//if both equal, allow to login
		if(!username.equals("") && (user.equals(username.trim())) )
		{
			// Reached only with a non-empty sftpUserName; the configured name is trimmed before
			// comparing, the supplied name is not.
			return true;
		}
		//else, not allow to login.
		return false;	
	}
}
