/*
 * Drives a form's file integrity report controls: buttons ask a network element to send its report
 * to an FTP server, and a progress bar plus status texts follow each transfer. installHandler
 * reads capability flags from the management service and attaches listeners. Upload and View write
 * an FTP server index and a command to the report object over SNMP, disable the controls, then
 * start a SwingWorker that polls Status about once a second until it leaves the active value;
 * done() shows either a success text or an error label. View first adds a temporary row on the
 * local FTP server, then opens the received file in a browser and deletes it. A second worker
 * polls a security object until local logs are auto-uploaded, and uninstallHandler removes the
 * temporary row and cancels that worker.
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
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * The {@link FileIntegrityReportHandler} is responsible for initializing the
 * integrity report upload and view file controls, it launch backgroud thread
 * to monitor the transfer status of the upload action, display the progressing
 * bar and manage the status of the related control(buttons,labels and so on).
 * 
 */
public class FileIntegrityReportHandler implements IFormHandler {
    
    /**
     * Returned as the result of LocalLogsUploadWorker.doInBackground; its done() does not read the
     * result.
     */
    protected Object OBJECT = new Object();
    
    /**
     * Set in installHandler and used by checkActive, startUpload, openReportfile and
     * ViewReportWorker's error label lookup.
     */
    private SnmpResource snmpResource;

	protected static Logger log = Logger.getLogger();

	protected AxxFormModel model = null;

	protected AxxFormContainer form = null;

	protected ApplicationContext appContext = null;
	
	private String uploadFileName;
	
	/**
	 * Built in installHandler from the element's resource id; every report read and write goes to
	 * this object.
	 */
	private MOID fileIntegrityReportMOID = null;
	
	/**
	 * Set by getLocalServerIndex during View, and passed to removeTemporaryRow by removeTempFTP
	 * and uninstallHandler.
	 */
	private MOID temporaryFTP = null;

	/**
	 * Both report flags start false and are set only when the capability attribute resolves;
	 * enableControl re-enables a button only when its flag is true.
	 */
	private Boolean isViewReportSupported = false;
	
	private Boolean isUploadReportSupported = false;
	
	/**
	 * Set to true when UploadLocalLogs reads 1 or 2.
	 */
	private Boolean isLocalLogsSupported = false;

	/**
	 * Each done() clears its own field only if it is still the stored worker, so a newer worker's
	 * reference is kept.
	 */
	private SwingWorker<?, ?> currentUploadReportWorker = null;
	private SwingWorker<?, ?> currentViewReportWorker = null;
	/**
	 * The only worker that uninstallHandler cancels.
	 */
	private SwingWorker<?, ?> currentFoceUploadWorker = null;
	private static final String FTPUIPROXY_CLASS_NAME = "com.ericsson.mlcraft.im.common.ftp.FtpUiProxy";
	
	private static final String UPLOAD_REPORT = "Upload Report";
	private static final String VIEW_REPORT = "View Report";

	private static final String FILE_INTEGRITY_REPORT_ERR_TITLE = "Report Error";

	/**
	 * %s is filled with uploadFileName by enableControl(true).
	 */
	private static final String REPORT_FILE_UPLOADED_INFO = "Report file:< %s > upload successfully";

	private static final String UPLOAD_FILE_INTEGRITY_REPORT_ACTIVE_FTP = "FileIntegrityReport.UploadFileIntegrityActiveFTP";

	private static final String FILE_INTEGRITY_REPORT_PROGRESSBAR = "FileIntegrityReportProgressBar";
	
	private static final String FILE_INTEGRITY_REPORT_STATUS = "FileIntegrityReport.Status";
	
	private static final String FILE_INTEGRITY_REPORT_STATUS_LABEL = "StatusLabel";
	
	private static final String UPLOAD_BUTTON = "UploadFileIntegrityReportBtn";
	
	private static final String VIEW_BUTTON = "ViewFileIntegrityReportBtn";
	
	private static final String UPLOAD_LOG_NOTICE_LABEL = "UploadLogsNoticeText";

	private static final String UPLOADLOGS_BUTTON = "UploadLogsBtn";
	
