package no.dravivio.client.appl.bugreport.modules;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;
import com.ericsson.mlcraft.im.common.ftp.FtpUiProxy;
import com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.appl.bugreport.IMlcFTPClient;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * Base for bug report modules that have the node push a report file over FTP. Without a remote FTP
 * config it reads the file straight from the local FTP server's home directory. Subclasses produce
 * the file in saveData and describe it.
 */
public abstract class LocalFtpModule extends BugAdapter {
	protected String reportFileName = "";
	private FtpSetting ftpSettings = null;
	protected MOID newFtpEntry = null;
	protected IMlcFTPClient ftpClient = null;

    /**
     * Snapshot of the local FTP server's state, taken before it is switched to anonymous mode.
     */
    protected class FtpSetting
    {
        public int port;
        public boolean allowAnonymous;
        public boolean isRunning;
        public File ftpHome;
       
        public FtpSetting(int port, boolean allowAnonymous, boolean isRunning, String ftpHome) {
            this.port = port;
            this.allowAnonymous = allowAnonymous;
            this.isRunning = isRunning;
            this.ftpHome = new File(ftpHome);
        }
        
    }
	
	/**
	 * The gatherData method will in general check if the user is allowed
	 * to do data gathering.
	 * The return value should return true if data gathering is
	 * allowed, false if denied.
	 *
	 * @return True if gathering is possible, false if not.
	 * @see #isSupported
	 */
	public boolean gatherData(){
		return true;
	}
	
    /**
     * Streams the whole file to s in 2 KB chunks. The stream is only closed when no exception is
     * thrown, and s is left open for the caller.
     */
    public void copyData(OutputStream s, File file) throws Exception {
        FileInputStream fs = new FileInputStream(file);
        byte[] b = new byte[2 * 1024];
        int len;
        while ((len = fs.read(b)) != -1) {
            s.write(b, 0, len);
        }
        fs.close();
    }
    
	/**
	 * The save method stores the module data on the outputstream.
	 * If any problems with handling the data arrives, a BugReportModuleException
	 * is thrown.
	 *
	 * @param s The outputstream to store data to.
	 * @param fileName The current filename to store.
	 * @exception BugReportModuleException could not create data
	 */
	public void save(OutputStream s, String fileName) throws BugReportModuleException {
		// An empty name means getBugReportData did not finish or was cancelled, so there is
		// nothing to copy.
		if(reportFileName.equals(""))
			throw new BugReportModuleException("Failed to retrieve configuration report from NE. File is not received on server.");
			
		// With a remote FTP config the report is fetched through the file transfer client. The
		// local ftpSettings are never read on this path.
		if(remoteFTPConfigFtpMap != null){
			IMlcFTPClient ftpClient = null;
			InputStream in = null;

			try{
				ftpClient = BugReportFileTransferTool.getInstance().getFtpClient(remoteFTPConfigFtpMap, "NewReportModule");
				in = ftpClient.retrieveFileStream("tn_report_data/" + reportFileName);
				int tag = 0;
				byte[] buffer = new byte[2 * 1024];
				while((tag =in.read(buffer)) != -1){
					s.write(buffer, 0, tag);
				}		
				in.close();
			}
			catch(Exception e){
				applicationContext.error(e);
				throw new BugReportModuleException("Failed to save configuration report to " + fileName + ".", e);
			}
			// Disconnect is reached only after a successful copy, and a disconnect failure is
			// logged only, since the data is already written.
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
					applicationContext.debug(e);
			}
			return;
		}
		
