package com.ericsson.mlcraft.im.common.ftp.client;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.TableRef;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class with common functions for transferring files through
 * the FTP servers configured on the NE.
 */

public class FTPManagerUtil {

    /**
     * Each transfer copies its arguments into these static fields, and the worker thread reads
     * them when it runs, so they must be set before performFileTransfer is called.
     */
    private static String    ftpConfigPropertyId = "ftp.config";
    private static int        globalFtpServerID;
    private static String    globalLocalFilePath;
    private static String    globalRemoteFilePath;
    private static SecretKey desKey;

    private static final Logger       LOG = Logger.getLogger(FTPManagerUtil.class);
    private static final String       FTM_MANAGER_TABLE = "FTPManagerTable";
    private static final long TIME_OUT = 120*1000;

    private static ApplicationContext appContext;

    static {
    	// If building the key fails, the error is only logged and desKey stays null. Every later
    	// encrypt or decrypt then fails inside its own try and returns an empty string.
    	try {
            byte[] desKeyData = "DES_KEY_PLACEHOLDER".getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(desKeyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            desKey = keyFactory.generateSecret(desKeySpec);
    	}catch(Exception e) {
    		Logger.getLogger().warn(e);
    	}
        // Error and progress dialogs from the worker threads are all shown through this context.
        appContext = ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer");
    }

    /**
     * Gets the local root path for file system from property file.
     * @return The local root path
     */
    private static String getLocalRoot() {
        // Only the file name of the configured path is used. The root is read from the file of
        // that name in the user data directory.
        String configFile = ApplicationRunner.getCurrentProfile().getProperty(ftpConfigPropertyId);
        File defaultConfFile = new File(configFile);
        File userConfFile = new File(Globals.getUserDataDir(), defaultConfFile.getName());
        Env env = new Env(userConfFile.getPath(), false);
        return env.getString("root");
    }

    /**
     * Gets the password file for ftp, will create the file if it doesn't exist.
     * @return The password file to store passwords for ftp servers
     */
    private static File getPasswordPropFile() {
        File passwordPropFile = new File(Globals.getUserDataDir(), "/ftpmanager.properties");
        if (!passwordPropFile.exists()) {
            // create one
            try {
                passwordPropFile.createNewFile();
                passwordPropFile.setReadable(true);
                passwordPropFile.setWritable(true);
            } catch (IOException e) {
            	Logger.getLogger().warn(e);
            }
        }
        return passwordPropFile;
    }

    /**
     * Retrieves all the ftp passwords.
     * 
     * @return A map of ftp server ID and its corresponding password.
     */
    public static HashMap<Integer, String> getPasswords() {
        File passwordPropFile = getPasswordPropFile();
        HashMap<Integer, String> passwordMap = new HashMap<Integer, String>();
        FileReader reader;
        try {
            // read passwords
            reader = new FileReader(passwordPropFile);
            BufferedReader br = new BufferedReader(reader);
            String line = "";
            // Reading stops at the first empty line, so entries after a blank line are ignored.
            // setPassword writes newlines only between entries, so it never produces one.
            while (((line = br.readLine()) != null) && !line.equals("")) {
                String[] fields = line.split("\t");
                try {
                    // A line without a tab or with a non-numeric ID is logged and skipped. A value
                    // that fails to decrypt is kept as an empty string rather than dropped.
                    passwordMap.put(Integer.parseInt(fields[0]),
                                    decryptPassword(fields[1]));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Logger.getLogger().warn(e);
                }
            }
            br.close();
            reader.close();
        } catch (IOException e) {
        	Logger.getLogger().warn(e);
        }
        return passwordMap;
    }

    /**
     * Retrieves the password for the given ftp server ID
     * 
     * @param ftpServerId The ftp server ID to read password from
     * @return The password string.
     */
    public static String getPassword(int ftpServerId) {
        return getPasswords().get(ftpServerId);
    }

    /**
     * Set the password for the given ftp server.
     * 
     * @param id The ftp server ID to set
     * @param password The password string to set
     */
    public static void setPassword(int id, String password) throws Exception{
        // The whole map is loaded first because the FileWriter below truncates the file, and every
        // entry must be written back.
        HashMap<Integer, String> passwordMap = getPasswords();
        passwordMap.put(id, password);
        FileWriter writer = new FileWriter(getPasswordPropFile());
        BufferedWriter bw = new BufferedWriter(writer);
        Integer[] idSet = passwordMap.keySet().toArray(new Integer[0]);
        for (int i = 0 ;i < idSet.length ;i++) {
            // Lines follow HashMap key order, not insertion order. An empty password is written as
            // "id<TAB>", and split drops the trailing empty field, so getPasswords skips that
            // entry on the next read.
            bw.write(idSet[i].toString()+"\t"+encryptPassword(passwordMap.get(idSet[i])));
            if (i != idSet.length - 1) {
            	bw.newLine();
            }
        }
        bw.close();
        writer.close();
    }

    /**
     * Decrypts the password using DES cipher.
     * 
     * @param password The password to be decrypted.
     * @return The decrypted password.
     */
    public static String decryptPassword(String password) {
    	String clearText = "";
        try {
        	// A new Cipher is created per call, so no cipher state is shared between threads.
        	Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			desCipher.init(Cipher.DECRYPT_MODE, desKey);
			if (!StringUtils.isEmpty(password)) {
				// The MIME decoder also accepts line breaks, so it reads the basic encoding
				// written by encryptPassword. Both directions use the platform default charset.
				clearText = new String(desCipher.doFinal(Base64.getMimeDecoder().decode(password)));
			}
        }catch(Exception e) {
        	Logger.getLogger().warn(e);
        }
        return clearText;
    }

    /**
     * Encrypts the password using DES cipher.
     * 
     * @param password The password to be encrypted.
     * @return The encrypted password.
     */
    public static String encryptPassword(String password) {

    	String ciphertext ="";
		try {
			Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			desCipher.init(Cipher.ENCRYPT_MODE, desKey);
			// Null or empty input returns an empty string without encrypting.
			if (!StringUtils.isEmpty(password)) {
				ciphertext = Base64.getEncoder().encodeToString(desCipher.doFinal(password.getBytes()));
			}
		}catch(Exception e) {
			Logger.getLogger().warn(e);
		}
        return ciphertext;
    }

    /**
     * Gets the file from a remote FTP server
     * 
     * @param ftpServerID The FTP server ID
     * @param remoteFilePath The relative path of the remote file
     * @param localFilePath The relative path of the local file
     */
    public static void getFtpFile(int ftpServerID, 
                                  String remoteFilePath,
                                  String localFilePath) {
       globalFtpServerID = ftpServerID;
       globalRemoteFilePath = remoteFilePath;
       globalLocalFilePath = localFilePath;
       // Returns at once. The outcome is reported only through dialogs on the worker thread.
       FTPManagerUtil.performFileTransfer(1);
    }
    
    /**
     * Gets the file from a remote FTP server, using the server ID and paths
     * stored by getFtpFile. Runs on a worker thread.
     */
    private static void threadGetFtpFile() {
        MlcFTPClient ftpClient = null;
        OutputStream oStream = null;
        String[] ftpServerInfo = FTPManagerUtil.getFtpServerInfo(globalFtpServerID);
        // On null, getFtpServerInfo has already shown an error dialog.
        if (ftpServerInfo == null) {
            return;
        }
        // retrieve values from ftpServerInfo
        String ftpServerAddr = ftpServerInfo[0];
        String ftpServerUName = ftpServerInfo[1];
        int ftpServerPort = Integer.parseInt(ftpServerInfo[2]);

        // connecting to ftp server
        try {
            ftpClient = new MlcFTPClient(ftpServerAddr, ftpServerPort);
	} catch (IOException e) {
            appContext.showErrorDialog("FTP connection", "FTP server is unavailable!");
            return;
	}

        try {
            //login FTP client
            ftpClient.login(ftpServerUName, getPassword(globalFtpServerID));

	} catch (IOException e) {
            appContext.showErrorDialog("FTP connection", "FTP server login failed!");
            return;
        }

        try {
            // download file from FTP server
            File localFile = new File(FTPManagerUtil.getLocalRoot(), globalLocalFilePath);
            if (localFile != null) {
                checkAndCreateDir(localFile);
            }
            // This File is built only to take the last segment of the remote path. For example,
            // remote "logs/a.txt" with local "dl" writes to <root>/dl/a.txt.
            File remoteFile = new File(FTPManagerUtil.getLocalRoot(), globalRemoteFilePath);
            String fileName = remoteFile.getName();
            localFile = new File(localFile, fileName);
            oStream = new FileOutputStream(localFile);
            // The remote path is passed as given, relative to the server's login directory.
            ftpClient.copyBinaryStream(globalRemoteFilePath, oStream);
            appContext.showMessageDialog("File download", "Download File from FTP server finished!");

	} catch (IOException e) {
            appContext.showErrorDialog("File download", "Download file from FTP server failed!");
            return;
	} finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                LOG.error("disconnect from ftp server failed.", e);
            }
            if (oStream != null) {
                try {
                    oStream.close();
                } catch (IOException e) {
                    LOG.error("close output stream failed.", e);
                }
            }
        }
    }

    /**
     * Check if a directory exists, will create the directory if it doesn't.
     * 
     * @param dir The full directory path to check
     */
    private static void checkAndCreateDir(File dir) {
        // The result of mkdirs is not checked. If creation fails, opening the output stream
        // throws, and the download error dialog is shown.
        if (dir.exists()) {
            return;
        } else {
            dir.mkdirs();
        }
    }

    /**
     * Uploads the file to remote FTP server
     * 
     * @param ftpServerID The FTP server ID
     * @param remoteFilePath The relative path of the remote file
     * @param localFilePath The relative path of the local file
     */
    public static void uploadFtpFile(int ftpServerID,
            String remoteFilePath, String localFilePath) {
        globalFtpServerID = ftpServerID;
        globalRemoteFilePath = remoteFilePath;
        globalLocalFilePath = localFilePath;
        FTPManagerUtil.performFileTransfer(2);
    }

    /**
     * Uploads the file to remote FTP server, using the server ID and paths
     * stored by uploadFtpFile. Runs on a worker thread.
     */
    private static void threadUploadFtpFile() {
        InputStream localFileStream = null;
        MlcFTPClient ftpClient = null;
        String[] ftpServerInfo = FTPManagerUtil.getFtpServerInfo(globalFtpServerID);
        if (ftpServerInfo == null) {
            return;
        }
        String ftpServerAddr = ftpServerInfo[0];
        String ftpServerUName = ftpServerInfo[1];
        int ftpServerPort = Integer.parseInt(ftpServerInfo[2]);

        // connecting to ftp server
        try {
            ftpClient = new MlcFTPClient(ftpServerAddr, ftpServerPort);
        } catch (IOException e) {
            appContext.showErrorDialog("FTP connection", "FTP server is unavailable!");
            return;
        }

        try {
            //login FTP client
            ftpClient.login(ftpServerUName, getPassword(globalFtpServerID));
        } catch (IOException e) {
            appContext.showErrorDialog("FTP connection", "FTP server login failed!");
            return;
        }

        // change working directory if path is provided
        try {
            // An empty remote path keeps the login directory. Otherwise the path must name an
            // existing remote directory, not a file.
            if (globalRemoteFilePath.length() != 0) {
            	ftpClient.changeWorkingDirectory(globalRemoteFilePath);
            }
        } catch (IOException e) {
            appContext.showErrorDialog("File upload", "Remote path does not exist!");
            return;
        }

        try {
            //upload file to FTP server, binary file type
        	ftpClient.setFileType(2);
            File localFile = new File(FTPManagerUtil.getLocalRoot(), globalLocalFilePath);
            String fileName = localFile.getName();
            localFileStream = new FileInputStream(localFile);
            // The remote file takes the local file's name, inside the current working directory.
            ftpClient.storeFile(fileName, localFileStream);
            appContext.showMessageDialog("File upload", "Upload File to FTP server finished!");

        } catch (IOException e) {
            appContext.showErrorDialog("File upload", "Upload File to FTP server failed!");
            return;
        } finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                LOG.error("disconnect from ftp server failed.", e);
            }
            if (localFileStream != null) {
                try {
                    localFileStream.close();
                } catch (IOException e) {
                    LOG.error("close local file stream failed.", e);
                }
            }
        }
    }

    /**
     * Gets the NE where the FTP information lies.
     * @return The NE MOID or null if NE is unavailable
     */
    private static MOID getNe() {
        // Any failure while resolving the NE yields null instead of an exception.
        try {
            String className = MLNEUtil.getMoid().getClassname();
            return MgtUtil.getInstance().getMOID(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retrieves information about the given ftp server
     * 
     * @param ftpServerID The ftp server ID to retrieve
     * @return String array of strings, indexed 0 to 2 being address, user name, port respectively
     */
    private static String[] getFtpServerInfo(int ftpServerID) {
        // These defaults are returned when no row has the requested ID: empty address, empty user
        // name and port 21.
        String ftpServerAddr = "";
        String ftpServerUName = "";
        int ftpServerPort = 21;
        try {
        	TableRef tableRef = 
            (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(getNe(), FTM_MANAGER_TABLE);
        	AxxMBTableMBean ftpManagerTable =
            (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), 
        			                               MgtUtil.getInstance().getMgtService());
        	MOID[] mList = ftpManagerTable.getRows();
        	for (int i=0; i < mList.length; i++) {
        		MOID ftpManagerMoid = mList[i];
        		// Rows are matched here by their "ID" attribute. testFtpServer instead matches by
        		// the MOID index part.
        		if (((Integer)MgtUtil.getInstance().getAttribute(ftpManagerMoid, "ID")).intValue()
        			== ftpServerID) {
        			ftpServerAddr = MgtUtil.getInstance()
          	                           .getAttribute(ftpManagerMoid, "Address").toString();
        			ftpServerUName = (String)MgtUtil.getInstance()
        			                           .getAttribute(ftpManagerMoid, "UserName");
        			// Port comes back as an AxxInteger, while ID above comes back as a plain
        			// Integer.
        			ftpServerPort = ((AxxInteger)MgtUtil.getInstance()
        			                    		   .getAttribute(ftpManagerMoid, "Port")).value();
        			break;
        		}
        	}
    
	}catch (Exception e) {
        appContext.showErrorDialog("FTP connection", "Get FTP server information failed!");
        return null;
	}
        return new String[] {ftpServerAddr, ftpServerUName, Integer.toString(ftpServerPort)};
    }

    /**
     * Tests if the connection to a specified ftp server is okay.
     * 
     * @param ftpServerID The ftp server ID to test
     * @param msgTitle The title of the error dialog shown on failure
     * @return the test result reported by the NE, 551 if it could not be retrieved
     */
    public static int testFtpServer(int ftpServerID, String msgTitle) {

    	try {
    		// Overwritten by the first poll. The loop never breaks on this initial value.
    		Integer testConnection = -1;
    		TableRef tableRef = 
            (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(getNe(), FTM_MANAGER_TABLE);
    		AxxMBTableMBean ftpManagerTable =
            (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), 
    			                               MgtUtil.getInstance().getMgtService());
    		MOID[] mList = ftpManagerTable.getRows();
    		// 0x227 is 551, the value documented for "not retrieved". It is returned when no row
    		// matches and on any exception.
    		Integer testResult = 0x227;
            long waitingTimeInterval = 1000;
    		long waitingTime = 0;
    		for (int i=0; i < mList.length; i++) {
    			MOID ftpManagerMoid = mList[i];
				int id = Integer.valueOf(MOIDUtil.getIndexPart(ftpManagerMoid));
				if (id == ftpServerID) {
    				// Setting TestCon to 1 starts the test on the NE, and the NE sets it back to 0
    				// when done.
    				MgtUtil.getInstance().setAttribute(ftpManagerMoid, "TestCon", 1);
	    			ManagedResource mo = SnmpUtil.getSnmpResource();
	    			// One interval passes before the first poll. waitingTime counts requested
	    			// sleeps, not measured time, so it gives up after at least 120 one-second
	    			// waits.
	    			Util.sleepAtLeast(waitingTimeInterval);
			        waitingTime += waitingTimeInterval;
			        // poll until the NE resets TestCon or the timeout elapses
			        while (waitingTime <= TIME_OUT) {
				        testConnection = (Integer)mo.getAttribute(ftpManagerMoid, "TestCon");
				        if (testConnection.compareTo(0) == 0) {
					        break;
				        }
				        Util.sleepAtLeast(waitingTimeInterval);
		                waitingTime += waitingTimeInterval;
			        }

			        // TestResult is read and returned even when the loop ended by timeout with
			        // TestCon still nonzero.
			        testResult = (Integer) mo.getAttribute(ftpManagerMoid, "TestResult");
	                return testResult.intValue();
    			}
    		}

    		return testResult;
	}catch (Exception e) {
        appContext.showErrorDialog(msgTitle, "Get FTP server information failed!");
        return 0x227;
		}
    }
    
    /**
     * Invokes file transfer according to the type.
     * 
     */
    public static void performFileTransfer(final int type) {
    	// Type 1 downloads and 2 uploads; any other value starts a thread that does nothing. Every
    	// call starts a new thread.
    	Thread thread = new Thread(new Runnable() {
			public void run() {
				if (type == 1) {
				   threadGetFtpFile();
				} else if (type == 2) {
				   threadUploadFtpFile();
				}
			}
		});
		thread.start();
	}

}
