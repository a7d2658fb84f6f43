/*
 * Validates a save of the switch QoS form before the superclass validation runs. validate first
 * stores the management server, application context, edited queues table and BridgeConfigAndStatus
 * attribute list in fields, and the later helpers read those fields, so that step must come first.
 * Then it checks queue weights and WRED/color drop settings and shows a yes/no warning chosen by
 * whether the PCP selection node was edited and by bridge mode. A declined dialog throws
 * WarningException and a failed check throws ValidationFailedException. Either one makes validate
 * return false, and the second also shows an error dialog.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;
import com.ericsson.mlne.im.rules.WarningException;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class EthernetSwitchConfigQoSCallback extends FormSaveCallback implements IMC {

	private TranslationManager tm = TranslationManager.getInstance();
	
	private AxxMBTableModel switchQueuesTable = null;
	
	private MoAttributeList bridgeConfigAndStatusAttrList;
	
	Boolean isAutoSwitchPortAssignment;
	
	/* (non-Javadoc)
	 * @see com.ericsson.mlcraft.common.license.FormSaveCallback#validate(no.dravivio.client.gui.ApplicationContext, no.dravivio.mgt.MoAttributeList[])
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list){
		
		// Chooses between the auto switch port and plain variants of each dialog's text and title.
		isAutoSwitchPortAssignment = EthernetUtil.isAutoSwPortAssignmentSupported();	
		
		try {
			iniCallbackParams(appContext, list);
			validateQueuesTable();
			
			if(isPcpChanged()){
				
				Integer bridgeModeIntVal = getBridgeModeIntVal(); 
				// Bridge mode 3 gets its own warning text; every other mode, including an
				// unreadable one, gets the general PCP warning.
				if(bridgeModeIntVal !=null && bridgeModeIntVal.intValue() == 3){
					validateBridgeMode();  // Warn for bridge mode 3
				}else{
					// Write warning if PCP changed
					warnWhenPcpChanged();  
				}
			}else{
				// Write warning pcp is not changed but other QoS changed
				warningWhenPcpNotChanged();
			}
			
		} catch (WarningException e) {
			return false;
		} catch (ValidationFailedException e){
			showErrorMsg(e.getErrorMsg());
			return false;
		}
		
		// Reached only when all checks passed and every warning was accepted.
		if (!super.validate(appContext, list)) {
			return false;
		}else {
			return true;
		}
	}

	/**
	 * Fields are assigned only when the list holds a matching entry; otherwise they keep their
	 * earlier values, null on the first call.
	 */
	private void iniCallbackParams(ApplicationContext appContext, MoAttributeList[] list) {
		
		mgServer = MgtUtil.getInstance().getMgtService();
		appCtx = appContext;
		
		for (int i = 0; i < list.length; i++){
			if(list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS")){
				// getClassEnding leaves "SwitchQueuesTable" unchanged because it contains no dot.
				switchQueuesTable = (AxxMBTableModel) list[i].getAttribute(getClassEnding("SwitchQueuesTable")).getValue();
			}else if(list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus")){
				bridgeConfigAndStatusAttrList = list[i];
			}
		}
	}

	private String getClassEnding(String inClass){
		// Returns the text after the last dot, e.g. "a.b.C" gives "C"; with no dot the whole
		// string is returned.
		return inClass.substring(inClass.lastIndexOf('.')+1);
	}

	private boolean isPcpChanged(){
		// True when the user edited the form node named NetworkPcpSelection.
		return UIUtils.getFormNodeByName("NetworkPcpSelection").isEdited();
	}

	/**
	 * Any dialog result other than 0 (the first button) aborts the save through WarningException.
	 */
	private void validateBridgeMode() throws WarningException{
		Integer bridgeModeIntVal = getBridgeModeIntVal(); 
		if(bridgeModeIntVal != null && bridgeModeIntVal == 3){
			if(isAutoSwitchPortAssignment){
				if(appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_PCP_CHANGED_AND_ACTIVE_TC_QUEUES_MAYBE_CHANGED_IN_PRIVODE_MODE_WARNING_AUTOSWITCHPORT")),tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS_AUTOSWITCHPORT"), ApplicationContext.TYPE_YES_NO) != 0) {
					throw new WarningException();
				}
			}else{
				if(appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_PCP_CHANGED_AND_ACTIVE_TC_QUEUES_MAYBE_CHANGED_IN_PRIVODE_MODE_WARNING")),tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS"), ApplicationContext.TYPE_YES_NO) != 0) {
					throw new WarningException();
				}
			}
		}
	}

	/**
	 * Returns null when the saved list had no BridgeConfigAndStatus entry or reading fails (the
	 * error is logged). Bridge mode comes from the first match on the management server for that
	 * resource, not from the edited attribute list.
	 */
	private Integer getBridgeModeIntVal(){
		if(bridgeConfigAndStatusAttrList == null){
			return null;
		}
		MOIDList switches = mgServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", null, bridgeConfigAndStatusAttrList.getResourceId()));
    	MOID bridgeConfigAndStatusMoid = switches.get(0);  

		Integer bridgeModeIntVal = null;
		try {
			AxxEnum bridgeModeEnum = (AxxEnum) mgServer.getAttribute(bridgeConfigAndStatusMoid, "BridgeMode");
			if(bridgeModeEnum != null){
				bridgeModeIntVal = (Integer) bridgeModeEnum.getValue();
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		} 
		return bridgeModeIntVal;
	}

	private void warnWhenPcpChanged() throws WarningException{
		if(isAutoSwitchPortAssignment){
			if(appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_PCP_CHANGED_AND_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING_AUTOSWITCHPORT")),tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS_AUTOSWITCHPORT"), ApplicationContext.TYPE_YES_NO) != 0) {
				throw new WarningException();
			}
		}else{
			if(appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_PCP_CHANGED_AND_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS"), ApplicationContext.TYPE_YES_NO) != 0) {
				throw new WarningException();
			}
		}
	}

	/**
	 * Both branches use the same message key; only the dialog title differs.
	 */
	private void warningWhenPcpNotChanged() throws WarningException{
		if(isAutoSwitchPortAssignment){
			if(appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS_AUTOSWITCHPORT"), ApplicationContext.TYPE_YES_NO) != 0) {
				throw new WarningException();
			}
		}else{
			if(appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS"), ApplicationContext.TYPE_YES_NO) != 0) {
				throw new WarningException();
			}
		}
	}

	/**
	 * Checks the edited queues table: the weights must sum up to 100%
	 * and WRED together with color drop asks for confirmation.
	 * @throws ValidationFailedException 
	 * @throws WarningException 
	 */
	private void validateQueuesTable()throws ValidationFailedException, WarningException {
		
		// Nothing to check when the form had no queues table.
		if(switchQueuesTable == null){
			return;
		}
		
		// The checks run only when the newer QoS MIB is not supported and the table was edited.
		if(!EthernetQoSUtil.isNewQoSMibSupported() && switchQueuesTable.isEdited()){
			int weightSum = 0;
			boolean wredColorDropConflict = false;
			boolean allWeightIsNA = true;
			
			Boolean [] isRowChangedWithWREDorColorDrop = checkIfRowChangedWithWredOrColorDrop(switchQueuesTable);
			
			Map<?, ?>[] serviceRows = switchQueuesTable.getRows();
			
			for (int i=0;i<serviceRows.length;i++){
				
				Map<?, ?> row = serviceRows[i];

				Object weight = row.get("WfqWeight");
				int val;
				// A String weight counts as 0 and leaves allWeightIsNA unchanged. For example,
				// weights 40, 30, a String and 20 sum to 90 and fail, while all-String weights
				// skip the sum check.
				if (weight.getClass().equals(String.class)) {
					val = 0; 
				} else {
					val = ((AxxInteger)weight).value();
					allWeightIsNA = false;
				}
				weightSum += val;
				
				// Only rows whose edits touched WRED or color drop are checked, and once a
				// conflict is found the remaining rows are not checked.
				if(!wredColorDropConflict && isRowChangedWithWREDorColorDrop[i]){
					Object wred = row.get("WredEnable");
					Object colorDrop = row.get("ColorDropEnable");
					
					// The check runs only when the color drop value is a Boolean, and the WRED
					// value is then cast to Boolean as well.
					if (colorDrop.getClass().equals(Boolean.class)) {
						boolean wredActive = ((Boolean)wred).booleanValue();
						boolean colorDropActive = ((Boolean)colorDrop).booleanValue();
						if(wredActive && colorDropActive){
							wredColorDropConflict = true;
						}
					}
				}
			}		
			// For example, weights 50, 30 and 10 give 90 and reject the save with the sum in the
			// message.
			if ((weightSum != 100) && !allWeightIsNA){
				throw new ValidationFailedException("The Weight parameters total sum are "+new Integer(weightSum)+"% The sum of the Weight parameters must always be 100%");
			}
	
			// This dialog offers OK and Cancel; any result other than 0 aborts the save.
			if (wredColorDropConflict && appCtx.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_WRED_COLOR_DROP_CONFLICT_WARNING")),tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), ApplicationContext.TYPE_OK_CANCEL) != 0) {
				throw new WarningException();
			}
		}
		
	}

	/**
	 * Returns one flag per table row, indexed by the TC value in each edited row key, so a key
	 * with TC=2 whose edited values mention "WredEnable" sets flag 2. Values and entries of the
	 * edited-rows map are paired by position.
	 */
	private Boolean[] checkIfRowChangedWithWredOrColorDrop(AxxMBTableModel switchQueuesTable) {

		Boolean [] isRowChangedWithWredOrColorDrop = new Boolean[switchQueuesTable.getRowCount()];
		for(int i=0;i<isRowChangedWithWredOrColorDrop.length;i++){
			isRowChangedWithWredOrColorDrop[i] = false;
		}
		
		Object[] changedValues = switchQueuesTable.getEditedRows().values().toArray();
		
		Object[] entrySet = switchQueuesTable.getEditedRows().entrySet().toArray();
		for(int i=0;i<entrySet.length;i++){
			Map.Entry<Map,Map> rowEntry = (java.util.Map.Entry<Map,Map>) entrySet[i];
			Map rowKey = rowEntry.getKey();
			Integer tc = new Integer(rowKey.get("TC").toString());
			
			// Detection is a substring test on the edited values' string form.
			if(changedValues[i].toString().contains("ColorDropEnable") || changedValues[i].toString().contains("WredEnable"))
				
				isRowChangedWithWredOrColorDrop[tc.intValue()] = true;				
			
		}
		
		return isRowChangedWithWredOrColorDrop;
	}

	/**
	 * Shows a error message as a dialog.
	 * 
	 * @param message
	 *            the error message.
	 */
	private void showErrorMsg(String message) {
		// A null message shows no dialog.
		if (null == message) {
			return;
		}
		appCtx.showErrorDialog(tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_QOS"), message);
	}
	
	private static Logger log = Logger.getLogger();
	private ManagementServer mgServer;
	private ApplicationContext appCtx;
}