		// Needs ftpSettings from getBugReportData; it is null if resetCancelStatus ran in between.
		File fileData = new File(ftpSettings.ftpHome, "tn_report_data/" + reportFileName);
		try{

			if (fileData != null) {
				copyData(s, fileData);
			}
		}
		catch(Exception e){
			applicationContext.error(e);
			throw new BugReportModuleException("Failed to save configuration report to "+ fileName + ".", e);
		}
	}
	
	/**
	 * The getBugReportData method will generate data for the current module.
	 *
	 * @exception BugReportModuleException data creation failed.
	 */
	public void getBugReportData(String[] filenames) throws BugReportModuleException {
		// Status 1 means the node is already generating a configuration report, and a new one
		// cannot be started until it ends.
		int status = (Integer)getSnmpAdapter().getAttribute("xfConfigReportStatus", null);
 
		if (status == 1) {
		    int result = applicationContext.showWarningDialog("Configuration Report is already in progress! Do you want to wait for it (Yes) or skip collecting configuration report (No)?", 
		                                                      "Configuration Report in progress",  JOptionPane.YES_NO_OPTION);
		    if(result == JOptionPane.YES_OPTION){
		    	boolean isDone = false;
		    	// Poll roughly once a second. Every 300000 ms (5 minutes) the user is asked again
		    	// whether to give up, and the timer restarts if they keep waiting.
		    	Long startTime = System.currentTimeMillis();
		    	while(!isDone){
					try {
						Util.sleepAtLeast(1001);
					} catch (InterruptedException e) {
						applicationContext.debug(e);
					}
					// A cancel also ends the wait, because it sets isDone.
					if(((Integer)getSnmpAdapter().getAttribute("xfConfigReportStatus", null)).intValue() == 1 && !isModuleCanceled){
			            if (System.currentTimeMillis() - startTime >= 300000) {
			        		if (applicationContext.showWarningDialog("Configuration Report is still in progress. \n\nDo you want to skip collecting configuration report?", 
			        				"File receiving timeout",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION && !isModuleCanceled) {
			        			throw new BugReportModuleException("Configuration Report is already in progress! Bug Report ignored to collect this file.");
			        		}
			        		startTime = System.currentTimeMillis();
			        	}
					}
					else{
						isDone = true;
					}
		    	}
		    }
		    else if(!isModuleCanceled){
		        throw new BugReportModuleException("Configuration Report is already in progress! Bug Report ignored to collect this file.");
			}
		}
		int activeFtpIndex = 0;
		// Local mode: enable anonymous login on the FTP server and add a temporary FTP manager row
		// for the node to upload to. The previous settings are saved first.
		if(remoteFTPConfigFtpMap == null){
			try {
	 
		    	//get location and settings of ftp server
		        MOID ftpServer = getFtpServer();
		    	
		    	//get current ftp settings and store
		    	ftpSettings = getFtpSettings(ftpServer);
		    	startForAnonymous(ftpServer);
		    	
		    	newFtpEntry = FtpUtil.getInstance().addTemporaryRow();
		    	activeFtpIndex = Util.getIndex(newFtpEntry);
		    	
			}catch (Exception e) {
				applicationContext.error(e);
				
				// Only a failure before the temporary row exists aborts. The message comes from
				// checking the FTP port.
				if(newFtpEntry == null){
					restoreLocalFtpSettings();
					throw new BugReportModuleException(FtpUtil.getInstance().checkFtpPortValid(getFtpServer()));
				}	
			}
		}	
		else{
			// Remote mode: the node uploads to an already configured FTP manager row.
			activeFtpIndex = (Integer)remoteFTPConfigFtpMap.get("FTPIndex");
		}
		
		try {
			//get data to save
			File ftpHome = null;
			if(ftpSettings != null)
				ftpHome = ftpSettings.ftpHome;
			
			reportFileName = saveData(activeFtpIndex, ftpHome);			
			
		} catch (BugReportModuleException brmExec) {
			// Rethrown with the plugin id attached so the caller can tell which module failed.
			throw new BugReportModuleException(brmExec.getMessage(), getPluginId(), null);
		} catch(Exception e){
			// Failures after a cancel are swallowed, leaving reportFileName empty so that save
			// reports no file.
			if(!isModuleCanceled){
				applicationContext.error(e);
				throw new BugReportModuleException("Can't collect configuration report from node.", getPluginId(), e);
			}
		}
		finally{
			// The temporary row is always removed, on success or failure, if it is still present
			// in the FTP manager. newFtpEntry stays null in remote mode.
			if(FtpUtil.getInstance().isFtpEntryAvalableInFtpManager(newFtpEntry))
			{
			    FtpUtil.getInstance().removeTemporaryRow(newFtpEntry);
			}
			restoreLocalFtpSettings();
		}		
	}

	private void restoreLocalFtpSettings() {
		if (remoteFTPConfigFtpMap == null && ftpSettings != null) {
			try {
				restoreFtpSettings(getFtpServer(), ftpSettings);
			} catch (Exception e) {
				applicationContext.error(e);
			}
		}
	}
	
	
    /**
     * Each subclass will save it's bug report data 
     * @throws Exception
     */
    protected abstract String saveData(int ftpIndex, File ftpHome) throws Exception;
	
	/**
	 * The getUI method is required to return a UI component
	 * which will be shown for the selected module.
	 *
	 * @return The component which will be shown.
	 */
	public JComponent getUI() {
		JTextArea textArea = new JTextArea();
		textArea.setFont(new Font("Courier", Font.PLAIN, 12));
		textArea.setEditable(false);
		textArea.setText(getDescription());
		
		return textArea;
	}
	
    /**
     * Returns the first SNMP resource registered in the MBean container, or null if there is none.
     */
    protected SnmpResource getSnmpResource() {
        MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource)resource;
                }
            }
            
        }
        return null;
    }
    
    protected SnmpAdapter getSnmpAdapter() {
        SnmpResource resource = getSnmpResource();
        if (resource != null) {
            return resource.getAdapter();
        }
        else {
            return null;
        }
    }

	protected abstract String getDescription();
	protected abstract String getTitle();
	
	/**
	 * The load method does nothing for this module.
	 *
	 * @param s The inputstream to load data from.
	 */
	public void load(InputStream s) {
	}

	/**
	 * The isSupported method returns if this specific
	 * data collector is supported or not.
	 *
	 * @return True if the module is supported, false if not.
	 */
	public boolean isSupported() {
	    // Needs the client mode, FtpVersion 2 or higher on the node, and a user without the guest
	    // feature.
	    return isMode(MODULE_CLIENT) && isSupportedNewFTPHandling() && !isViewUser();
	}
	
	/**
	 * The getPluginCaption method returns the caption used for this module.
	 *
	 * @return The caption for this plugin.
	 */
	public String getPluginCaption() {
		return getTitle();
	}

	/**
	 * The getPluginID method returns the ID (name)
	 * for the current plugin.
	 *
	 * @return The ID (name) for the plugin
	 */
	public String getPluginId()	{
		return "NewReportModule";
	}

	/**
	 * The getPluginVersion method returns the version number for the current plugin.
	 *
	 * @return The plugin version
	 */
	public String getPluginVersion() {
		return "1.0";
	}

	/**
	 * The getPluginBindings method returns the required classes used by the plugin.
	 *
	 * @return An array of bindings or null.
	 */
	public Class[] getPluginBindings() {
		return null;
	}

    protected boolean isViewUser() {
        boolean isAllReadOnly = true;
        
        // The guest feature name is looked up through the translation table rather than hard
        // coded.
        String viewUserFeature = TranslationManager.getInstance().getString(
                "$GUEST_USER_FEATURE");
        
        isAllReadOnly =  MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
        return isAllReadOnly;
    }

	/**
	 * This method returns true if the NE supports complex ftp handling, i.e the node supports handling multiple ftp accounts.
	 * 
	 * @return true if the NE reports FtpVersion 2 or higher, else false.
	 */
	private boolean isSupportedNewFTPHandling(){
        
		MOID neMOID = (MOID) Env.getInstance().getObject(
		"EQUIPMENT.MOID");
		try{
		    // Any failure, including a missing attribute or a null cast, is treated as version 1.
		    Integer ftpVersion = ((AxxEnum)MgtUtil.getInstance().getAttribute(neMOID, "FtpVersion")).value();
		    return ftpVersion >= 2;
		}catch (Exception e) {
		    //FtpVersion not available on this NE
		} 
		return false;
	}
	
    
    /**
     * Adds an anonymous ftp entry and returns the MOID of the created row
     * 
     * @param port
     * @throws OperationException
     * @throws MBeanException
     * @throws ClassNotFoundException
     */
    private MOID createFtpEntry(int port)
            throws OperationException, MBeanException, ClassNotFoundException{
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        TableRef tableRef = (TableRef)ms.getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "FTPManagerTable");
        AxxMBTableMBean snmpManagerTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), ms);
        AttributeList attList = new AttributeList();
        String userName = "anonymous";
        String password = "anonymous";
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        
        //Get local address used towards the node
        String address = UdpIpUtil.instance().getLocalAddress(neRID.toString());
        
        String randomSitename = UUID.randomUUID().toString();
        attList.add(new Attribute("SiteName", randomSitename));
        
        attList.add(new Attribute("Address", address));
        attList.add(new Attribute("UserName", userName));
        attList.add(new Attribute("Password", password));
        attList.add(new Attribute("Port", String.valueOf(port)));
        MOID newMoid = snmpManagerTable.addRow(attList);
        
        return newMoid;
    }
    
    private void deleteFtpEntry(MOID newFtpEntry)
    throws OperationException, MBeanException, ClassNotFoundException{
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        TableRef tableRef = (TableRef)ms.getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "FTPManagerTable");
        AxxMBTableMBean snmpManagerTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), ms);
        snmpManagerTable.deleteRow(newFtpEntry);
    }

    /**
     * SFTP is used only when the default protocol is 2 and FtpVersion is above 2. Otherwise plain
     * FTP is used. The attribute prefix in the methods below follows the same rule.
     */
    private MOID getFtpServer()
    {
    	int FtpVersion = FtpUtil.getInstance().getFtpVersion();
    	int FtpDefaultProt = FtpUtil.getInstance().getDefaultFtpProtocol();
    	
    	RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    	
    	MOID ftpMoid = null;
    	
    	if( FtpDefaultProt == 2 && FtpVersion > 2)
        {
    		ftpMoid = new MOID(SFtpUiProxy.class .getName(), "sftpUiProxy", rid);
        }
        else
        {
        	ftpMoid = new MOID(FtpUiProxy.class .getName(), "ftpUiProxy", rid);
        }
        
        return ftpMoid;
    }
    
    private void restoreFtpSettings(MOID ftpMoid, FtpSetting ftpSettings)
    throws OperationException, MBeanException {
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        ms.setAttribute(ftpMoid, new Attribute("Enabled", ftpSettings.isRunning));
      
        int FtpVersion = FtpUtil.getInstance().getFtpVersion();
	    int FtpDefaultProt = FtpUtil.getInstance().getDefaultFtpProtocol();

	    String ftp = "";
	    
	    if( FtpDefaultProt == 2 && FtpVersion > 2) {
		   ftp = "SFTP";
	    }
        // Anonymous login is put back to its saved value.
        ms.setAttribute(ftpMoid, new Attribute(ftp+"AllowAnonymousLogin", ftpSettings.allowAnonymous));
    }

    private void startForAnonymous(MOID ftpMoid)
    throws OperationException, MBeanException {
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        
        int FtpVersion = FtpUtil.getInstance().getFtpVersion();
	    int FtpDefaultProt = FtpUtil.getInstance().getDefaultFtpProtocol();

	    String ftp = "";
	    
	    if( FtpDefaultProt == 2 && FtpVersion > 2) {
		   ftp = "SFTP";
	    }
        
	    // Anonymous login is set before the server is enabled, so the server starts already
	    // accepting the node's anonymous upload.
	    ms.setAttribute(ftpMoid, new Attribute(ftp+"AllowAnonymousLogin", true));
        ms.setAttribute(ftpMoid, new Attribute("Enabled", true));
    }

    private FtpSetting getFtpSettings(MOID ftpMoid)
    throws OperationException, MBeanException {
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        
        int FtpVersion = FtpUtil.getInstance().getFtpVersion();
	    int FtpDefaultProt = FtpUtil.getInstance().getDefaultFtpProtocol();

	    String ftp = "";
	    
	    if( FtpDefaultProt == 2 && FtpVersion > 2) {
		   ftp = "SFTP";
	    }
        boolean isStarted = (Boolean)ms.getAttribute(ftpMoid, "Enabled");
        int port = (Integer)ms.getAttribute(ftpMoid, ftp+"Port");
        String rootPath = (String)ms.getAttribute(ftpMoid, ftp+"Root");
        // a relative root is the folder of that name under the home folder, as the server serves it
        rootPath = FileUtil.isRelativePath(rootPath) ? Globals.getHomeDir() + File.separator + rootPath : rootPath;
        boolean allowAnonymous = (Boolean)ms.getAttribute(ftpMoid, ftp+"AllowAnonymousLogin");
        return new FtpSetting(port, allowAnonymous, isStarted, rootPath);
    }
    
    /**
     * Clears per-run state so the next collection starts fresh.
     */
    public void resetCancelStatus() {
    	reportFileName = "";
    	ftpSettings = null;
    	newFtpEntry = null;
    	isModuleCanceled = false;
    }
}
