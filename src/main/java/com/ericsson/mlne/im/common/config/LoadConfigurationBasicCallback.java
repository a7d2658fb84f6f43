package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

/**
 * Form callback for backup/restore: validate() reads the NE attributes, checks them and asks for
 * confirmation; subclasses name the attributes and add their own checks.
 */
public abstract class LoadConfigurationBasicCallback implements
		IFormCallback, IExpectedDisconnection {

	/**
	 * The Class RestoreBackupValidationException.
	 */
	public class RestoreBackupValidationException extends Exception {
		/**
		 * Fixed so serialized instances stay compatible while the class shape is unchanged.
		 */
		private static final long serialVersionUID = -7104507604666567620L;

		/**
		 * Instantiates a new restore backup validation exception.
		 */
		public RestoreBackupValidationException() {
		}

		/**
		 * Instantiates a new restore backup validation exception.
		 * 
		 * @param msg
		 *            the msg
		 */
		public RestoreBackupValidationException(String msg) {
			super(msg);
		}
	}

	/** The appulus context. */
	protected ApplicationContext appulusContext;

	/** The form container. */
	protected AxxFormContainer formContainer;

	/** The form model. */
	protected AxxFormModel formModel;

	/** The translation manager. */
	TranslationManager tm = TranslationManager.getInstance();

	/** The viewer. */
	protected MLCraftFormViewer viewer;

	/** The message title. */
	private String MESSAGE_TITLE = "Restore/Backup Configuration";

	/** The Constant CONFIGURE_FILE_NOT_FETCHED. */
	protected final String CONFIGURE_FILE_NOT_FETCHED = "Please click the \"Apply\" button firstly to fetch configuration data";

	/** The file name pattern. */
	private Pattern fileNamePattern = Pattern
			.compile("[\\\\/:\\*\\?\\\"<>\\|]");

	/** The Constant BACKUP_INT. */
	protected static int BACKUP_INT = 1;

	/** The Constant RESTORE_INT. */
	protected static int RESTORE_INT = 2;

	/** The MOID. */
	protected MOID moid = null;

	/** The config load command. */
	protected AxxEnum configLoadCmd = null;

	/** The file name upload. */
	protected AxxString fileNameUpload = null;

	/** The file name download. */
	protected AxxString fileNameDownload = null;

	/** The Constant log. */
	protected static Logger log = Logger.getLogger();

	private static String ERROR_TITLE = "Restore/Backup Configuration";
	private static String FILE_NAME_EMPTY = "File Name must be specified!";
	private static final String emptyStr = "";

	/**
	 * Pre save.
	 * 
	 * @param appContext
	 *            the app context
	 * @param list
	 *            the list
	 */
	@Override
	public void preSave(final ApplicationContext appContext,
			MoAttributeList[] list) {
		setOperationStatusBeforeSave();
		// the save's attributes were collected before the name was marked edited: a backup's
		// name left as the form offers it is put into the save here
		for (MoAttributeList attrs : list) {
			if (configLoadCmd.value() == BACKUP_INT && attrs.getMOID().equals(moid)
					&& attrs.getAttribute(getUploadFileNameAttrName()) == null) {
				attrs.add(new Attribute(getUploadFileNameAttrName(), fileNameUpload));
			}
		}
	}

	/**
	 * Sets the operation status before save.
	 */
	protected abstract void setOperationStatusBeforeSave();

	/**
	 * Fetch configuration.
	 * 
	 * @param list
	 *            the list
	 */
	private void fetchConfiguration(MoAttributeList[] list) {
		// Reset first so values from an earlier validate() never leak into this one when the list
		// holds no matching entry.
		moid = null;
		configLoadCmd = null;
		fileNameUpload = null;
		fileNameDownload = null;

		MOID neMoid = null;
		// The NE MOID is derived from the first entry only; every entry whose class matches it
		// overwrites the fields, so the last match wins. An empty list leaves all fields null, and
		// configLoadCmd.value() in the checks then throws.
		for (int i = 0; i < list.length; i++) {
			if (neMoid == null) {
				neMoid = MgtUtil.getInstance().getNe(list[i].getMOID());
			}

			if (list[i].getMOID().getClassname().equals(neMoid.getClassname())) {
				moid = list[i].getMOID();
				configLoadCmd = (AxxEnum) list[i]
						.getAttribute(getOperationCommandAttrName()).getValue();
				fileNameUpload = (AxxString) list[i].getAttribute(
						getUploadFileNameAttrName()).getValue();
				fileNameDownload = (AxxString) list[i].getAttribute(
						getDownloadFileNameAttrName()).getValue();
			}
		}
	}

	/**
	 * Gets the operation command attr name.
	 * 
	 * @return the operation command attr name
	 */
	protected abstract String getOperationCommandAttrName();

	/**
	 * Gets the upload file name attr name.
	 * 
	 * @return the upload file name attr name
	 */
	protected abstract String getUploadFileNameAttrName();

	/**
	 * Gets the download file name attr name.
	 * 
	 * @return the download file name attr name
	 */
	protected abstract String getDownloadFileNameAttrName();

	/**
	 * Gets the oper attributes.
	 * 
	 * @return the oper attributes
	 */
	protected abstract String[] getOperAttributes();

	/**
	 * Sets the attrs property.
	 * 
	 * @param formModel
	 *            the form model
	 * @param attributes
	 *            the attributes
	 * @param property
	 *            the property
	 * @param value
	 *            the value
	 */
	protected void setAttrsProperty(AxxFormModel formModel,
			String[] attributes, String property, Object value) {
		// Names with no node in the model are skipped silently.
		for (String attr : attributes) {
			AxxFormNode node = formModel.getNode(attr);
			if (node != null) {
				node.setProperty(property, value);
			}
		}
	}

	/**
	 * Validate basic configration.
	 * 
	 * @throws RestoreBackupValidationException
	 *             the restore backup validation exception
	 */
	private void validateBasicConfigration()
			throws RestoreBackupValidationException {
		String fileName = null;
		// Value 0 is the unselected choice; it is rejected before any file name is read.
		if (configLoadCmd.value() == 0) {
			throw new RestoreBackupValidationException(
					tm.getString("$MLCraftCommon.OPERATION_NOT_SELECTED"));
		}
		if (configLoadCmd.value() == RESTORE_INT) {
			// Restore reads the raw value of the download name while backup uses toString() of the
			// upload name; either field being null here throws.
			fileName = (String) fileNameDownload.getValue();
		} else if (configLoadCmd.value() == BACKUP_INT) {
			fileName = fileNameUpload.toString();
		}

		// "<Select>" is the placeholder entry of the restore list, so it counts as no file chosen.
		if ((fileName == null) || fileName.equals("")
				|| fileName.equals("<Select>")) {
			throw new RestoreBackupValidationException(
					tm.getString("$MLCraftCommon.FILE_NAME_EMPTY"));
		}

		// Only backup names are checked for characters, because restore picks from an existing
		// list.
		if (configLoadCmd.value() == BACKUP_INT) {
			// find() rejects a name containing any one of \ / : * ? " < > |, e.g. "cfg:1" fails
			// while "cfg_1" passes.
			Matcher matcher = fileNamePattern.matcher(fileName);
			boolean isNotValid = matcher.find();
			if (isNotValid) {
				throw new RestoreBackupValidationException(
						tm.getString("$MLCraftCommon.FILE_NAME_INVALID"));
			}

			// Only ASCII characters are allowed in the file name
			char[] charArray = fileName.toCharArray();
			for (char c : charArray) {
				// Anything above 127 is outside 7-bit ASCII, e.g. 'é' (233) is rejected.
				if (c > 127) {
					throw new RestoreBackupValidationException(
							tm.getString("$MLCraftCommon.FILE_NAME_INVALID"));
				}
			}
		}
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
	protected abstract void validateAdditionalConfig(
			ApplicationContext appContext, MoAttributeList[] list)
			throws RestoreBackupValidationException;

	/**
	 * Validates the selected operation and asks the user to confirm it.
	 * 
	 * @param appContext
	 * @param list
	 */
	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] list) {
		appulusContext = appContext;
		viewer = (MLCraftFormViewer) appContext.getDesktopWindow();
		formModel = viewer.getModel();
		formContainer = viewer.getFormContainer();
		fetchConfiguration(list);

		// Order matters: cheap checks run before any dialog, the module mismatch warning comes
		// before the final confirmation, and any throw stops the chain.
		try {
			validateBasicConfigration();
			validateAdditionalConfig(appContext, list);
			popModuleConfirmMsg(appContext, list);
			popConfirmMsg(appContext);
		} catch (RestoreBackupValidationException e) {
			// An exception with no message means the user cancelled or the reason is already
			// shown, so no second dialog appears.
			if ((e.getMessage() != null) && (e.getMessage().length() != 0)) {
				appContext.showErrorDialog(MESSAGE_TITLE, e.getMessage());
			}
			return false;
		}

		return true;
	}

	/**
	 * Pop confirm msg.
	 * 
	 * @param appContext
	 *            the app context
	 * @throws RestoreBackupValidationException
	 *             the restore backup validation exception
	 */
	private void popConfirmMsg(ApplicationContext appContext)
			throws RestoreBackupValidationException {
		if (configLoadCmd.value() == BACKUP_INT) {
			// The text is read from the form node, not from fileNameUpload, so it reflects the
			// field as currently shown; blank or all-space input is refused.
			String configFileName = ((AxxString) formModel.getNode(
					"ConfigFileNameText").getValue()).value();
			if (configFileName == null || configFileName.trim().equals(emptyStr)) {
				JOptionPane.showMessageDialog(null, FILE_NAME_EMPTY,
						ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				throw (new RestoreBackupValidationException());
			} else {
				int res = appContext.showWarningDialog(tm.getFormattedString(
						"$MLCraftCommon.UPLOAD_CONFIGURATION_CONFIRM", null),
						MESSAGE_TITLE, ApplicationContext.TYPE_OK_CANCEL);
				// Any answer other than 0 (the first option) is treated as cancel.
				if (res != 0) {
					throw (new RestoreBackupValidationException());
				}
			}
		}

		if (configLoadCmd.value() == RESTORE_INT) {
			int res = appContext.showWarningDialog(
					tm.getFormattedString(
							"$MLCraftCommon.DOWNLOAD_CONFIGURATION_CONFIRM",
							null), MESSAGE_TITLE,
					ApplicationContext.TYPE_OK_CANCEL);
			if (res != 0) {
				throw (new RestoreBackupValidationException());
			}
		}
	}

	/**
	 * Pop module confirm msg.
	 * 
	 * @param appContext
	 *            the app context
	 * @param list
	 *            the list
	 * @throws RestoreBackupValidationException
	 *             the restore backup validation exception
	 */
	private void popModuleConfirmMsg(ApplicationContext appContext,
			MoAttributeList[] list) throws RestoreBackupValidationException {
		if (configLoadCmd.value() == RESTORE_INT) {
			List<String> mismatchSlots = new ArrayList<String>();
			Table boardTableNode = (Table) formContainer.getComponent(formModel
					.getNode("BoardTable"));
			AxxMBTableModel boradTableModel = (AxxMBTableModel) boardTableNode
					.getTable().getModel();
			Map<?, ?>[] allRows = boradTableModel.getRows();

			// Every row whose Module text does not start with "OK - " counts as a mismatch; a row
			// missing Module or Position throws.
			for (Map<?, ?> row : allRows) {
				String unitInfo = row.get("Module").toString();
				if (unitInfo.startsWith("OK - ")) {
					continue;
				}
				mismatchSlots
						.add(row.get("Position").toString());
			}

			if (!mismatchSlots.isEmpty()) {
				// Positions sort as strings, so "10" comes before "2".
				Collections.sort(mismatchSlots);
				StringBuilder slotsToBeShown = new StringBuilder();
				// Joins with ", " and no trailing separator, e.g. [1, 3, 4] gives "1, 3, 4".
				for (int i = 0; i < mismatchSlots.size(); i++) {
					if (i != (mismatchSlots.size() - 1)) {
						slotsToBeShown.append(mismatchSlots.get(i) + ", ");
					} else {
						slotsToBeShown.append(mismatchSlots.get(i));
					}
				}
				int res = appContext.showWarningDialog(
						tm.getFormattedString(
								"$MLCraftCommon.MODULE_MISMATCH",
								new String[] { slotsToBeShown.toString() }),
						MESSAGE_TITLE, ApplicationContext.TYPE_OK_CANCEL);
				if (res != 0) {
					throw (new RestoreBackupValidationException());
				}
			}
		}
	}

	/**
	 * Do backup.
	 * 
	 * @param formModel
	 *            the form model
	 */
	protected void doBackupProcess(AxxFormModel formModel) {
		// The worker runs off the Swing thread; the status text is set first so the user sees it
		// at once.
		formModel.getNode("StatusText").setProperty(
				"text", "Backup Configuration in progress");
		SwingWorker<?, ?> worker = new BackupWorker(moid, getOperAttributes(),
				viewer);
		worker.execute();
	}

	/**
	 * Accept configuration.
	 * 
	 * @param needCheckStatus
	 *            the need check status
	 */
	protected void acceptConfiguration(boolean needCheckStatus) {
		// Inputs are disabled before the work starts so a second operation cannot be started.
		setAttrsProperty(formModel, getOperAttributes(), "enabled", Boolean.FALSE);
		// Show the progress bar
		AttributeGroup progressGroup = (AttributeGroup) formContainer
				.getComponent(formModel.getNode("ProgressAttributeGroup"));
		JProgressBar suProgressBar = new JProgressBar();
		// removeAll() keeps a repeated call from stacking progress bars.
		progressGroup.removeAll();
		progressGroup.add(suProgressBar, 0);
		suProgressBar.setIndeterminate(true);

		formModel.getNode("ProgressGroup").setProperty("visible",
				Boolean.TRUE);
		formModel.getNode("StatusGroup").setProperty("visible",
				Boolean.TRUE);

		if (configLoadCmd.value() == BACKUP_INT) {
			doBackupProcess(formModel);
		} else if (configLoadCmd.value() == RESTORE_INT) {
			formModel.getNode("StatusText").setProperty("text",
					tm.getString("Restore finished! Node is restarting!"));
			// Save is disabled because the node is about to restart.
			appulusContext.getAction("Save").setEnabled(
					false);
			try {
				if (needCheckStatus) {
					// Wait until the node reports that it is ready for reboot
					while (true) {
						Integer configStatus = (Integer) MgtUtil.getInstance()
								.getAttribute(moid,
										"ConfigStatus");
						if (configStatus
								.intValue() == 5) {
							break;
						}
						Thread.sleep(1000);
					}
				}
				// Recorded before the restart is requested so the coming disconnection is treated
				// as expected.
				ConnectionLostHelper.setRestartReasonAndType(
						11,
						2);
				// ConfigAccept is written before NERestart; a failure on either is logged and shown
				// in the status.
				MgtUtil.getInstance().setAttribute(moid,
						"ConfigAccept",
						2);
				MgtUtil.getInstance().setAttribute(moid,
						"NERestart",
						1);

			} catch (Exception e) {
				log.error(e);
				formModel.getNode("StatusText").setProperty("text",
						tm.getString("Restore failed!"));
				formModel.getNode("ProgressGroup").setProperty("visible",
						Boolean.FALSE);
				setAttrsProperty(formModel, getOperAttributes(), "enabled", Boolean.TRUE);
				appulusContext.getAction("Save").setEnabled(
						true);
			}
		}
	}

	/**
	 * Gets the SNMP adapter.
	 * 
	 * @return the SNMP adapter, or null if no SNMP resource is found
	 */
	protected SnmpAdapter getSnmpAdapter() {
		SnmpResource resource = getSnmpResource();
		if (resource != null) {
			return resource.getAdapter();
		}
		return null;
	}

	/**
	 * Gets the first SNMP resource of the MBean container.
	 * 
	 * @return the SNMP resource, or null if none is found
	 */
	protected SnmpResource getSnmpResource() {
		// Returns the first SNMP resource in iteration order; a missing container throws.
		MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance()
				.lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		if (resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();
			while (iterator.hasNext()) {
				ManagedResource resource = iterator.next();
				if (resource instanceof SnmpResource) {
					return (SnmpResource) resource;
				}
			}
		}
		return null;
	}
}
