package no.dravivio.ssh.client;

import com.maverick.ssh.LicenseManager;
import com.maverick.ssh.PseudoTerminalModes;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import no.dravivio.common.thread.AxxInputStreamReader;

import org.apache.commons.lang.ArrayUtils;

/**
 * Single shared SSH shell client. It holds one connection and session at a time, so calls from
 * different users overwrite each other's state.
 */
public class EmbeddedSshClient {

	private OutputStream out;
	private InputStream in;
	private AxxInputStreamReader reader;
	private SshClient client;
	private SshSession session;

	private String remoteIdentification;
	private byte[] carriageReturn = SshClientUtils.DEFAULT_CARRIAGE_RETURN;

	private static void addLicense() {
		LicenseManager.addLicense("----BEGIN 3SP LICENSE----\r\n" + "LICENSE_PLACEHOLDER\r\n" + "----END 3SP LICENSE----\r\n");

	}

	private EmbeddedSshClient() {
		// Runs once, when the class initialises the singleton.
		addLicense();
	}

	private static final EmbeddedSshClient instance = new EmbeddedSshClient();

	/**
	 * @return the singleton instance of EmbeddedSshClient
	 */
	public static EmbeddedSshClient getInstance() {
		return instance;
	}

	/**
	 * connect to the ssh
	 * 
	 * @param host
	 *            system to be connected with the ssh
	 * @param user
	 *            the name of the user to be connected
	 * @param port
	 *            port used to connect with the ssh
	 * @param timeout
	 *            connectionTimeOut
	 * @throws Exception
	 */
	public void connect(String host, String user, int port, int timeout) throws Exception {
		client = SshClientUtils.createSshClient(host, user, port, timeout);
		this.remoteIdentification = client.getRemoteIdentification();

		// The line ending for commands follows the remote identification: CR LF if it ends with a
		// line feed, otherwise CR alone.
		carriageReturn = SshClientUtils.getEOLData(remoteIdentification);

		// out and reader are set only when the client is authenticated. The send and read methods
		// rely on them.
		if (client.isAuthenticated()) {
			session = client.openSessionChannel();
			PseudoTerminalModes pty = new PseudoTerminalModes(client);
			// terminal mode 53 is ECHO
			pty.setTerminalMode(53, false);
			session.requestPseudoTerminal("vt100", 80, 24, 0, 0, pty);

			if (!session.startShell()) {
				throw new Exception("SSH session failed to start a shell");
			}

			out = session.getOutputStream();
			in = session.getInputStream();
			if (in != null) {
				reader = new AxxInputStreamReader("SSH reader", in);
			}
		}
	}

	/**
	 * connectAndGetReply
	 * 
	 * @see EmbeddedSshClient#connect(String, String, int, int)
	 * @param timeout
	 *            connection timeout, also the maximum time to wait for a reply
	 * @param keep_reading_time
	 *            delay before reading once data has arrived
	 * @return the initial reply after connecting
	 * @throws Exception
	 */
	public String connectAndGetReply(String host, String user, int port, int timeout, int keep_reading_time) throws Exception {
		connect(host, user, port, timeout);
		return getResponse(timeout, keep_reading_time);
	}

	/**
	 * sendCommandAndGetResponse
	 * 
	 * @param command
	 *            command which need to be sent to ssh
	 * @param timeout
	 *            maximum time to wait for a response
	 * @param keep_reading_time
	 *            delay before reading once data has arrived
	 * @return the response of command
	 * @throws Exception
	 */
	public String sendCommandAndGetResponse(String command, int timeout, int keep_reading_time) throws Exception {
		// Drops any earlier output so the response holds only what this command produces.
		reader.resetReadedData();
		SshClientUtils.sendCommand(out, command, carriageReturn);
		return getResponse(timeout, keep_reading_time);
	}

	/**
	 * getResponse
	 * 
	 * @param waitDuration
	 *            maximum time to wait for data, in milliseconds
	 * @param readingDelay
	 *            delay before reading once data has arrived, in milliseconds
	 * @return response of the command, or null if nothing was received
	 * @throws Exception
	 */
	public String getResponse(int waitDuration, int readingDelay) throws Exception {
		// Polls every 100 ms until data arrives or waitDuration passes. For example, 1000 gives
		// about 10 polls. At least one poll runs even when waitDuration is 0.
		long start = System.currentTimeMillis();
		long usedTime = 0;

		byte[] data = new byte[0];
		do {
			if (reader.hasNewData()) {
				try {
					// Gives the rest of the output time to arrive. Only the first batch is read,
					// then the loop ends.
					Thread.sleep(readingDelay);
				} catch (InterruptedException ie) {
				}
				byte[] _data = reader.getData();
				if (_data != null && _data.length != 0) {
					data = ArrayUtils.addAll(data, _data);
				}
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}
			usedTime = System.currentTimeMillis() - start;
		} while (usedTime < waitDuration);

		if (data != null && data.length != 0) {
			String result = null;
			try {
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
			}
			return result;
		} else {
			return null;
		}
	}

	public void disconnect() {
		// Only the client is disconnected; the session, streams and reader fields keep their old
		// values.
		if (client != null && client.isConnected()) {
			client.disconnect();
		}
	}
}