	private static final String LOCAL_LOGS_GROUP = "LocalLogs";
	
	private static final String ATTR_VISIBLE = "visible";
	private static final String ATTR_ENABLED = "enabled";
	private static final String ATTR_TEXT = "text";
	
	private static final String CONSTRAINT_NAME_FTP_STATUS = "FTP_STATUS";
	
	/**
	 * Status 1 keeps the workers polling and 2 means success; any value above 2 is treated as a
	 * failure and labelled through the FTP_STATUS constraint. Commands 1 and 2 are written to the
	 * Command attribute to ask for a view or an upload.
	 */
	private static final int REPORT_STATUS_TRANSFER_ACTIVE = 1;
	private static final int REPORT_STATUS_TRANSFER_COMPLETE = 2;
	private static final int REPORT_COMMAND_VIEW = 1;
	private static final int REPORT_COMMAND_UPLOAD = 2;
	
	/**
	 * Compared with Class.toString(), which puts "class " before the class name.
	 */
	protected final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";
	
	private static final String AUDITLOG_BUTTON = "View Audit Log";

	private static final String FORCEUPLOAD_BUTTON = "Force upload";

	private static final String ATTR_MLNE_UPLOADRTOEMOTEFTP = "UseUploadFtpServer";
	
	/**
	 * Stores model, form and appContext before the listener and local log steps because those read
	 * the fields; capability read failures are logged, and the listeners are attached anyway.
	 */
	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
		
		model = form.getModel();

		// The element's resource id from the EQUIPMENT.MOID environment object addresses the
		// report object on the same element.
		MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		fileIntegrityReportMOID = new MOID("com.ericsson.mlne.im.fa.security.file_integrity.FileIntegrityReport", "FileIntegrityReport",
				neMOID.getResourceId());

		this.form = form;
		this.appContext = appContext;
		addProgressBar(form);

		AxxFormNode uploadBtnNode = model
				.getNode(UPLOAD_BUTTON);
		AxxFormNode viewBtnNode = model
				.getNode(VIEW_BUTTON);
		AxxFormNode forceUploadBtnNode = model
				.getNode(UPLOADLOGS_BUTTON);

		IFormElement uploadBtnElement = form.getElement(uploadBtnNode);
		IFormElement viewBtnElement = form.getElement(viewBtnNode);
		IFormElement forceUploadElement = form.getElement(forceUploadBtnNode);
		
