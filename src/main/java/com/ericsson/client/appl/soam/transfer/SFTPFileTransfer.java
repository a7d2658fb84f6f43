/*
 * Downloads a file over SFTP. build stores the configuration on this instance and takes the client
 * from MlcSFTPClient.getInstance(). retriveFile connects with host, port, user name and password,
 * reads the path, then disconnects whether or not the read succeeded.
 */
package com.ericsson.client.appl.soam.transfer;

import com.ericsson.client.appl.soam.ParseDataException;
import com.ericsson.mlcraft.im.common.ftp.client.MlcSFTPClient;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SFTPFileTransfer extends FileTransferProtocol {

	private MlcSFTPClient sftpClient = null;
	private ServerConfiguration sftpConfig = null;

	@Override
	public FileTransferProtocol build(ServerConfiguration ftpConfig) {
		// Unlike the FTP variant, this instance itself is configured and returned.
		sftpConfig = ftpConfig;
		sftpClient = MlcSFTPClient.getInstance();
		return this;
	}

	@Override
	public InputStream retriveFile(String fileName) {
		try {
			if (connect()) {
				return downloadFile(fileName);
			} else {
				return new ByteArrayInputStream(new byte[0]);
			}
		} catch (ParseDataException e) {
			throw e;
		} finally {
			sftpClient.disconnect();
		}
	}

	public boolean connect() throws ParseDataException {
		try {
			sftpClient.connect(sftpConfig.getHost(), sftpConfig.getPort(), sftpConfig.getUserName(), sftpConfig.getPassword());
		} catch (JSchException e) {
			// Appends the JSch detail after a comma when it is present. For example, host h and
			// message Auth fail give Connect to sftp server[h] failed, Auth fail, while an empty
			// message ends with a period.
			throw ParseDataException.create(String.format("Connect to sftp server[%s] failed%s", sftpConfig.getHost(),
					e.getMessage().length() > 0 ? ", " + e.getMessage() : "."), e);
		}
		return true;
	}

	private InputStream downloadFile(String filePath) throws ParseDataException {
		InputStream input = null;
		try {
			input = sftpClient.getInputStream(filePath);

			if (input == null) {
				throw new ParseDataException(String.format("Failed to downloading file [%s] from server. Please check if it's existed.",
						filePath.substring(11)));
			} else {
				return read(input);
			}
		} catch (SftpException e) {
			throw ParseDataException.create("Error when download file from sftp client", e);
		} finally {
			close(input);
		}
	}

}
