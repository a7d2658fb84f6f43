package no.dravivio.ssh.common;

import java.io.IOException;
import java.util.Map;

import no.dravivio.common.ftsupport.FTFileList;

/**
 * Contract of an SSH server that hands out ids for registered uploads and downloads. The ENV_
 * constants are keys read from the CONFIG_NAME file, so their text must match the entries there
 * exactly.
 */
public interface SSHDaemon {
	/**
	 * Keyword in serverKeys map to access the public SSH key.
	 */
	public static final String PUBLIC_KEY = "public-key";

	/**
	 * Keyword in serverKeys map to access the private SSH key.
	 */
	public static final String PRIVATE_KEY = "private-key";

	/**
	 * Keyword in serverKeys map to access the 'hostkeys.txt' path.
	 */
	public static final String HOST_KEY = "host-key";

	/**
	 * Keyword in serverKeys map to access the user-name used by the SSH client.
	 */
	public static final String USER_NAME = "user-name";

	/**
	 * Resolved through ConfigFileName.getConfigReadPath and reread by the authentication and
	 * permission handlers on every call.
	 */
	public static final String CONFIG_NAME = "FileTransfer.xml";

	public static final String ENV_SFTP_AUTOSTART = "sftpAutoStartUp";

	/**
	 * The configured value is trimmed before comparison, but the login name sent by the client is
	 * matched exactly.
	 */
	public static final String ENV_SFTP_USERNAME = "sftpUserName";

	/**
	 * Stored DES-encrypted and decrypted with PwdDecryptor.decryptFromDes before comparing.
	 */
	public static final String ENV_SFTP_PASSWORD = "sftpPassWord";

	/**
	 * A relative value is resolved against Globals.getHomeDir(), see
	 * TMNAuthenticationProvider.getHome().
	 */
	public static final String ENV_HOME_DIRECTORY = "sftpHomeDirectory";

	public static final String ENV_KEY_LOCATION = "sshdKeyLocation";

	public static final String ENV_SO_REUSEADDR = "sshdSoReuseAddress";

	public static final String ENV_SO_KEEPALIVE = "sshdSoKeepAlive";

	public static final String ENV_SO_NO_DELAY = "sshdTcpNoDelay";

	public static final String ENV_LISTEN_INTERFACES = "sshdListenInterfaces";

	public static final String ENV_SSHD_ENABLED = "sshdEnabled";

	public static final String ENV_SSHD_CLASS_NAME = "sshdClassName";

	public static final String ENV_SSHD_HOST_KEY_PATH = "sshdHostKeyPath";

	public static final String ENV_SSHD_USER_PRIVATE_KEY_PATH = "sshdUserPrivateKeyPath";

	public static final String ENV_SSHD_SCP_WORK_DIR = "sshdScpWorkDir";

	public static final String ENV_EXTERNAL = "sshdExternal";

	public static final String ENV_SOURCE_HOSTKEY = "sshdEmbeddedSourceHostKey";

	public static final String ENV_DELAYED_START = "sshdDelayedStart";

	public static final String ENV_KEEP_TEMPDIRS = "sshdKeepTempdirs";

	public static final String ENV_EXTERNAL_HOST = "sshdExternalHost";

	public static final String ENV_EXTERNAL_USER = "sshdExternalUser";

	public static final String ENV_EXTERNAL_PASSWD = "sshdExternalPassword";

	public static final String ENV_EXTERNAL_SWROOT = "sshdExternalSwRoot";

	public static final String ENV_EMBEDDED_SWROOT = "sshdEmbeddedSwRoot";

	public static final String ENV_DEFAULT_SERVER = "defaultServer";

	/**
	 * When true, the user name "anonymous" logs in with any password.
	 */
	public static final String ENV_ALLOW_ANONYMOUS = "sftpAllowAnonymous";

	/**
	 * When true, canWrite grants writes and reported modes carry write bits. When false, modes
	 * show read and execute only.
	 */
	public static final String ENV_DEFAULT_PERMISSON = "sftpDefaultPermisson";

	public static final String ENV_REAL_PORT_RANGE = "realPortRange";

	/**
	 * Returns true if the SSH server is running.
	 * 
	 * @return true if the SSH server is running.
	 */
	public boolean isRunning();

	/**
	 * Starts the SSH Server.
	 */
	public void start() throws IOException;
	
	/**
	 * Terminates the server.
	 */
	public void terminate();

	/**
	 * Registers a download with the servers known about the file to download.
	 * 
	 * @param relativePath the file to be downloaded.
	 * @param scpWriteUser the user for the download.
	 * @return a map containing the download id and a userid with write access.
	 */
	public Map<String, Object> registerDownload(String relativePath, String scpWriteUser);

	/**
	 * unRegisters a download.
	 * 
	 * @param id is the id to delete.
	 */
	public void unRegisterDownload(String id);

	/**
	 * Returns the server IP address.
	 * <p>
	 * Return null if internal SSH
	 * server is not in use or if the SSH server is not running.
	 * @return the server IP or null if unknown.
	 */
	public String getServerIP();

	/**
	 * Returns the server IP address for this host name.
	 * @param hostname is the client host or null for default IP.
	 * @return the server IP or null if unknown.
	 */
	public String getServerIP(String hostname);
	
	/**
	 * Registers an upload with the servers known about the file to upload.
	 * 
	 * @param relativePath the file to be uploaded.
	 * @param scpWriteUser the user for the upload.
	 * @return a map containing the upload id and a userid with write access.
	 */
	public Map<String, Object> registerUpload(String relativePath, String scpWriteUser);

	/**
	 * unRegisters a upload.
	 * 
	 * @param id is the id to delete.
	 */
	public void unRegisterUpload(String id);

	/**
	 * Get information about all files in this sub directory.
	 * 
	 * @param relDir is the relative directory path.
	 * @return the list of files in the directory.
	 */
	public FTFileList getFileSummary(String relDir);
}
