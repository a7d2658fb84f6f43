package no.dravivio.ssh.common;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpATTRS;

import no.dravivio.common.ftsupport.CDBFile;

/**
 * 
 * In this instance nothing is really needed for CDB
 * files as these are instantiated simply to manipulate
 * their path and name. 
 * 
 *
 */
public class RemoteSftpCDBFile extends AbstractSftpFile implements CDBFile {

	/**
	 * @param sshd
	 * @param sftp
	 * @param path
	 * @param filename
	 * @param fileatts
	 */
	public RemoteSftpCDBFile(ExternalSSHD sshd, ChannelSftp sftp, String path,
			String filename, SftpATTRS fileatts) {
		// No extra state is kept; the file is used only for its path and name.
		super(sshd, sftp, path, filename, fileatts);
	}

}
