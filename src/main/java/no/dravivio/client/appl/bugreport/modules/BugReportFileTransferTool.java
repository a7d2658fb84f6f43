/*
 * Hands out connected file transfer clients for bug report tasks and closes them afterwards. The
 * config map picks the protocol: type 1 uses one FTP client shared by all tasks, while any other
 * type uses an SFTP client kept per task name. A client is reused while it reports being
 * connected; otherwise a new connection is made. The tool is a lazily created singleton that
 * destoryInstance drops, and cleanFTPClients closes every client and empties the map.
 */
package no.dravivio.client.appl.bugreport.modules;

import com.ericsson.mlcraft.im.common.ftp.client.MlcFTPClient;
import com.ericsson.mlcraft.im.common.ftp.client.MlcSFTPClient;
import com.jcraft.jsch.JSchException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.appl.bugreport.IMlcFTPClient;
import no.dravivio.common.Logger;

/**
 * This class provides the FTP and SFTP clients used for bug report file transfer.
 */
public class BugReportFileTransferTool {
	
	
	private static BugReportFileTransferTool instance = null;	

	private MlcFTPClient mlcraftFTPClient = null;

	private static final String FTP_IPADDRESS = "IPAddress";
	private static final String FTP_USERNAME = "FTPUserName";
	private static final String FTP_PASSWORD = "FTPPassWord";
	private static final String FTP_PORT = "FTPPort";
	private static final String FTP_TYPE = "FTPType";
	private static final int FTP_TYPE_VALUE = 1;
	
	/**
	 * Keyed by task name. Entries are added even when connecting fails, and only cleanFTPClients
	 * removes them.
	 */
	private HashMap<String, IMlcFTPClient> sftpClients = new HashMap<String, IMlcFTPClient>();
	
	private BugReportFileTransferTool() {
	}

	public synchronized static BugReportFileTransferTool getInstance() {
		if (instance == null) {
			instance = new BugReportFileTransferTool();
		}
		return instance;
	}

	public static void destoryInstance() {
		instance = null;
	}
	
	/**
	 * Gets a connected client, reusing an existing connection when possible.
	 * 
	 * @param ftpConfigMap
     * @param taskName
	 * @return the file transfer client
	 * @throws BugReportModuleException
	 */
	public IMlcFTPClient getFtpClient(Map<String, Object> ftpConfigMap, String taskName) throws BugReportModuleException{
		// The type must be stored as an Integer, because unboxing a missing value throws
		// NullPointerException before any connection is tried.
		int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);
		
		if(ftpType == FTP_TYPE_VALUE) {
			if(mlcraftFTPClient != null && mlcraftFTPClient.isConnected()){
				return mlcraftFTPClient;
			} else {
				// Any failure other than BugReportModuleException is wrapped in a
				// BugReportModuleException and thrown.
				try{
					mlcraftFTPClient = new MlcFTPClient();
					String host = (String)ftpConfigMap.get(FTP_IPADDRESS);
					String username = (String)ftpConfigMap.get(FTP_USERNAME);
					String password = (String)ftpConfigMap.get(FTP_PASSWORD);
					// The port is stored as a String. A non-numeric value fails here inside the
					// try and is wrapped like any connect failure.
					int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));
					mlcraftFTPClient.connect(host, port, username, password);          

				}catch(Exception exception){
					if(exception instanceof BugReportModuleException){
						throw (BugReportModuleException)exception;
					}
					throw new BugReportModuleException(exception.getMessage());
				}
			}
			return mlcraftFTPClient;
		} else {
			IMlcFTPClient sftpClient = sftpClients.get(taskName);
			if(sftpClient == null || !sftpClient.isConnected()){
				// Create clients and connect
				sftpClient = MlcSFTPClient.getInstance(taskName);

				String host = (String)ftpConfigMap.get(FTP_IPADDRESS);
				String username = (String)ftpConfigMap.get(FTP_USERNAME);
				String password = (String)ftpConfigMap.get(FTP_PASSWORD);
				// Unlike in the FTP branch, this parse sits outside the try, so a bad port escapes
				// as an unwrapped NumberFormatException.
				int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));

				try {
					sftpClient.connect(host, port, username, password);
				} catch (Exception e) {
					if(e instanceof JSchException){
						if(sftpClient.isConnected()){
							return sftpClient;
						}else if("The connection has been started.".equals(e.getMessage())) {
							return sftpClient;
						}else{
							throw new BugReportModuleException(e.getMessage());
						}
					}else{
						throw new BugReportModuleException(e.getMessage());
					}

				} finally {
					// This runs on every exit, including the early returns and thrown exceptions,
					// so the map always holds the latest client for the task.
					sftpClients.put(taskName, sftpClient);
				}
			}
			return sftpClient;
		}
	}

	/**
	 * Disconnects the FTP client and the SFTP client of the given task.
	 */
	public void disConnect(String taskName) {
		// The shared FTP client is disconnected on every call, whatever task is named.
		if(mlcraftFTPClient != null){
			try {
				mlcraftFTPClient.disconnect();
			} catch (IOException e) {
				Logger.getLogger().debug(e);
			}
		}
		
		// The task's SFTP client is only disconnected here when several clients are in use
		if(sftpClients.size() > 1){
			// An empty task name returns here, which cleanFTPClients relies on to close only the
			// FTP client.
			if(taskName.equals("")){
				return;
			}
			IMlcFTPClient sftp = sftpClients.get(taskName);
			try {
				sftp.disconnect();
			} catch (IOException e) {
				Logger.getLogger().debug(e);
			}
		}
	}																			

	public void cleanFTPClients() {
		disConnect("");
		Iterator<IMlcFTPClient> sftpClienetsIt = sftpClients.values().iterator();
		while(sftpClienetsIt.hasNext()){
			IMlcFTPClient sftpClient = sftpClienetsIt.next();
			// Only clients that still report being connected are closed, and disconnect errors are
			// logged at debug level while the loop continues.
			if(!sftpClient.isConnected()){
				continue;
			}
			try {
				sftpClient.disconnect();
			} catch (IOException e) {
				Logger.getLogger().debug(e);
			}
		}
		// The FTP field is not reset here, but getFtpClient replaces it once it reports being
		// disconnected.
		sftpClients.clear();
	}
}
