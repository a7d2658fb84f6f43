/*
 * Picks the FTP implementation when isFtp is true and SFTP otherwise, built from the given
 * configuration.
 */
package com.ericsson.client.appl.soam.transfer;

public class FileTransferProtocolFactory {
	public static FileTransferProtocol createProtocol(ServerConfiguration config, boolean isFtp){
		if (isFtp) {
			return(new FTPFileTransfer().build(config));
		} else {
			return(new SFTPFileTransfer().build(config));
		}
	}
}
