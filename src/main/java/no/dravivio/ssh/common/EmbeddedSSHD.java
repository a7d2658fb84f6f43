package no.dravivio.ssh.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ftsupport.FTFileList;
import no.dravivio.common.ftsupport.LocalFTFile;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.auth.password.PasswordChangeRequiredException;
import org.apache.sshd.server.auth.pubkey.PublickeyAuthenticator;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.command.CommandFactory;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;

import com.maverick.sshd.AccessManager;
import com.maverick.sshd.platform.ExecutableCommand;

/**
 * The SSH server embedded in the product, which network elements use to fetch software
 * (<code>unzip -p &lt;zip&gt; &lt;entry&gt;</code>) and list files (<code>ls</code>).
 * <p>
 * It runs an Apache SSHD server on a free port of the local host ({@link #Random_Port});
 * the {@link SFTPPortProxy} listens on the configured port (sshdListenInterfaces,
 * "host:port") and forwards the clients to it. Users log on with the configured user name
 * and password ({@link TMNAuthenticationProvider}), or with the key handed out for a
 * registered transfer (the authorized_keys of the SFTP home); {@link TMNAccessManager}
 * decides who may connect and run commands. Port forwarding is refused.
 * </p>
 */
public class EmbeddedSSHD implements SSHDaemon {

	/** Logger of the embedded SSH server and its commands. */
	public static final Logger log = Logger.getLogger("common.ssh.EmbeddedSSHD");

	/** The port the server listens on, chosen when it starts; the port proxy forwards to it. */
	public static int Random_Port = 0;

	/** Root of the software files; relative zip paths of the unzip command start here. */
	private static String softwareRoot = null;

	/** The configuration the server was made with. */
	protected Env config;

	/** Folder of the cached keys. */
	protected String location;

	/** Tracks the state of the daemon. */
	protected boolean started = false;

	private SshServer sshd = null;

	private SFTPPortProxy proxy = null;

	private SimpleGeneratorHostKeyProvider hostKeyProvider = null;

	private AccessManager accessManager = new TMNAccessManager();

	/** Key pairs handed out for the registered transfers, by transfer id. */
	private Map<String, KeyPair> transferKeys = new HashMap<String, KeyPair>();

	/** Serialises start and terminate. */
	private Object bootstrapSynch = new Object();

	/**
	 * Reads the configuration.
	 *
	 * @param config the configuration (FileTransfer.xml)
	 */
	protected EmbeddedSSHD(Env config) {
		this.config = config;
		location = config.getString(ENV_KEY_LOCATION, Globals.getProductStorageDir().getPath());
		softwareRoot = config.getString(ENV_EMBEDDED_SWROOT, "");
	}

	/**
	 * Factory method.
	 *
	 * @param config the configuration
	 * @return a new embedded SSH server, not started
	 */
	public static SSHDaemon create(Env config) {
		return new EmbeddedSSHD(config);
	}

	/**
	 * @return the root folder of the software files: sshdEmbeddedSwRoot, by default the SFTP home
	 */
	public static String getSoftwareRoot() {
		if (softwareRoot == null || softwareRoot.length() == 0) {
			return TMNAuthenticationProvider.getHome();
		}
		return softwareRoot;
	}

	public boolean isRunning() {
		return started;
	}

	/**
	 * @return the host key file; sshdHostKeyPath, by default ssh_host_rsa_key in the key location
	 */
	private Path getHostKeyPath() {
		String path = config.getString(ENV_SSHD_HOST_KEY_PATH, "");
		if (path == null || path.length() == 0) {
			path = location + File.separator + "ssh_host_rsa_key";
		}
		return new File(path).toPath();
	}

	/**
	 * Starts the SSH server and the port proxy in front of it.
	 */
	public void start() throws IOException {
		synchronized (bootstrapSynch) {
			if (started) {
				return;
			}
			File keyDir = getKeyLocation();
			if (!keyDir.exists() && !keyDir.mkdirs()) {
				throw new IOException("Unable to create key location " + keyDir.getAbsolutePath());
			}
			hostKeyProvider = new SimpleGeneratorHostKeyProvider(getHostKeyPath());
			hostKeyProvider.setAlgorithm("RSA");
			hostKeyProvider.setKeySize(2048);

			proxy = new SFTPPortProxy();
			if (proxy.checkPort()) {
				throw new IOException("The SSH port of " + config.getString(ENV_LISTEN_INTERFACES) + " is in use");
			}

			SshServer server = SshServer.setUpDefaultServer();
			server.setHost(getLocalAddress());
			server.setPort(0);
			server.setKeyPairProvider(hostKeyProvider);
			server.setPasswordAuthenticator(new AccessCheckedPasswordAuthenticator(new TMNAuthenticationProvider()));
			server.setPublickeyAuthenticator(new AccessCheckedPublickeyAuthenticator());
			server.setCommandFactory(new TMNCommandFactory());
			server.addSessionListener(new SessionListener() {
				public void sessionCreated(Session session) {
					SocketAddress remote = session.getIoSession().getRemoteAddress();
					if (!accessManager.canConnect(remote)) {
						log.warn("Connection refused from " + remote);
						session.close(true);
					}
				}
			});
			server.start();
			sshd = server;
			Random_Port = server.getPort();
			proxy.startProxy();
			started = true;
			log.info("Embedded SSH daemon started on port " + Random_Port + " behind port proxy "
					+ config.getString(ENV_LISTEN_INTERFACES) + ", software root " + getSoftwareRoot());
		}
	}

