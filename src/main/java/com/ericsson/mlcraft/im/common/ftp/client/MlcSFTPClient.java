/*
 * Implements the bug-report client interface over SFTP with the JSch library: one SSH session
 * carrying one SFTP channel per instance. connect must run first, since almost every other method
 * goes through channelSftp and fails with a null channel; disconnect resets both fields so connect
 * can run again. Instances come from a lazily created shared client or a static map holding one
 * client per task name, and cleanMulitClients removes map entries. Relative paths resolve against
 * the channel's working directory, which upload and download change with cd.
 */
package com.ericsson.mlcraft.im.common.ftp.client;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import no.dravivio.client.appl.bugreport.IMlcFTPClient;
import no.dravivio.common.Logger;

public class MlcSFTPClient implements IMlcFTPClient {

	private static final String STRICT_HOST_KEY_CHECKING = "StrictHostKeyChecking";
	private static final String NO = "no";
	private static final String SFTP_CHANNEL_NAME = "sftp";
	public static final String SFTP_CONNECTION_STARTED_MSG = "The connection has been started.";

	private Session session = null;
	private ChannelSftp channelSftp = null;

	/**
	 * Holds one client per task name until cleanMulitClients removes it.
	 */
	private static HashMap<String, MlcSFTPClient> multiInstances = new HashMap<String, MlcSFTPClient>();

	private static MlcSFTPClient sftpClient = null;

	private JSch jsch = null;

	private MlcSFTPClient() {
		jsch = new JSch();
	}

	/**
	 * Opens the SFTP session and channel.
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @throws JSchException
	 */
	@Override
	public void connect(String host, int port, String username, String password)
			throws JSchException {
		// A second connect on an open channel throws with SFTP_CONNECTION_STARTED_MSG instead of
		// opening another session.
		if (channelSftp == null) {
			session = jsch.getSession(username, host, port);
			session.setPassword(password);
			// 13 * 60 * 1000 gives a 780000 ms session timeout.
			session.setTimeout(13 * 60 * 1000);
			Properties sshConfig = new Properties();
			// Host keys are not verified, so no known-hosts entry is needed to connect.
			sshConfig.put(STRICT_HOST_KEY_CHECKING, NO);
			session.setConfig(sshConfig);
			session.connect();
			Channel channel = session.openChannel(SFTP_CHANNEL_NAME);
			channel.connect();
			channelSftp = (ChannelSftp) channel;
		} else {
			throw new JSchException(SFTP_CONNECTION_STARTED_MSG);
		}
	}

	/**
	 * 
	 * @param file
	 *            the relative path of the file to download. E.g.: /filename or
	 *            filename
	 * @return the InputStream of the downloaded file
	 * @throws SftpException
	 */
	public InputStream getInputStream(String file) throws SftpException {
		// Paths are rooted at the working directory, for example "a.log" with working directory
		// "/home/u" becomes "/home/u/a.log", and with "/" it stays "/a.log".
		if (!file.startsWith("/")) {
			file = "/" + file;
		}
		String rootPath = getRootPath();
		if (!rootPath.equals("/")) {
			file = rootPath + file;
		}
		return channelSftp.get(file);
	}

	/**
	 * 
	 * @param localFile
	 *            the file to upload.
	 * @param remoteFileName
	 *            the relative path on the server.
	 * @throws SftpException
	 */
	public void storeFile(InputStream localFile, String remoteFileName)
			throws SftpException {
		channelSftp.put(localFile, remoteFileName);
	}

	public void upload(String directory, String uploadFile)
			throws SftpException, FileNotFoundException {
		// The cd persists on the channel, so later relative paths resolve from this directory; the
		// upload is stored under the local file's base name.
		channelSftp.cd(directory);
		File file = new File(uploadFile);
		channelSftp.put(new FileInputStream(file), file.getName());
	}

	public void download(String directory, String downloadFile, String saveFile)
			throws FileNotFoundException, SftpException {
		channelSftp.cd(directory);
		File file = new File(saveFile);
		channelSftp.get(downloadFile, new FileOutputStream(file));
	}

	@Override
	public void disconnect() {
		if (channelSftp != null) {
			channelSftp.disconnect();
			// The channel is closed before its session, and both are nulled so isConnected reports
			// false and connect can open a new session.
			session.disconnect();
			channelSftp = null;
			session = null;
		}
	}

