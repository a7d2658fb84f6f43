/*
 * Binds the base callback to the ConfigLoadCommand, ConfigFileNameText and ConfigFileName
 * attributes and adds the form-specific checks. A restore requires the fetched "Configuration"
 * node to be visible, warns about mismatched board modules, and asks for confirmation. A backup
 * requires a non-blank file name and asks for confirmation. Each cancel throws an exception
 * without a message, so validate() returns false with no extra dialog. postSave() accepts without
 * status polling.
 */
package com.ericsson.mlne.im.common.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MoAttributeList;

/**
 * Callback class for restoring or backup configuration operation
 *
 */
public class LoadConfigurationCallback extends LoadConfigurationBasicCallback {
	// button nodes that are disabled together with the operation attributes
	private static String BROSWER_BUTTON="ButtonBrowser";
	private static String RESET_BUTTON="Reset";
	private static String APPLY_BUTTON = "FetchConfigData";
	private static String RESTORE_BUTTON = "RestoreButtonBrowser";
	
	/**
	 * @see com.ericsson.mlne.im.common.config.LoadConfigurationBasicCallback#getOperationCommandAttrName()
	 */
	protected String getOperationCommandAttrName(){
		return "ConfigLoadCommand";
	}

	/**
	 * @see com.ericsson.mlne.im.common.config.LoadConfigurationBasicCallback#getUploadFileNameAttrName()
	 */
	protected String getUploadFileNameAttrName(){
		return "ConfigFileNameText";
	}
	/**
	 * @see com.ericsson.mlne.im.common.config.LoadConfigurationBasicCallback#getDownloadFileNameAttrName()
	 */
	protected String getDownloadFileNameAttrName(){
		return "ConfigFileName";
	}

	protected void validateAdditionalConfig(ApplicationContext appContext, MoAttributeList[] attrLists) throws RestoreBackupValidationException {
		// =====check if configuration data is fetched=============================================
		AxxFormNode configurationNode = formModel.getNode("Configuration");
		if (configLoadCmd.value() == RESTORE_INT) {
			// A visible "Configuration" node is the sign that Apply has fetched the data. Without
			// it, the status group shows the hint and validation stops silently.
			if (!(Boolean)(configurationNode.getProperty("visible"))) {
				formModel.getNode("StatusGroup").setProperty("visible", true);
				formModel.getNode("StatusText").setProperty("text", CONFIGURE_FILE_NOT_FETCHED);
				throw new RestoreBackupValidationException();
			}
		}
	}

	/**
	 * @see no.dravivio.client.gui.forms.IFormCallback#postSave(no.dravivio.client.gui.ApplicationContext,no.dravivio.mgt.MoAttributeList[])
	 */
	public void postSave(ApplicationContext appContext, MoAttributeList[] attrLists) {
		// Passing false skips the ConfigStatus polling loop in the base class, so the restore
		// accept and restart writes follow right away.
		acceptConfiguration(false);
	}
	
	/**
	 * These names are disabled as a group by acceptConfiguration() once the operation starts.
	 */
	protected String[] getOperAttributes(){
		return new String[] {
				"ConfigLoadCommand","ConfigFileFTP","ConfigFileNameText",
				"ConfigFileName",BROSWER_BUTTON,RESTORE_BUTTON,APPLY_BUTTON,RESET_BUTTON};
	}
	/**
	 * Sets each node's edited flag before save: a backup marks the upload name and the command as
	 * edited and the download name as not edited; a restore marks all four nodes as not edited.
	 */
	protected void setOperationStatusBeforeSave(){
		if(configLoadCmd.value()==BACKUP_INT){
			formModel.getNode(getDownloadFileNameAttrName()).setEdited(false);
			formModel.getNode(getUploadFileNameAttrName()).setEdited(true);
			formModel.getNode(getOperationCommandAttrName()).setEdited(true);
		}else if(configLoadCmd.value()==RESTORE_INT){
			formModel.getNode(getUploadFileNameAttrName()).setEdited(false);
			formModel.getNode(getOperationCommandAttrName()).setEdited(false);
			formModel.getNode("ConfigFileFTP").setEdited(false);
			formModel.getNode(getDownloadFileNameAttrName()).setEdited(false);
		}
	}
	
	protected void popModuleConfirmMsg(ApplicationContext appContext, MoAttributeList[] attrLists) throws RestoreBackupValidationException {
		if(configLoadCmd.value()==RESTORE_INT){
			java.util.List<String> mismatchSlots = new ArrayList<String>();
			Table boardTableNode = (Table) formContainer.getComponent(formModel.getNode("BoardTable"));
			AxxMBTableModel boradTableModel = (AxxMBTableModel) boardTableNode.getTable().getModel();
			
			// Collects the Position of every row whose Module text does not start with "OK - ".
			// For example, rows (3, "Missing") and (1, "Wrong") produce the text "1, 3".
			Map[] allRows = boradTableModel.getRows();
			for(Map row: allRows){
				String unitInfo = row.get("Module").toString();
				if(!unitInfo.startsWith("OK - ")){
					mismatchSlots.add(row.get("Position").toString());
				}
			}
			
			if(!mismatchSlots.isEmpty()){
				// This is a string sort, so position "10" comes before "2".
				Collections.sort(mismatchSlots);
				StringBuilder slotsToBeShown = new StringBuilder(); 
				for(int i=0;i<mismatchSlots.size();i++){
					if(i!=mismatchSlots.size()-1){
						slotsToBeShown.append(mismatchSlots.get(i)+", ");
					} else {
						slotsToBeShown.append(mismatchSlots.get(i));
					}
				}
				int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.MODULE_MISMATCH", new String[] {slotsToBeShown.toString()}), MESSAGE_TITLE, JOptionPane.OK_CANCEL_OPTION);
				// OK_OPTION and YES_OPTION share the same value in JOptionPane, so only OK
				// continues; Cancel or closing the dialog aborts.
				if (res != JOptionPane.YES_OPTION) {
					throw new RestoreBackupValidationException();
				}
			}
		}
	}
	
	protected void popConfirmMsg(ApplicationContext appContext) throws RestoreBackupValidationException {
		if (configLoadCmd.value() == BACKUP_INT) {
			
			String configFileName = ((AxxString) formModel.getNode("ConfigFileNameText").getValue()).value();
			// The trim catches names made only of whitespace, which the base check's exact-empty
			// comparison lets through.
			if (configFileName == null || configFileName.trim().equals("")) {
				JOptionPane.showMessageDialog(null, FILE_NAME_EMPTY, MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
				throw new RestoreBackupValidationException();
			}
			
			int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.UPLOAD_CONFIGURATION_CONFIRM", null), MESSAGE_TITLE, JOptionPane.OK_CANCEL_OPTION);
			if (res != JOptionPane.YES_OPTION) {
				throw new RestoreBackupValidationException();
			}
		}

		if (configLoadCmd.value() == RESTORE_INT) {
			int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.DOWNLOAD_CONFIGURATION_CONFIRM", null), MESSAGE_TITLE, JOptionPane.OK_CANCEL_OPTION);
			if (res != JOptionPane.YES_OPTION) {
				throw new RestoreBackupValidationException();
			}
		}
	}

}
