package no.dravivio.ssh.common;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ftsupport.FTFile;
import no.dravivio.common.ftsupport.FTFileList;

/**
 * Implements SSH/SCP transfer to an external SSH server instance.
 */
public class ExternalSSHD extends EmbeddedSSHD {
	
	/** Our logger ...  */
	public static final Logger logger = Logger.getLogger("common.ssh.ExternalSSHD");

	/** Host name or IP address of the remote SSH server. */
	private String remoteHost;
	
	/** Port of remote SSH server. */
	private int remotePort;
	
	/** Username to use when connecting to execute remote commands. */
	private String remoteUser;
	
	/** Password to use when connecting to execute remote commands. */
	private String remotePasswd;
	
	/** Local path of the cached host key of the remote server. */
	private String hostkey;
	
	/** The home directory of the remote user. */
	private String remoteShellHome;
	
	/** The prefix path to software packages. */
	private String softwareRoot;
	
	/*################################################
	 #
	 # List of required programs on the remote server.
	 # Each program is checked for existence through 
	 # an sftp 'stat' call.
	 #
	 ################################################*/
	/** 'grep' (greps things) */
	private static final String CMD_GREP = "/bin/grep";

	/** 'rm' (removes files) */
	private static final String CMD_RM = "/bin/rm";

	/** 'cp' (copies files) */
	private static final String CMD_CP = "/bin/cp";

	/** 'mv' (moves files) */
	private static final String CMD_MV = "/bin/mv";

	/** 'echo' (prints things) */
	private static final String CMD_ECHO = "/bin/echo";

	/** 'unzip' */
	private static final String CMD_UNZIP = "/usr/bin/unzip";

	/** sh (a shell) */
	private static final String CMD_SH = "/bin/sh";

	/** ssh client (secure shell) */
	private static final String CMD_SSH = "/usr/bin/ssh";

	/** the date command */
	private static final String CMD_DATE = "/bin/date";

	/** 'mkdir' (creates folders) */
	private static final String CMD_MKDIR = "/bin/mkdir";
	
	/** A list of required programs and scripts on the remote server. */
	private static final String[] REQUIRED_CMDS = {
			CMD_GREP, CMD_RM, CMD_CP, CMD_MV, CMD_ECHO, CMD_UNZIP, 
			CMD_SH, CMD_SSH, CMD_DATE, CMD_MKDIR
	};
	
	/*############################################
	 #
	 # SSH keys and locations
	 #
	 ############################################*/
	/** Path to the public SSH key on the Linux server. */
	public static final String REMOTEPATH_PUBKEY = ".ssh/id_rsa.pub";

	/** Path to the private SSH key on the Linux server. */
	public static final String REMOTEPATH_PRIVKEY = ".ssh/id_rsa";

	/** Path to the public host key on the Linux server. */
	public static final String REMOTEPATH_HOSTKEY = "/etc/ssh/ssh_host_rsa_key.pub";

	/**
	 * These are shared by getSftpChannel and getExecChannel, and terminate() releases them.
	 */
	private JSch jsch = null;
	private Session session = null;
	private ChannelSftp sftp = null;


	/** A lock file, used in remote commands. */
	public static final String REMOTEPATH_LOCKFILE = "{0}/Download.lock";

    /**
     * Static, so the count covers every instance in the process.
     */
    private static long registerCount = 0;
	
	/**
	 * Constructor. Reads configuration from supplied {@link Env} instance
	 * and prepares the local key location.
	 * @param config An {@link Env} instance.
	 */
	private ExternalSSHD(Env config) {
		super(config);
		/*
		 * Parse external configuration supplied in property file
		 */
		remoteHost = config.getString("sshdExternalHost");
		// "host:port" is split on ':'. A non-numeric port makes parseInt throw
		// NumberFormatException, and with no colon the port defaults to 22.
		if ( -1 < remoteHost.indexOf(':')) {
			String[] bits = remoteHost.split(":");
			remoteHost = bits[0];
			remotePort = Integer.parseInt(bits[1]);
		} else {
			remotePort = 22;
		}
		remoteUser = config.getString("sshdExternalUser");
		remotePasswd = config.getString("sshdExternalPassword");
		softwareRoot = config.getString("sshdExternalSwRoot", "");
		// Keys are cached per host, e.g. sshdKeyLocation "/var/keys" with host "h1" gives
		// "/var/keys/h1".
		location = config.getString("sshdKeyLocation", Globals.getProductStorageDir().getPath()) + "/" + remoteHost;
		// This must run after location has been assigned above.
		cleanKeyLocation(logger, false);  // called from constructor, dont purge
		hostkey = location + "/" + "ssh_host_rsa_key";
		File test = new File(location);
		if ( !test.exists() ) {
			logger.info("Creating path: " + location);
			test.mkdirs();
		} else if (!test.isDirectory()) {
			logger.error("Key location is not a directory!: " + location);
			throw new RuntimeException("Key location must be a directory! (was " + location + ")");
		}
        logger.info("Using key location '" + location + ", using hostkey: " + hostkey);
	}

