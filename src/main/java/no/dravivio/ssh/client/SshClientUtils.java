package no.dravivio.ssh.client;

import com.maverick.ssh.HostKeyVerification;
import com.maverick.ssh.SecurityLevel;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshTransport;
import com.maverick.ssh.components.SshPublicKey;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class SshClientUtils {

	/**
	 * Same bytes as CR_LF; used until connect picks a terminator from the remote identification.
	 */
	public static final byte[] DEFAULT_CARRIAGE_RETURN = new byte[] { 0x0d, 0x0a};
	public static final byte[] CR = new byte[] { 0x0d };
	public static final byte[] CR_LF = new byte[] { 0x0d, 0x0a };
	
	
	/**
	 * Create SSH Client
	 * 
	 * @param host
	 *            target hostname
	 * @param user
	 *            username
	 * @param port
	 *            ssh port
	 * @param timeout
	 *            connection timeout
	 * @return ssh client
	 * @throws SshException
	 *             ssh exception
	 * @throws IOException
	 */
	public static SshClient createSshClient(String host, String user, int port, int timeout) throws SshException, IOException {
		// Only a connector is set up here; the caller checks whether authentication succeeded.
		SshConnector connector = SshConnector.createManagedInstance(SecurityLevel.STRONG);
		connector.setKnownHosts(new HostKeyVerification() {
			public boolean verifyHost(String hostname, SshPublicKey publicKey) throws SshException {
				// No key checking or validation
				return true;
			}
		});

		// The timeout applies to the TCP connect of this transport.
		SshTransport sshTransport = new ConnectionFailTimeLimitSocketTransport(host, port, timeout);
		SshClient sshClient = connector.connect(sshTransport, user);
		return sshClient;
	}

	/**
	 * Send a command to the output stream with the given line terminator
	 * 
	 * @param out
	 *            output stream
	 * @param cmd
	 *            command
	 * @param eol
	 *            line terminator
	 */
	public static void sendCommand(OutputStream out, String cmd, byte[] eol) {
		// A null or empty command sends nothing, not even the line terminator.
		if (cmd == null || cmd.length() == 0)
			return;

		byte[] cmdData = initCommand(cmd, eol);

		try {
			out.write(cmdData, 0, cmdData.length);
			out.flush();
		} catch (IOException ioe) {
			
		}
	}

	/**
	 * Initialize the complete command, by appending the appropriate line
	 * terminator. A command ending with "?" is replaced by the line
	 * terminator alone.
	 * 
	 * @param cmd
	 *            command
	 * @param eol
	 *            line terminator
	 * @return command data in bytes
	 */
	private static byte[] initCommand(String cmd, byte[] eol) {
		// A null eol falls back to CR LF.
		byte[] commandData = eol == null ? DEFAULT_CARRIAGE_RETURN : eol;
		if (cmd != null) {
			String trimmedCmd = cmd.trim();
			if (!trimmedCmd.endsWith("?")) {
				// The command is trimmed and encoded with the platform charset. For example, " ls
				// " becomes the bytes of "ls" followed by eol.
				commandData = ArrayUtils.addAll(Arrays.copyOf(trimmedCmd.getBytes(), trimmedCmd.getBytes().length), commandData);
			}
		}
		return commandData;
	}

	/**
	 * Decide the line ending version from the remote identification
	 * 
	 * @param remoteIdent
	 *            remote identification
	 * @return 1 if the identification is null or ends with a line feed, 2
	 *         otherwise
	 */
	public static int checkEOLVersion(String remoteIdent) {
		if (remoteIdent != null) {
			if (remoteIdent.endsWith("\n")) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 1;
		}
	}

	/**
	 * Return the line terminator to use for the remote side
	 * 
	 * @param remoteIdent
	 *            the remote identification string
	 * @return CR LF for version 1, CR otherwise
	 */
	public static byte[] getEOLData(String remoteIdent) {
		return checkEOLVersion(remoteIdent) == 1 ? CR_LF : CR;
	}
}