		try {
			if (fileIntegrityReportMOID != null) {
				// The capability is an AttRef to a separate object, so both flags are read from
				// that object's MOID rather than from the report object.
				AttRef fileIntegrityCapability = (AttRef) 
						MgtUtil.getInstance().getMgtService().getAttribute
						(fileIntegrityReportMOID, "FileIntegrityCapability");
				if( fileIntegrityCapability != null ) {
					isViewReportSupported = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityCapability.getMoid(),
							"IntegriryReportView");
					isUploadReportSupported = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(fileIntegrityCapability.getMoid(),
							"IntegriryReportUpload");
				}
			}
		} catch (OperationException e) {
			log.error("OperationException in FileIntegrityReportHandler installHandler", e);
		} catch (MBeanException e) {
			log.error("MBeanException in FileIntegrityReportHandler installHandler", e);
		}

		((JButton) uploadBtnElement.getFormComponent(form, model,
				uploadBtnNode, null)).addActionListener(new FileIntegrityReportListener());
		((JButton) viewBtnElement.getFormComponent(form, model, viewBtnNode,
				null)).addActionListener(new FileIntegrityReportListener());
		((JButton) forceUploadElement.getFormComponent(form, model, forceUploadBtnNode,
				null)).addActionListener(new LocalLogsButtonListener());
		
		setVisibleForLocalLogUpload();
		
		/**
		 * Add AuditLog button listener to all buttons
		 */
		for (JButton b : getButtons(form)) {
			b.addActionListener(new AuditLogButtonListener ());
        }
	}


	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {

		
		// removeTemporaryRow returns true when a row was removed, and only then is a debug line
		// logged.
		if(FtpUtil.getInstance().removeTemporaryRow(temporaryFTP)){
			log.debug("the temporary FTP row has been deleted.");
		}
		
		cancelSwingWorker(currentFoceUploadWorker);
	}
	
	/**
	 * The bar is indeterminate because the polling only learns whether a transfer is active, not
	 * how far it is; disableControl and enableControl show or hide it through the progress bar
	 * node's visible property.
	 */
	private void addProgressBar(AxxFormContainer formContainer){
		AxxFormModel formModel = formContainer.getModel();
		JPanel progressPanel = (JPanel) formContainer
				.getComponent(formModel.getNode(FILE_INTEGRITY_REPORT_PROGRESSBAR));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		GridBagConstraints cons = new GridBagConstraints();
		progressPanel.add(progressBar, cons);
	}

	/**
	 * Background thread to monitor the status of the report transfer for viewing.
	 * After the transfer completed, the report is opened, all controls will be
	 * enabled and the progress bar is hidden.
	 * 
	 */
	private class ViewReportWorker extends SwingWorker<Object, Object> {

		private AxxEnum fileIntegrityReportStatusEnum;

		@Override
		protected Object doInBackground() throws Exception {
			// Sleeps before each read, so the first Status read comes at least 1001 ms after the
			// command; any value other than 1 ends the loop.
			do {
				Util.sleepAtLeast(1001);
				fileIntegrityReportStatusEnum = (AxxEnum) MgtUtil
						.getInstance()
						.getMgtService()
						.getAttribute(fileIntegrityReportMOID,
								"Status");
			} while (fileIntegrityReportStatusEnum.value() == REPORT_STATUS_TRANSFER_ACTIVE);
			return null;
		}

		@Override
		protected void done() {
			// A cancelled view still frees the temporary FTP row and resets the controls as a
			// failure.
			if (isCancelled()) {
				removeTempFTP();
				enableControl(false);
				return;
			}
			try {
				
				// Removing the temporary row before checking the outcome means both the error and
				// success paths free it.
				removeTempFTP();
				
				// Example: Status 2 leads to opening the file and showing the success text, while
				// Status 3 shows the FTP_STATUS constraint label for 3 in an error dialog.
				if (fileIntegrityReportStatusEnum.value() > REPORT_STATUS_TRANSFER_COMPLETE) {
					AxxEnumConstraint constr = (AxxEnumConstraint) snmpResource
							.getConstraintRepository().getConstraint(
									CONSTRAINT_NAME_FTP_STATUS);
					JOptionPane.showMessageDialog(null, constr.getLabel(fileIntegrityReportStatusEnum.value()) , FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
					enableControl(false);
				} else {
						openReportfile();
						// FileName is read after opening so the success text names the received
						// file.
						uploadFileName = (String) MgtUtil.getInstance()
							.getAttribute(fileIntegrityReportMOID,
								"FileName");
					enableControl(true);
				}
			} catch (Exception e) {
				log.error("Some errors are in FileIntegrityReportHandler:", e);
				enableControl(false);
			}

			// Skipped when doView has already stored a newer worker.
			if (this.equals(currentViewReportWorker)) {
				currentViewReportWorker = null;
			}
		}
	}
	

	/**
	 * open the report file.
	 * 
	 * @return false if the report file could not be opened
	 */
	private boolean openReportfile(){
		boolean returnValue = true;
		
		no.dravivio.client.gui.addressing.Address address = null;
		String reportFilePath = "";
		String ftpHomeDir = "";
		String fileName = null;
		
		try {
			fileName = (String) snmpResource.getAttribute(fileIntegrityReportMOID,
					"FileName");
			
			ftpHomeDir = getFtpRootDir();
			
			// Example: root /home/u/ftp and FileName r.txt give /home/u/ftp/tn_report_data/r.txt.
			reportFilePath = ftpHomeDir + File.separator + "tn_report_data" + File.separator +  fileName;
			
		} catch (OperationException e) {
			log.error("Could not read FTP settings (Operation)" , e);
			return false;
		} catch (MBeanException e) {
			log.error("Could not read FTP settings (MBean)", e);
			return false;
		} catch(Exception e) {
			log.error(e);
			return false;
		}
		
		File reportFile = new File(reportFilePath);
		// A missing file gives an error dialog and false, and the browser command is skipped.
		if (!reportFile.exists()) {
			JOptionPane.showMessageDialog(null, "Integrity Report file can not be found, Please try again." , 
					FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
			returnValue = false;
		}
		
		if (returnValue) {
			address = new no.dravivio.client.gui.addressing.Address ("file://" + reportFilePath);
			// Opens a single-view 800 by 600 browser window on the file through the command
			// manager.
			String cmd = "Browser.Run(address:'" + address + "',views:single,width:800,height:600)";
			CommandManager.getInstance().execute(cmd,
				ApplicationManager.getInstance().getContext());

			/*
			 * delete the report file after it has been opened.
			 */
			boolean deleted = reportFile.delete();
			if( deleted == false ) {
				JOptionPane.showMessageDialog(null, "Can't delete File Integrity Report. You may remove it manually at:\n" + reportFilePath , 
						FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		}
		
		return returnValue;
	}

	/**
	 * get the root directory for FTP
	 * @return
	 */
	private String getFtpRootDir() throws OperationException, MBeanException {
		String ftpRoot = null;
		RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID FTPUIProxyMoid = new MOID(FTPUIPROXY_CLASS_NAME, "ftpUiProxy", rid);

		// Look up the ManagementServer and then get the ftp Root
		ManagementServer managementServer = (ManagementServer) ServiceLocator.getInstance().lookup(
			"ManagementServer", true);
		ftpRoot = (String) managementServer.getAttribute(FTPUIProxyMoid, "Root");
		
		//If the FTP root is a relative path, then we prepend the homeDir to create an absolute path
		ftpRoot = FileUtil.isRelativePath(ftpRoot) ? Globals.getHomeDir() + File.separator + ftpRoot
			: ftpRoot;

		return ftpRoot;
	}

	/**
	 * Acts only when askSaveChanges returns true, so a pending edit of the upload FTP selection is
	 * saved or explicitly kept before a command is sent.
	 */
	private class FileIntegrityReportListener implements ActionListener , IMC{
		public void actionPerformed(ActionEvent e) {
			JButton button = ((JButton)e.getSource());
			if( askSaveChanges(new String[] {
				"UploadFileIntegrityActiveFTP" }) ) {
			  if(button.getText().equals(UPLOAD_REPORT)) {
				doUpload();
			  }
			  if(button.getText().equals(VIEW_REPORT)) {
					doView();
			  }
			}
		}

	}

	/**
	 * Do object upload.
	 */
	protected void doUpload() {		
		int ftpIndex = -1;
		try {
			ftpIndex = getSelectedFTPServer();
			checkActive();
			startUpload(ftpIndex, REPORT_COMMAND_UPLOAD);
			disableControl();
			currentUploadReportWorker = new UploadReportWorker();
			currentUploadReportWorker.execute();
		} catch (Exception e) {
			if( e.getMessage() != null ) {
				appContext.showErrorDialog(FILE_INTEGRITY_REPORT_ERR_TITLE, e.getMessage());
			} 
			enableControl(false);
		}
	}
	
	/**
	 * View report object.
	 */
	protected void doView() {
		int ftpIndex = -1;
		try {
			checkActive();
			ftpIndex = getLocalServerIndex();
			startUpload(ftpIndex, REPORT_COMMAND_VIEW);
			disableControl();
			currentViewReportWorker = new ViewReportWorker();
			currentViewReportWorker.execute();
		} catch (Exception e) {
			if( e.getMessage() != null ) {
				appContext.showErrorDialog(FILE_INTEGRITY_REPORT_ERR_TITLE, e.getMessage());
			} 
			enableControl(false);
		}
	}
	
    /**
     * Only the first edited node in attrNames raises the prompt. Yes saves and returns true, No
     * returns false, and any other answer such as closing the dialog returns true. Example: a
     * single unedited node returns true with no prompt.
     */
    private boolean askSaveChanges(String[] attrNames) {
        boolean isChangeSaved = true;
        for (String attrName : attrNames) {
            AxxFormNode attrNode = model.getNode(attrName);
            if (!attrNode.isEdited()) {
                continue;
            }
            int result = appContext.showWarningDialog("Do you want to save the changes you made?", JOptionPane.YES_NO_OPTION);

            if (result == JOptionPane.YES_OPTION) {
            	saveInCurrentThread();
            }
            else if (result == JOptionPane.NO_OPTION) {
                isChangeSaved = false;
            }
            break;
        }
        return isChangeSaved;
    }
    
    /**
     * Runs the form's SaveAction from the application context, passing a null event.
     */
    private void saveInCurrentThread(){
        AxxAction save = appContext.getAction(SaveAction.class);
        save.execute(null);
    }
	
	/**
	 * Check the availability of FTP server, if there is not reserved FTP server
	 * to the FileIntegrity, throw exception.
	 * 
	 * @return
	 * @throws Exception
	 */
	private int getLocalServerIndex() throws Exception {
		
		//check compatibility.
		boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
		if(!compatible){
			throw new Exception("SFTP version mismatch between Network Element and Craft.\n"
					+"Change Default FTP Protocol to view report using Local SFTP server.");
		}
		
		//start FTP Server
		FtpUtil.getInstance().startServer();
		
		//add a temporary FTP row.
		temporaryFTP = FtpUtil.getInstance().addTemporaryRow();
		if (temporaryFTP == null) {
			throw new Exception("Can't add a temporary FTP Server to generate the File Integrity Report. Please delete one FTP Server using the FTP Manager");
		}
			
		// The server index handed to startUpload is derived from the temporary row's MOID.
		return Util.getIndex(temporaryFTP);
		
	}
	
	/**
	 * Check current FileIntegrity report status, if it's active now, throw
	 * exception.
	 * 
	 * @throws Exception
	 */
	private void checkActive() throws Exception {
		Integer fileIntegrityReportStatus = (Integer) snmpResource
				.getAttribute(fileIntegrityReportMOID,
						"Status"); 
		if (fileIntegrityReportStatus.intValue() == REPORT_STATUS_TRANSFER_ACTIVE) { 
			throw new Exception("File Integrity Report transfer is active now, Please try again later.");
		}
	}
	
	/**
	 * send the index of FTP Server and the upload or view command to the MO
	 * @param ftpIndex
	 */
	private void startUpload(int ftpIndex, int command) {
		String useFtp = (command == REPORT_COMMAND_VIEW) ? 
			"ViewFileIntegrityActiveFTP" : 
				"UploadFileIntegrityActiveFTP";
		
		snmpResource.setAttribute(fileIntegrityReportMOID, useFtp , ftpIndex);
		snmpResource.setAttribute(fileIntegrityReportMOID, "Command", command);
	}	
			
	/**
	 * Background thread to monitor the status of uploading report. After report
	 * upload completed, all controls will be enabled and the progress bar is
	 * hidden.
	 * 
	 */
	private class UploadReportWorker extends SwingWorker<Object, Object> {

		private AxxEnum fileIntegrityReportStatusEnum;

		@Override
		protected Object doInBackground() throws Exception {
			do {
				Util.sleepAtLeast(1001);
				fileIntegrityReportStatusEnum = (AxxEnum) MgtUtil
						.getInstance()
						.getMgtService()
						.getAttribute(fileIntegrityReportMOID,
								"Status");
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
					// Values above 2 are failures and take their dialog text from the FTP_STATUS
					// constraint label for that value.
					if (fileIntegrityReportStatusEnum.value() > REPORT_STATUS_TRANSFER_COMPLETE) {
						AxxEnumConstraint constr = (AxxEnumConstraint) SnmpUtil.getSnmpResource().getConstraintRepository()
								.getConstraint(CONSTRAINT_NAME_FTP_STATUS);
						JOptionPane.showMessageDialog(null, constr.getLabel(fileIntegrityReportStatusEnum.value()) , FILE_INTEGRITY_REPORT_ERR_TITLE, JOptionPane.ERROR_MESSAGE);
						enableControl(false);
					} else {
							uploadFileName = (String) MgtUtil.getInstance()
								.getAttribute(fileIntegrityReportMOID,
										"FileName");
							enableControl(true);
					}
			} catch (Exception e) {
				log.error(
						"Exception in FileIntegrityReportHandler while report file transfering:",
						e);
				enableControl(false);
			}

			// Skipped when doUpload has already stored a newer worker.
			if (this.equals(currentUploadReportWorker)) {
				currentUploadReportWorker = null;
			}

		}
	}
	
	/**
	 * Enable upload report button, hide uploading progress bar and display the
	 * file integrity report status message.
	 */
	private void enableControl(boolean isSuccess) {
		enableControl();
		if (isSuccess == true) {
			model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(
					ATTR_VISIBLE, Boolean.TRUE);
			
			model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(
					ATTR_TEXT,
					String.format(REPORT_FILE_UPLOADED_INFO, uploadFileName));
		} else {
			model.getNode(FILE_INTEGRITY_REPORT_STATUS_LABEL).setProperty(
					ATTR_VISIBLE, Boolean.FALSE);
			model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(
					ATTR_VISIBLE, Boolean.FALSE);
		}
	}

	/**
	 * Hides the progress bar and re-enables only the buttons whose capability flag is true, so an
	 * unsupported button stays disabled.
	 */
	private void enableControl() {
		model.getNode(FILE_INTEGRITY_REPORT_PROGRESSBAR).setProperty(
				ATTR_VISIBLE, Boolean.FALSE);
		if(isUploadReportSupported){
			model.getNode(UPLOAD_BUTTON).setProperty(
					ATTR_ENABLED, Boolean.TRUE);
		}
		if( isViewReportSupported) {
			model.getNode(VIEW_BUTTON).setProperty(
					ATTR_ENABLED, Boolean.TRUE);
		}
	}

	/**
	 * disable upload buttons, display uploading progress bar and hide the
	 * upload message.
	 */
	private void disableControl() {
		model.getNode(FILE_INTEGRITY_REPORT_STATUS).setProperty(
				ATTR_VISIBLE, Boolean.FALSE);
		model.getNode(FILE_INTEGRITY_REPORT_PROGRESSBAR).setProperty(
				ATTR_VISIBLE, Boolean.TRUE);
		
		model.getNode(UPLOAD_BUTTON).setProperty(
				ATTR_ENABLED, Boolean.FALSE);
		model.getNode(VIEW_BUTTON).setProperty(
				ATTR_ENABLED, Boolean.FALSE);
		
		model.getNode(FILE_INTEGRITY_REPORT_STATUS_LABEL).setProperty(
				ATTR_VISIBLE, Boolean.TRUE);
	}
	
	/**
	 * Get the selected index of FTP server for upload.
	 * 
	 * @return
	 * @throws Exception
	 */
	private int getSelectedFTPServer() throws Exception {
		int value;
		// get the selected FTP server
		AxxFormNode serverNode = model
				.getNode(UPLOAD_FILE_INTEGRITY_REPORT_ACTIVE_FTP);
		value = ((AxxEnum) serverNode.getValue()).value();

		if (value == -1) {
			throw new Exception("Invalid value of Upload FTP Server for File Integrity");
		}

		return value;
	}
	
	/**
	 * Failures are only logged, so ViewReportWorker.done() goes on to update the controls.
	 */
	private void removeTempFTP(){
		try {
			
			if(FtpUtil.getInstance().removeTemporaryRow(temporaryFTP)){
				log.debug("the temporary FTP row has been deleted.");
			}
		} catch (Exception e) {
			log.error(e);
		}
		
	}
	/**
	 * Reassigns the model field from the given form, then collects the component of each node
	 * whose element class string matches BUTTON_CLASS.
	 */
	protected List<JButton> getButtons(AxxFormContainer form) {
        List<JButton> buttons = new ArrayList<JButton>();
        model = form.getModel();

        AxxFormNode[] nodes = model.getAllNodes();

        for (AxxFormNode node : nodes) {
            IFormElement formElement = form.getElement(node);

            if (formElement.getClass().toString().equals(BUTTON_CLASS)) {
                buttons.add((JButton) formElement.getFormComponent(form, model, node, null));
            }
        }
        return buttons;
    }
	

    /**
     * Each button gets its own instance; the constructor builds the audit log object's MOID from
     * the element's resource id.
     */
    private class AuditLogButtonListener implements ActionListener , IMC{
        private String address = null;
        MOID neMOID = null;
        Integer auditLogStatus = null;
        MOID auditlogMoid = null;
        RID rid = null;

        public AuditLogButtonListener() {
            neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            rid = neMOID.getResourceId();
            auditlogMoid = new MOID("com.ericsson.mlcraft.im.common.security.AuditLogMBean",
            		"AuditLogMBean.eqroot", rid);
        }

        public void actionPerformed(ActionEvent e) {
            JButton button = (JButton) e.getSource();
            
            if(button.getText().equals(AUDITLOG_BUTTON)
                    && askSaveChanges(new String[] {"AuditLogActiveFTP"})) {
                // The quotes around the MOID are escaped because the address is later placed
                // inside a single-quoted argument of the Browser.Run command.
                String url = "moid=\\'" + neMOID.toString()  + "\\'";
                address = "app://AuditLog?" + url;

                AxxFormNode serverNode = model
                        .getNode("AuditLogActiveFTP");
                // The selected FTP index and the upload-server checkbox value come from the form
                // and are passed to the audit log view as command arguments.
                AxxEditableEnum ftpServer = (AxxEditableEnum) serverNode.getValue();

                AxxFormNode ckNode = model
                .getNode(ATTR_MLNE_UPLOADRTOEMOTEFTP);
                Boolean useUploadFtpServer = (Boolean) ckNode.getValue();
                
                String cmd = "Browser.Run(address:'" + address + "',help_id='[?]',"
                        + "action='" +
                        "view_audit_log" + "',useUploadFtpServer='"
                        + useUploadFtpServer + "',selectedFtpIndex='"
                        + ftpServer.getValue().toString() + "')";
                try {
                    // A null Status or a value of 1 shows a message and skips the command; any
                    // other value opens the audit log view. Read failures are only printed.
                    auditLogStatus = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(auditlogMoid, "Status");
                    //if the status is unknown or a transfer is active now, show a message.
                    if (auditLogStatus == null){
                    	String msg = "Unable to retrieve Audit Log. Couldn't get Audit Log status.\n" +
                        "Please try again later." ;
                        JOptionPane.showMessageDialog(null, msg);
                    }else if (auditLogStatus.intValue() == 1) {
                         String msg = "Another FTP transfer is ongoing.\n" +
                                "Please try again later." ;
                        JOptionPane.showMessageDialog(null, msg);
                    }else
                        CommandManager.getInstance().execute(cmd,
                            ApplicationManager.getInstance().getContext());
                } catch (OperationException e1) {
                    e1.printStackTrace();
                } catch (MBeanException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    
    /**
     * UploadLocalLogs defaults to 0 when the read fails, which leaves the local logs group
     * untouched. Values 1 or 2 show the group; the button is enabled only when a second read finds
     * 2. Example: a value of 1 shows the group, disables the button, shows the notice and starts
     * polling.
     */
    private void setVisibleForLocalLogUpload(){
    	MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
    	MOID configureSecurityMOID = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity",
				"ConfigureSecurity", neMOID.getResourceId());
    	if( configureSecurityMOID != null ) {
    		Integer systemLogRotateInteger = new Integer(0);
    		try {
    			systemLogRotateInteger = (Integer) MgtUtil.getInstance().getMgtService().
						getAttribute(configureSecurityMOID, "UploadLocalLogs");
    		} catch (OperationException e) {
    		} catch (MBeanException e) {
    		}

    		if (systemLogRotateInteger.intValue() == 1 || systemLogRotateInteger.intValue() == 2) {
    			model.getNode(LOCAL_LOGS_GROUP).setProperty(ATTR_VISIBLE, Boolean.TRUE);
    			isLocalLogsSupported = true;
    			boolean isAutoUploadCompleted = isAutoUploadCompleted();
    			model.getNode(UPLOADLOGS_BUTTON).setProperty(ATTR_ENABLED, isAutoUploadCompleted);
    			if(!isAutoUploadCompleted){
    				model.getNode(UPLOAD_LOG_NOTICE_LABEL).setProperty(ATTR_VISIBLE, Boolean.TRUE);
    				currentFoceUploadWorker = new LocalLogsUploadWorker();
    				currentFoceUploadWorker.execute();
    			}
    		}
    	}
    }
    
	/**
	 * cancels and existing worker task
	 */
	private void cancelSwingWorker(SwingWorker worker) {
		if (worker != null && worker.getState() != SwingWorker.StateValue.DONE) {
			worker.cancel(true);
		}
	}
    
    /**
     * Replaces the stored force-upload worker with a new one, so uninstallHandler cancels only the
     * latest.
     */
    private void localLogUploadInProgress(){
		model.getNode(UPLOAD_LOG_NOTICE_LABEL).setProperty(ATTR_VISIBLE, Boolean.TRUE);
		model.getNode(UPLOADLOGS_BUTTON).setProperty(ATTR_ENABLED, Boolean.FALSE);
		currentFoceUploadWorker = new LocalLogsUploadWorker();
		currentFoceUploadWorker.execute();
    }
    
    /**
     * Hides the notice, and re-enables the button only when the EnableUploadToFtp node's value is
     * true.
     */
    private void localLogUploadCompleted(){
		model.getNode(UPLOAD_LOG_NOTICE_LABEL).setProperty(ATTR_VISIBLE, Boolean.FALSE);

		boolean upload2FTPEnabled = (Boolean)model.getNode("EnableUploadToFtp").getValue();
		if(upload2FTPEnabled){
			model.getNode(UPLOADLOGS_BUTTON).setProperty(ATTR_ENABLED, Boolean.TRUE);
		}
    }
    
	/**
	 * Starts polling only for the "Force upload" button and only after the local log FTP selection
	 * has been saved or kept.
	 */
	private class LocalLogsButtonListener implements ActionListener , IMC{
		public void actionPerformed(ActionEvent e) {
			JButton button = ((JButton)e.getSource());
			if( FORCEUPLOAD_BUTTON.equals(button.getText()) && 
					askSaveChanges(new String[] {"UploadLogActiveFTP" }) ) {
				localLogUploadInProgress();
			}
		}

	}
    
	/**
	 * Waits 2000 ms, then checks once a second until UploadLocalLogs reads 2. Example: if the
	 * third check finds 2, done() runs after about 4 seconds.
	 */
	private class LocalLogsUploadWorker extends SwingWorker<Object, Object> {
		@Override
		protected Object doInBackground() throws Exception {
			Util.sleepAtLeast(2000);
			while(!isAutoUploadCompleted()){
				Util.sleepAtLeast(1000);
			}
			return OBJECT;
		}

		@Override
		protected void done() {
			// A worker cancelled by uninstallHandler makes no UI changes.
			if (isCancelled()) {
				return;
			}
			localLogUploadCompleted();
		}
	}
	
	/**
	 * Fetches two attributes in one call but uses only UploadLocalLogs; true only for the value 2,
	 * and read failures give false, so a polling worker keeps waiting.
	 */
	private boolean isAutoUploadCompleted(){
		int uploadLocalLogs;
		MOID configureSecurityMOID = getConfigureSecurityMOID();
		Boolean isAutoUploadCompleted = false;

		try {
			AttributeList attributeList = MgtUtil.getInstance().getMgtService().
					getAttributes(configureSecurityMOID, new String[]{"UploadLocalLogs","NumbersOfPendingFiles"});
			uploadLocalLogs = attributeList.getAttribute("UploadLocalLogs").getIntValue();
			isAutoUploadCompleted = (uploadLocalLogs == 2); 
		} catch (OperationException e) {
			//do nothing.
		} catch (MBeanException e) {
		}
		return isAutoUploadCompleted;
	}
	/**
	 * Builds the same ConfigureSecurity MOID that setVisibleForLocalLogUpload uses, from the
	 * element's resource id.
	 */
	private MOID getConfigureSecurityMOID(){
		MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		MOID configureSecurityMOID = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity",
				"ConfigureSecurity", neMOID.getResourceId());
		return configureSecurityMOID;
	}
}
