/*
 * Drives the fetch step of a backup/restore configuration form. execute either resets the file
 * name field, or writes the chosen FTP server, file name and load command to the managed object
 * and starts a background worker. The worker polls the object's ConfigStatus attribute, then reads
 * the fetched configuration's board rows and DCN settings into its own fields and builds the board
 * table. Its done method, run on the Swing event thread, re-enables the inputs and the Save action
 * and either fills the confirm part of the form or shows a failure dialog. The form viewer, model
 * and container are set by execute and read by the worker, while the CN flags and static backplane
 * strings are set by the worker and cleared by clearance.
 */
package no.dravivio.client.appl.backuprestoreconfig;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * One instance serves both the fetch and the reset request, told apart by moduleField; the stored
 * form references are overwritten on every execute call.
 */
public class FetchConfigValidationDataAction extends AxxAction{
	private static final long serialVersionUID = 8307789514893355470L;
	
	private static final String CONFIGURATION_FETCH_ERROR = "Failed to fetch the configuration data.";
	private static final String ERROR_TITLE = "Restore/Backup Configuration";	
    private static final String FETCH_CONFIGURATION_TEXT = "Fetching configuration data...";
	private static final String FILE_NAME_EMPTY ="File Name must be specified!";

	/**
	 * Written back into ConfigFileName when a fetch fails.
	 */
	private static final String CONFIGFILE_DEFAULT_NAME = "";
	
	private static final String RESET_BUTTON = "Reset";
	/**
	 * Also the action's own name given to the superclass, and the moduleField value that starts a
	 * fetch.
	 */
	private static final String APPLY_BUTTON = "FetchConfigData";
	private static final String RESTORE_BUTTON = "RestoreButtonBrowser";

	private static final String CONFIGURATION_GROUP = "Configuration";
	/**
	 * Shown while a fetch runs and hidden again once a fetch succeeds.
	 */
	private static final String NO_CONFIGURATION_INFO_GROUP = "Configuration_1";
	private static final String STATUS_GROUP = "StatusGroup";
	private static final String PROGRESS_GROUP = "ProgressGroup";
	private static final String PROGRESS_ATTRIBUTE_GROUP = "ProgressAttributeGroup";
	
	/**
	 * ConfigStatus value that done maps to its own failure text.
	 */
	private static final int DOWNLOAD_FAILED = 6;
	
    /**
     * done compares the viewer's current model with formModel to tell whether the user is still on
     * this form.
     */
    private FormViewer formViewer;
    private AxxFormModel formModel;
    private AxxFormContainer formContainer;

    private BackupRestoreUtil backupRestoreUtil = BackupRestoreUtil.getBackupRestoreInstanse();
    
    
	/**
	 * moduleField picks the branch in execute, and formViewer is the application name looked up
	 * through ApplicationManager.
	 */
	public static class BackUpAndRestoreParam extends AxxParam{
		public AxxString moid = AxxString.create(null, null, "Managed Object ID");
    	public AxxString moduleField = AxxString.create(null, null, "Module Field");
    	public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
	}
    
    //innerer class
    private class ConfigValidationWorker extends SwingWorker{ //NOPMD
    	/**
    	 * Position label of the backplane row; board rows get "1/" plus their own position
    	 * instead.
    	 */
    	private static final String BACKPLANE_POSITION = "1";
    	
        /**
         * True only when the status poll ended on 5.
         */
        private boolean isFetched = false;
        private String createTime = null;
        private String dcnIPAddress = null;
        private String subnetMask = null;
        private String neName = null;
        private AxxEnum dcnMode = null;
        private String dcnIPv6HostAddress = null;
        private String dcnIPv6PfxLen = null;
        
        private ManagedResource mr;
        private MOID moid;
    	
    	public ConfigValidationWorker(ManagedResource mr, MOID moid) {
			super();
			this.mr = mr;
			this.moid = moid;
		}	
    	//get Module label
        private String getModuleLabel(MOIDList moduleList, int slot) {
            String label = "";
    		try{
    			Iterator iterator = moduleList.iterator();
    			while (iterator.hasNext()) {
    				MOID m = (MOID) iterator.next();
    				if (StaticSnmpIdxHelper.instance().getSlotNo(Integer.parseInt(MOIDUtil.getIndexPart(m))) == slot) {
    					label = (String) MgtUtil.getInstance().getAttribute(m, "MocMoi"); //$NON-NLS-1$
    	                break;
    	            }
    			}
    		} catch (Exception e) {
    		}
            return label;
        }
        
