/*
 * Guards a change of an MMU's traffic type through the validate, preSave and postSave callbacks,
 * which share state through fields. validate looks for an operating service connection on an MMU3
 * B in the same slot and rejects the change when its RL-IME is a WAN used in a Layer 1 connection
 * or still administratively up. preSave rejects the change when XPIC, N+1 protection or terminal
 * protection is active, otherwise asks for confirmation and records an OK in okPressed. postSave
 * then locks the field, shows a progress bar and starts a worker that polls the device until it
 * reports the new value, then refreshes the form.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ObjectIdentifier;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * This class implements a callback-mechanism for validating, pre- and post-saving of MMU configuration.
 * Changing traffic type of MMU requires validation and will cause a cold restart.
 * Operation must be confirmed before changes are saved.
 */
public class MMU_BasicConfigCallback extends AbstractAdminStatusCheckCallback
{
	
	private static final String CONFIG_TRAFFIC_TYPE_HEAD = "MMU Configuration - Traffic Type";
	private static final String ERROR_PROTECTION_ERROR_MSG = "Protection must be removed from the terminal berfore changing Traffic Type";
	private static final String ERROR_XPIC_ERROR_MSG = "XPIC must be disabled on the terminal berfore changing Traffic Type";
	private static final String ERROR_N1PROTECTION_ERROR_MSG = "N+1 Proteciton must be removed from the terminal before changing Traffic Type";
	private static final String CONFIG_TRAFFIC_TYPE_MSG = "Changing the traffic type will cause a cold restart and will disturb the traffic.\nAre you sure you want to continue?";
	private static final String ERROR_MMU_USED_IN_LAYER1 = "Changing the traffic type is not allowed when interface is used in Layer 1 Connection.";
	private static final String ERROR_MMU_CONFIG_NOT_CLEANED = "Changing the traffic type is not allowed as the configuration of this MMU is not cleaned up";
	
	private static final String FROM_PATH = "/res/forms/BasicModuleConfSimple.form";
	
