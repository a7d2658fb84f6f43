/*
 * Wraps the Apache Commons Net FTP client behind the bug-report client interface, adding login
 * with timeouts, binary transfers, directory listing, existence and size checks, and a
 * write-permission probe. Connection state and the last reply code live in the inherited client,
 * so each method reads the reply of the command it just sent. Listing picks a strategy object,
 * LIST or MLSD, and copies its array into a list. Streaming transfers must be closed and then
 * finished with completePendingCommand before the next command on the same control connection.
 */
package com.ericsson.mlcraft.im.common.ftp.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.appl.bugreport.IMlcFTPClient;
import no.dravivio.common.Logger;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;

/**
 * extend FTPClient
 * 
 */
public class MlcFTPClient extends FTPClient
		implements
			IMlcFTPClient {

	private static final Logger LOG = Logger.getLogger(MlcFTPClient.class);

	private static final String REPLY_CODE_FILE_STATUS = "213";

	public MlcFTPClient() {
		super();
	}

	/**
	 * Connects at once and enters passive mode but does not log in.
	 */
	public MlcFTPClient(String host, int port) throws IOException {
		super();
		setAutodetectUTF8(true);
		connect(host, port);
		enterLocalPassiveMode();
	}

	public MlcFTPClient(String host, int port, String encode)
			throws IOException {
		super();
		setControlEncoding(encode);
		connect(host, port);
		enterLocalPassiveMode();
	}

	public List<FTPFile> list(String path, FTPFileFilter filter)
			throws IOException {
		return getFileList(path, filter, new ListItemsInfoFromFtp());
	}

	public List<FTPFile> mlsd(String path, FTPFileFilter filter)
			throws IOException {
		return getFileList(path, filter, new MlsdItemsInfoFromFtp());
	}

	/**
	 * Copies the whole remote file in 1024-byte chunks; the caller keeps ownership of outputStream
	 * and it is not closed here.
	 */
	public void copyBinaryStream(String filePath, OutputStream outputStream)
			throws IOException {
		if (outputStream == null) {
			throw new NullPointerException("The outputStream can not be null!");
		}
		InputStream inputStream = null;
		try {
			setFileType(BINARY_FILE_TYPE);
			inputStream = retrieveFileStream(filePath);
			if (inputStream == null) {
				throw new IOException("Can not retrieve file: " + filePath
						+ ", reply: " + getReplyString());
			}
			// TODO buffer size?
			byte[] buffer = new byte[1024];
			int read = -1;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			// The data stream must be closed before completePendingCommand reads the server's
			// final transfer reply; nulling it keeps the finally block from closing it a second
			// time.
			inputStream.close();
			inputStream = null;
			completePendingCommand();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOG.error("close input stream failed.", e);
				}
			}
		}
	}

	/**
	 * Returns null if the server refuses the transfer; the caller must close the stream and call
	 * completePendingCommand before issuing another command.
	 */
	public InputStream getBinaryStream(String filePath) throws IOException {
		setFileType(BINARY_FILE_TYPE);
		return retrieveFileStream(filePath);
	}

	@Override
	public void delete(String filePath) throws IOException {
		deleteFile(filePath);
	}

	public int getLastReplyCode() {
		return getReplyCode();
	}

	/**
	 * A null array from the strategy, which happens when listing threw and was logged, becomes an
	 * empty list, so a failed listing looks the same as an empty directory.
	 */
	private List<FTPFile> getFileList(String path, FTPFileFilter filter,
			IFetchItemsInfoFromFtp fetchCommand) {
		FTPFile[] fileList = fetchCommand.fetchItemsInfoFromFtp(path, filter,
				this);
		List<FTPFile> fileArray = new ArrayList<FTPFile>();
		if (fileList != null) {
			for (FTPFile ftpFile : fileList) {
				fileArray.add(ftpFile);
			}
		}
		return fileArray;
	}

	private interface IFetchItemsInfoFromFtp {
		public FTPFile[] fetchItemsInfoFromFtp(String path,
				FTPFileFilter filter, FTPClient ftpClient);
	}

	/**
	 * Uses LIST, parsed by the configured system-type parser; a null filter selects the unfiltered
	 * overload.
	 */
	private class ListItemsInfoFromFtp implements IFetchItemsInfoFromFtp {
		@Override
		public FTPFile[] fetchItemsInfoFromFtp(String path,
				FTPFileFilter filter, FTPClient ftpClient) {
			FTPFile[] itemList = null;
			try {
				itemList = filter == null ? ftpClient.listFiles(path)
						: ftpClient.listFiles(path, filter);
			} catch (IOException e) {
				LOG.error("list items from ftp failed.", e);
			}
			return itemList;
		}
	}

	/**
	 * Uses MLSD, whose machine-readable entries need no system-type parser.
	 */
	private class MlsdItemsInfoFromFtp implements IFetchItemsInfoFromFtp {
		@Override
		public FTPFile[] fetchItemsInfoFromFtp(String path,
				FTPFileFilter filter, FTPClient ftpClient) {
			FTPFile[] itemList = null;
			try {
				itemList = filter == null ? ftpClient.mlistDir(path)
						: ftpClient.mlistDir(path, filter);
			} catch (IOException e) {
				LOG.error("mlsd items from ftp failed.", e);
			}
			return itemList;
		}
	}

	/**
	 * Does nothing if already connected. The UNIX config fixes how LIST output is parsed. Timeouts
	 * are 300000 ms for connect and 600000 ms for data.
	 */
	@Override
	public void connect(String host, int port, String username, String password)
			throws Exception {
		if (!isConnected()) {
			FTPClientConfig config = new FTPClientConfig(FTPClientConfig.SYST_UNIX);

			configure(config);

			try {
				connect(host, port);
				login(username, password);
				setConnectTimeout(5 * 60 * 1000);
				setDataTimeout(10 * 60 * 1000);
				// This checks the reply to login, so a rejected username or password disconnects
				// and raises a module exception.
				if (!FTPReply.isPositiveCompletion(getReplyCode())) {
					disconnect();
					throw new BugReportModuleException(
							"Can't connect to the selected server, please check the username/password.",
							null, null);
				}
				setFileType(BINARY_FILE_TYPE);
				// 100 * 1024 gives a 102400-byte transfer buffer.
				setBufferSize(100 * 1024);
				enterLocalPassiveMode();
			} catch (IOException exce) {
				throw new BugReportModuleException(
						"Can't connect to the selected server, please check if the server is accessible.",
						null, exce);
			}

		}
	}

	@Override
	public boolean isFileExist(String fileName) {
		String fileexist = fileName;

		InputStream readStream = null;
		try {
			readStream = retrieveFileStream(fileexist);
		} catch (IOException e) {
			LOG.warn(e);
		}

		// A 550 reply means the file is unavailable even when a stream object came back.
		if (readStream != null && getReplyCode() != 550) {
			try {
				readStream.close();
				// Finishing the opened retrieval keeps the control connection ready for the next
				// command.
				this.completePendingCommand();// In order to complete the
												// transmission
			} catch (IOException e) {
				LOG.debug(e);
			}
			return true;
		}
		return false;
	}

	@Override
	public String getLatestFileWithPattern(String directory, Pattern pattern)
			throws IOException {
		FTPFile[] ftpFiles = null;
		try {
			ftpFiles = listFiles(directory);
		} catch (IOException e) {
			if (this.getReplyCode() == 226) {
				disconnect();
			}
			LOG.debug(e);
		}

		if (ftpFiles == null) {
			return "";
		}

		long modifiedTime = 0;
		FTPFile newestFile = null;

		// Only exact whole-name matches count, and the comparison is strictly greater, so on equal
		// timestamps the first listed file wins. Entries timed at or before the epoch are never
		// picked. Returns "" when nothing matches.
		for (FTPFile file : ftpFiles) {
			Calendar fileLastModified = file.getTimestamp();
			if (fileLastModified.getTimeInMillis() > modifiedTime
					&& pattern.matcher(file.getName()).matches()) {
				modifiedTime = fileLastModified.getTimeInMillis();
				newestFile = file;
			}
		}
		if (newestFile != null) {
			return newestFile.getName();
		} else {
			return "";
		}

	}

	@Override
	public long getFileSize(String filePath) {

		long fileSize = 0;
		try {
			// The SIZE reply is read from the reply string, for example "213 4096" splits into
			// "213" and "4096", giving 4096.
			sendCommand("SIZE", filePath);
		} catch (IOException e) {
			LOG.debug(e);
		}
		String reply = this.getReplyString();
		if (reply != null) {
			// 213
			String[] replyParts = reply.split(" ");
			// Any reply other than 213 leaves the size at 0.
			if (replyParts[0].equals(REPLY_CODE_FILE_STATUS)) {
				fileSize = Long.parseLong(replyParts[1].trim());
			}
		}
		return fileSize;
	}

	public void cleanMulitClients(IMlcFTPClient client) {

	}

	@Override
	public InputStream retrieveFileStream(String fileNamePath)
			throws IOException {
		InputStream in = super.retrieveFileStream(fileNamePath);
		return in;
	}

	public boolean checkRemoteWritePermission() {
		String TEST_FILE_NAME = "testBugReportPermission";
		boolean hasWritePermission = false;
		OutputStream out = null;
		try {
			// Writes an empty test file in the current working directory.
			out = this.storeFileStream(TEST_FILE_NAME);
			out.close();
			completePendingCommand();
			// Permission is recorded before the delete, so a failing delete still returns true.
			// Any exception before that point yields false.
			hasWritePermission = true;
			deleteFile(TEST_FILE_NAME);
		} catch (Exception e) {

		}
		return hasWritePermission;
	}

	/**
	 * Uses a separate client and returns the reply code of the login attempt, or -1 if connecting
	 * or login threw an IOException.
	 */
	public int getFtpReplyCode(String host, String username, String password,
			int port) {
		int replyCode = -1;
		MlcFTPClient client = null;
		try {
			client = new MlcFTPClient();
			client.connect(host, port);
			client.login(username, password);
			replyCode = client.getReplyCode();
		} catch (IOException exce) {
			LOG.warn(exce);
		}
		return replyCode;
	}
}
