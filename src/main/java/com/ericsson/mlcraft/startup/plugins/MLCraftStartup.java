/*
 * Startup plugin that the client calls at fixed points of the login lifecycle. preLogon stores the
 * equipment MOID in a static field that many other methods read, so it must run before preDesktop,
 * postDesktop and their helpers. preDesktop creates four cache singletons, publishes help settings
 * to Env, and stops the login by throwing AxxLoginException subtypes when board revisions do not
 * match or the node offers a web GUI. postDesktop then retitles the desktop, picks the navigation
 * tree and, if a software upgrade is in progress, opens an upgrade view. preLogout clears the
 * caches and shutDown releases the FTP and license singletons.
 */
package com.ericsson.mlcraft.startup.plugins;

import com.ericsson.client.appl.license.EnhanceLicenseManager;
import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.session.InstallationModeHandler;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.CrossConnectCacheManager;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;
import com.ericsson.mlcraft.common.util.cache.SncpCacheManager;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.software.ModuleSoftwareVerifier;
import com.ericsson.mlne.im.common.software.RevisionStatus;
import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgradeUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import no.dravivio.client.appl.mgttree.MOIDTreeNode;
import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.appl.mgttree.ManagementTreeModel;
import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.IStartupCodeExecutionPlugin;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.mgt.security.AxxLoginFatalException;
import no.dravivio.mgt.security.AxxLoginMismatchException;
import no.dravivio.mgt.security.AxxLoginWebUISupportedException;

public class MLCraftStartup implements IStartupCodeExecutionPlugin {
	
	
	private static final String NAME = "Name";
	private static final String FTP_CREATE_FOLDERS = "createFtpFolderStructure";
	private static final String SW_GLOBAL_STATE = "SwGlobalState";
	private static final String EEM_LAUNCH_BASE_URL = "EemLaunchBaseURL";
	private static final String FORM_PROTOCOL = "form://";
	private static final String SOFTWARE_UPGRADE_STATUS = "../res/forms/su/Software_Upgrade_Status.form";
	private static final String CONFIRM_SOFTWARE_UPGRADE = "../res/forms/su/Confirm_Software_Upgrade.form";
	private static Logger log = Logger.getLogger();
	
    /**
     * Set only by preLogon; being static, the value is shared by every instance and by the inner
     * listener and Runnables.
     */
    static private MOID eqMoid;
    /**
     * Read by shutDown to build the web launch command after a fatal login error.
     */
    private static String eemUrl;
    /**
     * Static flag set by preCheckVer; once true, verifyRevisions returns at once. Nothing in this
     * class resets it.
     */
    private static boolean isVersionChecked = false;
    
    /**
     * Operation queued on the form viewer's application context; when run, it opens the given URL
     * through a Viewer.Open command with the URL placed between single quotes.
     */
    class LaunchEEM extends AppOperation {
    	
    	String url;
    	
    	public LaunchEEM(String url) {
    		this.url = url;
    	}
    	
        public java.lang.Object execute() {
            CommandManager.getInstance().execute("Viewer.Open(address:'"+url+"')", null);
            return null;
        }
    }
    
    
    /**
     * Order matters: the cache singletons are created first, and help settings are published
     * before the checks. Each verify step can throw AxxLoginException, which skips every later
     * step, so the web GUI check only runs once the revisions have passed.
     */
    public void preDesktop(Object parameters) throws AxxLoginException {
        
    	IfTableAndIfxTableManager.getInstance();
    	EntPhysicalCacheManager.getInstance();
    	SncpCacheManager.getInstance();
    	CrossConnectCacheManager.getInstance();
    	setHelpFilePath();
    	verifyRevisions();
        verifyFtpHome();
        verifyWebUISupported();	    	
    }