        private void updateConfigPageData(RID rid, MOID configValidation) {
    		try {
    			
    			// The ConfigValidation entry is addressed by the fixed index
    			// "xfConfigValidationEntry:3" on the given resource id.
    			MOID configValidations = new MOID("com.ericsson.mlne.im.common.config.ConfigValidation", "xfConfigValidationEntry:3", rid);
    			// The attribute name is the text after the last dot, "BoardTable".
    			TableRef boardTableRef = (TableRef) MgtUtil.getInstance().getAttribute(configValidations,
    					                           "com.ericsson.mlne.im.common.config.BoardTable".substring("com.ericsson.mlne.im.common.config.BoardTable".lastIndexOf(".") + 1));	        
    			// Each row of the proxied table is the MOID of one board in the fetched
    			// configuration.
    			AxxMBTableMBean boardTable = (AxxMBTableMBean) MBeanProxy.createInstance(boardTableRef.getMoid(), MgtUtil.getInstance().getMgtService());
    			
    			MOID[] mList = boardTable.getRows();
    			
    			BoardTableModel tblModel = new BoardTableModel();
    						
    			Table boardTableNode = (Table)formContainer.getComponent(formModel.getNode("BoardTable"));
    			// With no table component nothing else is read, so all result fields stay null and
    			// done hides the optional nodes and sets the others to null.
    			if(boardTableNode == null){
    				return;
    			}
    			int counter = 0;
    			// Classification runs only with at most four rows and starts from the first row:
    			// not "BFD" makes it a CN810 R2 candidate that holds only if every trimmed product
    			// number starts with "ROJ 208"; "BFD" marks CN510 R2. An empty row list makes
    			// mList[0] throw, which the catch logs.
    			if(mList.length <= 4){
    				String productNumber = mr.getAttribute(mList[0], "ProductNumber").toString();
    				
    				if(!productNumber.startsWith("BFD")){
    					isCN810R2ConfigLoaded = true;
    					for(int i=0;i<mList.length;i++){
    						String proNum = mr.getAttribute(mList[i], "ProductNumber").toString();
    						String pn = proNum.trim();		
    						
    						if(!pn.startsWith("ROJ 208")){

    							isCN810R2ConfigLoaded = false;
    							break;
    						}

    					}					
    				}else{
    					isCN510R2ConfigLoaded = true;
    				}
    			}
    			
    			// Only configurations matching neither type get a backplane row, at position "1"
    			// with counter 0; its trimmed numbers are kept in the static fields.
    			if(!isCN510R2ConfigLoaded && !isCN810R2ConfigLoaded){
    				String[] configList = {"BackplaneProductNumber", "BackplaneRevision"};
    				AttributeList confAttrList = mr.getAttributes(configValidations, configList);
    				String backplanePN = confAttrList.getAttribute("BackplaneProductNumber").getValue().toString();
    				String backplaneRe = confAttrList.getAttribute("BackplaneRevision").getValue().toString();
    			
    				
     				backPlaneProdectNum = backplanePN.trim();
    				backPlaneRevNum = backplaneRe.trim();

    				tblModel.addRow(BACKPLANE_POSITION, backplanePN, backplaneRe,
    						        BackupRestoreUtil.getBackupRestoreInstanse().getUnitInformation(BACKPLANE_POSITION,
    						        		backPlaneProdectNum, backPlaneRevNum), counter);				
    			}
    			
    			
		                    for(int i = 0; i < mList.length; i++){
		                		//get position / slot/subslot
		    					String position = mr.getAttribute(mList[i], "Position").toString().trim();
		    					String productNumber = mr.getAttribute(mList[i], "ProductNumber").toString().trim();
		    					String release = mr.getAttribute(mList[i], "Release").toString().trim();
		    				
		    					// On a CN810 R2 element with a CN810 R2 configuration, even
		    					// positions are skipped: positions 1, 2, 3, 4 keep 1 and 3. The
		    					// position must parse as an integer here, or the exception ends
		    					// the whole update.
		    					if(isCN810_R2(moid) && isCN810R2ConfigLoaded){
		    						int posNumber = Integer.valueOf(position);
		    						boolean isFiltered = (posNumber%2 ==0);
		    						if(isFiltered){
		    							continue;
		    						}
		    					}
		    							    					
		    					// Only rows accepted by isValidConfig reach the table, labelled as
		    					// slot/subslot, so position 3 becomes "1/3".
		    					if(BackupRestoreUtil.getBackupRestoreInstanse().isValidConfig(productNumber, release)){
		    						
		    		
		    						String positionLabel = null;
		    						
		    						//slot/subslot
		    						positionLabel ="1/"+position;
			    				  		
			    						// counter advances only for board rows actually added.
			    						tblModel.addRow(
			    							positionLabel,
			    							productNumber,
			    							release,
			    		                    BackupRestoreUtil.getBackupRestoreInstanse().getUnitInformation(positionLabel, productNumber, release),
			    		                    counter++);    							
		    					}
			            }
	            // Sorting by Position places the backplane row "1" with the "1/..." board rows.
	            tblModel.setSortColumn("Position", true);
				
				AxxTable axxBoardTable = boardTableNode.getTable();
				axxBoardTable.setModel(tblModel);				
				// kept in the form's node too: the form rebuilds its table from the node's value
				// (on the Save's commit), which read null and dropped these rows
				formModel.getNode("BoardTable").setValue(tblModel);
				
				// The renderer is built from the table after its model is set.
				axxBoardTable.setCustomRenderer(new BoardTableRender(axxBoardTable));

				
	            //Read creation time and DCN settings of the fetched configuration.
				String[] configAttrList = {"CreationTime", "DcnIPAddress", "DcnSubnetMask", "BackplaneProductNumber", "BackplaneRevision", "SysName","DcnIPv6HostAddress","DcnIPv6PfxLen","DcnMode"};
				AttributeList attrList = mr.getAttributes(configValidations, configAttrList);
				createTime = convertCreationTimeFormart(attrList.getAttribute("CreationTime").getValue().toString());				
				dcnIPAddress = attrList.getAttribute("DcnIPAddress").getValue().toString();
				subnetMask = attrList.getAttribute("DcnSubnetMask").getValue().toString();
				neName = getStrValueFromAttrList(attrList, "SysName");
				
				String dcnModeValueStr = attrList.getAttribute("DcnMode").getValue().toString();
				// A value whose text names AttributesNullValueException counts as absent; any
				// other text must be a number for the ETHERNET_DCN_MODE enum, or the catch leaves
				// the IPv6 fields null.
				dcnMode = dcnModeValueStr.contains("AttributesNullValueException")? null : new AxxEnum(Integer.parseInt(dcnModeValueStr), "ETHERNET_DCN_MODE");
				
				
				String tempDcnIPv6HostAddr = getStrValueFromAttrList(attrList, "DcnIPv6HostAddress");
				// "::" is the unspecified IPv6 address, treated as absent so done hides the IPv6
				// group.
				dcnIPv6HostAddress = (tempDcnIPv6HostAddr!=null && tempDcnIPv6HostAddr.equals("::"))? null : tempDcnIPv6HostAddr;
				dcnIPv6PfxLen = getStrValueFromAttrList(attrList, "DcnIPv6PfxLen");							
			} catch (Exception e) {
		        // A failure at any step keeps the fields set so far, leaves the rest null and is
		        // only logged, so doInBackground still returns normally.
		        Logger.getLogger().warn(e);
			}			
		}
        
