package com.ericsson.client.appl.soam.transfer;

/**
 * Where the node puts the performance file and how the client logs in to fetch it: the file
 * server's address, port and user, and the protocol (FtpUtil.FTP_TYPE or FtpUtil.SFTP_TYPE).
 */
public class ServerConfiguration {

	private int ftpType;
	private String host;
	private int port;
	private String userName;
	/**
	 * Not set by the constructor; null until setPassword is called.
	 */
	private String password;

	/**
	 * @param ftpType protocol, 1 for FTP and 2 for SFTP
	 * @param host address of the file server
	 * @param port port of the file server
	 * @param userName user to log in with
	 */
	public ServerConfiguration(int ftpType, String host, int port, String userName) {
		// Values are stored as given, without checks; the host is trimmed by the caller.
		this.ftpType = ftpType;
		this.host = host;
		this.port = port;
		this.userName = userName;
	}

	public int getFtpType() {
		return ftpType;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