    public void postDesktop(Object parameters) throws AxxLoginException {
        // The default is to set up a product-specific tree
        // Change this to set up another tree which replaces the default tree
		
		try{
			// Resets the connection indicator. A failure is only logged, so the desktop setup
			// still goes on.
			MgtUtil.getInstance().setAttribute(eqMoid, "UpdateConnectionIndicator", 0);  
		}catch(Exception e){
			Logger.getLogger().warn(e);
		}
        
        setDesktopTitle();
        setDefaultTree();
        
        // Redirect to software upgrade unless the installation mode handler took over
		InstallationModeHandler installationModeHandler = new InstallationModeHandler(eqMoid.getResourceId());
        if(! installationModeHandler.handleInstallationMode()) {
            redirectIfSuInProgress();
        }
        // With exit true, signal writes false to the swap file named on the command line.
        signal(true);               
    }


    /**
     *  Signals (system exit).
     */
    private void signal(boolean exit) {
       // The file path comes from the "swap" command-line property; when that is absent or empty,
       // nothing is written.
       String swap = (String)ApplicationRunner.getCommandLineProperties().get("swap");
       if(swap==null || swap.length()==0)
          return;
       FileUtil.exclusivelyWrite(swap,!exit);
    }
    
    private void redirectIfSuInProgress() {
    	try {
    		boolean redirect = false;
    		
    		// A non-zero global software state means an upgrade is under way; a null attribute
    		// counts as zero.
    		AxxEnum swGlobalState = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(eqMoid,SW_GLOBAL_STATE);
    		
    		redirect = swGlobalState != null ? swGlobalState.value() != 0 : false;
    		
    		if (!redirect) {
    			// Fallback check on the SU_Status object with the fixed instance "su_status" on
    			// the same resource; SuInProgress equal to 1 triggers the redirect.
    			MOID suStatMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "su_status", eqMoid.getResourceId());
    			AxxEnum status = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(suStatMoid, "SuInProgress");
    			redirect = status.value() == 1;
    		}
			
    		if (redirect) {
    			// Stand-alone node types (MLCS, MLCN, POD) get the local upgrade selector. Other
    			// nodes open the TN form page when FtpVersion is 2 or more; otherwise they open
    			// the external launch URL with "&launchView=su" appended.
    			if (isStandAlone()) {
    				launchSoftwareUpgradeForm();
    			}else{
    				Object ftpObj = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid,"FtpVersion");
    				if(ftpObj != null && ( (AxxEnum)(ftpObj) ).value() >= 2){
    					launchSUFormPageForTN();
    				}
    				else{
	    				String eemLaunchBase = (String) MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, EEM_LAUNCH_BASE_URL);
	    				String suLaunch = eemLaunchBase+"&launchView=su";
	    				ApplicationManager.getInstance().getApplication("MLCraftFormViewer").getApplicationContext().addOp(new LaunchEEM(suLaunch));
    				}
    				
    			}
    			
    		}
    		
    	} catch (MBeanException e) {
    		// Management errors are wrapped as unchecked exceptions, so they leave postDesktop
    		// before signal runs.
    		throw new RuntimeException(e);
        } catch (OperationException e) {
        	throw new RuntimeException(e);
        }
    }
    
	public void launchSUFormPageForTN() 
	{
        // The status checks are tested after the confirm check, so when both hold, the status form
        // replaces the confirm form.
        String address = null;
        if (SoftwareUpgradeUtil.checkConfirmGloabState(eqMoid)) {
            address = FORM_PROTOCOL + CONFIRM_SOFTWARE_UPGRADE;
        }
        if (SoftwareUpgradeUtil.checkActivateGloabState(eqMoid) || 
        	SoftwareUpgradeUtil.checkReleaseStatus(eqMoid) || 
        	SoftwareUpgradeUtil.checkLmUpgradeOperStatus(eqMoid) || 
        	SoftwareUpgradeUtil.checkLoadModuleStatus(eqMoid)) 
        {
            address = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
        }
        // Final copies so the anonymous Runnable can capture them; the Runnable runs later on the
        // Swing event thread.
        final String file = address;
        final String eqClass = eqMoid.getClassname();
        final OID oid = eqMoid.getObjectId();
        final RID rid = eqMoid.getResourceId();

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                String cmd = "Viewer.Open(address:'" + file + "?moid=\\'MOID["+ eqClass+","+ oid.toString()+","+ rid.toString()+"]\\',help_id="+"help_id"+ "')";
                CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
            }
        });
    }
    
    private void setDefaultTree() {
    	try {
    		// Simple class name, e.g. "a.b.MLCN" gives "MLCN". If there is no dot, lastIndexOf
    		// returns -1 and substring(0) keeps the whole name.
    		String neType = eqMoid.getClassname().substring(eqMoid.getClassname().lastIndexOf(".") + 1);
    		ManagementTree tree = (ManagementTree) ApplicationManager.getInstance().getApplication(ManagementTree.class);
			// CN710 and CN810 variants share the MLCN class but have their own tree folders; every
			// other node uses res/tree/<neType>.
			if (neType.equals("MLCN") && MMUUtil.isCN710(eqMoid)) {
				tree.getManagementTreePanel().setTree("../res/tree/CN_710");
			} else if ( neType.equals("MLCN") && (MMUUtil.isCN810(eqMoid) || MMUUtil.isCN810_R2(eqMoid)) ) {
				tree.getManagementTreePanel().setTree("../res/tree/CN_810");
			} else{
				tree.getManagementTreePanel().setTree("../res/tree/" + neType);
			}
			
			if (neType.equals("MLCN")) { //expand tree to MLCN
				ManagementTreePanel panel = tree.getManagementTreePanel();
				// For CN500, a listener is added so that the Ethernet node can be expanded once it
				// is inserted into the model.
				if (MMUUtil.isCN500(eqMoid)){
					ManagementTreeModel mtm = panel.getModel();
					mtm.addTreeModelListener(new MLCNTreeModelListener(panel));
				}
				panel.expand(eqMoid);
			}	
			
			if (neType.equals("POD")) { //expand tree to POD
				ManagementTreePanel panel = tree.getManagementTreePanel();
				panel.expand(eqMoid);
			}
			
		} catch (OperationException e) {
			 Logger.getLogger().warn(e);
		} 
    }
    
    /**
     * Reacts only to insertions; the other callbacks are empty.
     */
    private class MLCNTreeModelListener implements TreeModelListener
    {
    	private ManagementTreePanel panel;
    	private ManagementTreeModel mtm;
    	
    	private MLCNTreeModelListener(ManagementTreePanel panel) {
    		this.panel = panel;
    		this.mtm = panel.getModel();
    	}
    	
		public void treeNodesChanged(TreeModelEvent e) {
		}

		public void treeNodesInserted(TreeModelEvent e) {
			boolean ethernetNodeLoaded = false;
			// Takes the first child of the model root as the equipment node and scans its direct
			// children for the Ethernet class. This runs on every insertion anywhere in the model,
			// so the expand is repeated each time while the Ethernet node is present.
			Object eqrootNode = mtm.getChild(mtm.getRoot(), 0) ;
			
			int cnt = mtm.getChildCount(eqrootNode);
			for(int i=0; i<cnt;i++){
				MOIDTreeNode node = (MOIDTreeNode)mtm.getChild(eqrootNode, i);
				if(node.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.Ethernet")){
					ethernetNodeLoaded = true;
					break;
				}
			}	
					
			if(ethernetNodeLoaded)
			{	
				// Looks up the Ethernet child of the equipment MOID and expands the tree down to
				// it.
				MOID ethMoid = RelationSearchUtil.getChild(eqMoid, "com.ericsson.mlne.im.fa.ethernet.Ethernet", 1);
	    		panel.expand(ethMoid);
			}
		}

		public void treeNodesRemoved(TreeModelEvent e) {
		}

		public void treeStructureChanged(TreeModelEvent e) {
		}
    	
    }
    
    private void setDesktopTitle() {
		String name;
		try {
			// When the node's Name is empty or is itself a valid IP address, the title is left
			// unchanged.
			name = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, NAME).toString();
			if (name == null || name.length() <= 0 || IPAddress.validate(name))
				return;

			// Get the default value of NE title from property file, default is ip -> name
			Boolean defaultIp = new Boolean(LoginPreferenceUtils.getDefaultPerfsTitleIp());

			// Format the MLCraft title to reflect the IP and NE name
			String desktopTitle = Desktop.getInstance().getTitle();
			// The current title is split into "<ip> - <craft version>". With name N and the
			// IP-first preference, the new title is "<ip> (N) - <craft version> (<user>)";
			// otherwise it is "N (<ip>) - <craft version> (<user>)".
			String[] titleArray = desktopTitle.split(" - ");
			String ip = formatIPv6Address(titleArray[0]);
			String craftVer = titleArray[1]; 
			
			// The user shown in the title comes from the SNMP resource's "User" property.
			String user = SnmpUtil.getSnmpResource().getProperties().getProperty("User");
			String title = "";
			title = defaultIp.booleanValue() ? ip + " (" + name + ") - " : name + " (" + ip + ") - ";
			title = title + craftVer + " (" + user + ")";
			
			Desktop.getInstance().setTitle(title);
			Desktop.getInstance().setSystemTrayTooltip(title);
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
	}

	/**
	 * Rewrites IPv6 addresses through IPv6Address.toString; any other string is returned
	 * unchanged.
	 */
	private String formatIPv6Address(String ipAddress) {
		 if (IPv6Address.isIpv6Address(ipAddress))
		 {
			 return new IPv6Address(ipAddress).toString();			 
		 }
		 else
		 {
			 return ipAddress;
		 }
	}
    
    private void verifyFtpHome(){
	    // Runs only on operating systems other than Solaris and Linux.
	    if(OSUtil.isSolaris() || OSUtil.isLinux()){
		   return;
	    }
	    
	    String ftpHome = null;
	    Boolean startupEnabled = false;
	    MOID ftpMoid = null;
	    
	    ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
		
	    try{
	    	ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", eqMoid.getResourceId());
	    	// If reading these attributes fails, the error is logged and the fields stay null, so
	    	// the guard below skips folder creation.
	    	ftpHome = (String) managementServer.getAttribute(ftpMoid, "Root");
	    	startupEnabled = (Boolean) managementServer.getAttribute(ftpMoid, "StartupEnabled");
	    }catch(MBeanException e){
		    log.error(e);
	    }catch(OperationException e){
		    log.error(e);
	    }
		
	    // Create the FTP folder structure when startup is enabled on the default FTP home
	    if(	startupEnabled != null &&
			ftpMoid != null &&
			ftpHome != null &&
			startupEnabled && 
	        ftpHome.equalsIgnoreCase("C:\\tn_ftp_home"))
	    { 
	         // invoke takes parallel arrays: one String argument (the FTP root) and its type name.
	         Object args[] = new Object[1] ;
	         args[0] = new String(ftpHome);
	         String sigs[] = new String[1];
	         sigs[0] = new String("java.lang.String");
	         
	         try{
                 managementServer.invoke(ftpMoid, FTP_CREATE_FOLDERS, args, sigs);
             }catch(OperationException e){
                  Logger.getLogger().warn(e);
             }catch (MBeanException e) {
                  Logger.getLogger().warn(e);
             }
	     }   
    }

    
    /**
     *  Returns the "name" of a class, without its package.
     */
    static public String getContext(MOID moid) {
       String context = null;
       String qualifiedClassName = moid.getClassname();
       // A null class name yields null; e.g. "x.y.MLTN" gives "MLTN".
       if(qualifiedClassName!=null) {
          String[] comps = qualifiedClassName.split("\\.");
          context = comps[comps.length-1];
       }
       return context;
    }
    
    /**
     * Returns "" when the HelpPath attribute cannot be read, so the substring checks in
     * setHelpFilePath then fall through to their last branch.
     */
    private String getHelpPath() {
    	ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
    	String helpPath = "";
    	try{
    			helpPath = managementServer.getAttribute(eqMoid,"HelpPath").toString();
    	}catch(OperationException e){
    		Logger.getLogger().warn(e);
    	}catch (MBeanException e) {
    		Logger.getLogger().warn(e);
    	}	
    	return helpPath;
    }
    
    private void setHelpFilePath() throws AxxLoginException{
    	
    	// The browser path is copied from the mlcraft_cfg key on every call. help.doc_no and
    	// help_path are set only for MLTN, MLCS, MLCN and POD; any other node type leaves both as
    	// they were.
    	String nodeType = getContext(eqMoid);
        
    	String browserPath = Env.getInstance().getString("mlcraft_cfg.browser_path");
		Env.getInstance().set("browser_path",browserPath);
		
		String helpPath =  getHelpPath();
		
		if(nodeType.equals("MLTN")){
			if(MLNEUtil.isML66xx()) {
				
				// For ML66xx nodes, the document number depends on the NPU type value.
				AxxEnum npu = Util.getNpuType();
				
				if(npu.value()==90){
					Env.getInstance().set("help.doc_no", "36/1551-HRA90120");
				}else{
					Env.getInstance().set("help.doc_no", "53/1551-HRA90120");	
				}
				
			}else{
				Env.getInstance().set("help.doc_no", "7/1551-HRA90120");	
			}
			
			Env.getInstance().set("help_path",helpPath);
		}else if(nodeType.equals("MLCS")){
			Env.getInstance().set("help.doc_no", "11/1551-CSH10932/1");	
			Env.getInstance().set("help_path",helpPath);
		}else if(nodeType.equals("MLCN")){
			if(MLNEUtil.isML6651()){
				Env.getInstance().set("help.doc_no", "8/1551-HRA90120");
				Env.getInstance().set("help_path",helpPath);
			}else{
				if(MLNEUtil.isType(MLNE.NodeType.ML6366)){
					Env.getInstance().set("help.doc_no", "20/1551-HRA90120");	
					Env.getInstance().set("help_path",helpPath);
				}else if(helpPath.contains("CN510")){
					Env.getInstance().set("help.doc_no", "24/1551-HRA90120");
					Env.getInstance().set("help_path",helpPath);
				}else if(helpPath.contains("CN210")){
					Env.getInstance().set("help.doc_no", "22/1551-100/CSH10932/1");
					Env.getInstance().set("help_path",helpPath);
				}else if(helpPath.contains("CN710")){
					Env.getInstance().set("help.doc_no", "4/1543-HRA90120/4");
					Env.getInstance().set("help_path",helpPath);
				}else if(helpPath.contains("CN810")){
					Env.getInstance().set("help.doc_no", "25/1551-HRA90120");
					Env.getInstance().set("help_path",helpPath);
				}else{
					Env.getInstance().set("help.doc_no", "13/1551-CSH10932/1");
					Env.getInstance().set("help_path","ETSI/MLCN500");
				}	
			}
		}else if(nodeType.equals("POD")){
			Env.getInstance().set("help_path","ETSI/MLPT2010");	
			Env.getInstance().set("help.doc_no", "3/1551-CSH109172/1");
		}
    }
    
    
    
	private void verifyWebUISupported() throws AxxLoginException 
	{
		MBeanContainer mBeanContainer = null;
        ManagedResource resources = null;

        boolean isPartiallySupported = false;
        boolean isSupported = false;
        AxxEnum protocolType = null;

        // Any exception here is swallowed and leaves both capability flags false, which lets the
        // login continue.
        try {
            mBeanContainer = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
            resources = mBeanContainer.getMResource(this.eqMoid.getResourceId());
            isPartiallySupported = MLNEUtil.hasCapability("WebUIPartiallySupported", (SnmpResource) resources);
            isSupported = MLNEUtil.hasCapability("WebUISupported", (SnmpResource) resources);
            // The security MOID takes its resource id from the EQUIPMENT.MOID entry in Env, not
            // from eqMoid.
            MOID secrityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity", ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());	    
            protocolType = (AxxEnum) MgtUtil.getInstance().getAttribute(secrityMoid, "WebProtocol");
            mBeanContainer = null;
            resources = null;
        }
        catch (Exception e) {
            mBeanContainer = null;
            resources = null;
        }
        finally {
            mBeanContainer = null;
            resources = null;
        }

        // Full support is checked before partial support. Either exception stops the login and
        // carries the web protocol and both flags for the login dialog.
        if (isSupported) {
            throw new AxxLoginWebUISupportedException(
                "MINI-LINK Craft is replaced by a web based MINI-LINK Node GUI. <br/>Please use the MINI-LINK Node GUI available at: ",
                protocolType, isPartiallySupported, isSupported);
        }
        else if (isPartiallySupported) {
            throw new AxxLoginWebUISupportedException(
                "MINI-LINK Craft will be replaced by a web based MINI-LINK Node GUI. <br/>The MINI-LINK Node GUI is available for trial at: ",
                protocolType, isPartiallySupported, isSupported);
        }
	}
    
    /**
     *  Verifies the board software revisions of the node.
     */
    private void verifyRevisions() throws AxxLoginException {
	
		// The revisions have already been verified at the moment, hence we should not redo 
		// it here.
		if(isVersionChecked) {
		    return;
		}
		
		// The installation mode type is read through the MOID referenced by the node's
		// NEAlarmStatus attribute; values 3, 4 and 5 select the installation-mode check.
		AxxEnum installationModeType = null;
		ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
		
	    try {
	    	AttRef alarmStatus = (AttRef) managementServer.getAttribute(eqMoid, "NEAlarmStatus");
	    	installationModeType = (AxxEnum) managementServer.getAttribute(alarmStatus.getMoid(), "InstallationModeType");
	    } catch (MBeanException e) {
	    	log.error(e);
	        throw new AxxLoginException("Couldn't get module software table.");
	    } catch (OperationException e) {
	    	log.error(e);
	        throw new AxxLoginException("Couldn't get module software table.");
	    }
 
	    if ((installationModeType != null) && ((installationModeType.value() == 3) || (installationModeType.value() == 4) || (installationModeType.value() == 5))) {
	    	verifyRevisionsInstallationMode();
	    } else {
	    	verifyRevisionsNormal();
	    }
	}
    
    /**
     * Builds a client proxy for the board software table and lets ModuleSoftwareVerifier compare
     * revisions. New revisions (shown as the craft being too old) take precedence over old ones
     * (shown as the node being too old).
     */
    private void verifyRevisionsInstallationMode() throws AxxLoginException {
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
        
    	AxxMBTableMBean boardSoftwareTable = null;
	    try {
	    	TableRef tableRef = (TableRef) managementServer.getAttribute(eqMoid, "BoardSoftwareTable");
	    	boardSoftwareTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), managementServer);
	    } catch (ClassNotFoundException e) {
	    	log.error(e);
	        throw new AxxLoginException("Couldn't create module software table.");
		} catch (MBeanException e) {
			log.error(e);
	        throw new AxxLoginException("Couldn't get module software table.");
		} catch (OperationException e) {
			log.error(e);
	        throw new AxxLoginException("Couldn't get module software table.");
		}
    	

	    ModuleSoftwareVerifier verifier = new ModuleSoftwareVerifier(boardSoftwareTable);
		
		TranslationManager tm = TranslationManager.getInstance();
	    RevisionStatus status = verifier.getBoardRevisionStatus();
	    Map<?, ?> invalidRevisions = null;
	    String text = null;
	    if (!status.getNewRevisions().isEmpty())
	    {
	    	invalidRevisions = status.getNewRevisions();
	    	text = tm.getString("$CommonSoftware.MLCRAFT_VERSION_TOO_OLD");
	    }
	    else if (!status.getOldRevisions().isEmpty())
	    {
	    	text = tm.getString("$CommonSoftware.NODE_VERSION_TOO_OLD");
	    	invalidRevisions = status.getOldRevisions();
	    }
	    
	    if (invalidRevisions != null)
	    {
	        // Each invalid product number is appended as "pn: revision" to a warning that is
	        // logged; the translated text then goes into the thrown mismatch exception.
	        String revisionsStr = "The following product numbers has invalid revisions:";
	        Iterator<?> it = invalidRevisions.keySet().iterator();
	        while (it.hasNext())
	        {
	        	String pn = (String) it.next();
	        	String revision = (String)invalidRevisions.get(pn);
	        	revisionsStr += pn + ": " + revision + "\n";
	        }
	        
	        log.warn(revisionsStr);
	        throw new AxxLoginMismatchException(text);
	    }
    }
    
    private void verifyRevisionsNormal() throws AxxLoginMismatchException, AxxLoginException {
    	
    	String faultMessage = "";
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
        
        
	    try {
	    	// The server does the comparison and returns a fault text; null or blank means
	    	// success.
	    	faultMessage = (String) managementServer.getAttribute(eqMoid, "VerifyBoardRevisions");
	    } catch (MBeanException e) {
	        throw new AxxLoginException("Couldn't get module software table.");
	    } catch (OperationException e) {
	    	log.error(e);
	        throw new AxxLoginException("Couldn't get module software table.");
	    }
	    

	    if (faultMessage == null || "".equals(faultMessage.trim())) {
		//All ok, continue
	    	return;
	    }
	    
	    // A missing chassis type or missing module software is a plain login failure; any other
	    // fault text is reported as a revision mismatch.
	    if (MLNE.ERROR_CHASSIS_TYPE_NOT_FOUND.equals(faultMessage)
	    	|| MLNE.ERROR_MODULE_SOFTWARE_NOT_FOUND.equals(faultMessage)) {
	    	throw new AxxLoginException(faultMessage);
	    }
	    throw new AxxLoginMismatchException(faultMessage);
    }    

	public void preLogon(MOID eqMoid) throws AxxLoginException {
    	log.debug(eqMoid);
    	// Must run before the other hooks, because they all dereference this static MOID.
    	MLCraftStartup.eqMoid = eqMoid;
	}
	
	public void shutDown(Object parameters) {
		// Only after a fatal login error is the stored web URL opened through System.Execute; the
		// singletons are released in every case.
		if (parameters instanceof AxxLoginFatalException) {
			String actionString = "System.Execute(id:web,params:'" + eemUrl + "')";
			CommandManager.getInstance().execute(actionString, null);
		}
		destoryInstance();
	}

    private void destoryInstance() {
	    FtpUtil.destroyInstance();
	    EnhanceLicenseManager.destoryInstance();
    }

	/**
	 * Clears the same four caches whose singletons preDesktop creates.
	 */
	public void preLogout(Object parameters) {
		EntPhysicalCacheManager.clear();
		SncpCacheManager.clear();
		CrossConnectCacheManager.clear();
		IfTableAndIfxTableManager.clear();
	}


	public void preLogin(Object parameters) throws Exception {
		return;
	}


	/**
	 * Returns null: the plugin declares no bindings.
	 */
	public Class<?>[] getPluginBindings() {
		return null;
	}


	public String getPluginId() {
		return "StartupCodeExecution";
	}


	public String getPluginVersion() {
		return "1.0";
	}


	public void initPlugin() {

	}
	
	
	private boolean isStandAlone() {
		String nodeType = getContext(eqMoid);
        // Stand-alone means the simple class name is MLCS, MLCN or POD.
        return nodeType.equals("MLCS") || nodeType.equals("MLCN") || nodeType.equals("POD");
	}
	
	/**
	 *  Launches Software Upgrade
	 */
	public void launchSoftwareUpgradeForm() {

		final String eqMoidStr = eqMoid.toString();
		final String eqClass = eqMoid.getClassname();
		boolean isCNR2 = false;

		try {
			// A Type containing "CN_R2" selects the software-upgrade selector command instead of
			// the upgrade view. If the read fails, the error is logged and the node is treated as
			// not R2.
			Object result = MgtUtil.getInstance().getAttribute(this.eqMoid, "Type");
			if (result != null && result.toString().contains("CN_R2")) {
				isCNR2 = true;
			}
		} catch (Exception e) {
			log.error(e);
		}

		if (isCNR2) {

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					CommandManager.getInstance().execute("SU.SoftwareUpgradeSelector(file:'dummyform',beanClass:'" + eqClass + "',moid:'" + eqMoidStr + "',help_id:dummyhelp)", null);
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					CommandManager.getInstance().execute("SU.SelectUpgradeView(file:'dummyform',beanClass:'" + eqClass + "',moid:'" + eqMoidStr + "',help_id:dummyhelp)", null);
				}
			});
		}
	}

	/**
	 *  Update the revision check status
	 */
	public void preCheckVer() {
	    // Marks the revisions as already verified, so later preDesktop calls skip verifyRevisions.
	    isVersionChecked = true;	
	}




}