	/**
	 * Stops the port proxy and the SSH server; open sessions are closed.
	 */
	public void terminate() {
		synchronized (bootstrapSynch) {
			if (!started) {
				return;
			}
			if (proxy != null) {
				proxy.stopProxy();
				proxy = null;
			}
			if (sshd != null) {
				try {
					sshd.stop(true);
				} catch (IOException e) {
					log.warn("Failed to stop the embedded SSH daemon", e);
				}
				sshd = null;
			}
			started = false;
			log.info("Embedded SSH daemon shut down.");
		}
	}

	/**
	 * The address the server listens on, where the port proxy forwards to.
	 */
	private static String getLocalAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}

	/**
	 * @return the port the clients connect to: the port of sshdListenInterfaces, 22 by default
	 */
	private int getListenPort() {
		String interfaces = config.getString(ENV_LISTEN_INTERFACES);
		if (interfaces != null) {
			String[] split = interfaces.split(":");
			if (split.length > 1) {
				try {
					return Integer.parseInt(split[1].trim());
				} catch (NumberFormatException e) {
					log.warn("Invalid port in " + ENV_LISTEN_INTERFACES + ": " + interfaces);
				}
			}
		}
		return 22;
	}

	/**
	 * @return the listening interface as "ip:port"; a wildcard or missing address gives the
	 *         address of the local host
	 */
	public String getServerIP() {
		if (!started) {
			return null;
		}
		String ip = null;
		String interfaces = config.getString(ENV_LISTEN_INTERFACES);
		if (interfaces != null) {
			ip = interfaces.split(":")[0].trim();
		}
		if (ip == null || ip.length() == 0 || ip.equals("0.0.0.0")) {
			ip = getLocalAddress();
		}
		return ip + ":" + getListenPort();
	}

	/**
	 * @param hostname the management interface of the client; null for the default
	 * @return the local address the client reaches this host on, as "ip:port"
	 */
	public String getServerIP(String hostname) {
		if (!started) {
			return null;
		}
		if (hostname == null) {
			return getServerIP();
		}
		String host = hostname;
		if (host.indexOf(':') != -1 && host.indexOf(':') == host.lastIndexOf(':')) {
			host = host.substring(0, host.indexOf(':'));
		}
		DatagramSocket socket = null;
		try {
			// A connected datagram socket only picks the route; nothing is sent.
			socket = new DatagramSocket();
			socket.connect(new InetSocketAddress(InetAddress.getByName(host), getListenPort()));
			InetAddress local = socket.getLocalAddress();
			if (local != null && !local.isAnyLocalAddress()) {
				return local.getHostAddress() + ":" + getListenPort();
			}
		} catch (IOException e) {
			log.debug("No route to " + hostname, e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		return getServerIP();
	}

	/**
	 * Registers a download: a key pair is made for the transfer and its public key authorized
	 * in the SFTP home, and the zip file is overlaid on the home so that its entries can be
	 * read.
	 *
	 * @param uid the transfer id (the address of the element)
	 * @param relativePath the file, relative to the software root
	 * @return the keys and the user name the element logs on with
	 */
	public Map<String, Object> registerDownload(String uid, String relativePath) {
		Map<String, Object> rc = registerTransfer(uid);
		String path = relativePath.startsWith("/") ? relativePath : getSoftwareRoot() + "/" + relativePath;
		if (path.toLowerCase().endsWith(".zip")) {
			try {
				ZipOverlaidVfs.addOverlaidZip(uid, path);
			} catch (IOException e) {
				log.warn("Unable to overlay " + path + " for " + uid, e);
			}
		}
		log.info("Registered download of " + relativePath + " for " + uid);
		return rc;
	}

	/**
	 * Registers an upload of the given entry type.
	 *
	 * @param uid the transfer id
	 * @param entryType the entry type of the file to upload
	 * @return the keys and the user name the element logs on with
	 */
	public Map<String, Object> registerUpload(String uid, String entryType) {
		Map<String, Object> rc = registerTransfer(uid);
		ZipOverlaidVfs.setUploadType(uid, entryType);
		log.info("Registered upload of entry type '" + entryType + "' from " + uid);
		return rc;
	}

	private Map<String, Object> registerTransfer(String uid) {
		KeyPair keyPair;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keyPair = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Unable to create a key pair for " + uid, e);
		}
		synchronized (transferKeys) {
			transferKeys.put(uid, keyPair);
			writeAuthorizedKeys(uid);
		}
		Map<String, Object> rc = new HashMap<String, Object>();
		rc.put(PUBLIC_KEY, getPublicKey(uid));
		rc.put(PRIVATE_KEY, getPrivateKey(uid));
		rc.put(HOST_KEY, getHostKey());
		rc.put(USER_NAME, config.getString(ENV_SFTP_USERNAME, "").trim());
		return rc;
	}

	/**
	 * Writes the public keys of all registered transfers to the authorized_keys of the home.
	 *
	 * @param uid the transfer that changed
	 */
	private void writeAuthorizedKeys(String uid) {
		StringBuffer keys = new StringBuffer();
		Iterator<KeyPair> it = transferKeys.values().iterator();
		while (it.hasNext()) {
			keys.append(PublicKeyEntry.toString(it.next().getPublic())).append('\n');
		}
		try {
			ZipOverlaidVfs.setupHome(uid, keys.toString().getBytes("US-ASCII"));
		} catch (IOException e) {
			log.error("Unable to write the authorized keys", e);
		}
	}

	public void unRegisterDownload(String uid) {
		synchronized (transferKeys) {
			transferKeys.remove(uid);
			writeAuthorizedKeys(uid);
		}
		log.info("Download de-registered: uid=" + uid);
	}

	public void unRegisterUpload(String uid) {
		ZipOverlaidVfs.setUploadType(uid, null);
		synchronized (transferKeys) {
			transferKeys.remove(uid);
			writeAuthorizedKeys(uid);
		}
		log.info("Upload de-registered: uid=" + uid);
	}

	/**
	 * @param relDir the entry type (SW, FW, MGTAPP, CDB, CFG, LIC or a folder name)
	 * @return the files of that type under the software root; empty if there are none
	 */
	public FTFileList getFileSummary(String relDir) {
		try {
			return LocalFTFile.list(getSoftwareRoot(), relDir);
		} catch (IOException e) {
			log.error("Unable to list files of " + relDir + " in " + getSoftwareRoot(), e);
			return new FTFileList(relDir);
		}
	}

	/**
	 * @param id the transfer id
	 * @return the private key of the transfer as a PEM file ("RSA PRIVATE KEY"), or null
	 */
	public byte[] getPrivateKey(String id) {
		KeyPair keyPair;
		synchronized (transferKeys) {
			keyPair = transferKeys.get(id);
		}
		if (keyPair == null) {
			return null;
		}
		byte[] pkcs1 = pkcs8ToPkcs1(keyPair.getPrivate().getEncoded());
		StringBuffer pem = new StringBuffer("-----BEGIN RSA PRIVATE KEY-----\n");
		pem.append(Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(pkcs1));
		pem.append("\n-----END RSA PRIVATE KEY-----\n");
		return pem.toString().getBytes();
	}

	/**
	 * @param id the transfer id
	 * @return the public key of the transfer as an OpenSSH public key line, or null
	 */
	public byte[] getPublicKey(String id) {
		KeyPair keyPair;
		synchronized (transferKeys) {
			keyPair = transferKeys.get(id);
		}
		if (keyPair == null) {
			return null;
		}
		return (PublicKeyEntry.toString(keyPair.getPublic()) + "\n").getBytes();
	}

	/**
	 * @return the public host key of the server as "type key" and a newline, fit for a
	 *         known_hosts file; null if the server has not been started
	 */
	public byte[] getHostKey() {
		if (hostKeyProvider == null) {
			return null;
		}
		try {
			Iterator<KeyPair> keys = hostKeyProvider.loadKeys(null).iterator();
			if (keys.hasNext()) {
				PublicKey key = keys.next().getPublic();
				return (PublicKeyEntry.toString(key) + "\n").getBytes();
			}
		} catch (Exception e) {
			log.error("Unable to read the host key", e);
		}
		return null;
	}

	/**
	 * The RSA key inside a PKCS#8 PrivateKeyInfo: SEQUENCE { version, algorithm, OCTET STRING
	 * { RSAPrivateKey } }.
	 */
	private static byte[] pkcs8ToPkcs1(byte[] der) {
		int[] pos = { 0 };
		readHeader(der, pos, 0x30);        // PrivateKeyInfo
		skip(der, pos, 0x02);              // version
		skip(der, pos, 0x30);              // algorithm
		int len = readHeader(der, pos, 0x04);
		byte[] rc = new byte[len];
		System.arraycopy(der, pos[0], rc, 0, len);
		return rc;
	}

	private static int readHeader(byte[] der, int[] pos, int tag) {
		if ((der[pos[0]++] & 0xff) != tag) {
			throw new IllegalArgumentException("Unexpected DER tag");
		}
		int len = der[pos[0]++] & 0xff;
		if (len > 0x80) {
			int n = len & 0x7f;
			len = 0;
			for (int i = 0; i < n; i++) {
				len = (len << 8) | (der[pos[0]++] & 0xff);
			}
		}
		return len;
	}

	private static void skip(byte[] der, int[] pos, int tag) {
		int len = readHeader(der, pos, tag);
		pos[0] += len;
	}

	/**
	 * @return the folder of the cached keys
	 */
	public File getKeyLocation() {
		return new File(location);
	}

	/**
	 * Removes the cached key files from the key location.
	 *
	 * @param logger the logger to tell
	 * @param purge also remove the folder itself
	 */
	protected void cleanKeyLocation(Logger logger, boolean purge) {
		File dir = getKeyLocation();
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile() && !files[i].delete()) {
					logger.warn("Unable to delete cached key " + files[i].getAbsolutePath());
				}
			}
		}
		if (purge && dir.exists() && !dir.delete()) {
			logger.warn("Unable to delete key location " + dir.getAbsolutePath());
		}
	}

	/**
	 * Reads a file into memory.
	 *
	 * @param f the file
	 * @return its contents
	 * @throws IOException if it can not be read
	 */
	protected static byte[] read(File f) throws IOException {
		FileInputStream is = new FileInputStream(f);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
			byte[] buf = new byte[1024];
			int read;
			while (-1 < (read = is.read(buf))) {
				out.write(buf, 0, read);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}

	public String toString() {
		return "Embedded SSHD on port " + getListenPort() + (started ? " (" + Random_Port + ")" : "");
	}

	/**
	 * Password logon, for the users the access manager lets connect.
	 */
	private class AccessCheckedPasswordAuthenticator implements PasswordAuthenticator {
		private PasswordAuthenticator delegate;

		AccessCheckedPasswordAuthenticator(PasswordAuthenticator delegate) {
			this.delegate = delegate;
		}

		public boolean authenticate(String username, String password, ServerSession session)
				throws PasswordChangeRequiredException {
			if (!accessManager.canConnect(username)) {
				return false;
			}
			return delegate.authenticate(username, password, session);
		}

		public boolean handleClientPasswordChangeRequest(ServerSession session, String username,
				String oldPassword, String newPassword) {
			return delegate.handleClientPasswordChangeRequest(session, username, oldPassword, newPassword);
		}
	}

	/**
	 * Key logon with the keys of the registered transfers (authorized_keys of the SFTP home),
	 * for the users the access manager lets connect.
	 */
	private class AccessCheckedPublickeyAuthenticator implements PublickeyAuthenticator {
		public boolean authenticate(String username, PublicKey key, ServerSession session) {
			if (!accessManager.canConnect(username)) {
				return false;
			}
			File keys = new File(TMNAuthenticationProvider.getHome() + File.separator + ".ssh"
					+ File.separator + "authorized_keys");
			if (!keys.exists()) {
				return false;
			}
			return new AuthorizedKeysAuthenticator(keys.toPath()) {
				protected boolean isValidUsername(String name, ServerSession s) {
					return name != null;
				}
			}.authenticate(username, key, session);
		}
	}

	/**
	 * The commands the server runs: "unzip" and "ls".
	 */
	private class TMNCommandFactory implements CommandFactory {
		public Command createCommand(ChannelSession channel, String command) throws IOException {
			ServerSession session = channel.getServerSession();
			if (!accessManager.canExecuteCommand(session.getSessionId(), session.getUsername(), command)) {
				throw new IOException("Command not permitted: " + command);
			}
			String name = command.trim();
			int space = name.indexOf(' ');
			if (space != -1) {
				name = name.substring(0, space);
			}
			ExecutableCommand rc;
			if ("unzip".equals(name)) {
				rc = new UnzipCommand();
			} else if ("ls".equals(name)) {
				rc = new LsCommand();
			} else {
				throw new IOException("Unsupported command: " + command);
			}
			rc.setCommandLine(command);
			return rc;
		}
	}
}
