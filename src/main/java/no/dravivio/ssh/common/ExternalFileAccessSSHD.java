package no.dravivio.ssh.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ftsupport.FTFileList;
import no.dravivio.common.ftsupport.LocalFTFile;
import no.dravivio.common.msg.EnvironmentException;

/**
 * Provides ssh transports configured against a remote ssh access account.
 * An external machine's ssh service acts as the file server; this class
 * only hands out the keys and user name needed to reach it.
 */
public class ExternalFileAccessSSHD implements SSHDaemon {
	
	/**
	 * Generic event logger
	 */
	public static final Logger log = Logger.getLogger();
	
	/** Configuration source */
	private Env config;
	
	/** Tracks status of daemon */
	protected boolean started = false;
	
	private String primaryIf;
	
	private String remoteUser;

	private int port;
	
	/**
	 * This field is static, so every instance shares it and the last one configured decides the
	 * value getSoftwareRoot() returns.
	 */
	private static String softwareRoot;
	
	/**
	 * This lock serializes start() and terminate() so the check and the flip of started happen
	 * together.
	 */
	private Object bootstrapSynch = new Object();
	
	/** 
	 * Path to the host key file to use
	 */
	private String hostKeyPath;
	
	/**
	 * Path to the remote user's private keyfile
	 */
	private String remoteUserPrivateKeyPath;
	
	/**
	 * Constructor. Loads configuration parameters from the given Env
	 * and sets up state
	 * 
	 * @param cfg {@link Env} the configuration
	 */
	public ExternalFileAccessSSHD(Env cfg) {
		log.debug("ExternalFileAccessSSHD constructor called");
		this.config = cfg;
		try {
			// An IOException from configuration is only logged, so the object can exist with
			// fields left unset.
			configure();
		} catch (IOException e) {
			Logger.getLogger().warn(e);
		}
	}
	