	/**
	 * Auto-answers questions that would normally be answered by a
	 * user.
	 *
	 */
	private class AutoUserInfo implements UserInfo, UIKeyboardInteractive {
		private String pwd = null;

		/**
		 * Constructor.
		 * 
		 * @param passwd A password for the remote server (...). May be null.
		 */
		public AutoUserInfo(String passwd) {
			pwd = passwd;
		}

		/**
		 * Returns null. Passphrase not supported.
		 * @return null.
		 */
		@Override
		public String getPassphrase() {
			return null;
		}

		/**
		 * Returns a password for the remote server (or null) 
		 * @return a password for the remote server (or null) 
		 */
		@Override
		public String getPassword() { return pwd; }

		/**
		 * Returns <i>true</i> 
		 */
		@Override
		public boolean promptPassword(String message) {
			logger.debug("Password prompt: " + message);
			return true;
		}
		/**
		 * Passphrases not permitted.
		 */
		@Override
		public boolean promptPassphrase(String message){
			logger.debug("Prompt for passphrase: we don't do that kind of thing.\nMessage was: " + message);
			return false;
		}
		/**
		 * Unconditionally returns true (yes). 
		 */
		@Override
		public boolean promptYesNo(String message){
			logger.info("Auto-answering 'Yes' to question: " + message);
			return true;
		}
		/**
		 * Shows (logs) message from remote server. 
		 */
		@Override
		public void showMessage(String message) {
			logger.info("Message from remote server: " + message);
		}