	public String getRootPath() throws SftpException {
		return channelSftp.pwd();
	}

	public static MlcSFTPClient getInstance() {

		// Created on first call and shared by all later callers of this overload.
		if (sftpClient == null) {
			sftpClient = new MlcSFTPClient();
		}
		return sftpClient;
	}

	public static MlcSFTPClient getInstance(String taskName) {

		MlcSFTPClient instance = multiInstances.get(taskName);
		if (instance == null) {
			instance = new MlcSFTPClient();
			multiInstances.put(taskName, instance);
		}

		return instance;
	}

	@Override
	public void delete(String fileName) throws Exception {
		channelSftp.rm(fileName);
	}

	public OutputStream put(String filename) throws SftpException {
		// APPEND mode adds to an existing remote file instead of replacing it.
		return channelSftp.put(filename, ChannelSftp.APPEND);
	}

	@Override
	public InputStream retrieveFileStream(String fileNamePath) throws Exception {
		return channelSftp.get(fileNamePath);
	}

	@Override
	public long getFileSize(String filePath) {

		long fileSize = 0;
		try {
			// Errors such as a missing file are logged and give size 0.
			fileSize = channelSftp.stat(filePath).getSize();
		} catch (SftpException e) {
			Logger.getLogger().debug(e);
		}
		return fileSize;
	}

	@Override
	public boolean isConnected() {
		if (channelSftp == null) {
			return false;
		}
		return channelSftp.isConnected();
	}

	@Override
	public boolean isFileExist(String relativeFilePath) {
		InputStream readStream = null;
		try {
			// Opening a read stream serves as the existence test; an SftpException means the file
			// is absent or unreadable.
			readStream = channelSftp.get(relativeFilePath);
		} catch (SftpException e) {
			return false;
		}

		if (readStream != null) {
			try {
				readStream.close();
			} catch (IOException e) {
				Logger.getLogger().debug(e);
			}
			return true;
		}

		return false;
	}

	@Override
	public String getLatestFileWithPattern(String directory, Pattern pattern)
			throws IOException {
		int latestModifiTime = 0;
		String fileName = "";
		Vector<ChannelSftp.LsEntry> filelist = null;
		try {
			filelist = channelSftp.ls(directory);
		} catch (SftpException e) {
			Logger.getLogger().debug(e);
		}
		if (filelist != null) {
			for (ChannelSftp.LsEntry entry : filelist) {
				SftpATTRS fileEntryAtts = entry.getAttrs();
				// Uses find, so the pattern may match any part of the name. Modification times are
				// compared in seconds, strictly greater, so ties keep the first listed entry;
				// returns "" when the listing fails or nothing matches.
				if (pattern.matcher(entry.getFilename()).find()) {
					int fileModificationTime = fileEntryAtts.getMTime();
					if (fileModificationTime > latestModifiTime) {
						latestModifiTime = fileModificationTime;
						fileName = entry.getFilename();
					}
				}
			}
		}
		return fileName;
	}

	@Override
	public boolean completePendingCommand() throws IOException {
		// SFTP transfers leave no pending server reply, so there is nothing to complete.
		return false;
	}

	public void cleanMulitClients(IMlcFTPClient client) {
		// Removing through the iterator lets every task name mapped to the given client be dropped
		// during the walk.
		for (Iterator ftpClientIt = multiInstances.keySet().iterator(); ftpClientIt
				.hasNext();) {
			String taskName = (String) ftpClientIt.next();
			Object storeClient = multiInstances.get(taskName);
			if (storeClient != null && client.equals(storeClient)) {
				ftpClientIt.remove();
			}
		}
	}

	public boolean checkRemoteWritePermission() {
		Vector<ChannelSftp.LsEntry> filelist = null;
		try {
			// A directory that cannot be listed counts as not writable before any upload is tried.
			filelist = channelSftp.ls(channelSftp.pwd() + "/");
		} catch (SftpException e1) {
			return false;
		}
		
		if (filelist == null){
			return false;
		}else{
			try {
				// Opens an upload to the test name in the working directory; an error here means
				// no write permission.
				channelSftp.put("testBugReportPermission");
			} catch (SftpException e) {
				return false;
			}
			try {
				// Removal failures are ignored, since the upload already showed write access.
				channelSftp.rm("testBugReportPermission");
			} catch (SftpException e) {
			}
			return true;
		}
	}

}