	/**
	 * <p>Extracts the configuration data from the Env: the remote user,
	 * the key file paths, the remote software root and the listening
	 * interfaces.</p>
	 * 
	 * <p>The property name for the interface is 
	 * <i><h1>sshdListenInterfaces</h1></i>
	 * and in case this element includes multiple interfaces, IP
	 * addresses or ports, the alternative addresses are separated 
	 * by commata (",");</p>
	 * 
	 * @throws IOException 
	 * 
	 */
	protected void configure() throws IOException {
                log.debug("configure() called");
		this.hostKeyPath = config.getString("sshdHostKeyPath");

		try {
			String remoteHost = config.getString("sshdExternalHost");
			int remotePort;
			
			// An optional ":port" suffix on the external host overrides the default 22. Text after
			// a second colon is ignored, and a non-numeric port throws NumberFormatException.
			if ( -1 < remoteHost.indexOf(':')) {
				String [] bits = remoteHost.split(":");
				remoteHost = bits[0];
				remotePort = Integer.parseInt(bits[1]);
			} else {
				remotePort = 22;
				
			}
			
			remoteUser = config.getString("sshdExternalUser");
			remoteUserPrivateKeyPath = config.getString("sshdUserPrivateKeyPath");

			softwareRoot = config.getString("sshdExternalSwRoot", "");
			
			hostKeyPath = config.getString("sshdHostKeyPath");
			if (null == hostKeyPath || "".equals(hostKeyPath)) {
				String msg = String.format("No host key path (%s) specified", "sshdHostKeyPath");
				throw new EnvironmentException(msg);
			}
			log.info("Using hostkey: " + hostKeyPath);
			
			String interfaces = config.getString("sshdListenInterfaces");

			if (null == interfaces) {
				interfaces = "0.0.0.0:22";
				log.info("No listening interfaces defined in configuration. Will default to " + interfaces);
			}
			
			int added = 0;
			StringTokenizer st = new StringTokenizer(interfaces, ",");
			String iface;
			String[] split;
			primaryIf = null;
			while (st.hasMoreTokens()) {
				iface = st.nextToken();
				// The first token becomes the primary interface even when it fails the ip:port
				// format check below.
				if (null == primaryIf) {
					primaryIf = iface;
				}
				split = iface.split(":");
				if (2 != split.length) {
					log.warn("Listening interfaces must be specified on format 'ip address:port', not '" + iface + "'");
					continue;
				}
				// Only the port of the last valid token is kept. Each later pair overwrites the
				// earlier one.
				port = Integer.parseInt(split[1]);
				log.debug("Adding listening interface: " + split[0] + " at port " + port);
				added++;
			}
			// Nothing is actually reset in this case: port keeps its previous value, which may be
			// 0.
			if (0 == added) {
				// No valid ip:port pairs found
				log.info("No valid listening interfaces defined in configuration. Will default to 0.0.0.0:22");
			}
			
			
		} catch (Throwable t) {
			// Only IOException and RuntimeException are rethrown. Any other Throwable, including
			// Errors, is dropped here and configuration ends silently at whatever point it
			// reached.
			if (t instanceof IOException) throw (IOException)t;
			if (t instanceof RuntimeException) throw (RuntimeException)t;

		}
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#getFileSummary(java.lang.String)
	 */
	@Override
	public FTFileList getFileSummary(String entryType) {
		FTFileList rc = new FTFileList(entryType);
			try {

				// The remote home is assumed to be "/home/<user>", with the software root
				// appended. A missing directory is logged and an empty list of the requested type
				// is returned.
				String homeDir = "/home/" + remoteUser;
				rc = LocalFTFile.list(homeDir + "/" + getSoftwareRoot(), entryType);
			} catch (FileNotFoundException e) {
				log.error("Unable to list files: Not found.", e);
		}
		return rc;
	}
	
	public static String getSoftwareRoot() {
		return softwareRoot;
	}
	
	/** Returns the host key, cut at the first space after its type prefix
	 * 
	 * @return byte[] 
	 * @throws EnvironmentException
	 */
	public byte[] getHostKey() throws EnvironmentException {
		byte[] rc = null;
		File file = new File( this.hostKeyPath);
		String msg;
		if (!file.exists()) {
			msg = String.format("No host key file (%s) found", this.hostKeyPath);
			throw new EnvironmentException(msg);
		}
		
		try {
			rc = getBytesFromFile(file);
		    String s = new String(rc);
		    s = s.trim();
		    // Starting the search just past the first space skips the leading type token and the space after it,
		    // so the cut happens only at a later space. For "ssh-rsa AAAA... comment" this keeps
		    // "ssh-rsa AAAA..." and drops the trailing comment. If no later space exists, the
		    // whole trimmed text is kept.
		    int stopIdx = s.indexOf(' ', s.indexOf(' ') + 1);
		    if (stopIdx != -1) 
		    	s = s.substring(0, stopIdx);
		    // The result always ends with exactly one newline, whatever whitespace the file had at
		    // its end.
		    s = s.trim() + "\n";
			rc = s.getBytes();
		} catch (IOException e) {
			msg = String.format("Failed to read hostkey from file: %s", this.hostKeyPath);
			log.error(msg, e);
			throw new EnvironmentException(msg);
		}
		return rc;
	}
	
	private static byte[] getBytesFromFile(File file) throws IOException {
	        byte[] rc = null;
	        if (file.exists()) {
				rc = read(file);
			}
	        return rc;
	}
	
	private byte[] getPrivateKey() {
		byte[] rc = getKey(this.remoteUserPrivateKeyPath);
		return rc;
	}

	private byte[] getKey(String filename) {
		byte[] rc = null;
		File key = null;
		// Before start() has been called this returns null without touching the file, so the
		// "private-key" entry in the returned maps is null too.
		if (started) {
			key = new File(filename);
			try {
				String msg;
				if (!key.exists()) {
					msg =  String.format("Keyfile: %s does not exist", key.getCanonicalPath());
					log.debug(msg);
					throw new EnvironmentException(msg);
				}
				rc = read(key);
			} catch(IOException e) {
				String msg = String.format("Unable to load key from file : %s", filename);
				log.debug(msg, e);
				throw new EnvironmentException(msg, e);
			}
		}
		return rc;
	}

	/** Loads the file given contents into a byte[]
	 * 
	 * @param f {@link File} to read
	 * @return byte[] containing contents
	 * @throws IOException
	 */
	protected static byte[] read(File f) throws IOException {
		// The buffer is sized from the file length when the read starts. If the file grows while
		// it is being read, arraycopy overruns the array and throws. If it shrinks, the trailing
		// bytes stay zero.
		byte[] rc = new byte[(int) f.length()];
		int read;
		FileInputStream is = new FileInputStream(f);
		byte[] buf = new byte[1024];
		int cur = 0;
		while (-1 < (read = is.read(buf))) {
			System.arraycopy(buf, 0, rc, cur, read);
			cur += read;
		}
		is.close();
		return rc;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#getServerIP()
	 */
	@Override
	public String getServerIP() {
		String rc = null;
		if (!isRunning()) {
			try {
				this.start();
			} catch (IOException e) {
				rc = e.getMessage();
			}
		}
		if (this.isRunning()) {
			rc = this.primaryIf;
			// When primaryIf has no colon, the port is appended. A port of 0 means none was
			// configured, so 22 is used instead.
			if (-1 == rc.indexOf(':')) {
				rc += ":" + ((0 == this.port)?22:this.port);
			}
		} else {
			rc = "Unable to start ExternalFileAccessSSHD";
		}
		log.debug("getServerIp() returns " + rc);
		return rc;
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#getServerIP(java.lang.String)
	 */
	@Override
	public String getServerIP(String managementInterface) {
		String rc = this.primaryIf;
		// A wildcard primary interface is swapped for the caller's management address, with any
		// port on that address removed. Here the port is not defaulted, so an unset port yields
		// ":0".
		if (rc.startsWith("0.0.0.0")) {
			String host = new String(managementInterface);
			if ( -1 < host.indexOf(':')) host = host.substring(0, host.indexOf(':'));
			rc = host + ":" + this.port;
		}
		log.debug("getServerIp(" + managementInterface +") returns " + rc);
		return rc;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#isRunning()
	 */
	@Override
	public boolean isRunning() {
		return this.started;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#registerDownload(java.lang.String, java.lang.String)
	 */
	@Override
	public Map<String, Object> registerDownload(String uid, String fileName) {
		Map<String, Object> rc = new HashMap<String, Object>();
            rc.put("private-key", getPrivateKey());
            rc.put("host-key", getHostKey());
            // registerDownload and initAndRegister build the same three-entry map. Callers read it
            // through the keys "private-key", "host-key" and "user-name".
            rc.put("user-name", this.remoteUser.intern());
		log.info("Registered download of " + fileName);
        return rc;
	}
	
	/** Returns the root of the user's data for uploads/downloads:
	 * the absolute path of {@link Globals#getUserDataDir()}
	 * with the uid appended as a subdirectory.
	 *
	 * @param uid 
	 * @return String
	 */
	public static String getHome(String uid) {
		String rc;
		String localProductRoot = Globals.getUserDataDir().getAbsolutePath();
		// The uid is appended after a separator so that it forms a subdirectory.
		rc = localProductRoot + File.separator + uid;
		return rc;
	}
        
	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#registerUpload(java.lang.String, java.lang.String)
	 */
	@Override
	public Map<String, Object> registerUpload(String uid, String entryType) {
		Map<String, Object> rc;
		rc = initAndRegister(uid, entryType);
		log.info("Registered upload of entryType '" + entryType + "' from " + uid);
		return rc;
	}

	private Map<String, Object> initAndRegister(String uid, String entryType) {
		byte[] privKey, hostKey;
		
		privKey = getPrivateKey();
		hostKey = getHostKey();
		
        Map<String, Object> rc = new HashMap<String, Object>();
        rc.put("private-key", privKey);
        rc.put("host-key", hostKey);
        rc.put("user-name", this.remoteUser.intern());
		
		return rc;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#start()
	 */
	@Override
	public void start() throws IOException {
		synchronized (bootstrapSynch) {
			if (!this.isRunning()) {
				try {
					// Starting only sets the flag. No socket is opened, because the external host
					// serves the files. The failure branch below is therefore never reached.
					this.started = true;
					if (this.started) {
						log.info("Started externalFileAccess SSH daemon.");
					} else {
						log.warn("Failed to start SSH daemon. See log");
					}
				} catch (IllegalArgumentException iae) {
					log.error("Unable to start externalFileAccess SSHd. " + iae.getMessage(), iae);
				}
			}
		}
		
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#terminate()
	 */
	@Override
	public void terminate() {
		synchronized (bootstrapSynch) {
			if (isRunning()) {
				started = false;
				log.info("externalFileAccess SSH daemon shut down.");
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#unRegisterDownload(java.lang.String)
	 */
	@Override
	public void unRegisterDownload(String uid) {
		// Nothing to release for downloads
	}

	/* (non-Javadoc)
	 * @see no.dravivio.ssh.common.SSHDaemon#unRegisterUpload(java.lang.String)
	 */
	@Override
	public void unRegisterUpload(String uid) {
		log.info("Upload de-registered: uid=" + uid);
	}
	
	public String getUser() {
		return remoteUser;
	}
}
