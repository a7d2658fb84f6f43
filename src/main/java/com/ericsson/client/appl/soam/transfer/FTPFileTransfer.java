/*
 * Downloads a file from an FTP server into an InputStream. build returns a fresh instance that
 * holds the server configuration and a client made from its host and port. retriveFile then logs
 * in with the configured user name and password, fetches the path in binary mode, and disconnects
 * afterwards in a finally block. Failures surface as ParseDataException, carrying the last FTP
 * reply code where one is available.
 */
package com.ericsson.client.appl.soam.transfer;

import com.ericsson.client.appl.soam.ParseDataException;
import com.ericsson.mlcraft.im.common.ftp.client.MlcFTPClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import no.dravivio.common.Logger;

public class FTPFileTransfer extends FileTransferProtocol {
	private static final Logger LOG = Logger.getLogger(FTPFileTransfer.class);
	
	MlcFTPClient ftpClient = null;
	private ServerConfiguration ftpConfig;
	
	@Override
	public FileTransferProtocol build(ServerConfiguration ftpConfig) {
		// A new object is configured and returned, while the receiver's own fields stay unset.
		FTPFileTransfer fileTransfer = new FTPFileTransfer();
		fileTransfer.ftpConfig = ftpConfig;
		fileTransfer.ftpClient = createMlcFTPClient(ftpConfig);
		return fileTransfer;
	}

	private MlcFTPClient createMlcFTPClient(ServerConfiguration config) {
		MlcFTPClient client = null;
		try {
			client = new MlcFTPClient(config.getHost(), config.getPort());
		} catch (IOException e) {
			throw ParseDataException.create("Starting local ftp client failed.", e);
		}
		return client;
	}

	@Override
	public InputStream retriveFile(String filePath) {
		try {
			if (connect()) {
				return downloadFile(filePath);
			} else {
				return new ByteArrayInputStream(new byte[0]);
			}
		} catch (ParseDataException e) {
			throw e;
		} finally {
			closeFtpClient(ftpClient);
		}

	}

	public boolean connect() {
		try {
			boolean status = ftpClient.login(ftpConfig.getUserName(), ftpConfig.getPassword());
			if (!status) {
				throw new ParseDataException(String.format("Connect to ftp server[%s] failed.", ftpConfig.getHost()));
			}
		} catch (IOException e) {
			int code = ftpClient.getLastReplyCode();
			// Forces reply code 530, the standard FTP not-logged-in code, when the failure message
			// says so, whatever code the client last recorded.
			if ("Not Logged In".equalsIgnoreCase(e.getMessage())) {
				code = 530;
			}
			throw ParseDataException.create(String.format("Connect to ftp server[%s] failed.", ftpConfig.getHost()), e, code);
		}
		return true;
	}

	private InputStream downloadFile(String filePath) {
		InputStream fileInputStream = null;
		InputStream bis = null;
		try {
			fileInputStream = ftpClient.getBinaryStream(filePath);
			if (fileInputStream == null) {
				// The message drops the first 11 characters of the path, so a shorter path throws
				// StringIndexOutOfBoundsException instead.
				throw new ParseDataException(String.format("Failed to downloading file [%s] from server. Please check if it's existed.", filePath.substring(11)));
			}
			bis = read(fileInputStream);
		} catch (IOException e) {
			int code = ftpClient.getLastReplyCode();
			throw ParseDataException.create("Downloading file from ftp server occurs error", e, code);
		} finally {
			// The source stream is closed before the method returns, so the stream produced by
			// read must not depend on the source staying open.
			close(fileInputStream);
		}
		return bis;
	}

	private void closeFtpClient(MlcFTPClient ftpClient) {
		if (ftpClient != null && ftpClient.isConnected()) {
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				LOG.error("disconnect from ftp server failed.", e);
			}
		}
	}

}