        @Override
        public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt,
                boolean[] echo) {
            // One answer is given for the whole prompt array, always the password.
            return new String[] { pwd };
        }


    }

	/**
	 * SCP "From"<br/>
	 * copy a file from a remote host using <u>SSH/SCP</u>.
	 * 
	 * @param shell A configured instance of a JSch shell.
	 * @param user Username for ssh login.
	 * @param pwd Password for SSH login (can be null).
	 * @param host DNS name or IP address of remote host.
	 * @param port Port of remote server (normally 22).
	 * @param rfile The path of the <b>remote</b> file.
	 * @param lfile The <b>local</b> target file path on <b>our</b> machine. The file will be <i>overwritten</i>!
	 * @return True if the operation succeeded.
	 * @throws IOException if an I/O error occurs or authentication fails.
	 */
	private boolean doScpFrom(JSch shell, String user, String pwd, String host, int port, String rfile, String lfile) throws IOException {
		FileOutputStream fos = null;
		boolean rc = false;
		Session sess = null;
		Channel channel = null;

		try {
			// Each transfer uses its own session, independent of the cached session field. The
			// finally block always closes it.
			sess = shell.getSession(user, host, port);
            UserInfo ui = new AutoUserInfo(pwd);
			sess.setUserInfo(ui);
			logger.debug("Connecting to " + host + ":" + port);
			sess.connect();
			String command = "scp -f " + rfile;			
			channel = sess.openChannel("exec");
			((ChannelExec) channel).setCommand(command);

			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();

			channel.connect();
			logger.debug("Copying remote file: " + rfile + " (local: " + lfile + ")");

			byte[] buf = new byte[1024];
			buf[0] = 0;
			// The remote "scp -f" side waits for a single zero byte before it sends the first file
			// header.
			out.write(buf, 0, 1);
			out.flush();

			while (true) {
				int c = checkAck(in);
				if (c != 'C')
					break;
				
				// Skips the mode field of the "C" header, which is four octal digits and a space,
				// e.g. "0644 ".
				in.read(buf, 0, 5);
				int filesize = 0;
				// Each time round, expect a header from the remote scp source. Only 'C' (a regular
				// file) is handled; 0, -1, 1, 2 or any other header ends the loop. If no 'C'
				// header ever arrives, rc stays false.
				while (true) {
					in.read(buf, 0, 1);
					if (buf[0] == ' ')
						break;
					// Builds the size from ASCII digits up to the space. For "1234 ", filesize
					// goes 1, 12, 123, 1234.
					filesize = (filesize*10) + (buf[0] - '0');
				}
				int i = 0;
				// Consumes the rest of the header (the remote file name) up to the newline. The
				// name is not used, since lfile is always the target.
				while (true) {
					in.read(buf, i, 1);
					if (buf[i] == (byte) 0x0a) {
						i++;
						break;
					}
					i++;
				}
				logger.info("Copying remote file " + rfile + " (" + filesize + " bytes).");

				// This zero byte acknowledges the header and asks the remote side to start sending
				// the file content.
				buf[0] = 0;
				out.write(buf, 0, 1);
				out.flush();
				// The local file is opened in truncating mode, so an existing file at lfile is
				// overwritten.
				fos = new FileOutputStream(lfile);
				int len;
				while (true) {
					// Never asks for more than what is left of the file, so the status byte after
					// the content is not written into the file. With filesize 2500 and a 1024-byte
					// buffer, the reads are 1024, 1024 and 452.
					if (buf.length < filesize)
						len = buf.length;
					else
						len = filesize;
					len = in.read(buf, 0, len);
					if (len < 0)
						break;
					fos.write(buf, 0, len);
					filesize -= len;
					if (filesize == 0)
						break;
				}
				// After the content the remote side sends one status byte: 0 means the transfer is
				// complete, 1 is an error and 2 is a fatal error. checkAck has already logged any
				// message text.
				int ack = checkAck(in);
				if (ack != 0) {
					if ( 1 == ack) {
						logger.warn("Error in stream - transfer aborted.");
					} else {
						logger.error("Major error in stream - transfer aborted.");
					}
					rc = false;
				}

				// This final zero byte acknowledges the file, so the remote side can send the next
				// header or close the stream.
				buf[0] = 0;
				out.write(buf, 0, 1);
				out.flush();
				if (ack == 0) {
					rc = true;
				}
			}
		} catch (JSchException e) {
			// Only the message of the JSch exception is kept.
			throw new IOException(e.getMessage());
		} finally {
			if (fos != null)
				fos.close();
			if ((null != channel) && channel.isConnected()) {
				channel.disconnect();
				channel = null;
			}
			if ((null != sess) && sess.isConnected()) {
				sess.disconnect();
				sess = null;
			}
		}
		return rc;
	}

	/**
	 * Get checkack from stream. Internal utility for {@link #doScpFrom}.
	 * 
	 * @param in InputStream.
	 * @return Value of bytes read.
	 * @throws IOException If an I/O error occurs.
	 */
	private int checkAck(InputStream in) throws IOException {
		// 0 and -1 return at once. For 1 and 2 the message line that follows is read up to '\n'
		// and logged. Any other byte, such as 'C', is returned with the rest of its header left
		// unread for the caller.
		int b = in.read();

		if (b == 0)
			return b;
		if (b == -1)
			return b;

		if (b == 1 || b == 2) {
			StringBuffer sb = new StringBuffer();
			int c;
			do {
				c = in.read();
				sb.append((char) c);
			} while (c != '\n');
			if (b == 1) { // error
				logger.warn("Error during checkAck: " + sb.toString());
			}
			if (b == 2) { // fatal error
				logger.error("Error during checkAck: " + sb.toString());
			}
		}
		return b;
	}
	
	/**
	 * Starts the external SSH daemon connector.<br/>
	 * Will perform the following checks:<br/>
	 * (A) Remote shell is available<br/>
	 * (B) Required programs are present on remote server
	 * @throws IOException If the initial sftp session could not be established.
	 */
	@Override
	public void start() throws IOException {
		
		if (!isRunning()) {
			// getSftpChannel refuses to connect unless isRunning(), so started is raised while
			// $HOME is queried. The finally block lowers it again whether or not the query
			// succeeds.
			started = true;  // temporary flag, may be reset
			logger.info("Starting external SSH daemon layer");
			try {
			    // This query opens the cached session and sftp fields through getExecChannel. They
			    // stay open after start() and are released only by terminate().
			    remoteShellHome = (executeRemote("/bin/echo $HOME")).trim();
			} finally {
			    started = false;  // temporary flag, reset it
			}
			// A separate session is used only for the program checks and is always closed in the
			// finally block.
			Session sess = null;
			ChannelSftp sftpch = null;
			try {
				sess = getJsch().getSession(remoteUser, remoteHost, remotePort);
				sess.setPassword(remotePasswd);
				sess.setUserInfo(new AutoUserInfo(remotePasswd));
				sess.connect();
				sftpch = (ChannelSftp) sess.openChannel("sftp");
				sftpch.connect();
			} catch (JSchException e) {
				logger.warn("Unable to establish initial sftp session to remote host: " + remoteHost, e);
				throw new IOException("Exception when connecting via sftp: " + e.getMessage());
			}
			
			logger.info("Checking presence of required programs on remote server.");
			try {
				// The first missing program throws a RuntimeException. start() then ends with
				// started still false.
				for (int i=0; i < REQUIRED_CMDS.length; i++) {
					logger.debug("Checking: " + REQUIRED_CMDS[i]);
					try {
					    SftpATTRS attrs = sftpch.stat(REQUIRED_CMDS[i]);
						logger.debug(REQUIRED_CMDS[i] + " found: " + attrs.toString());
					} catch (com.jcraft.jsch.SftpException e) {
						String msg = "Unable to find required remote program " + REQUIRED_CMDS[i] + " on host " + remoteHost + "\n" +
								"Please install this program and try again.";
						logger.error(msg, e);
						throw new RuntimeException(msg + "\nReason: " + e.toString());
					}
				}
			} finally {
				sftpch.disconnect();
				sess.disconnect();
			}
			started = true;    // Ok, fully started !
			// executeRemote returns empty output when the query fails, so the fallback is
			// /home/<user>.
			if ( null == remoteShellHome || 0 == remoteShellHome.length()) {
				logger.warn("Unable to retrieve value of remote shell variable $HOME - " +
						"defaulting to /home/" + remoteUser);
				remoteShellHome = "/home/" + remoteUser;
			}
			if (started) {
				logger.info("External SSH daemon layer started: " + remoteUser + "@" + remoteHost + 
						", using remote software root (via sftp): '" + 
						((0 == softwareRoot.length()) ? remoteShellHome : softwareRoot ) + "'");
			}
		}
	}

	/**
	 * Shuts down this instance.
	 * All open sessions will be closed and all open connections / resources will be forced closed.
	 */
	@Override
	public void terminate() {
		if (isRunning()) {
			if (null != jsch) {
				// getJsch() creates a new JSch on the next use.
				jsch = null;				
			}
			if (null != sftp) {
				if (sftp.isConnected()) {
					logger.info("Disconnected remote shell.");
					sftp.disconnect();
				}
				sftp = null;
			}
			if (null != session) {
				if ( session.isConnected()) {
					session.disconnect();
				}
			}
			logger.info("SSH daemon connector shut down.");
			started = false;
		}
	}

	/**
	 * Returns the "private key" of the remote user on the external host.<p>
	 * The key is read from the local key cache; if it is not cached yet,
	 * it is retrieved from the remote host using SCP and stored locally.
	 * </p>
	 * @param id The deployment id.
	 * @return The private key file, as an array of bytes, or null if it could not be retrieved 
	 */
	@Override
	public byte[] getPrivateKey(String id) {
		if ( isRunning() ) {
			byte[] rc = null;
			// First, load key to memory
			String lfile = getKeyLocation() + "/" + remoteUser + "@" + remoteHost + "_rsa";
			try {
				rc = getKeyLocal(lfile);
				if ( null == rc ) {
					// key wasn't there, get it from remote host
					if ( doScpFrom(getJsch(), remoteUser, remotePasswd, remoteHost, remotePort, REMOTEPATH_PRIVKEY, lfile)) {
						// success, read as previously
						rc = getKeyLocal(lfile);
					} else {
						logger.error("Unable to retrieve private key for " + remoteUser + "@" + remoteHost);
					}
				}
			} catch (IOException ioe) {
				logger.error("I/O error when retrieving private key!", ioe);
			}
			return rc;
		} else {
            throw new RuntimeException("SSH connector not started!");
        }
	}

	private byte[] getKeyLocal(String localFile) throws IOException {
		File f = new File(localFile);
		byte[] rc = null;
		if ( f.exists() ) {
		    rc = read(f);
		}
		return rc;
	}

	private JSch getJsch() {
		if (null == jsch) {
			jsch = new JSch();
		}
		return jsch;
	}

	/**
	 * Returns the "public key" of the remote user on the external host.<p>
	 * The key is read from the local key cache; if it is not cached yet,
	 * it is retrieved using SCP from the "standard" location below $HOME
	 * of the SSH user and stored locally.
	 * </p>
	 * @param id The deployment id.
	 * @return The public key file, as an array of bytes, or null if it could not be retrieved
	 */
	@Override
	public byte[] getPublicKey(String id) {
		if ( isRunning() ) {
			byte[] rc = null;
			// First, load key to memory
			String lfile = getKeyLocation() + "/" + remoteUser + "@" + remoteHost + "_rsa.pub";
			try {
				rc = getKeyLocal(lfile);
				if ( null == rc ) {
					// key wasn't there, get it from remote host
					if ( doScpFrom(getJsch(), remoteUser, remotePasswd, remoteHost, remotePort, REMOTEPATH_PUBKEY, lfile)) {
						// success, read as previously
						rc = getKeyLocal(lfile);
					} else {
						logger.error("Unable to retrieve public key for " + remoteUser + "@" + remoteHost);
					}
				}
			} catch (IOException ioe) {
				logger.error("I/O error when retrieving public key!", ioe);
			}
			return rc;
		} else {
            throw new RuntimeException("SSH connector not started!");
        }
	}

	/**
	 * Retrieves the "hostkey" of this remote server. Returns the first 
	 * parts of the key - before the first space after the key type, this makes the key fit
	 * for use in a known_hosts file.
	 * Normally located in /etc/ssh/ssh_host_rsa_key.pub on remote server.
	 */
	@Override
	public byte[] getHostKey() {
		if ( isRunning() ) {
			byte[] rc = null;
			// First, load key to memory
			String lfile = hostkey;
			try {
				rc = getKeyLocal(lfile);
				if ( null == rc ) {
					// key wasn't there, get it from remote host
					if ( doScpFrom(getJsch(), remoteUser, remotePasswd, remoteHost, remotePort, REMOTEPATH_HOSTKEY, lfile)) {
						// success, read as previously
						rc = getKeyLocal(lfile);
						// At this point, we have to truncate the key to the two first 
						// words - type and key
						String s = new String(rc);
						s = s.trim();
						// The key is trimmed first, so a line like "ssh-rsa AAAAB3Nz comment"
						// becomes "ssh-rsa AAAAB3Nz\n". A key with no trailing comment is kept
						// whole.
						int stopIdx = s.indexOf(' ', 9); // we know the first 8 chars are 'ssh-rsa ', and want the next space ...
						if ( stopIdx != -1) {
							s = s.substring(0, stopIdx); // cut just before next space 
						}
						// expecting 'ssh-rsa ' followed by actual base64 key - eliminate comment at end
						s = s.trim() + "\n";
						FileOutputStream fos = null;
						try {
							// The cache file is rewritten in the truncated form, so later calls
							// read it back already cut down.
							fos = new FileOutputStream(lfile, false);  // overwrite
							rc = s.getBytes();
							fos.write(rc);
							fos.flush();
						} catch (IOException ioe) {
							throw ioe;
						} finally {
							if (fos != null) {
								fos.close();
							}
						}
					} else {
						logger.error("Unable to retrieve host key for " + remoteUser + "@" + remoteHost);
					}
				}
			} catch (IOException ioe) {
				logger.error("I/O error when retrieving host key!", ioe);
			}
			return rc;
		} else {
            throw new RuntimeException("SSH connector not started!");
        }
	}

	/**
	 * Registers the supplied download.<p>
	 * As part of the registration, this method retrieves all the required keys 
	 * from the external server so they are ready for use during the assignment.
	 * </p>
	 * @param uid The (temporary) id of the transfer.
	 * @param fileName The file-name
	 * @return A <i>Map</i> containing the various properties associated with
	 * the registered download, such as the keys and the user name.
	 * @see {@link SSHDaemon#registerDownload(String, String)}
	 */
	@Override
	public Map<String, Object> registerDownload(String uid, String fileName) {
		Map<String, Object> rc = new java.util.HashMap<String,Object>();
		rc.put("public-key", getPublicKey(uid));
		rc.put("private-key", getPrivateKey(uid));
		rc.put("host-key", getHostKey());
		// Any key value in this map is null if it could not be retrieved.
		rc.put("user-name", remoteUser.intern() );  // may be interned ...
		// The count is static, so all instances share it. It is paired with unRegisterDownload.
		registerCount = registerCount + 1;
		logger.info("Registered download of " + fileName);
		return rc;
	}

	/**
	 * Keeps track of file uploads currently in progress.
	 */
	private Map<String, String> uploads = new HashMap<String,String>();
	
	/**
	 * Executes a remote command over ssh via the JSch 'exec' channel.
	 * <p/>
	 * All output from the command, std-out and std-err, will be included in the 
	 * returned result.<br/>
	 * If an I/O or connection error occurs, a warning is logged and the output
	 * collected so far is returned.
	 * </p>
	 * @param cmd A remote command.
	 * @return The result of the command.
	 */
	
	private String executeRemote(String cmd) {
		String rc = null;
		StringBuffer sb = new StringBuffer();
		ChannelExec exc = null;
		try {
		    exc = getExecChannel();
		    exc.setCommand(cmd);
		    InputStream is = exc.getInputStream();
		    InputStream err = exc.getErrStream();
		    BufferedReader br = new BufferedReader(new InputStreamReader(is));
		    BufferedReader er = new BufferedReader(new InputStreamReader(err));
		    String line;

		    // The stdout and stderr streams are obtained before connect(), so that no output is
		    // lost once the command starts.
		    exc.connect();
		    while (null != (line = br.readLine())) {
		        if (0 < sb.length()) {
		            sb.append("\n");
		        };
		        sb.append(line);
		        // Whenever stderr has data, one stderr line is appended after each stdout line.
		        // Stdout lines are joined by "\n" and one trailing "\n" is added, so output "a"
		        // and "b" gives "a\nb\n".
		        if (0 < err.available()) {
		            line = er.readLine();
		            sb.append("ERR: " + line);
		        }
		    }
		    if ( 0 < err.available()) {
		        byte[] buf = new byte[err.available()];  // yes, it may be available still!
		        err.read(buf);
		        sb.append("\nERR: " + new String(buf));
		    }
		    sb.append("\n");
		    br.close();
		    er.close(); 
		} catch (IOException e) {
		    logger.warn("Failed to execute remote command: " + cmd, e);
		} catch (JSchException e) {
		    logger.warn("Connection error when executing remote command: " + cmd, e);
		} finally {
		    if ( null != exc && exc.isConnected()) {
		        exc.disconnect();
		    }
		    // The result is built in finally, so on any failure the output gathered so far
		    // (possibly empty) is returned and nothing is thrown.
		    rc = sb.toString();
		}
		return rc;
	}

	/**
	 * Quotes a value for safe use as a single argument in a remote shell command.
	 */
	private static String shellQuote(String value) {
		// Wraps the value in single quotes and turns each embedded quote into '\''. For example,
		// O'Brien becomes 'O'\''Brien'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Unregisters a download.<br/>
	 * If this is the last download currently in progress, the key-files used for the transfer are deleted.
	 */
	@Override
	public void unRegisterDownload(String uid) {
		// When the last registered transfer ends, the cached key files are removed. A count driven
		// below zero by an unmatched unregister is reset to 0.
		registerCount = registerCount - 1;
		if ( 0 == registerCount) {
	        logger.info("File transfer count is zero - removing cached keys from " + getKeyLocation().getAbsolutePath() );
			cleanKeyLocation(logger, false); // called from unRegisterDownload in SSH session, dont purge
		} else if ( 0 > registerCount ) {
		    registerCount = 0;
		}
	}

	/**
	 * Returns the IP address of the SSH server.
	 * @return The IP address of the SSH server
	 */
	@Override
	public String getServerIP() {
		String rc = null;
		try {
			// Resolution happens on every call, and toString() also calls this. If the host cannot
			// be resolved, the configured host string is returned.
			InetAddress addr = InetAddress.getByName(remoteHost);
			rc = addr.getHostAddress();
		} catch (UnknownHostException e) {
			logger.warn("Unable to resolve IP address of external SSH server", e);
			rc = remoteHost;
		}
		return rc;
	}

	/**
	 * Returns the IP address of the SSH server.
	 * @param managementInterface Ignored; the external server has only one address.
	 * @return The IP address of the SSH server.
	 */
	@Override
	public String getServerIP(String managementInterface) {
		return getServerIP(); // not really any mgmt interfaces - there is only one !
	}

	/**
	 * Register an upload, decomposing it to an actual {@link SSHDaemon#registerDownload}.<br/>
	 * Creates the target directory on the remote server and returns the result
	 * of a registerDownload() ...
	 */
	@Override
	public Map<String, Object> registerUpload(String uid, String fileName) {
		uploads.put(uid, fileName);
		String dirs = "NR";
		// Only the name "CDB" or a ".cdb" suffix (any case) selects CFG. Everything else goes to
		// NR. The folder is created under $HOME, not under softwareRoot.
		if ( "CDB".equals(fileName) || fileName.toLowerCase().endsWith(".cdb") ) {
			dirs = "CFG";
		}
		// create target directory on remote server
		executeRemote(CMD_MKDIR + " -p " + remoteShellHome + "/" + dirs);
		// register upload using 'download' method
		return registerDownload(uid, fileName);
	}

	/**
	 * Moves the uploaded file to its target folder on the remote server
	 * and unregisters the transfer.
	 */
	@Override
	public void unRegisterUpload(String uid) {
		// After upload, move file to target dir and cleanup
		String file = uploads.remove(uid);
		// The uid must have been registered through registerUpload. Otherwise file is null and
		// this line throws a NullPointerException.
		boolean isCdb = file.toLowerCase().endsWith(".cdb");
		String target = remoteShellHome + "/"; // forward-slash for unix fs.
		if (isCdb) {
			target += "CFG/" + file;
		} else {
			target += "NR/" + file;
		}
		logger.info("Moving remote file " + remoteShellHome + "/" + file + " to " + target);
		// The uploaded file is expected directly under $HOME. It is moved into CFG or NR under
		// $HOME, which matches the folder created by registerUpload.
		String res = executeRemote(CMD_MV + " " + shellQuote(remoteShellHome + "/" + file) + " " + shellQuote(target));
		logger.debug("mv result: " + res);
		
		unRegisterDownload(uid);
	}
	
	/**
	 * Factory method. Instantiates an {@link ExternalSSHD} object.
	 *
	 * @param config A configuration to instantiate the object with.
	 * @return An instance of {@link ExternalSSHD}.
	 */
	public static SSHDaemon create(Env config) {
		ExternalSSHD rc = new ExternalSSHD(config);
		return rc;
	}

	/**
	 * Scans the remote software repository for files, and
	 * returns the current list of entries.
	 * <p/>
	 * 
	 * @param entryType The entry-type, e.g. SW, FW, MGTAPP, CDB, CFG or LIC.
	 * It selects the folder under the remote software-root that is scanned.
	 * @return a {@link FTFileList} containing the summary, which is empty if the
	 * remote folder could not be read.
	 */
	@Override
	public FTFileList getFileSummary(String entryType) {
		// two tweaks here:
		// first, it has two locations: <root>/NR and <root>/CFG - so we must lookup files based on this ...
		// second, the software root dir may be a sub-folder of $HOME ...
		String subPath = entryType;
		// Several entry types share one folder: SW, FW and MGTAPP map to NR, and CDB and CFG map
		// to CFG. Any other type is used verbatim as the folder name.
		if ("SW".equals(entryType) || "FW".equals(entryType) || "MGTAPP".equals(entryType) ) {
			subPath = "NR";
		} else if ("CDB".equals(entryType) || "CFG".equals(entryType)) {
			subPath = "CFG";
		} else if ( "LIC".equals(entryType) ) {
			subPath = "LIC";
		}
		
		
		FTFileList rc = new FTFileList(entryType);
		rc.setSubFolder(subPath);
		logger.debug("Getting file summary for entry types: " + entryType + ", folder is " + subPath);
		boolean isConfig = "CFG".equals(entryType);
		FTFile ftFile = null;  // may be of any type, so ...
	    try {
			ChannelSftp sftpChannel = getSftpChannel(getJsch());
			// cd changes the working directory of the shared channel, and the stat calls below
			// rely on it. For that reason the whole listing holds the channel's lock.
			synchronized (sftpChannel) {
                String start = remoteShellHome;
                if ( 0 != softwareRoot.length() ) {
                	start = remoteShellHome + "/" + softwareRoot;
                }
                sftpChannel.cd(start);
				// subPath is resolved relative to start, e.g. "$HOME/<softwareRoot>/NR".
				sftpChannel.cd(subPath);

				logger.debug("SFTP: pwd : " + sftpChannel.pwd());
				logger.debug("SFTP: ls");
				Vector<?> theFiles = sftpChannel.ls(".");
				
				// Scan for entries that are files, and put them into the returned list.
				if (logger.isDebugEnabled()) {
					logger.debug("Received vector of " + theFiles.size() + " entries.");
				}
				for (Iterator<?> iterator = theFiles.iterator(); iterator.hasNext();) {
					ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) iterator.next();
					if (logger.isDebugEnabled()) {
						logger.debug("Examining remote file: " + entry);
					}
					String filename = entry.getFilename();
					if (!"." .equals( filename  )  && !".." .equals( filename ) ) {
						if (logger.isDebugEnabled()) {
							logger.debug("SFTP: stat(" + filename + ")");
						}
						// filename is relative, so this stat depends on the cd calls above.
						SftpATTRS fileatts = sftpChannel.stat(filename);
						ftFile = null;  // may be of any type, so ...
						if (  ! fileatts.isDir()) {
							// don't process sub-directories
							if (isConfig) {
							    logger.debug("File is a CDB file.");
							    ftFile = new RemoteSftpCDBFile(this, sftpChannel, start + "/" + subPath, filename, fileatts);
							} else {
								logger.debug("File is a software file.");
							    ftFile = new RemoteSftpSwFile(this, sftpChannel, start + "/" + subPath, filename, fileatts);
							}
							rc.add(ftFile);
						}
					} 
				}
	        }
		} catch (IOException ie) {
			// On a failure the list is returned with whatever entries were added before it.
			logger.error("Failed to retrieve file-list from remote host.", ie);
		} catch (SftpException e) {
			logger.error("Failed to retrieve file-list from remote host.", e);
		}
		return rc;
	}

	/**
	 * Returns the current shell or reconnects and starts a new one.
	 * <p/>
	 * This method is usually called internally by this class, is unlikely
	 * to be useful by consumer code.
	 *  
	 *  @param jschInstance The jsch instance.
	 *  @return An instance of {@link ChannelSftp}
	 *  @throws IOException If connecting to the remote host failed.
	 *  @throws RuntimeException If the SSH layer is not running.
	 */
	private ChannelSftp getSftpChannel(JSch jschInstance) throws IOException {
		// The session and channel are created once and reused until terminate() clears sftp.
		if ( null == sftp) {
			if (!isRunning()) {
				throw new RuntimeException("SSH connector not running.");
			}
			try {
				if (logger.isDebugEnabled()) {
					logger.debug("Connecting secure FTP channel: " + remoteUser + "@" + remoteHost );
				} 
				session = jschInstance.getSession(remoteUser, remoteHost, remotePort);
				session.setPassword(remotePasswd);
				session.setUserInfo(new AutoUserInfo(remotePasswd));
				session.connect();
				sftp = (ChannelSftp) session.openChannel("sftp");
				sftp.connect();
				logger.debug("Secure channel established");
			} catch (JSchException je) {
				throw new IOException("Failed to open remote shell: " + je.getMessage());
			}
		}
		return sftp;
	}

	/**
	 * Gets the configured SSH user name. 
	 * @return The SSH user name.
	 */
	public String getUser() {
		return remoteUser;
	}

	/**
	 * Gets a "host:port" string. 
	 * @return The remote host and port, as a 'host:port' pair.
	 */
	public String getHostString() {
		return remoteHost + ":" + remotePort;
	}
	
	/**
	 * Returns a channel of type 'exec', for ad-hoc usage from external code.<br/>
	 * Caller is responsible for disconnecting after use!
	 * @return a channel of type 'exec'.
	 */
	public ChannelExec getExecChannel() throws IOException {
		ChannelExec rc = null;
		try {
			logger.debug("Getting 'exec' secure channel.");
			// Opening the sftp channel is what creates the shared session. Every call opens a new
			// exec channel on that session, and the caller must disconnect it.
			if ( null == sftp) {
				getSftpChannel(getJsch());
			}
			// A session that has dropped is reconnected before the channel is opened.
			if ( !session.isConnected()) {
				logger.warn("Session was not connected. Trying to connect.");
				session.connect();
			}
			rc = (ChannelExec) session.openChannel("exec");
			logger.debug("'exec' secure channel established.");
		} catch (JSchException e) {
			String msg = "Session is null!!!";
			if ( session != null) {
				try {
					msg = "Session is not null!\n";
					msg = msg + "  Connected : " + session.isConnected() + "\n";
					msg = msg + "  Client ver: " + session.getClientVersion() + "\n";
					msg = msg + "  Server ver: " + session.getServerVersion() + "\n";
					msg = msg + "  Host : " + session.getHost() + "\n";
					msg = msg + "  Port : " + session.getPort() + "\n";
					msg = msg + "  User : " + session.getUserName() + "\n";
					msg = msg + "  Timeout : " + session.getTimeout() + "\n";
				} catch (Throwable t) {
					logger.error("Unable to read session info", t);
					msg = null;
				}
			}
			if ( null != msg) {
				logger.warn("ExternalSSHD session details :\n" + msg);
			}
			throw new IOException("Unable to open remote execution channel: " + e.getMessage());
		}
		return rc;
	}
	
	 /**
     * Returns a description of this SSH connection
     * <p/>
     * @return a description of this SSH connection
     */
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("External SSHD at " + getServerIP() + ", user=" + remoteUser);
    	return sb.toString();
    }
}