        /**
         * Returns null both for a null value and for an AttributesNullValueException placed as the
         * value.
         */
        private String getStrValueFromAttrList(AttributeList attrList, String attrName){
        	Object attrValObj= attrList.getAttribute(attrName).getValue();
        	if(attrValObj != null && !(attrValObj instanceof AttributesNullValueException)){
        		return attrValObj.toString();
        	}
        	return null; 
        }
    	
        /**
         * Save is disabled again through invokeLater because this runs off the event thread. The
         * first read waits 1.5 seconds, and the loop ends only when ConfigStatus leaves 4, reading
         * again every 1.5 seconds.
         */
        protected Object doInBackground() throws Exception { 
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
	                formContainer.getApplicationContext().getAction("Save").setEnabled(false);
				}
			});							    		        				
			Thread.sleep(1500);
			Integer configStatus = null;
			while(true){
				configStatus = (Integer)mr.getAttribute(moid, "ConfigStatus");
				if(configStatus != 4){
					if(configStatus == 5){
						isFetched = true;						
					}else{
						isFetched = false;
					}		            
					
		            // The FTPDirectory MOID is passed on together with the resource id of the
		            // polled object.
		            MOID ftpDirectoryMOID = (MOID)mr.getAttribute(moid, "FTPDirectory");
		        	updateConfigPageData(moid.getResourceId(), ftpDirectoryMOID);
					return null;
				}else{
					Thread.sleep(1500);
				}
			}	 			
	    }
	    
        /**
         * When the viewer has moved to another model, nothing is re-enabled here.
         */
        protected void done() {
            //if not at this form, just return
	        MLCraftFormViewer currentViewer = (MLCraftFormViewer)formViewer;
	        if (currentViewer.getModel() != formModel){
	        	return;
	        }    	

	        formContainer.getApplicationContext().getAction("Save").setEnabled(true);
	        // This local shadows the field but is the same object, since the check above compared
	        // them.
	        AxxFormModel formModel = currentViewer.getModel();
	        formModel.getNode(PROGRESS_GROUP).setProperty("visible", false);
	        // Configuration is hidden first on both paths; only a successful fetch shows it again
	        // below.
	        backupRestoreUtil.changeNodesStatus(formModel, new String[] {CONFIGURATION_GROUP}, "visible", false);

	        backupRestoreUtil.changeNodesStatus(formModel, new String[] {"ConfigLoadCommand",
	                "ConfigFileFTP",
	                "ConfigFileName",
	                APPLY_BUTTON,
	                RESET_BUTTON,
	                RESTORE_BUTTON}, "enabled", true);
	        
	        // Nodes for absent values are hidden rather than cleared, so they keep any earlier
	        // value.
	        if(isFetched){
		        //Update form for confirm page
	        	formModel.getNode("CreationTime").setValue(createTime);
	        	formModel.getNode("DcnIPAddress").setValue(dcnIPAddress);
	        	formModel.getNode("DcnSubnetMask").setValue(subnetMask);
	        	setValueAndVisibility("SysName", neName);
	        	setValueAndVisibility("DcnMode", dcnMode);
	        	setValueAndVisibility("DcnIPv6HostAddress", dcnIPv6HostAddress);
	        	setValueAndVisibility("DcnIPv6PfxLen", dcnIPv6PfxLen);
	        	// The IPv6 group shows only when a host address other than "::" was read.
	        	formModel.getNode("DCNSettingIPv6Group").setProperty("visible", dcnIPv6HostAddress!=null);
		        backupRestoreUtil.changeNodesStatus(formModel, new String[] {CONFIGURATION_GROUP}, "enabled", true);
		        formModel.getNode(NO_CONFIGURATION_INFO_GROUP).setProperty("visible", false);
		        formModel.getNode(CONFIGURATION_GROUP).setProperty("visible", true);
		        formModel.getNode(STATUS_GROUP).setProperty("visible", false);
	        }else{
	        	backupRestoreUtil.changeNodesStatus(formModel, new String[] {CONFIGURATION_GROUP}, "visible", false);
	        	
				// The file name is cleared in a later event, after the failure dialog below is
				// shown.
				SwingUtilities.invokeLater(new Runnable(){
    				public void run(){
    					String ConfigurationFileName=CONFIGFILE_DEFAULT_NAME;
    					formModel.getNode("ConfigFileName").setValue(new AxxString(ConfigurationFileName));
    				}
				});
	        	
	            // The status is read again here rather than kept from the poll. DOWNLOAD_FAILED
	            // and values of 50 or more get a specific reason; values of 50 and up take their
	            // label from the FTP_STATUS constraint. A null status keeps the unknown reason.
	            Integer configStatus = (Integer)mr.getAttribute(moid, "ConfigStatus");
	            String failStr = "Unknow reason.";
	            if(configStatus != null && configStatus == DOWNLOAD_FAILED){
		            failStr = "Unknow error. ";
	            }else{
		            if(configStatus != null && configStatus>=50){
		            	AxxEnumConstraint constr = (AxxEnumConstraint)mr.getConstraintRepository().getConstraint("FTP_STATUS");
		            	failStr = constr.getLabel(configStatus);
		            }
	            }
	            JOptionPane.showMessageDialog(null, CONFIGURATION_FETCH_ERROR+failStr, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
	            formModel.getNode("StatusText").setProperty("text", failStr);
	        }
	    }
        
        /**
         * A null value hides the node and leaves its old value in place; any other value is set
         * and the node shown.
         */
        private void setValueAndVisibility(String attriName, Object attrValue){
        	if(attrValue == null){
        		formModel.getNode(attriName).setProperty("visible", false);
        	}else{
        		formModel.getNode(attriName).setValue(attrValue);
        		formModel.getNode(attriName).setProperty("visible", true);
        	}
        }
        
    	/**
    	 * Parses the device text in the "EEE MMM dd HH:mm:ss yyyy" pattern and reformats it as a
    	 * medium date-time; null, empty or unparsable text is returned unchanged.
    	 */
    	private String convertCreationTimeFormart(String creationTimeString) {
    		String result = creationTimeString;
    		String originalDateTimeFormat = "EEE MMM dd HH:mm:ss yyyy";
    		if(creationTimeString == null || "".equals(creationTimeString)){
    			return result;    			
    		}
    		// Locale.US makes the English day and month names parse whatever the default locale
    		// is.
    		DateFormat originalDateFormat = new SimpleDateFormat(originalDateTimeFormat, Locale.US);
    		AxxDateFormat convertDateFormat = new AxxDateFormat(
    				AxxDateFormat.Format.DATE_TIME_FORMAT_MEDIUM);
    		try {
    			Date creationTime = originalDateFormat.parse(creationTimeString);
    			result = convertDateFormat.format(creationTime);
    		} catch (ParseException e) {
    			// keep the unconverted string
    		}
    		originalDateFormat = null;
    		convertDateFormat = null;
    		return result;
    	}
    }
    	
    /**
     * Registers the action under the name "FetchConfigData".
     */
    public FetchConfigValidationDataAction() {
        super(APPLY_BUTTON, "", "");
    } 

    /**
     * A null param gives ERROR; a moduleField naming neither fetch nor reset only runs clearance
     * and still gives OK.
     */
    public AxxResult execute(AxxParam param) {
		if (param == null) {
			return ERROR;
		}
		BackUpAndRestoreParam fetchDataParam = (BackUpAndRestoreParam) param;
        // The form viewer, container and model are looked up anew on every call and shared with
        // any worker started below.
        formViewer = (FormViewer) ApplicationManager.getInstance().getApplication(fetchDataParam.formViewer.value());
        formContainer = formViewer.getFormContainer();		
		formModel = formContainer.getModel();		
		if (fetchDataParam.moduleField.getValue().equals(APPLY_BUTTON)) {
			fetchConfigValidationDataOperation();	        	
		} else if (fetchDataParam.moduleField.getValue().equals(RESET_BUTTON)) {
			resetOperation();
		}
		// Resets the backplane strings and both CN flags once the chosen branch returns.
		clearance();		
		return OK;
	}  

    /**
     * The empty value carries the "STRING_0_64" constraint, and the Configuration group is hidden.
     */
    private void resetOperation() {
    	AxxFormNode configFileNameNode = formModel.getNode("ConfigFileName");
    	configFileNameNode.setValue(new AxxString("", "STRING_0_64"));
    	backupRestoreUtil.changeNodesStatus(formModel, new String[] {CONFIGURATION_GROUP}, "visible", false);
    }
    
    /**
     * Validates the file name, writes the request to the managed object, switches the form into
     * its progress state and starts the worker.
     */
    private void fetchConfigValidationDataOperation() {    			
    	MOID moid = formModel.getMOID();
        
	    ManagedResource mr = SnmpUtil.getSnmpResource();
		try {		
			String configFileName = ((AxxString) formModel.getNode("ConfigFileName").getValue()).value();
			
			// A blank name stops here with a dialog, leaving the controls enabled and no worker
			// started.
			if(configFileName == null || configFileName.trim().equals("")){
				JOptionPane.showMessageDialog(null, CONFIGURATION_FETCH_ERROR+FILE_NAME_EMPTY, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}		
			
			// FTP server and file name are set before the load command; any failure here is only
			// logged and the form still moves on to polling.
			mr.setAttribute(moid, "ConfigFileFTP",((AxxEnum) formModel.getNode("ConfigFileFTP").getValue()).value());
			mr.setAttribute(moid, "ConfigFileName", configFileName);
			mr.setAttribute(moid, "ConfigLoadCommand",((AxxEnum) formModel.getNode("ConfigLoadCommand").getValue()).value());

		} catch (Exception e) {
			Logger.getLogger().error("Error in FetchConfigValidationAction", e);
		}
        
		// The inputs and buttons stay disabled until done enables them again.
		backupRestoreUtil.changeNodesStatus(formModel, new String[] {"ConfigLoadCommand",
		                "ConfigFileFTP",
		                "ConfigFileName",
		                APPLY_BUTTON,
		                RESET_BUTTON,
		                RESTORE_BUTTON}, "enabled", false);


		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
		        formContainer.getApplicationContext().getAction("Save").setEnabled(false);
			}
		});

        formModel.getNode("StatusText").setProperty("text", FETCH_CONFIGURATION_TEXT);

        //Show progress bar
        backupRestoreUtil.changeNodesStatus(formModel, new String[] {STATUS_GROUP}, "visible", true);
        backupRestoreUtil.showProgressBar(formContainer, formModel, PROGRESS_GROUP, PROGRESS_ATTRIBUTE_GROUP);
        

        backupRestoreUtil.changeNodesStatus(formModel, new String[] {NO_CONFIGURATION_INFO_GROUP}, "visible", true);

	    // The worker gets the same resource and MOID the request was written to.
	    SwingWorker worker = new ConfigValidationWorker(mr, moid);
	    worker.execute();

	}
    /**
     * Set and read by the worker during a fetch and cleared by clearance.
     */
    private boolean isCN810R2ConfigLoaded = false;
    /**
     * Only an element of class com.ericsson.mlcn.im.MLCN can be CN810 R2; its IsCN810_R2 attribute
     * decides, and any error counts as false.
     */
    private boolean isCN810_R2(MOID moid){
    	MOID neMoid = MgtUtil.getInstance().getNe(moid);
    	if(neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
    		try {
				return (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2");
			} catch (Exception e) {				
				Logger.getLogger().error("Error in FetchConfigValidationAction", e);
				return false;
			}
    	}    	
    	return false;
    }    
    
	private boolean isCN510R2ConfigLoaded = false;
	private static final String EMPTY_STR = "";
	/**
	 * Static, so these values are shared by every instance of this action.
	 */
	private static String backPlaneProdectNum = EMPTY_STR;
    private static String backPlaneRevNum = EMPTY_STR;
    
	/**
	 * Returns the adapter of the first SNMP resource found, or null when there is none.
	 */
	protected SnmpAdapter getSnmpAdapter() {
        SnmpResource resource = getSnmpResource();
        if (resource != null) {
            return resource.getAdapter();
        }
        return null;
    }

    /**
     * Returns the first ManagedResource in the container that is an SnmpResource, or null when the
     * collection is null or holds none.
     */
    protected SnmpResource getSnmpResource() {
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            for (ManagedResource resource : resources) {
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }

	/**
	 * Puts the backplane values and both CN flags back to their starting state.
	 */
	private void clearance() {
		backPlaneProdectNum = EMPTY_STR;
		backPlaneRevNum = EMPTY_STR;
		isCN510R2ConfigLoaded = false;
		isCN810R2ConfigLoaded = false;
	}
}
