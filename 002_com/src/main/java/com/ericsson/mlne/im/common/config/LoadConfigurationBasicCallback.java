/*
 * Checks and carries out a restore or backup of a node configuration from a form. validate() first
 * caches the viewer, form model and container from the application context and loads the command
 * and file names from the attribute lists. It then runs the shared checks and the subclass hooks
 * in a fixed order. Any RestoreBackupValidationException makes validate() return false, and an
 * error dialog appears only when the exception carries a message. Later, acceptConfiguration()
 * relies on those cached fields, so validate() must have run before it.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

/**
 * Common base callback for the restore/backup configuration form
 *
 */
public abstract class LoadConfigurationBasicCallback implements IFormCallback,IExpectedDisconnection {
	protected static final String MESSAGE_TITLE="Restore/Backup Configuration";
	protected final String CONFIGURE_FILE_NOT_FETCHED = 
		"Please click the \"Apply\" button firstly to fetch configuration data";
	/**
	 * Matches any one of the characters \ / : * ? " < > |, so a backup name such as "cfg:1" is
	 * rejected.
	 */
	private Pattern fileNamePattern = Pattern.compile("[\\\\/:\\*\\?\\\"<>\\|]");
	protected static int BACKUP_INT=1;
	protected static int RESTORE_INT=2;

	protected MOID moid = null;
	protected AxxEnum configLoadCmd = null;
	protected AxxString fileNameUpload = null;
	protected AxxString fileNameDownload = null;
	
	protected ApplicationContext appulusContext;
	protected MLCraftFormViewer viewer;
	protected AxxFormModel formModel;
	protected AxxFormContainer formContainer;

	TranslationManager tm = TranslationManager.getInstance();
	protected static Logger log = Logger.getLogger();
	protected static final String ERROR_TITLE = MESSAGE_TITLE;
	protected static final String FILE_NAME_EMPTY = "File Name must be specified!";
	protected static final String emptyStr = "";
	
