/*
 * Hands out connected file-transfer clients for bug report uploads, choosing plain FTP or SFTP
 * from the "FTPType" entry of a config map. A lazily created single instance keeps one shared FTP
 * client and a map of SFTP clients keyed by task name. getFtpClient reuses a stored client while
 * it reports being connected; otherwise it builds a new one and connects it with the map's
 * address, user, password and port entries. disConnect closes the shared FTP client and one task's
 * SFTP client, while cleanFTPClients closes every stored client and empties the map.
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

public class BugReportFTPHelper {
	
	
	    /**
	     * Created on the first getInstance call; destoryInstance clears it, so the next call
	     * builds a fresh helper with an empty client map and leaves the old clients as they were.
	     */
	    private static BugReportFTPHelper instance = null;
	    
	    private MlcFTPClient mlcraftFTPClient= null;
	    
	    private static final String FTP_IPADDRESS = "IPAddress";
	    
	    private static final String FTP_USERNAME = "FTPUserName";
	    
	    private static final String FTP_PASSWORD = "FTPPassWord";
	    
	    private static final String FTP_PORT = "FTPPort";
	    
	    private static final String FTP_TYPE = "FTPType";
	    
	    /**
	     * An FTPType of exactly 1 selects plain FTP; any other value takes the SFTP branch.
	     */
	    private static final int FTP_TYPE_VALUE = 1;
	    
	    private HashMap<String, IMlcFTPClient> sftpClients = new HashMap<String, IMlcFTPClient>();
	    
	    private BugReportFTPHelper(){
	    }
	    
	    public static BugReportFTPHelper getInstance(){
	        if(instance == null){
	            instance = new BugReportFTPHelper();
	        }
	        return instance;
	    }
	    public static void destoryInstance() {
	        instance = null;
	    }
	    
	    public IMlcFTPClient getFtpClient(Map<String, Object> ftpConfigMap,String taskName) throws BugReportModuleException{
	        
	        // The value must be an Integer; a missing entry fails on unboxing with a
	        // NullPointerException before any connection work starts.
	        int ftpType = (Integer)ftpConfigMap.get(FTP_TYPE);
	        
	        if(ftpType == FTP_TYPE_VALUE){
	            
	            if(mlcraftFTPClient != null && mlcraftFTPClient.isConnected()){
	                return mlcraftFTPClient;
	            }
	            
	            try{
    	            mlcraftFTPClient = new MlcFTPClient();
                    String host       = (String)ftpConfigMap.get(FTP_IPADDRESS);
                    String username   = (String)ftpConfigMap.get(FTP_USERNAME);
                    String password   = (String)ftpConfigMap.get(FTP_PASSWORD);                    
                    // The port is stored as a string, so "21" becomes 21; a non-numeric value
                    // raises NumberFormatException, which is wrapped in BugReportModuleException
                    // like any other connect failure.
                    int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));
                    mlcraftFTPClient.connect(host, port, username, password);
                    
	            }catch(Exception e){
	                if(e instanceof BugReportModuleException){
	                    throw (BugReportModuleException)e;
	                }
	                throw new BugReportModuleException(e.getMessage());
	            }
	            return mlcraftFTPClient;
	        }else{
	            
	            IMlcFTPClient sftpClient = sftpClients.get(taskName);
	            
                if(sftpClient == null || !sftpClient.isConnected()){
                    
                    sftpClient = MlcSFTPClient.getInstance(taskName);
                    String host       = (String)ftpConfigMap.get(FTP_IPADDRESS);
                    String username   = (String)ftpConfigMap.get(FTP_USERNAME);
                    String password   = (String)ftpConfigMap.get(FTP_PASSWORD);                    
                    // This parse sits outside the try, so a bad port surfaces as
                    // NumberFormatException rather than BugReportModuleException.
                    int port = Integer.valueOf((String)ftpConfigMap.get(FTP_PORT));
                    try{
                    	sftpClient.connect(host, port, username, password);
                    }catch(Exception e){
                        // A JSchException on a client that still reports connected is treated as
                        // success and returns the client; every other failure is rethrown wrapped.
                        if(sftpClient.isConnected() && e instanceof JSchException){
                            return sftpClient;
                        }else{
                            throw new BugReportModuleException(e.getMessage());
                        }
                    }finally{
                        // Runs on success and failure alike, so the map holds the latest client
                        // for the task, connected or not.
                        sftpClients.put(taskName, sftpClient);
                    }
                    
                    return sftpClient;                    
                }else {
                    return sftpClient;
                }
	        }
	            
	    }
	     
	    public void disConnect(String taskName ){
	       if(mlcraftFTPClient != null){
	           
	           try {
                mlcraftFTPClient.disconnect();
            }catch(IOException e){
                Logger.getLogger().debug(e);
            }
	           
	       }
	       // The SFTP lookup runs only for a non-empty task name and only while more than one SFTP
	       // client is stored; with a single stored client this method leaves it open.
	       if(sftpClients.size()>1&&!taskName.equals("")){
	           IMlcFTPClient sftp = sftpClients.get(taskName);
	           try{
	               sftp.disconnect();
	           }catch(IOException e){
	               Logger.getLogger().debug(e);
	           }
             
	       }
	    }
	    
	    public void cleanFTPClients(){
	        // The empty task name closes only the shared FTP client; the loop below then handles
	        // each SFTP client.
	        disConnect("");
	        Iterator sftpClienetsIt = sftpClients.values().iterator();
	        while(sftpClienetsIt.hasNext()){
	            IMlcFTPClient sftpClient = (IMlcFTPClient) sftpClienetsIt.next();
	            // Clients that already report disconnected are skipped.
	            if(!sftpClient.isConnected()){
	                continue;
	            }
	            try{
	                sftpClient.disconnect();
	            }catch(IOException e){
	                Logger.getLogger().debug(e);
	            }
	        }
	        sftpClients.clear();
	    }


}
