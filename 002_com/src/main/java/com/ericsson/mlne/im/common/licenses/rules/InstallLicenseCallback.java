/*
 * Validates a license-install form before it is saved. It walks each managed-object attribute
 * list, checks the FTP server address on FTP configuration objects and the install file name on
 * license-install objects, and shows an error dialog and returns false at the first failure. Both
 * save hooks add nothing beyond the superclass pre-save step.
 */
package com.ericsson.mlne.im.common.licenses.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * Implements logic that should be executed when saving a loaded license
 */
public class InstallLicenseCallback extends FormSaveCallback implements IFormCallback, IMC{
	/**
	 * Dialog titles and message texts passed to showErrorDialog by validate. The file-name checks
	 * use the warning title even though they also make validate return false.
	 */
	private final static String INSTALL_LICENSES_ERROR = "Install Licenses - Error";
	private final static String INSTALL_LICENSES_WARNING = "Install Licenses - Warning";
	private final static String NO_IP_ADDRESS_FTP = "FTP Server must not be empty.";
	private final static String ILLEGAL_IP_ADDRESS_FTP = "FTP Server must contain a valid IP address.";
	private final static String FILE_NAME_ERROR = "Please enter a file name that ends with '.xml'";
	private final static String FILE_NAME_ERROR_LENGTH = "The filename must be longer then 4 characters";
	
	/*
	 * (non-Javadoc)
	 * @see com.ericsson.mlcraft.common.license.FormSaveCallback#postSave(no.dravivio.client.gui.ApplicationContext, no.dravivio.mgt.MoAttributeList[])
	 */
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		// does nothing
	}	

	/*
	 * (non-Javadoc)
	 * @see com.ericsson.mlcraft.common.license.FormSaveCallback#preSave(no.dravivio.client.gui.ApplicationContext, no.dravivio.mgt.MoAttributeList[])
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
		// Only delegates, so all pre-save behaviour comes from the superclass.
		super.preSave(appContext, moList);
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] moList) {
		boolean ret = true;

		/*
		 * Validate Install Licenses
		 */
		for (MoAttributeList mlist : moList) {
			// The branch is chosen by managed-object class through the management service, not by
			// which attributes the list happens to hold.
			if (MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.FtpConfig")){
				String ftpServer = (String)mlist.getAttribute("FTPAddress2").getValue();
				// An empty address gets its own message before the format check runs.
				if (ftpServer.length() == 0) {
					appContext.showErrorDialog(INSTALL_LICENSES_ERROR, NO_IP_ADDRESS_FTP);
					return false;
				}
				// IPAddress.validate decides the address format, and a false result ends
				// validation with the illegal-address message.
				ret = IPAddress.validate(ftpServer);
				if(ret==false){
					appContext.showErrorDialog(INSTALL_LICENSES_ERROR, ILLEGAL_IP_ADDRESS_FTP);
					return false;
				}				
			} else if(MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.common.licenses.InstallLicenses")) {
				Attribute installFileName = mlist.getAttribute("InstallFileName");				
				// A null file name skips all file-name checks.
				if(installFileName.getValue()!=null){
					boolean isEdited=false;
					// The file-name rules apply only when the user edited the InstallFileName node
					// in this form, so an unchanged preloaded name passes. The edited nodes come
					// from the form model held in the application context.
					AxxFormContainer axxFormContainer = (AxxFormContainer)appContext.get(AxxFormContainer.class);						
					AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();					
					for (AxxFormNode node : edited) {
						if ("InstallFileName".equals(node.getId())) {
							isEdited = true;
						}
					}				
				
					 if (!(installFileName.getValue().toString().endsWith(".xml"))&& isEdited){
						 appContext.showErrorDialog(INSTALL_LICENSES_WARNING, FILE_NAME_ERROR);
						 return false;
					 } else if(installFileName.getValue().toString().length()<5 && isEdited){
						 appContext.showErrorDialog(INSTALL_LICENSES_WARNING, FILE_NAME_ERROR_LENGTH);
						 return false;
					 }
				}
			}
		}
		// Reached only when no list failed a check, which includes an empty moList.
		return true;
	}
}
