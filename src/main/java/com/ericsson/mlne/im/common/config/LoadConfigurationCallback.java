package com.ericsson.mlne.im.common.config;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.mgt.MoAttributeList;

/**
 * The Class LoadConfigurationCallback.
 */
public class LoadConfigurationCallback extends LoadConfigurationBasicCallback {

	/** The Constant BROSWER_BUTTON. */
	private static String BROSWER_BUTTON = "ButtonBrowser";

	/** The Constant RESET_BUTTON. */
	private static String RESET_BUTTON = "Reset";

	/** The Constant APPLY_BUTTON. */
	private static String APPLY_BUTTON = "FetchConfigData";

	/** The Constant RESTORE_BUTTON. */
	private static String RESTORE_BUTTON = "RestoreButtonBrowser";

	/**
	 * Gets the operation command attr name.
	 * 
	 * @return the operation command attr name
	 */
	@Override
	protected String getOperationCommandAttrName() {
		// These names must match the form's node names, since the base class looks nodes up by
		// them.
		return "ConfigLoadCommand";
	}

	/**
	 * Gets the upload file name attr name.
	 * 
	 * @return the upload file name attr name
	 */
	@Override
	protected String getUploadFileNameAttrName() {
		return "ConfigFileNameText";
	}

	/**
	 * Gets the download file name attr name.
	 * 
	 * @return the download file name attr name
	 */
	@Override
	protected String getDownloadFileNameAttrName() {
		return "ConfigFileName";
	}

	/**
	 * Validate additional config.
	 * 
	 * @param appContext
	 *            the app context
	 * @param list
	 *            the list
	 * @throws RestoreBackupValidationException
	 *             the restore backup validation exception
	 */
	@Override
	protected void validateAdditionalConfig(ApplicationContext appContext,
			MoAttributeList[] list) throws RestoreBackupValidationException {
		// The Configuration node becomes visible only after data is fetched; restoring without it
		// is stopped with a status hint instead of a dialog.
		AxxFormNode configurationNode = formModel
				.getNode("Configuration");
		if (configLoadCmd.value() == RESTORE_INT) {
			if (!((Boolean) configurationNode.getProperty("visible"))
					.booleanValue()) {
				formModel
						.getNode("StatusGroup")
						.setProperty("visible", Boolean.TRUE);
				formModel.getNode("StatusText").setProperty(
						"text", CONFIGURE_FILE_NOT_FETCHED);
				throw (new RestoreBackupValidationException());
			}
		}
	}

	/**
	 * Gets the oper attributes.
	 * 
	 * @return the oper attributes
	 */
	@Override
	protected String[] getOperAttributes() {
		// Every control disabled while an operation runs, including the form's buttons.
		return new String[] {
				"ConfigLoadCommand",
				"ConfigFileFTP",
				"ConfigFileNameText",
				"ConfigFileName", BROSWER_BUTTON,
				RESTORE_BUTTON, APPLY_BUTTON, RESET_BUTTON };
	}

	/**
	 * Sets the operation status before save.
	 */
	@Override
	protected void setOperationStatusBeforeSave() {
		// Marks only the attributes that belong to the chosen operation as edited; for restore
		// nothing is marked, since restore is driven from acceptConfiguration after save.
		if (configLoadCmd.value() == BACKUP_INT) {
			formModel.getNode(getDownloadFileNameAttrName()).setEdited(false);
			formModel.getNode(getUploadFileNameAttrName()).setEdited(true);
			formModel.getNode(getOperationCommandAttrName()).setEdited(true);
		} else if (configLoadCmd.value() == RESTORE_INT) {
			formModel.getNode(getUploadFileNameAttrName()).setEdited(false);
			formModel.getNode(getOperationCommandAttrName()).setEdited(false);
			formModel.getNode("ConfigFileFTP").setEdited(false);
			formModel.getNode(getDownloadFileNameAttrName()).setEdited(false);
		}
	}

	/**
	 * Post save.
	 * 
	 * @param appContext
	 *            the app context
	 * @param list
	 *            the list
	 */
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		// false skips waiting on ConfigStatus before accepting.
		acceptConfiguration(false);
	}
}