	/**
	 * Background poller started by postSave; a new one is created for each confirmed change.
	 */
	SwingWorker<?, ?> worker = null;
	/**
	 * Traffic type value being saved; the worker polls until the device reports it.
	 */
	private Integer savingTypeVal = 0;
	/**
	 * 0 after preSave's confirmation dialog returned OK, -1 otherwise; postSave acts only on 0 and
	 * resets it.
	 */
	private int okPressed = -1;
	private static final String MMU3B = "MMU3 B";
	/**
	 * Set by doWANValidation when a WAN check fails; while true, preSave skips all its checks for
	 * TrafficType.
	 */
	private boolean isWANExited = false;


    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    	// Resetting first means a later save without a new confirmation does not start another
    	// poll.
    	if (this.okPressed == 0) {
    		this.okPressed = -1;
	        MLCraftFormViewer view  = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
	        AxxFormContainer formContainer = view.getFormContainer();
	        AxxFormModel formModel = formContainer.getModel();
	        MOID moid = formModel.getMOID();
	        
	        AxxFormNode trafficType = formModel.getNode("TrafficType");
	        
	        /* check result at intervals according to value, from prior get to
	         * current set value, then enable attributes, hide progress bar */	        
	        AxxEnum trafficTypeValue = (AxxEnum)trafficType.getValue();
	        savingTypeVal = trafficTypeValue.value();
                    
	        // Disables the TrafficType field while the change is being applied.
	        changeNodesStatus(formModel, new String[]{"TrafficType"}, "enabled", false);
	        formModel.getNode("ProgressText").setProperty("text", "Change in progress...");
                    
	        showProgressBar(formContainer, formModel, "ProgressGroup", "ProgressAttributeGroup");
			ManagedResource mr = SnmpUtil.getSnmpResource();
			// SwingWorker runs the polling off the Swing event thread, so the form stays
			// responsive while waiting.
			worker = new CheckMMUStatusWorker(mr,moid);
			worker.execute();
    	}
    }
    
    private class CheckMMUStatusWorker extends SwingWorker
    {
		private ManagedResource mr;
		private MOID moid;
		/**
		 * Captured when the worker is created, so done refreshes the same viewer.
		 */
		MLCraftFormViewer viewer = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		Integer trafficType = 0;

        public CheckMMUStatusWorker(ManagedResource mr,MOID moid) {
            this.mr = mr;
            this.moid = moid;
        }

        @Override
        protected Object doInBackground() throws Exception 
        {  	
        	// Loops until the device reports the saved value and that value is nonzero. Example:
        	// saving 3 keeps polling while reads return 1 or fail. Reads repeat every 1.5 s, or
        	// after 3 s when a read throws, including a null value being unboxed.
        	while(true)
			{
				try
				{
					trafficType = (Integer)mr.getAttribute(moid, "TrafficType");					
					if(trafficType.intValue() == savingTypeVal.intValue() && trafficType!=0)
						break;
					else
						Thread.sleep(1500);
				}
				catch(NullPointerException e)
				{
					Thread.sleep(3000);
				}
				catch(Exception e)
				{
					Thread.sleep(3000);
				}
			}		

			return null;
        }
       
		@Override
		protected void done()
		{
			// Refresh the form if it is still the one being shown; a cleared form has no address
			Address shownAddress = viewer.getModel().getAddress();
			if(shownAddress != null && shownAddress.getPath().endsWith(FROM_PATH))
			{
				viewer.refresh();
			}
		}

    } 
    
	private void showProgressBar(AxxFormContainer formContainer, AxxFormModel formModel, String group, String attrGroup)
	{
		// Replaces whatever the attribute group holds with a single indeterminate bar, then makes
		// the enclosing group visible.
		AttributeGroup progressGroup = (AttributeGroup)formContainer.getComponent(formModel.getNode(attrGroup));
    	JProgressBar suProgressBar = new JProgressBar();
    	progressGroup.removeAll();
    	progressGroup.add(suProgressBar,0);
    	suProgressBar.setIndeterminate(true);
    	formModel.getNode(group).setProperty("visible", true);	
	}

	
	/**
	 * Sets one property on each named node; names with no node in the model are skipped.
	 */
	public void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value)
	{
		for (String attr : attributes)
		{
			AxxFormNode node = formModel.getNode(attr);
				if (node != null) node.setProperty(property, value);
		}
	}
	

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		// Each entry belongs to one managed object; only entries carrying TrafficType are checked.
		for(MoAttributeList moAtt : list) {
			Attribute att = moAtt.getAttribute("TrafficType");
			if (att != null ) {
				if(!isWANExited) {
					try {
						Integer errors = 0;
						String errorDialog = "";
						TerminalCapabilityManager terminalManager = TerminalCapabilityManager.getTerminalCapabilityManager();
						AxxEnum beforeAtt = (AxxEnum)MgtUtil.getInstance().getAttribute(moAtt.getMOID(), "TrafficType");
						AxxEnum attValue = (AxxEnum)att.getValue();
						MOID terminalMoid = RelationSearchUtil.getTerminal(moAtt.getMOID());
						Boolean xpic = terminalManager.getXPIC(terminalMoid);
						
						// XPIC and N+1 errors are counted even when the value is unchanged, but
						// they are reported only when the new value differs from the stored one.
						if(xpic) {
							errors++;
							errorDialog += ERROR_XPIC_ERROR_MSG + "\n";
						}
						
						// N+1 protection is checked only when the stored traffic type has value 2.
						if((Integer)beforeAtt.getValue() == 2) {
							Boolean isInN1Protection = (Boolean) MgtUtil.getInstance().getAttribute(moAtt.getMOID(), "IsInNp1Protection");
							if(isInN1Protection) {
								errors++;
								errorDialog += ERROR_N1PROTECTION_ERROR_MSG + "\n";
							}
						}
						
						if(beforeAtt.value() != attValue.value()) {
							AxxEnum protEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(terminalMoid, "Protection");
							// Any terminal Protection value other than 2 counts as an error.
							if((Integer)protEnum.getValue() != 2) {
								errors++;
								errorDialog += ERROR_PROTECTION_ERROR_MSG + "\n";
							}
							
							if(errors > 0) {
								appContext.showErrorDialog(CONFIG_TRAFFIC_TYPE_HEAD, errorDialog);
								// Removing TrafficType from the list keeps it from being written;
								// a cancelled confirmation does the same.
								moAtt.removeAllAttributes("TrafficType");
								return;
							} else {
								// A result of 0 means OK; it is stored so that postSave starts the
								// progress poll.
								int res = appContext.showWarningDialog(CONFIG_TRAFFIC_TYPE_MSG,	CONFIG_TRAFFIC_TYPE_HEAD, ApplicationContext.TYPE_OK_CANCEL);
								if(res != 0) {
									moAtt.removeAllAttributes("TrafficType");
									return;
								}else{
									okPressed = res;
								}
							}
						}

					}
					catch(Exception e) {
						// An exception is only logged; the attribute stays in the list and
						// okPressed is unchanged.
						Logger.getLogger().warn(e);
					}
				}
			}
		}
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// The base class admin-status check runs first and can reject the save on its own.
		if (!super.validate(appContext, list)) {
			return false;
		}

		for (MoAttributeList moAtt : list) {
			Attribute att = moAtt.getAttribute("TrafficType");
			if (att != null && att.getValue() != null) {
				try {
					AxxEnum beforeAtt = (AxxEnum) MgtUtil.getInstance().getAttribute(moAtt.getMOID(), "TrafficType");
					AxxEnum attValue = (AxxEnum) att.getValue();
					int beforeVal = beforeAtt.value();
					int afterVal = attValue.value();
					boolean isChanged = false;
					if (beforeVal != afterVal) {
						isChanged = true;
					}
					if (!isChanged) {
						continue;
					} 
					
					// The first entry whose TrafficType changed decides the outcome, and later
					// entries are not examined. An exception while reading the stored value skips
					// that entry.
					return getRLImeWhenWANExist(appContext, moAtt.getMOID());
				} catch (OperationException e) {
				} catch (MBeanException e) {
				} catch (Exception e) {
				}
			}
		}

		return true;
	}
	
	private RID getRID() {
        RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        return neRID;
    }
	
	private SnmpTable getServiceConnectionTable() {
		// Column order fixes the indexes used below: 0 interface index, 1 service identifier, 2
		// operational status.
		return getAdapter().getTable("xfServiceConnectionEntry",
				new String[] {"xfServiceConnectionIfIndex", "xfServiceConnectionService", "xfServiceConnectionOperStatus"}, -1, null);
	}
	
    private SnmpAdapter getAdapter() {
        return ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
    }

	private boolean getRLImeWhenWANExist(ApplicationContext appContext, MOID mmuMOID) {
		SnmpTable serviceConnTable = getServiceConnectionTable();
		String rlImemoi = "";
		ManagementServer mngmtServer =  MgtUtil.getInstance().getMgtService();
		// Each row is a service connection; only rows with an interface index and operational
		// status 1 are considered.
		int rowSize = serviceConnTable.getRowCount();
		for (int i = 0;i < rowSize; i++) {
			Integer interfaceIdx = (Integer) serviceConnTable.getValueAt(i, 0);
			if(interfaceIdx != null) {
				// Get the required Operational Status. 
				Integer operStatus = (Integer) serviceConnTable.getValueAt(i, 2);
				if(operStatus != null && operStatus.intValue() == 1) {
					// Matches a RAU interface with this index under any prefix; get(0) takes the
					// first match.
					MOIDList ifLists = mngmtServer.queryMBeans(new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", "*:" + interfaceIdx, getRID()));
					try {
						MOID rauIFMoid = ifLists.get(0);
						Object o = mngmtServer.getAttribute(rauIFMoid, "MMUmoc");
						String mmu = o.toString().trim();
						if(MMU3B.equals(mmu)) {
							//Get BranchCollection slot number of layer1 connected MMU
							long layer1ConnectedMMUSlotNumber = getSlotNumber(rauIFMoid);
							
							//Get BranchCollectionMOI slot number of current selected MMU
							long currentMMUSlotNumber = getSlotNumber(mmuMOID);
										
							// Only a connection on an MMU3 B in the same slot as the edited MMU is
							// checked against the WAN lists.
							if(currentMMUSlotNumber == layer1ConnectedMMUSlotNumber) {
								ObjectIdentifier connServiceIdentifier = (ObjectIdentifier) serviceConnTable.getValueAt(i, 1);
								rlImemoi = getRLImemoi(connServiceIdentifier);
								// An empty moi skips the row; any exception in a row is logged and
								// the next row is tried.
								if(rlImemoi.isEmpty()) continue;
								boolean validationFlg = doWANValidation(appContext, rlImemoi);
								if(validationFlg) continue;
								else{
									// Stops at the first failing connection; doWANValidation has
									// already shown its error.
									return validationFlg;
								}
							}
						}
	
					} catch (OperationException ex) {
						log.error(ex);
					} catch (MBeanException ex) {
						log.error(ex);
					} catch (Exception ex) {
						log.error(ex);
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Collects the Moi of each WAN interface listed in the EPL data; doWANValidation treats these
	 * as used in a Layer 1 connection.
	 */
	private java.util.List<String> WanUsedinL1() {
		java.util.List<String> wanMoiList = new ArrayList<String>();
		EplUtil eplUtil = genNewEplUtilInstance();
		java.util.List<String> interfacesList = (java.util.List<String>) eplUtil.getEplIndexList();

		Iterator<String> interfaces = interfacesList.iterator();
		while (interfaces.hasNext()) {
			String index = interfaces.next().toString();
			// Keeps the part after the first dot. Example: "2.5" becomes "5" and addresses WAN
			// interface 5. An entry with no dot is kept whole, because indexOf returns -1.
			index = index.substring(index.indexOf(".") + 1);
			index = index.trim();
			MOID wanMOID = new MOID( "com.ericsson.mlne.im.fa.ethernet.WanInterface",
					Util.createOID("WAN", Integer.valueOf(index)), getRID());
			String wanMOI = null;
			try {
				wanMOI = (String)MgtUtil.getInstance().getMgtService().getAttribute(wanMOID, "Moi");
				wanMoiList.add(wanMOI);
			} catch (OperationException | MBeanException ex) {
				// A WAN whose Moi cannot be read is left out of the list.
				log.error("Could not read EPL parameters.", ex);
			}
		}
		return wanMoiList;
	}
	
	private Long getSlotNumber(MOID moid) {
		// -1 is returned when the MOID index part is not a number.
		long number = -1;
		try {
			number = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(MOIDUtil.getIndexPart(moid)));
		} catch (NumberFormatException e) {
		}
		return new Long(number);
	}
	
	private EplUtil genNewEplUtilInstance() {
		EplUtil eplUtil = EplUtil.getInstance();
		// Clearing before prepareAllData means each call starts from empty EPL data instead of
		// reusing data from an earlier call.
		eplUtil.clearEplData();
		eplUtil = EplUtil.getInstance();
		eplUtil.prepareAllData();
		return eplUtil;
	}
	
	private java.util.List<String> getAllUpWANMoi(){
		java.util.List<String> wanMoiList = new ArrayList<String>();
		MOID queryMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", getRID());
		ManagementServer mngmtServer =  MgtUtil.getInstance().getMgtService();
		// Only WANs whose AdminStatus equals value 1 of IF_ADMIN_STATUS are collected.
		AxxEnum adminStatus = new AxxEnum(1, "IF_ADMIN_STATUS");
		try {
			MOIDList wanMOIDs = mngmtServer.queryMBeans(queryMOID);
			if(wanMOIDs != null && !wanMOIDs.isEmpty()) {
				int size = wanMOIDs.size();
				for (int i= 0;i<size;i++) {
					MOID wanMOID = wanMOIDs.get(i);
					AttributeList attributeList = mngmtServer.getAttributes(wanMOID, new String[] {"Moi", "AdminStatus"});
					if(adminStatus.equals(attributeList.getValue("AdminStatus")))
						wanMoiList.add((String)attributeList.getValue("Moi"));
				}
			}
		} catch (OperationException | MBeanException ex) {
			log.error("Could not read EPL parameters.", ex);
		}
		return wanMoiList;
	}
	
	private String getRLImemoi(ObjectIdentifier connServiceIdentifier) throws OperationException, MBeanException {
		String rlImemoi = null;
		if (connServiceIdentifier != null) {
			// Get moi of RL-Interface
			String oid = connServiceIdentifier.toString();
			
			// The RL-IME index is the last arc of the service OID. Example: an identifier ending
			// in .12 addresses RL-IME:12. A null identifier yields a null moi.
			MOID rlImeMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:" + oid.substring(oid.lastIndexOf(".") + 1), getRID());
			rlImemoi = (String)MgtUtil.getInstance().getMgtService().getAttribute(rlImeMoid, "Moi");
		}	
		return rlImemoi;
	}
	
	/**
	 * Runs two checks in order and stops at the first failure: first whether the RL-IME is a WAN
	 * used in Layer 1, then whether it is a WAN still up. Each failure shows its own error and
	 * sets isWANExited. An empty list passes its check.
	 */
	private boolean doWANValidation(ApplicationContext appContext, String rlImemoi) {
		boolean validateResult = true;
		java.util.List<String> wanUsedInL1Lst = WanUsedinL1();
		if(!wanUsedInL1Lst.isEmpty()) {
			validateResult = checkIfSpecificWANUsed(rlImemoi, wanUsedInL1Lst);
			if(!validateResult) {
				appContext.showErrorDialog(CONFIG_TRAFFIC_TYPE_HEAD, ERROR_MMU_USED_IN_LAYER1);
				isWANExited = true;
				return validateResult;
			}
		}
		
		java.util.List<String> allUpWANLst = getAllUpWANMoi();
		if(!allUpWANLst.isEmpty()) {
			validateResult = checkIfSpecificWANUsed(rlImemoi, allUpWANLst);
			if(!validateResult) {
				appContext.showErrorDialog(CONFIG_TRAFFIC_TYPE_HEAD, ERROR_MMU_CONFIG_NOT_CLEANED);
				isWANExited = true;
				return validateResult;
			}
		}

		return validateResult;
	}
	/**
	 * Returns false as soon as rlImemoi matches an entry, and true when nothing matches or the
	 * list is empty.
	 */
	private boolean checkIfSpecificWANUsed(String rlImemoi, java.util.List<String> wanLst) {
		for (int j = 0; j < wanLst.size(); j++) {
			String moi = wanLst.get(j);
			if(moi.equals(rlImemoi)) {
				return false;
			}
		}
		return true;
	}
}
