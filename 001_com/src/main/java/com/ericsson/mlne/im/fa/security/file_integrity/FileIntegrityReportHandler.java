/*
 * Lets the user have the network element send its file integrity report over FTP, either to a
 * server chosen in the form (upload) or to a temporary local server, whose copy is then opened in
 * a browser view and deleted (view). installHandler reads the capability flags and attaches the
 * button listeners. A button press goes through doUpload or doView, which refuse while a transfer
 * is active, write the FTP index and command through SNMP, disable the controls and start a
 * SwingWorker. The worker polls the report Status until it leaves the active value, then restores
 * the controls and shows either an error label or the uploaded file name. Another listener on the
 * form's buttons opens the audit log view.
 */
package com.ericsson.mlne.im.fa.security.file_integrity;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class FileIntegrityReportHandler implements IFormHandler {
	/**
	 * Used for direct attribute reads and writes on the report MOID and for looking up the
	 * FTP_STATUS constraint that labels error codes.
	 */
	private SnmpResource snmpResource;

	protected static Logger log = Logger.getLogger();

	protected AxxFormModel model = null;

	protected AxxFormContainer form = null;

	protected ApplicationContext appContext = null;
	
	/**
	 * Read from the FileName attribute after a successful transfer and put into the status text
	 * through REPORT_FILE_UPLOADED_INFO.
	 */
	private String uploadFileName;

	/**
	 * Built in installHandler from the equipment resource id, so it is null until the handler is
	 * installed.
	 */
	private MOID fileIntegrityReportMOID = null;
	
	/**
	 * Row added by getLocalServerIndex for the view path; removed when the view worker finishes
	 * and again on uninstall.
	 */
	private MOID temporaryFTP = null;
	
	/**
	 * Both default to false; if reading the capability fails they stay false, and enableControl
	 * then never re-enables the matching button.
	 */
	private Boolean isViewReportSupported = false;
	private Boolean isUploadReportSupported = false;
	
	/**
	 * Each worker clears its field when done only if it is still the current one.
	 */
	private SwingWorker<?, ?> currentUploadReportWorker = null;
	private SwingWorker<?, ?> currentViewReportWorker = null;
	
	private static final String FTPUIPROXY_CLASS_NAME = "com.ericsson.mlcraft.im.common.ftp.FtpUiProxy";
	private static final String UPLOAD_REPORT = "Upload Report";
	private static final String VIEW_REPORT = "View Report";
	private static final String FILE_INTEGRITY_REPORT_ERR_TITLE = "Report Error";
	private static final String REPORT_FILE_UPLOADED_INFO = "Report file:< %s > upload successfully";
	private static final String UPLOAD_FILE_INTEGRITY_REPORT_ACTIVE_FTP = "FileIntegrityReport.UploadFileIntegrityActiveFTP";
	private static final String FILE_INTEGRITY_REPORT_PROGRESSBAR = "FileIntegrityReportProgressBar";
	private static final String FILE_INTEGRITY_REPORT_STATUS = "FileIntegrityReport.Status";
	private static final String FILE_INTEGRITY_REPORT_STATUS_LABEL = "StatusLabel";
	private static final String UPLOAD_BUTTON = "UploadFileIntegrityReportBtn";
	private static final String VIEW_BUTTON = "ViewFileIntegrityReportBtn";
	private static final String ATTR_VISIBLE = "visible";
	private static final String ATTR_ENABLED = "enabled";
	private static final String ATTR_TEXT = "text";
	private static final String CONSTRAINT_NAME_FTP_STATUS = "FTP_STATUS";
	/**
	 * Status 1 means a transfer is running, 2 means it completed, and any greater value is treated
	 * as an error code.
	 */
	private static final int REPORT_STATUS_TRANSFER_ACTIVE = 1;
	private static final int REPORT_STATUS_TRANSFER_COMPLETE = 2;
	/**
	 * Values written to the Command attribute; they also select which FTP index attribute
	 * startUpload writes.
	 */
	private static final int REPORT_COMMAND_VIEW = 1;
	private static final int REPORT_COMMAND_UPLOAD = 2;
	/**
	 * Matched against getClass().toString(), which puts "class " before the class name.
	 */
	protected final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";
	private static final String AUDITLOG_BUTTON= "View Audit Log";
	private static final String ATTR_MLNE_UPLOADRTOEMOTEFTP = "UseUploadFtpServer";
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		// Requires EQUIPMENT.MOID to be set in Env; its resource id addresses the report MOID.
		snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
		model = form.getModel();
		MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		fileIntegrityReportMOID = new MOID(FileIntegrityReport.class.getName(),"FileIntegrityReport", neMOID.getResourceId());
		this.form = form;
		this.appContext = appContext;
		// The bar is added to its panel once; later it is shown and hidden only through the model
		// node's visible property.
		addProgressBar(form);
		AxxFormNode uploadBtnNode = model.getNode(UPLOAD_BUTTON);
		AxxFormNode viewBtnNode = model.getNode(VIEW_BUTTON);
		IFormElement uploadBtnElement = form.getElement(uploadBtnNode);
		IFormElement viewBtnElement = form.getElement(viewBtnNode);
		try {
			if (fileIntegrityReportMOID != null) {
				// The capability is reached through an AttRef attribute; its two boolean
				// attributes come from the FileIntegrityCapability getters.
				AttRef fileIntegrityCapability = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityReportMOID, "FileIntegrityCapability");
				if (fileIntegrityCapability != null) {
					isViewReportSupported = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityCapability.getMoid(), "IntegriryReportView");
					isUploadReportSupported = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityCapability.getMoid(), "IntegriryReportUpload");
				}
			}
		} catch (OperationException e) {
			log.error("OperationException in FileIntegrityReportHandler installHandler",e);
		} catch (MBeanException e) {
			log.error("MBeanException in FileIntegrityReportHandler installHandler",e);
		}
		((JButton) uploadBtnElement.getFormComponent(form, model, uploadBtnNode, null)).addActionListener(new FileIntegrityReportListener());
		((JButton) viewBtnElement.getFormComponent(form, model, viewBtnNode, null)).addActionListener(new FileIntegrityReportListener());
		// getButtons returns every plain Button element, including upload and view; the audit
		// listener acts only on the audit log button text, so it has no effect on those two.
		for (final JButton b : getButtons(form)) {
			b.addActionListener(new AuditLogButtonListener());
		}
	}

	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		// Releases the temporary FTP row in case the view path left one behind.
		if(FtpUtil.getInstance().removeTemporaryRow(temporaryFTP)){
			log.debug("the temporary FTP row has been deleted.");
		}
	}
	
	/**
	 * Places an indeterminate bar in the progress panel with default grid-bag constraints.
	 */
	private void addProgressBar(AxxFormContainer formContainer) {
		AxxFormModel formModel = formContainer.getModel();
		JPanel progressPanel = (JPanel) formContainer.getComponent(formModel.getNode(FILE_INTEGRITY_REPORT_PROGRESSBAR));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		GridBagConstraints cons = new GridBagConstraints();
		progressPanel.add(progressBar, cons);
	}
	
	/**
	 * Waits for a view transfer, then opens the report that the element sent to the temporary
	 * local server.
	 */
	private class ViewReportWorker extends SwingWorker<Object, Object> {
		private AxxEnum fileIntegrityReportStatusEnum;
		@Override
		protected Object doInBackground() throws Exception {
			// The sleep comes before each read, so the first check happens at least 1001 ms after
			// the command; the loop ends on any status other than active, error codes included.
			do {
				Util.sleepAtLeast(1001);
				fileIntegrityReportStatusEnum = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityReportMOID, "Status");
			} while (fileIntegrityReportStatusEnum.value() == REPORT_STATUS_TRANSFER_ACTIVE);
			
			return null;
		}

		@Override
		protected void done() {
			// A cancelled worker still removes the temporary row and restores the buttons, but
			// sets no success text.
			if (isCancelled()) {
				removeTempFTP();
				enableControl(false);
				return;
			}
			
			try {
				// The temporary row is removed before the outcome is checked, so it is freed on
				// both the error path and the success path.
				removeTempFTP();
				// For example, status 2 goes to the else branch and opens the file, while status 3
				// is turned into a label by the FTP_STATUS constraint and shown in an error
				// dialog.
				if (fileIntegrityReportStatusEnum.value() > REPORT_STATUS_TRANSFER_COMPLETE) {
					AxxEnumConstraint constr = (AxxEnumConstraint)snmpResource.getConstraintRepository().getConstraint(CONSTRAINT_NAME_FTP_STATUS);
					JOptionPane.showMessageDialog(null, constr.getLabel(fileIntegrityReportStatusEnum.value()), FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
					enableControl(false);
				}else{
					openReportfile();
					uploadFileName = (String)MgtUtil.getInstance().getAttribute(fileIntegrityReportMOID, "FileName");
					enableControl(true);
				}
			} catch (Exception e) {
				log.error("Some errors are in FileIntegrityReportHandler:",e);
			}
			
			// A newer worker started in the meantime keeps its reference.
			if(this.equals(currentViewReportWorker)) {
				currentViewReportWorker = null;
			}
		}
		
	}

	/**
	 * Builds the path <ftp root>/tn_report_data/<FileName>, checks that it stays inside that
	 * folder, opens it through a Browser.Run command and then deletes it. Returns false when the
	 * settings cannot be read, the path is rejected or the file is missing.
	 */
	private boolean openReportfile() {
		Address address = null;
		String reportFilePath = "";
		String ftpHomeDir = "";
		try {
			String fileName = (String)snmpResource.getAttribute(fileIntegrityReportMOID, "FileName");
			ftpHomeDir = getFtpRootDir();
			String reportDirPath = ftpHomeDir + File.separator + "tn_report_data";
			reportFilePath = reportDirPath + File.separator + fileName;
			// For example, a FileName of "../x" resolves outside the report folder and is
			// rejected; that rejection is only logged, with no dialog.
			if (!isInsideDirectory(new File(reportDirPath), new File(reportFilePath))) {
				throw new Exception("Report file name does not denote a file in the report folder: " + fileName);
			}
		} catch (OperationException e) {
			log.error("Could not read FTP settings (Operation)", e);
			return false;
		} catch (MBeanException e) {
			log.error("Could not read FTP settings (MBean)", e);
			return false;
		} catch (Exception e) {
			log.error(e);
			return false;
		}
		File reportFile = new File(reportFilePath);
		if (!reportFile.exists()) {
			JOptionPane.showMessageDialog(null, "Integrity Report file can not be found, Please try again.", FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		address = new Address("file://" + reportFilePath);
		String cmd = "Browser.Run(address:'" + address
		+ "',views:single,width:800,height:600)";
		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		boolean deleted = reportFile.delete();
		if (!deleted) {
			JOptionPane.showMessageDialog(null, "Can't delete File Integrity Report. You may remove it manually at:\n"+reportFilePath, FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		return true;
	}
	
	/**
	 * Canonical paths resolve ".." and similar segments before the prefix test. The separator is
	 * appended so that "/r/tn_report_data2/x" does not pass as inside "/r/tn_report_data".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Reads Root from the FTP UI proxy bean through the ManagementServer; a relative root such as
	 * "ftp" becomes <home dir>/ftp.
	 */
	private String getFtpRootDir() throws OperationException, MBeanException {
		String ftpRoot = null;
		RID rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID FTPUIProxyMoid = new MOID(FTPUIPROXY_CLASS_NAME, "ftpUiProxy", rid);
		ManagementServer managementServer = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
		ftpRoot = (String) managementServer.getAttribute(FTPUIProxyMoid, "Root");
		ftpRoot = FileUtil.isRelativePath(ftpRoot) ? Globals.getHomeDir() + File.separator + ftpRoot : ftpRoot;
		return ftpRoot;
	}

	/**
	 * A button whose text matches neither constant is ignored.
	 */
	private class FileIntegrityReportListener implements ActionListener,IMC {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			if (button.getText().equals(UPLOAD_REPORT)) doUpload();
			if (button.getText().equals(VIEW_REPORT)) doView();
		}
	}
	
	/**
	 * The selected server is read first, so an invalid choice throws before anything is sent. The
	 * controls are disabled only after the command has been written. On any exception, a message
	 * is shown if there is one and the buttons are re-enabled without success text.
	 */
	protected void doUpload() {
		try {
			int ftpIndex = getSelectedFTPServer();
			checkActive();
			startUpload(ftpIndex, REPORT_COMMAND_UPLOAD);
			disableControl();
	
			// start SwingWorker to wait asynch operation to finish completely
			currentUploadReportWorker = new UploadReportWorker();
			currentUploadReportWorker.execute();
		} catch (Exception e) {
			if (e.getMessage() != null) 
				appContext.showErrorDialog(FILE_INTEGRITY_REPORT_ERR_TITLE, e.getMessage());
			enableControl(false);
		}
	}

	/**
	 * checkActive runs before getLocalServerIndex, so no local server is started and no temporary
	 * row is added while a transfer is already running.
	 */
	protected void doView() {
		try {
			checkActive();
			int ftpIndex = getLocalServerIndex();

			startUpload(ftpIndex, REPORT_COMMAND_VIEW);
			disableControl();

			// start SwingWorker to wait asynch operation to finish completely
			currentViewReportWorker = new ViewReportWorker();
			currentViewReportWorker.execute();
		} catch (Exception e) {
			if (e.getMessage() != null) 
				appContext.showErrorDialog(FILE_INTEGRITY_REPORT_ERR_TITLE, e.getMessage());
			enableControl(false);
		}
	}
	
	/**
	 * Needs SFTP compatibility with the node. It starts the local server and adds a temporary row,
	 * and the row's index becomes the target; a null row aborts with a message asking the user to
	 * delete a server.
	 */
	private int getLocalServerIndex() throws Exception {
		boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
		if (!compatible) {
			throw new Exception("SFTP version mismatch between Network Element and Craft.\nChange Default FTP Protocol to view report using Local SFTP server.");
		}
		FtpUtil.getInstance().startServer();
		temporaryFTP = FtpUtil.getInstance().addTemporaryRow();
		if( temporaryFTP == null ) { 
			throw new Exception("Can't add a temporary FTP Server to generate the File Integrity Report. Please delete one FTP Server using the FTP Manager");
		}
		return Util.getIndex(temporaryFTP);
	}

	/**
	 * Reads Status as an Integer through SNMP; only the active value 1 blocks a new request.
	 */
	private void checkActive() throws Exception {
		Integer fileIntegrityReportStatus = (Integer) snmpResource.getAttribute(fileIntegrityReportMOID, "Status");
		if (fileIntegrityReportStatus == REPORT_STATUS_TRANSFER_ACTIVE) {
			throw new Exception("File Integrity Report transfer is active now, Please try again later.");
		}
	}

	/**
	 * Writes the server index before the Command attribute. For example, command 1 (view) sets
	 * ViewFileIntegrityActiveFTP and command 2 sets UploadFileIntegrityActiveFTP.
	 */
	private void startUpload(int ftpIndex, int command) {
		String useFtp= (command == REPORT_COMMAND_VIEW) ? "ViewFileIntegrityActiveFTP" : "UploadFileIntegrityActiveFTP";
		snmpResource.setAttribute(fileIntegrityReportMOID, useFtp, ftpIndex);
		snmpResource.setAttribute(fileIntegrityReportMOID, "Command", command);
	}

	/**
	 * Polls like the view worker, but there is no temporary row to remove and no file to open;
	 * only the resulting file name is shown.
	 */
	private class UploadReportWorker extends SwingWorker<Object, Object> {
		private AxxEnum fileIntegrityReportStatusEnum;
		@Override
		protected Object doInBackground() throws Exception {
			do {
				Util.sleepAtLeast(1001);
				fileIntegrityReportStatusEnum = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityReportMOID, "Status");
			} while (fileIntegrityReportStatusEnum.value() == REPORT_STATUS_TRANSFER_ACTIVE);
			return null;
		}

		@Override
		protected void done() {
			if (isCancelled()) {
				enableControl(false);
				return;
			}
			
			try {
				if (fileIntegrityReportStatusEnum.value() > REPORT_STATUS_TRANSFER_COMPLETE) {
					AxxEnumConstraint constr = (AxxEnumConstraint)SnmpUtil.getSnmpResource().getConstraintRepository().getConstraint(CONSTRAINT_NAME_FTP_STATUS);
					JOptionPane.showMessageDialog(null, constr.getLabel(fileIntegrityReportStatusEnum.value()), FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
					enableControl(false);
				}else{
					uploadFileName = (String)MgtUtil.getInstance().getAttribute(fileIntegrityReportMOID, "FileName");
					enableControl(true);
				}
			} catch (Exception e) {
				log.error("Exception in FileIntegrityReportHandler while report file transfering:", e);
				// Unlike the view worker, an exception here also restores the buttons.
				enableControl(false);
			}
			
			if(this.equals(currentUploadReportWorker)) {
				currentUploadReportWorker = null;
			}
		}
		
	}
	
	/**
	 * True shows "Report file:< name > upload successfully" using uploadFileName; false hides both
	 * the status text and its label.
	 */
	private void enableControl(boolean isSuccess) {
		enableControl();
		if (isSuccess) {
			model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(ATTR_VISIBLE, Boolean.TRUE);
			model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(ATTR_TEXT, String.format(REPORT_FILE_UPLOADED_INFO,uploadFileName));
		} else {
			model.getNode(FILE_INTEGRITY_REPORT_STATUS_LABEL).setProperty(ATTR_VISIBLE, Boolean.FALSE);
			model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(ATTR_VISIBLE, Boolean.FALSE);
		}
	}
	
	/**
	 * Hides the progress bar and re-enables only the buttons whose capability flag is true.
	 */
	private void enableControl() {
		model.getNode(FILE_INTEGRITY_REPORT_PROGRESSBAR).setProperty(ATTR_VISIBLE, Boolean.FALSE);
		if(isUploadReportSupported){
			model.getNode(UPLOAD_BUTTON).setProperty(ATTR_ENABLED, Boolean.TRUE);
		}
		if(isViewReportSupported){
			model.getNode(VIEW_BUTTON).setProperty(ATTR_ENABLED, Boolean.TRUE);
		}
	}

	/**
	 * Disables both buttons whatever their support, and shows the progress bar and status label
	 * while hiding the old status text.
	 */
	private void disableControl() {
		model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(ATTR_VISIBLE, Boolean.FALSE);
		model.getNode(FILE_INTEGRITY_REPORT_PROGRESSBAR).setProperty(ATTR_VISIBLE, Boolean.TRUE);
		model.getNode(UPLOAD_BUTTON).setProperty(ATTR_ENABLED, Boolean.FALSE);
		model.getNode(VIEW_BUTTON).setProperty(ATTR_ENABLED, Boolean.FALSE);
		model.getNode(FILE_INTEGRITY_REPORT_STATUS_LABEL).setProperty(ATTR_VISIBLE, Boolean.TRUE);
	}
	
	/**
	 * An enum value of -1 means no usable server is selected, and it becomes an error whose
	 * message doUpload shows.
	 */
	private int getSelectedFTPServer() throws Exception {
		AxxFormNode serverNode = model.getNode(UPLOAD_FILE_INTEGRITY_REPORT_ACTIVE_FTP);
		final int value = ((AxxEnum) serverNode.getValue()).value();
		if (value == -1) throw new Exception("Invalid value of Upload FTP Server for File Integrity");
		return value;
	}
	
	/**
	 * Errors are logged, not thrown, so the worker's done method goes on to restore the controls.
	 */
	private void removeTempFTP() {
		try {
			if (FtpUtil.getInstance().removeTemporaryRow(temporaryFTP)) {
				log.debug("the temporary FTP row has been deleted.");
			}
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * Also replaces model with the given form's model. The class-name test matches the Button
	 * element class exactly, so subclasses are left out.
	 */
	protected List<JButton> getButtons(final AxxFormContainer form) {
		final List<JButton> buttons = new ArrayList<>();
		this.model = form.getModel();
		final AxxFormNode[] nodes = model.getAllNodes();
		for (final AxxFormNode node : nodes) {
			final IFormElement formElement = form.getElement(node);
			if (formElement.getClass().toString().equals(BUTTON_CLASS)) {
				buttons.add((JButton) formElement.getFormComponent(form, model, node, null));
			}
		}
		return buttons;
	}
	
	/**
	 * Opens the audit log view for the equipment, passing the upload-to-remote-server flag and the
	 * selected FTP index in a Browser.Run command.
	 */
	private class AuditLogButtonListener implements ActionListener,IMC {
		private String address = null;
		MOID neMOID = null;
		Integer auditLogStatus = null;

		MOID auditlogMoid = null;

		RID rid = null;

		public AuditLogButtonListener() {
			neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			rid = neMOID.getResourceId();
			auditlogMoid = new MOID("com.ericsson.mlcraft.im.common.security.AuditLogMBean","AuditLogMBean.eqroot", rid);
		}

		/**
		 * Asks only when the AuditLogActiveFTP node is edited. Result 0 saves and returns true, 1
		 * returns false, and any other result returns true.
		 */
		private boolean askSaveChanges() {
			AxxFormNode serverNode = model.getNode("AuditLogActiveFTP");
			if (serverNode.isEdited()) {
				int result = appContext.showWarningDialog(
						"Do you want to save the changes you made?",
						0);
				if (result == 0) {
					saveInCurrentThread();
					return true;
				} else if (result == 1) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Runs the form's SaveAction directly on the calling thread.
		 */
		public void saveInCurrentThread() {
			AxxAction save = appContext.getAction(SaveAction.class);
			save.execute(null);
		}

		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton)e.getSource();
			if(button.getText().equals(AUDITLOG_BUTTON)){
				String url = "moid=\\'"+neMOID.toString()+"\\";
				address = "app://AuditLog?"+url;
				
				AxxFormNode serverNode = model.getNode("AuditLogActiveFTP");
				AxxEditableEnum ftpServer = (AxxEditableEnum) serverNode.getValue();

				AxxFormNode ckNode = model.getNode(ATTR_MLNE_UPLOADRTOEMOTEFTP);
				Boolean useUploadFtpServer = (Boolean) ckNode.getValue();

				// The form values are read into the command before the status check, so they
				// reflect the form at the moment of the click.
				String cmd = "Browser.Run(address:'"+address+"',help_id='[?]',action='view_audit_log',useUploadFtpServer='" + useUploadFtpServer+ "',selectedFtpIndex='"+ ftpServer.getValue().toString()+ "')";
				try {
					// A null status or status 1 shows a message and stops; any other value runs
					// the command.
					auditLogStatus = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(auditlogMoid, "Status");
					if (auditLogStatus == null) {
						String msg = "Unable to retrieve Audit Log. Couldn't get Audit Log status.\nPlease try again later.";
						JOptionPane.showMessageDialog(null, msg);
					} else if (auditLogStatus == 1) {
						String msg = "Another FTP transfer is ongoing.\nPlease try again later.";
						JOptionPane.showMessageDialog(null, msg);
					} else {
						CommandManager.getInstance().execute(cmd,ApplicationManager.getInstance().getContext());
					}
				} catch (OperationException e1) {
					// Management errors are only printed, with no dialog for the user.
					e1.printStackTrace();
				} catch (MBeanException e1) {
					e1.printStackTrace();
				}
			}
		}

	}
}
