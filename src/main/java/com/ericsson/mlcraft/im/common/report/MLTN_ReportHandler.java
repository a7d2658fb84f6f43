/*
 * Drives a configuration report form. On install it reads the report content table over SNMP and
 * builds one checkbox per row. It also adds an indeterminate progress bar and wires the form's
 * buttons, unless the guest feature is enabled. Generate Report writes the chosen FTP server and
 * the checkbox settings to the device, sends the report command, and a background worker polls the
 * report status until it moves past in-progress. For the local FTP choice (enum value 0), a
 * temporary FTP row is added first and removed afterwards, and a second worker unpacks the newest
 * .tar.gz from the local FTP root and opens the report in the browser. Uninstall cancels any
 * worker still running and removes the temporary row.
 */
package com.ericsson.mlcraft.im.common.report;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.ftp.client.FTPManagerUtil;
import com.ericsson.mlne.im.common.utils.gzip.impl.TarEntry;
import com.ericsson.mlne.im.common.utils.gzip.impl.TarUnzip;
import com.ericsson.mlne.im.common.utils.gzip.inf.ITarHeadInfo;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class MLTN_ReportHandler implements IFormHandler {
	/**
	 * Placeholder result returned from both workers' doInBackground.
	 */
	protected Object OBJECT = new Object();
	protected AxxFormModel model;
	protected AxxFormContainer form = null;
	protected ApplicationContext appContext = null;
	protected SnmpResource snmpResource = null;
	/**
	 * Static, so it is shared by every handler instance. It holds the temporary FTP row added for
	 * local retrieval and is passed to removeTemporaryRow on uninstall and after each fetch, even
	 * when no row was added.
	 */
	private static MOID newMoid = null;

	private Logger logger = Logger.getLogger();

	private static final String MSG_TITLE = "Report Error"; //$NON-NLS-1$
	private static final String DCNFTPCONFIGINDEX = "xfDcnFTPConfigIndex";
	private static final String CONFIGREPORTCONTENTSETTING = "xfConfigReportContentSetting";
	private static final String CONFIGREPORTSTATUS = "xfConfigReportStatus";
	private static final String REPORT_ERROR_MSG = "At least one report content must be selected!";
	private static final String PREVIOUS_REPORT_ONGOING_MSG = "Another report generation is under progress, please wait until it's done.";
	private static final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";
	/**
	 * Both fields start as unstarted workers so uninstall always has something to cancel. Each
	 * generation replaces them, and a worker's done() clears its field only while it is still the
	 * current one.
	 */
	private SwingWorker<?, ?> currentFetchReportWorker = new FetchReportWorker();
	private SwingWorker<?, ?> currentOpenReportWorker = new OpenReportFileWorker();

	/**
	 * Parallel arrays filled by addCheckBoxes, one slot per content table row. Slot i of each
	 * refers to the same row, and indice holds the row index used to build the setting OID.
	 */
	private JCheckBox[] checkboxGroup;
	private String[] types;
	private Integer[] indice;

	/**
	 * Status codes compared against both the FTP test result and xfConfigReportStatus. Any value
	 * above RETRIEVINGDONE is treated as an error and labelled through the FTP_STATUS constraint.
	 */
	private static final int RETRIEVINGINPROGRESS = 0x01;// Report retrieving in progress
	private static final int RETRIEVINGDONE = 0x02;// Report file uploaded to the selected FTP server.
	private static final int WAITTIMEINMILLSECOND = 1500;// 1500 milliseconds

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		this.form = form;
		this.model = form.getModel();
		this.appContext = appContext;
		// Must be set before addCheckBoxes, which reads the content table through it.
		snmpResource = getSnmpResource();
		addCheckBoxes(form);
		addProgressBar(form);
		// For guest users, every checkbox and button is disabled and no listener is attached. The
		// checkbox loop repeats once per button with the same effect.
		for (JButton button : getButtons(form)) {
			if (isViewUser()) {
				for (JCheckBox box : checkboxGroup) {
					box.setEnabled(false);
				}
				button.setEnabled(false);
			} else {
				button.addActionListener(new ReportButtonListener());
			}
		}
	}

	private void addProgressBar(AxxFormContainer formContainer) {
		AxxFormModel formModel = formContainer.getModel();
		// The panel comes from the ProgressGroup node, whose visibility enableReportGeneration
		// toggles, so the bar is seen only while a report is being generated.
		JPanel progressPanel = (JPanel) formContainer.getComponent(formModel.getNode("ProgressGroup"));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		GridBagConstraints cons = new GridBagConstraints();
		progressPanel.add(progressBar, cons);
	}

	private void addCheckBoxes(AxxFormContainer formContainer) {
		AxxFormModel formModel = formContainer.getModel();
		JPanel checkboxPanel = (JPanel) formContainer.getComponent(formModel.getNode("CheckboxGroup"));
		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.WEST;
		// Each row supplies an index, a type label and the current setting.
		SnmpTable table = snmpResource.getAdapter().getTable("xfConfigReportContentEntry", new String[] { "xfConfigReportContentIndex", "xfConfigReportContentType", "xfConfigReportContentSetting" }, 100, null);
		int rows = table.getRowCount();
		checkboxGroup = new JCheckBox[rows];

		types = new String[rows];
		indice = new Integer[rows];
		for (int i = 0; i < rows; i++) {
			Object type = table.getValueAt(i, "xfConfigReportContentType");
			types[i] = type == null ? "" : type.toString();
			Object index = table.getValueAt(i, "xfConfigReportContentIndex");
			indice[i] = (Integer) index;
			// Concatenation turns a null setting into "null". The checkbox starts checked only for
			// "1": a setting of 1 gives checked, while 0 or null gives unchecked.
			String setting = table.getValueAt(i, "xfConfigReportContentSetting") + "";
			// gridy = i stacks the checkboxes one per grid row in table order.
			cons.gridy = i;
			JCheckBox checkbox = new JCheckBox(types[i], "1".equals(setting));
			checkboxGroup[i] = checkbox;
			checkbox.setBackground(UIManager.getColor("Table.background"));
			setToolTips(types[i], checkbox);
			checkboxPanel.add(checkbox, cons);
		}
	}

	@Override
    public void uninstallHandler(final ApplicationContext appContext, final AxxFormContainer form) {
    	// Cancellation skips done() updates for running workers; the temporary FTP row is removed
    	// here too.
    	cancelSwingWorker(currentFetchReportWorker);
    	cancelSwingWorker(currentOpenReportWorker);
		FtpUtil.getInstance().removeTemporaryRow(newMoid);
    }


	/**
	 * Returns whether the guest user feature is enabled; the initial true is always overwritten.
	 */
	private boolean isViewUser() {
		boolean isAllReadOnly = true;
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		isAllReadOnly = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
		return isAllReadOnly;
	}

	/**
	 * Returns the Swing component for the ReportFTPServer node so it can be enabled or disabled
	 * with the other controls.
	 */
	private JComponent getFtpDropDown() {
		AxxFormModel model = form.getModel();
		AxxFormNode node = model.getNode("ReportFTPServer");
		return form.getElement(node).getFormComponent(form, model, node, null);
	}

	/**
	 * Buttons are found by comparing the element's runtime class name with BUTTON_CLASS, so only
	 * that exact class matches. As a side effect, the model field is reassigned.
	 */
	private List<JButton> getButtons(final AxxFormContainer form) {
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
	 * Covers all checkboxes, every button including Select All and Clear All, and the FTP
	 * dropdown.
	 */
	private void setControlsEnabled(boolean enabled) {
		for (JCheckBox cb : checkboxGroup) {
			cb.setEnabled(enabled);
		}
		for(JButton b : getButtons(form))
		{
			b.setEnabled(enabled);
		}
		getFtpDropDown().setEnabled(enabled);
	}

	/**
	 * Background half of report generation: it tests the FTP server, writes the content settings,
	 * triggers the report command and polls the status; done() reports the outcome on the event
	 * thread.
	 */
	private class FetchReportWorker extends SwingWorker<Object, Object> {
		private int ftpServer = -1;
		private int testResult = -1;
		private int reportStatus = -1;
		private int[] values;

		/**
		 * Used for each real generation. The no-argument constructor only fills the initial field,
		 * whose server stays -1.
		 */
		public FetchReportWorker(int server, int[] value) {
			this.ftpServer = server;
			this.values = value;
		}
		public FetchReportWorker() {}

		@Override
		protected Object doInBackground() throws Exception {
			// Only RETRIEVINGDONE lets generation proceed. Any other result is shown in done() as
			// an FTP_STATUS label.
			testResult = FTPManagerUtil.testFtpServer(ftpServer, MSG_TITLE);
			if(RETRIEVINGDONE == testResult)
			{
				// Settings are written before the command value 1, so the device builds the report
				// from the current checkbox selection.
				setSelectedReportContent(snmpResource.getAdapter(), indice, values);
				(snmpResource.getAdapter()).setAttribute("xfConfigReportCommand", 1 , null);
				// Waits at least 1.5 s between reads. Status 0 or 1 keeps looping, 2 means
				// uploaded, and 3 or more is an error code. There is no iteration limit.
				do{
					Util.sleepAtLeast(WAITTIMEINMILLSECOND);
					reportStatus = getCurrentReportStatus();
				}while(reportStatus <= RETRIEVINGINPROGRESS);
			}
			return OBJECT;
		}

		@Override
		protected void done() {
			// A worker cancelled by uninstall must not touch the form.
			if(isCancelled())
			{
				return;
			}
			// Skips all UI updates once the desktop has navigated away from the report form.
			if(!appContext.getDesktopWindow().getAddress().toString().contains("ConfigurationReport_TN.form"))
			{
				return;
			}
			if(testResult != RETRIEVINGDONE)
			{
				AxxEnumConstraint constr = (AxxEnumConstraint) snmpResource.getConstraintRepository().getConstraint("FTP_STATUS");
				AxxJOptionPane.showMessageDialog(null, constr.getLabel(testResult), MSG_TITLE, JOptionPane.ERROR_MESSAGE);
				enableReportGeneration(true, "");
			}
			else
			{
				// Example: status 2 sets the success text, while status 3 clears the text and
				// shows the FTP_STATUS label for 3 in an error dialog.
				enableReportGeneration(true, reportStatus > RETRIEVINGDONE ? "" : "Report file successfully uploaded!");
				if(reportStatus > RETRIEVINGDONE)
				{
					AxxEnumConstraint constr = (AxxEnumConstraint) snmpResource.getConstraintRepository().getConstraint("FTP_STATUS");
					AxxJOptionPane.showMessageDialog(null, constr.getLabel(reportStatus), MSG_TITLE, JOptionPane.ERROR_MESSAGE);
				}
			}
			// For the local choice the temporary row is removed whatever the outcome. The file is
			// opened only on status 2; if the FTP test failed, reportStatus is still -1.
			if(isLocalFTPReportSelected())
			{
				FtpUtil.getInstance().removeTemporaryRow(newMoid);
				if(reportStatus == RETRIEVINGDONE){
					currentOpenReportWorker = new OpenReportFileWorker();
					currentOpenReportWorker.execute();
				}
			}
			if(equals(currentFetchReportWorker)) {
				currentFetchReportWorker = null;
			}
		}
	};

	private class OpenReportFileWorker extends SwingWorker<Object, Object> {
		private String address = null;

		@Override
		protected Object doInBackground() throws Exception {
			RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
			MOID ftpProxy = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", neRID);
			String reportDir = null;
			try {
				Object rootValue = MgtUtil.getInstance().getAttribute(ftpProxy, "Root");
				if(rootValue != null){
					// A relative Root is resolved under the application home directory; an
					// absolute one is used as is.
					String path = FileUtil.isRelativePath(rootValue.toString()) ? Globals.getHomeDir() + File.separator + rootValue.toString() : rootValue.toString();
					// Separators here and below are literal backslashes rather than
					// File.separator.
					reportDir = path + "\\tn_report_data";
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File directory = new File(reportDir);
			// A missing directory leaves address null, which done() treats as nothing to open.
			if (!directory.exists()) {
				return OBJECT;
			}
			File file = getLatestFile(reportDir, ".tar.gz");
			String path = file.getParent();
			File tempDirectory = new File(path + "\\temp");
			if (!tempDirectory.exists()) {
				tempDirectory.mkdir();
			}
			unzipFile(file, tempDirectory);
			MOID reportmoid = new MOID("com.ericsson.mlne.im.common.config.MLNEConfigurationReport", "MlneConfigurationReport", neRID);
			// The address names the report object and the attributes that hold the report and
			// stylesheet URLs and contents.
			String reportURL = "moid=" + reportmoid.toString() + "&amp;attrReportURL=ReportURL&amp;attrStyleSheetURL=StyleSheetURL&amp;attrReportContents=ReportContents&amp;attrStyleSheetContents=StyleSheetContents&amp;helpID=MLTN.TLS_REPORT";
			address = "report://" + reportURL;
			return OBJECT;
		}

		@Override
        protected void done() {
			if(isCancelled()){
				return;
			}
			// Opens nothing if the user left the form or no address was built.
			if(!appContext.getDesktopWindow().getAddress().toString().contains("ConfigurationReport_TN.form") || address == null)
			{
				return;
			}
			String customLabelTag = "ViewConfigurationReport";
			String helpID = "MLTN.TLS_REPORT";
			// The address and its custom label tag and help id are embedded in a Browser.Run
			// command string executed through the CommandManager.
			String cmd = "Browser.Run(address:'" + address + "?\\'customName2AddressLabelTag=" + customLabelTag + "\\'," + "help_id=" + helpID + ")";

			CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
			if(equals(currentOpenReportWorker)) {
				currentOpenReportWorker = null;
			}
	    }
	};

	/**
	 * Dispatches on button text: Select All and Clear All toggle every checkbox, and Generate
	 * Report runs the checks below and starts a fetch; any other button is ignored.
	 */
	private class ReportButtonListener implements ActionListener, IMC {
		public ReportButtonListener() {
		}

		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			if(button.getText().equals("Select All"))
			{
				updateCheckboxStatus(true);
				return;
			}
			else if(button.getText().equals("Clear All"))
			{
				updateCheckboxStatus(false);
				return;
			}
			else if(button.getText().equals("Generate Report..."))
			{
				// This reads the device status, so it also catches a generation that was not
				// started from this form.
				if(isPreviousReportGenerationOngoing())
				{
					JOptionPane.showMessageDialog(null, PREVIOUS_REPORT_ONGOING_MSG, MSG_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else
			{
				return;
			}

			AxxEnum ftpServerEnum = null;
			if(!isReportContentSelected())
			{
				JOptionPane.showMessageDialog(null, REPORT_ERROR_MSG, MSG_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The local path requires SFTP compatibility, starts the local server and adds a
			// temporary FTP row for the device to upload to.
			if(isLocalFTPReportSelected())
			{
				boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
				if(!compatible){
					JOptionPane.showMessageDialog(null, "SFTP version mismatch between Network Element and Craft.\nChange Default FTP Protocol to view report using Local SFTP server.", MSG_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				FtpUtil.getInstance().startServer();
				try {
					SnmpTable table = snmpResource.getAdapter().getTable("xfDcnFTPConfigEntry", new String[]{DCNFTPCONFIGINDEX}, 999, null);
					// At 30 or more configured FTP rows no temporary row is added and generation
					// stops.
					if(table.getRowCount() >= 30)
					{
						appContext.showErrorDialog("Report Error", "Can't add a temporary FTP Server to download the Generated Report. Please delete one FTP Server using the FTP Manager");
						return;
					}
					newMoid = FtpUtil.getInstance().addTemporaryRow();
					// Waits at least one second after adding the row before taking its index as
					// the server choice.
					Util.sleepAtLeast(1000);
					ftpServerEnum = new AxxEnum(Util.getIndex(newMoid));
				} catch (Exception e1) {
					logger.error(e1);
					// On failure the temporary row is removed and the dialog shows the text from
					// checkFtpPortValid.
					FtpUtil.getInstance().removeTemporaryRow(newMoid);
					appContext.showErrorDialog("Report Error", FtpUtil.getInstance().checkFtpPortValid(newMoid));
					return;
				}
			}
			else
			{
				ftpServerEnum = getSelectedFTPServer();
			}
			(snmpResource.getAdapter()).setAttribute("xfConfigReportActiveFTP", ftpServerEnum.getValue(), null);
			// One value per checkbox in table order, matching indice. Example: three rows with the
			// first and third checked give {1, 0, 1}.
			int[] values = new int[types.length];
			for(int i = 0; i < values.length; i++)
			{
				values[i] = checkboxGroup[i].isSelected() ? 1 : 0;
			}
			// Controls are disabled before the worker starts, so Generate Report cannot be pressed
			// again until done() re-enables them.
			enableReportGeneration(false, "Uploading report file...");
			currentFetchReportWorker = new FetchReportWorker((Integer)ftpServerEnum.getValue(), values);
			currentFetchReportWorker.execute();
		}
	}

	/**
	 * Writes each tar entry under directory as text and overwrites existing files;
	 * PrintWriter.println adds a line separator at the end. Entries whose canonical path falls
	 * outside the base path are skipped. An IOException is logged and stops the remaining entries.
	 */
	private void unzipFile(File source, File directory) {
		TarUnzip unzip = null;
		try {
			unzip = new TarUnzip(source.getAbsolutePath());
			String basePath = directory.getCanonicalPath() + File.separator;
			Iterator<TarEntry> iterator = unzip.entries();
			while (iterator.hasNext()) {
				TarEntry entry = iterator.next();
				ITarHeadInfo headInfo = entry.getHeadInfo();
				String fileName = headInfo.getFileName();
				File newFile = new File(directory.getAbsolutePath() + "\\" + fileName);
				if (!newFile.getCanonicalPath().startsWith(basePath)) {
					continue;
				}
				if (!newFile.exists()) {
					newFile.createNewFile();
				}
				String fileContent = getFileContent(entry);
				PrintWriter pw = new PrintWriter(new FileWriter(newFile));
				pw.println(fileContent.toString());
				pw.close();
			}
		} catch (IOException e1) {
			logger.error(e1);
		}
	}

	/**
	 * Reads the entry in chunks of up to 1024 bytes, decoding each chunk separately with the
	 * default charset. A short read copies only readLen bytes; otherwise the whole buffer is
	 * appended.
	 */
	private String getFileContent(TarEntry entry) {
		byte[] buffer = new byte[1024];
		InputStream inStream = entry.getInputStream();
		StringBuffer content = new StringBuffer();
		int readLen = 0;
		try {
			while ((readLen != -1)) {
				readLen = inStream.read(buffer);
				if (readLen == -1) {
					break;
				} else if ((readLen < 1024) && (readLen > 0)) {
					byte[] chunk = new byte[readLen];
					System.arraycopy(buffer, 0, chunk, 0, readLen);
					content.append(new String(chunk));
				} else {
					content.append(new String(buffer));
				}
			}
		} catch (IOException e) {
			logger.error(e);
			Logger.getLogger().warn(e);
		}
		return content.toString();
	}

	/**
	 * Returns the file with the greatest modification time whose name ends with type, or null if
	 * none matches. Files reporting a time of 0 are never chosen.
	 */
	private File getLatestFile(String dir, String type) {
		File directory = new File(dir);
		File[] files = directory.listFiles();
		long modifiedTime = 0l;
		File newestFile = null;
		for (File file : files) {
			if (file.lastModified() > modifiedTime && file.getName().endsWith(type)) {
				modifiedTime = file.lastModified();
				newestFile = file;
			}
		}
		return newestFile;
	}

	private void setSelectedReportContent(SnmpAdapter snmpAdapter, Integer[] indice, int[] values) {
		for (int i = 0; i < indice.length; i++) {
			// Example: row index 3 gives the OID xfConfigReportContentSetting.3.
			String oid = CONFIGREPORTCONTENTSETTING + "." + indice[i];
			snmpAdapter.setAttribute(oid, values[i], null);
		}
	}

	private AxxEnum getSelectedFTPServer() {
		AxxFormNode serverNode = model.getNode("ReportFTPServer");
		AxxEnum serverEnum = (AxxEnum) serverNode.getValue();
		return serverEnum;
	}

	private boolean isLocalFTPReportSelected() {
		AxxFormNode serverNode = model.getNode("ReportFTPServer");
		AxxEnum serverEnum = (AxxEnum) serverNode.getValue();
		// Enum value 0 in the FTP dropdown marks the local FTP choice.
		if (serverEnum.value() == 0) {
			return true;
		}
		return false;
	}

	private boolean isReportContentSelected() {
		// Before the checkboxes are built, nothing counts as selected.
		if(checkboxGroup == null)
		{
			return false;
		}
		for(JCheckBox checkbox : checkboxGroup)
		{
			if(checkbox.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	private void updateCheckboxStatus(boolean value) {
		if(checkboxGroup == null)
		{
			return;
		}
		for(JCheckBox checkbox : checkboxGroup)
		{
			checkbox.setSelected(value);
		}
	}

	private SnmpResource getSnmpResource() {
		// Returns the first SnmpResource in the container, or null when there is none or the
		// resource collection is null.
		MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = container.getMResources();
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

    private void cancelSwingWorker(SwingWorker worker) {
        // Only workers not yet DONE are cancelled, with interruption allowed.
        if (worker != null && worker.getState() != SwingWorker.StateValue.DONE) {
            worker.cancel(true);
        }
    }

	/**
	 * Sets the status text (null becomes empty), toggles the controls and the Generate Report
	 * node, and shows the progress group only while controls are disabled.
	 */
	private void enableReportGeneration(boolean isEnabled, String statusText) {
		model.getNode("StatusTest").setProperty("text", statusText == null ? "" : statusText);
		setControlsEnabled(isEnabled);
		model.getNode("GenerateReport").setProperty("enabled", isEnabled);
		model.getNode("ProgressGroup").setProperty("visible", !isEnabled);
	}

	private boolean isPreviousReportGenerationOngoing() {
		return getCurrentReportStatus() == RETRIEVINGINPROGRESS;
	}

	private int getCurrentReportStatus() {
		// The status attribute is cast to Integer and compared with the RETRIEVING codes.
		return (Integer) (snmpResource.getAdapter()).getAttribute(CONFIGREPORTSTATUS, null);
	}

	private void setToolTips(String type, JCheckBox checkbox)
	{
		String ToolTip = "Specify the "+ type + " configuration report content by selecting the check box.";
		checkbox.setToolTipText(ToolTip);
	}
}