	/**
	 * @see no.dravivio.client.gui.forms.IFormCallback#validate(no.dravivio.client.gui.ApplicationContext,no.dravivio.mgt.MoAttributeList[])
	 */
	public boolean validate(ApplicationContext appContext, MoAttributeList[] attrLists) {
		// These fields are cached here because preSave() and acceptConfiguration() read them later
		// without being passed the context again.
		appulusContext = appContext;
		viewer = (MLCraftFormViewer) appContext.getDesktopWindow();
		formModel = viewer.getModel();
		formContainer = viewer.getFormContainer();
		
		// Fetching must come before the checks below, since they all read configLoadCmd and the
		// file name fields.
		fetchConfiguration(attrLists);
		
		try {
			validateBasicConfigration();
			validateAdditionalConfig(appContext,attrLists);
			popModuleConfirmMsg(appContext,attrLists);
			popConfirmMsg(appContext);
		} catch (RestoreBackupValidationException e) {
			// A null or empty message means the thrower already informed the user, for example
			// through a cancelled dialog or status text, so no second dialog is shown.
			if (e.getMessage() != null && e.getMessage().length() != 0) {
				appContext.showErrorDialog(MESSAGE_TITLE, e.getMessage());
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Reads the command and both file names from the attribute list whose MOID class matches the
	 * network element's class. The NE MOID is derived once, from the first list. If several lists
	 * match, the last one wins.
	 */
	private void fetchConfiguration(MoAttributeList[] list) {
		// The fields are cleared first so values from an earlier validate() cannot survive when no
		// list matches this time.
		moid=null;
		configLoadCmd = null;
		fileNameUpload = null;
		fileNameDownload = null;
		
		MOID neMoid=null;
		for (int i = 0; i < list.length; i++) {
			if(neMoid==null){
				neMoid=MgtUtil.getInstance().getNe(list[i].getMOID());
			}
			if(list[i].getMOID().getClassname().equals(neMoid.getClassname())){
				moid=list[i].getMOID();
				configLoadCmd=(AxxEnum)list[i].getAttribute(getOperationCommandAttrName()).getValue();
				fileNameUpload=(AxxString)list[i].getAttribute(getUploadFileNameAttrName()).getValue();
				fileNameDownload=(AxxString)list[i].getAttribute(getDownloadFileNameAttrName()).getValue();
			}
		}
	}

	/**
	 * Command value 0 is rejected at once. Restore takes its name from the download attribute, and
	 * backup takes it from the upload attribute. Any other command leaves fileName null and fails
	 * as an empty name.
	 */
	private void validateBasicConfigration() throws RestoreBackupValidationException {
		String fileName = null;
		if (configLoadCmd.value() == 0) {
			throw new RestoreBackupValidationException(tm.getString("$MLCraftCommon.OPERATION_NOT_SELECTED"));
		}
		if (configLoadCmd.value() == RESTORE_INT) {
			fileName = (String) fileNameDownload.getValue();
		} else if (configLoadCmd.value() == BACKUP_INT) {
			fileName = fileNameUpload.toString();
		}
		// "<Select>" is treated like an empty name, so a name that still reads "<Select>" is
		// rejected.
		if (fileName == null || fileName.equals(emptyStr) || fileName.equals("<Select>")) {
			throw new RestoreBackupValidationException(tm.getString("$MLCraftCommon.FILE_NAME_EMPTY"));
		}

		// Only backup names are checked for forbidden characters and for characters above 127;
		// restore names are accepted as chosen.
		if (configLoadCmd.value() == BACKUP_INT) {
			Matcher matcher = fileNamePattern.matcher(fileName);
			boolean isNotValid = matcher.find();
			if (isNotValid) {
				throw new RestoreBackupValidationException(tm.getString("$MLCraftCommon.FILE_NAME_INVALID"));
			}
			char[] charArray = fileName.toCharArray();
			for (char c : charArray) {
				if (c > 127) {// check non-ASCII character
					throw new RestoreBackupValidationException(tm.getString("$MLCraftCommon.FILE_NAME_INVALID"));
				}
			}
		}
	}
	
	public void preSave(ApplicationContext appContext, MoAttributeList[] attrLists) {
		setOperationStatusBeforeSave();
	}

	/**
	 * Inner, non-static exception. The no-argument form yields a null message, which validate()
	 * treats as "no dialog".
	 */
	public class RestoreBackupValidationException extends Exception {

		private static final long serialVersionUID = -7104507604666567620L;
		public RestoreBackupValidationException() {
			super();
		}

		public RestoreBackupValidationException(String message) {
			super(message);
		}
	}
	
	/**
	 * Nodes missing from the model are skipped silently, so the attrs array may list names the
	 * current form lacks.
	 */
	protected void setAttrsProperty(AxxFormModel formModel,String[] attrs,String key,Object value){
		for (String con : attrs) {
			AxxFormNode fn=formModel.getNode(con);
			if(fn!=null)fn.setProperty(key,value);
		}
	}

	/**
	 * Sets the status text first, then starts a BackupWorker with the MOID, the operation
	 * attribute names and the viewer. Its work runs on a Swing worker thread, not the caller's.
	 */
	protected void doBackupProcess(AxxFormModel formModel) {
		AxxFormNode statusNode = formModel.getNode("StatusText");
		statusNode.setProperty("text", "Backup Configuration in progress");
		SwingWorker<?, ?> worker = new BackupWorker(this.moid,getOperAttributes(),viewer);
		worker.execute();
	}

	/**
	 * Disables the operation fields, shows an indeterminate progress bar, and then either starts a
	 * backup or completes a restore. When needCheckStatus is true, the restore path waits on the
	 * ConfigStatus attribute before accepting.
	 */
	protected void acceptConfiguration(boolean needCheckStatus) {
		setAttrsProperty(formModel,getOperAttributes(),"enabled",Boolean.FALSE);
		AttributeGroup progressGroup = (AttributeGroup) formContainer.getComponent(formModel.getNode("ProgressAttributeGroup"));
		JProgressBar suProgressBar = new JProgressBar();
		// The group is cleared before the bar is added, so repeated calls show one bar instead of
		// stacking them.
		progressGroup.removeAll();
		progressGroup.add(suProgressBar, 0);
		suProgressBar.setIndeterminate(true);
		AxxFormNode progNode = formModel.getNode("ProgressGroup");
		progNode.setProperty("visible", true);
		AxxFormNode statusGroup = formModel.getNode("StatusGroup");
		statusGroup.setProperty("visible", true);

		// =====if the operation is backup, set the backup status=================================
		if (configLoadCmd.value() == BACKUP_INT) {
			doBackupProcess(formModel);
		// ====if the operation is restore, accept the configuration and restart the node==========
		} else if (configLoadCmd.value() == RESTORE_INT) {
			AxxFormNode statusNode = formModel.getNode("StatusText");
			statusNode.setProperty("text", tm.getString("Restore finished! Node is restarting!"));
			// Save is disabled before the accept and restart writes, so the form cannot be
			// submitted again while the node restarts.
			appulusContext.getAction("Save").setEnabled(false);
			try {
				if (needCheckStatus) {
					// Reads ConfigStatus once per second and continues only when its value is 5.
					while (true) {
						AxxEnum configStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "ConfigStatus");
						if (configStatus.value() == 5) {
							break;
						}
						Thread.sleep(1000);
					}
				}
				// The restart reason and type are recorded before NERestart is written, so they
				// are already set when the connection drops.
				ConnectionLostHelper.setRestartReasonAndType(11, 2);
				MgtUtil.getInstance().setAttribute(moid, "ConfigAccept", 2);
				MgtUtil.getInstance().setAttribute(moid, "NERestart", 1);
			} catch (Exception e) {
				log.error(e);
			}
		}
	}
	

	protected abstract String getOperationCommandAttrName();
	protected abstract String getUploadFileNameAttrName();
	protected abstract String getDownloadFileNameAttrName();
	protected abstract String[] getOperAttributes();
	
	protected abstract void setOperationStatusBeforeSave();
	protected abstract void validateAdditionalConfig(ApplicationContext appContext, MoAttributeList[] attrLists) throws RestoreBackupValidationException;
	protected abstract void popConfirmMsg(ApplicationContext appContext) throws RestoreBackupValidationException;
	protected abstract void popModuleConfirmMsg(ApplicationContext appContext, MoAttributeList[] attrLists) throws RestoreBackupValidationException;
	
	/**
	 * Get SNMP adapter to link to the managed node
	 *
	 */
	protected SnmpAdapter getSnmpAdapter() {
		
		SnmpResource resource = getSnmpResource();
		if(resource != null) {
			return resource.getAdapter();
		}
		
		return null;
	}
	
	/**
	 * Get SNMP resource to the actual box
	 *
	 */
	protected SnmpResource getSnmpResource() {
		// Returns the first SnmpResource in the container's iteration order, or null when the
		// collection is null or holds none.
		MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		if(resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();
			while(iterator.hasNext()) {
				ManagedResource resource = iterator.next();
				if(resource instanceof SnmpResource) {
					return (SnmpResource)resource;
				}
			}
		}
		return null;
	}
	


}
