/*
 * Starts a license-file installation on the managed element and shows a modal progress dialog that
 * polls the installation's operation status until it finishes, fails or times out. execute
 * resolves the form viewer and MOID from the parameter and refuses to start while InstallFileName
 * has unsaved edits. It may raise a restart warning, picks the InstallLicenses class by node kind,
 * and opens the dialog unless another install is already running. progressDialogDisplay writes
 * InstallAdminStatus 1 and starts ProgressThread, which polls once a second and pushes results to
 * the Swing widgets through invokeLater. The Ok button, the window-close handler and the
 * auto-close countdown each clear the shared threadRunning flag that ends polling; after the modal
 * dialog closes, execute reads the status once more and writes it into the form.
 */
package no.dravivio.client.appl.licenses;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxMultilineLabel;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class InstallLicensesAction extends AxxAction {

	private static final long serialVersionUID = 4961529414979092088L;

	private static final Logger log = Logger.getLogger();

	/**
	 * The bar runs 0..5: statuses 1..4 map straight onto it, and status 0 (installed) is shown as
	 * a full bar of 5.
	 */
	private static final int MIN_PROGRESS = 0;

	private static final int MAX_PROGRESS = 5;

	/**
	 * After 60000 ms without a finishing status, the thread stops polling and marks the run as
	 * timed out.
	 */
	private static final long TIME_OUT_TIME = 60000L; // Timout in milliseconds (here: 60 seconds)

	/**
	 * Base of the auto-close countdown; static and reset to 10000 at the start of each
	 * ProgressThread run, because the MLTN branch decrements it in place.
	 */
	private static long AUTO_OK_TIME = 10000L; // 10 seconds

	/**
	 * On an error status (above 4) or a timeout the countdown becomes 10000 * 6 = 60000 ms.
	 */
	private static final long AUTO_OK_TIME_FAULTY_MULTIPLIER = 6L;	// How many times longer the "AUTO_OK_TIME"
																	// will be when there is an error during install

	private static final String PROGRESS_DIALOG_TITLE = "Installing License file";

	private static final String PROGRESS_LABEL = "Progress: ";

	private static final String INFORMATION_LABEL = "Installing License file, please wait...";

	private static final String INFORMATION_LABEL_ERROR = "Error!";

	private static final String INFORMATION_LABEL_SUCCESS = "Installing License file, finished.";

	/**
	 * Any instance of this class under the form's resource supplies the LicenseStatus that decides
	 * the restart warning.
	 */
	private static final String ENHANCEDLICENSECLASSNAME = "com.ericsson.mlne.im.common.licenses.EnhancedLicenseStatusAndConfig";

	private static final String CURRENT_STATUS = "Current Status: ";

	/**
	 * The only real reason why I have this global boolean is that it
	 * simplifies an inner class call. It also ensures the ability of
	 * closing the thread by design instead of by force.
	 */
	private boolean threadRunning;

	/**
	 * Kept so getOperstatus can ask the running thread whether status 4 was seen.
	 */
	private Thread progressThread;

	private AxxProgressBar progressBar;

	private JDialog dialog;

	private JPanel bottomMargin, progressBarPanel, informationPanel;

	private JLabel progressLabel, informationLabel, currentStatusLabel;

	private AxxMultilineLabel statusLabel;

	private JButton okButton;

	/**
	 * Both flags are set in execute and read later by OkButtonListener when choosing whether to
	 * offer discarding the file.
	 */
	private boolean isCNX10 = false;
	private boolean isMLTN = false;

	/**
	 * MOID with classname InstallLicenses
	 */
	private MOID installFileNameMoid = null;
	/**
	 * Parsed from the parameter in execute; the polling thread also uses it for the MLTN check and
	 * the CraftLicInstalled read.
	 */
	private MOID moid = null;
	/** Used to set RestartReason to license installation */
	public static final int RESTARTREASON_LICENSE_INSTALLATION = 4;
	/**
	 * Stays at its previous value if the lookup throws; types 27 and 31 select the same
	 * InstallLicenses class as CNX10 and MLTN nodes.
	 */
	private int chassisType = 0;

	public InstallLicensesAction() {
		super("InstallLicenses", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		// Casting null succeeds, so the null check below still catches a missing parameter.
		InstallLicensesPara BLParam = (InstallLicensesPara) param;
		AxxResult result = OK;

		if (BLParam == null){
			return  ERROR;
		}

		Map<?,?> map = ApplicationManager.getInstance().getApplications();
		String appName = BLParam.formViewer.value();
		// The application map is keyed by the name carried in formViewer.
		MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);

		this.moid = MOID.createMOID(BLParam.moid.value());
		
		// Returns ERROR without writing anything to the element while the file-name field holds
		// unsaved edits.
		if(view.getModel().getNode("InstallFileName").isEdited()){
			view.showErrorDialog("File name must be saved before the installation can start.");
			return  ERROR;
		}

		final AxxFormModel formModel = view.getModel();
		showRestartWarning(formModel);

		isCNX10 = isCNX10(moid);
		isMLTN = isMLTN(moid);

		installFileNameMoid = null;

		try {
			chassisType = Util.getChassisType().value();
		} catch (Exception e1) {
			log.error(e1);
		}

		try {
			// For example, chassis type 27 on a node that is neither CNX10 nor MLTN still gets the
			// common InstallLicenses class; every other case gets the POD class.
			if (isCNX10 || isMLTN || chassisType == 27 || chassisType == 31){
				installFileNameMoid = new MOID( "com.ericsson.mlne.im.common.licenses.InstallLicenses","test", this.moid.getResourceId());
			}
			else {
				installFileNameMoid = new MOID( "com.ericsson.pod.im.InstallLicenses_POD","test", this.moid.getResourceId());
			}

			AxxEnum operStatusLock = getOperstatus(moid);
			// Statuses 1..4 mean an installation is already in progress, so only an error dialog
			// is shown; for example status 3 skips the dialog and the InstallAdminStatus write.
			if(operStatusLock.value() > 0 && operStatusLock.value() < 5){
				view.showErrorDialog("License file was Installing by others, please wait...");
			}
			else{
				// The dialog is modal, so this call returns only after the dialog has been
				// disposed.
				progressDialogDisplay(view.getFormContainer(), installFileNameMoid );
			}

			AxxEnum operStatus = getOperstatus(installFileNameMoid);
			Integer operStatusValue = (Integer) operStatus.getValue();

			// Maps the final reading: 0 gives Installed, 6 gives Error, and 2 or a failed read
			// (-1) gives Waiting.
			if (operStatusValue.intValue()>4){
				formModel.getNode("ReadyForInstallationStatus").setProperty("text", "Installation status: Error");
			} else if(operStatusValue.intValue()==0){
				formModel.getNode("ReadyForInstallationStatus").setProperty("text", "Installation status: Installed");
			} else {
				formModel.getNode("ReadyForInstallationStatus").setProperty("text", "Installation status: Waiting");
			}
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		}

		// Stays OK even when an OperationException was logged above.
		return result;
	}

	/**
	 * Reads LicenseStatus and, when it is 3, shows the RestartWarning node and records the restart
	 * reason; a failed read is logged and ends the method without changes.
	 */
	private void showRestartWarning(final AxxFormModel formModel) {
		MOID enhancedLicenseMoid = new MOID(ENHANCEDLICENSECLASSNAME, "*", formModel.getMOID().getResourceId());
		AxxEnum licenseStatus = null;
		try {
			licenseStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(enhancedLicenseMoid, "LicenseStatus");
		} catch (Exception e) {
			Logger.getLogger().error(e);
			return;
		}
		// The instanceof test also rules out a null result.
		if ((licenseStatus instanceof AxxEnum) && (licenseStatus.value() == 3)) {
			formModel.getNode("RestartWarning").setProperty("visible", true);
			updateExpectedConnectionStatus();
		}
	}

	/**
	 * Writes RestartReason 4 on the equipment MOID held in Env under EQUIPMENT.MOID; failures are
	 * only logged.
	 */
	private void updateExpectedConnectionStatus() {
		try {
			MgtUtil.getInstance().setAttribute(getNE(), "RestartReason",
					new AxxEnum(RESTARTREASON_LICENSE_INSTALLATION, "RESTORE_REASON"));
		} catch (Exception e) {
			log.error(e);
		}
	}

	private MOID getNE() {
		return (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
	}

	/**
	 * To avoid duplication of code
	 *
	 * @param rootMoid
	 * @return operStatus value
	 */
	private AxxEnum getOperstatus(MOID rootMoid) {
		SnmpResource resource = getSnmpResource();
		SnmpAdapter adapter = resource.getAdapter();
		AxxEnumConstraint constr = (AxxEnumConstraint) resource.getConstraintRepository().getConstraint( "LICENSE_INSTALL_OPER_STATUS");
		try {
			// Reads the xfLicenseInstallOperStatus value from the SNMP adapter and wraps it with
			// the constraint, so labels can later be looked up from the enum itself.
			Integer operStatus = ((Integer) adapter.getAttribute("xfLicenseInstallOperStatus", null));
			return new AxxEnum( operStatus.intValue(), constr);
		} catch (EquipmentCommunicationException e1) {
			// A communication failure is taken as the node restarting; if status 4 was seen during
			// polling, the dialog is switched to success on the event thread.
			log.warn("Node is restarting after finishing license installation", e1);
			if (progressThread != null && ((ProgressThread) progressThread).isNormalInstall()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						okButton.setEnabled(true);
						informationLabel.setText(INFORMATION_LABEL_SUCCESS + " Node is restarting.");
						progressBar.setValue(MAX_PROGRESS);
					}
				});
			}
		} catch (Exception e) {
			log.error(e);
		}
		// Any failure yields -1, which lies outside 1..4, so the polling loop treats it as
		// finished.
		return new AxxEnum(-1); // En fejl er fremkommet
	}

	/**
	 * Class defining the parameters needed by the SNMP POD
	 */
	public static class InstallLicensesPara extends AxxParam {
		/**
		 * Holds the MOID string that execute turns into a MOID with MOID.createMOID.
		 */
		public AxxString moid = AxxString.create(null, null,"Managed Object ID");
		public AxxString moduleField = AxxString.create(null, null, "Module Table");
		/**
		 * Holds the application name used as the key into the ApplicationManager map.
		 */
		public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
	}

	// Methods related to progressDialog
	// <editor-fold defaultstate="collapsed">
	private void progressDialogDisplay(JComponent parent, MOID rootMoid) {
		// Setting InstallAdminStatus to 1 starts the install; if the write fails it is logged and
		// the dialog is still shown.
		try {
			Attribute file_name = new Attribute("InstallAdminStatus", 1);
			MgtUtil.getInstance().getMgtService().setAttribute(rootMoid, file_name);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
			log.error(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
			log.error(e);
		}
		try {
			progressBar = new AxxProgressBar(MIN_PROGRESS, MAX_PROGRESS);
			dialog = new JDialog( (JFrame) null, PROGRESS_DIALOG_TITLE);
			dialog.setLocationRelativeTo(parent);
			bottomMargin = new JPanel( new BorderLayout());
			progressLabel = new JLabel( PROGRESS_LABEL);
			informationLabel = new JLabel( INFORMATION_LABEL);
			currentStatusLabel = new JLabel( CURRENT_STATUS);
			statusLabel = new AxxMultilineLabel("Waiting for download and install...");
			progressBarPanel = new JPanel();
			informationPanel = new JPanel();

			JPanel buttonPanel = new JPanel( new FlowLayout());
			okButton = new JButton("Ok");
			okButton.setEnabled(false);
			buttonPanel.add(okButton);

			// Set up sizes of components
			progressBar.setPreferredSize(new Dimension(175, 20));
			currentStatusLabel.setBorder( BorderFactory.createEmptyBorder(0, 5, 0, 0)); // pad only left
			statusLabel.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 5)); // pad only right
			statusLabel.setMaximumSize(new Dimension(275, 200));

			// The thread is started before the layout is built; all of its widget updates go
			// through invokeLater, except the Ok button changes in the finished branch.
			progressThread = new ProgressThread(rootMoid);
			progressThread.start();

			okButton.addActionListener(new OkButtonListener());

			// Add controls to the two main panels
			progressBarPanel.add(progressLabel);
			progressBarPanel.add(progressBar);
			informationPanel.add(informationLabel);

			// Add components to main panel
			bottomMargin.add(currentStatusLabel, BorderLayout.WEST);
			bottomMargin.add(statusLabel, BorderLayout.CENTER);
			bottomMargin.add(buttonPanel, BorderLayout.SOUTH);

			dialog.getContentPane().add(informationPanel, BorderLayout.NORTH);
			dialog.getContentPane().add(progressBarPanel, BorderLayout.CENTER);
			dialog.getContentPane().add(bottomMargin, BorderLayout.SOUTH);

			// Centers on the screen, replacing the earlier placement relative to the parent.
			dialog.setLocationRelativeTo(null);
			dialog.pack();
			dialog.setResizable(false);
			// The close button does nothing until the thread, once finished, adds a windowClosing
			// listener.
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.toFront();
			// Modal, so setVisible below blocks the caller until the dialog is disposed.
			dialog.setModal(true);

			dialog.setVisible(true);
		} catch (Exception e) {
			log.error(e);
		}
	}

	private class ProgressThread extends Thread {

		/**
		 * Latest reading, also read by the event-thread runnables posted from run.
		 */
		AxxEnum operStatus = null;

		boolean finished = false;

		MOID rootMoid;

		long startTime = 0L;

		long finishTime = 0L;

		boolean timedOut = false;

		/**
		 * Allows exactly one more status update to the dialog after finishing; later loops only
		 * show the timeout text.
		 */
		boolean getOperStatus = true;

		/**
		 * Set once status 4 has been seen, which lets a later communication failure count as a
		 * successful install.
		 */
		boolean isNormalInstall = false;

		public ProgressThread(MOID rootMoid) {
			this.rootMoid = rootMoid;
		}

		public boolean isNormalInstall() {
			return isNormalInstall;
		}

		@Override
		public void run() {
			startTime = System.currentTimeMillis();
			threadRunning = true;

			// Reset because the MLTN countdown below changes this static value.
			AUTO_OK_TIME =10000; // 10 seconds

			boolean firstLoadWhenFinish = true;

			// One iteration per second until a close path clears threadRunning.
			while (threadRunning) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}

				// Polling of the element stops once finished is set.
				if (!finished) {
					operStatus = getOperstatus(rootMoid);
					if (operStatus == null){
						threadRunning = false;
						log.error("operStatus is null in InstallLicensesAction");
					}

					// Check whether the installation has finished
					if (operStatus.value() != 1 && operStatus.value() != 2 && operStatus.value() != 3 &&
							operStatus.value() != 4 && !finished) {
						finished = true;
						finishTime = System.currentTimeMillis(); // To have some initial value before allowing OK to be pressed
					}

					if ((System.currentTimeMillis() - startTime) > TIME_OUT_TIME && !finished) {
						finished = true;
						timedOut = true;
						finishTime = System.currentTimeMillis(); // To have some initial value before allowing OK to be pressed
					}
				}
				// Runs while still polling, plus once more in the first finished loop.
				if(!finished || getOperStatus){

					if(finished){
						getOperStatus = false;
					}

					if (operStatus.value() == 4) {
						isNormalInstall = true;
					}

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Status 0 fills the bar to 5 and 1..4 set it directly; other values
							// leave it unchanged before the checks below.
							if (operStatus.value() == 0){
								progressBar.setValue(5);
							}else if (operStatus.value()<= 4){
								progressBar.setValue(operStatus.value());
							}

							if (finished && operStatus.value() > 4) {
								informationLabel.setText(INFORMATION_LABEL_ERROR);
								progressBar.setValue(0);
							} else if (finished) {
								informationLabel.setText(INFORMATION_LABEL_SUCCESS);
								progressBar.setValue(5);
							}
							statusLabel.setText( getStatusMessage(operStatus));
							dialog.pack();
						}

						private String getStatusMessage( AxxEnum operStatus) {
							AxxEnumConstraint constr = (AxxEnumConstraint) operStatus.getConstraint();
							return constr.getLabel(operStatus.value());
						}
					});
				} else if (timedOut) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							statusLabel.setText("Operation timed out!");
							dialog.pack();
						}
					});
				}

				// Runs on every loop after finishing and drives the auto-close countdown.
				if (finished) {  //auto ok dialog
					okButton.setEnabled(true);

					dialog.addWindowListener( new WindowAdapter() {
						@Override
						public void windowClosing( WindowEvent we) {
							threadRunning = false;
							dialog.setVisible(false);
							dialog.dispose();
						}
					});

					// For MLTN the countdown decrements AUTO_OK_TIME: on an error the first pass
					// gives 60000, then 59000 and the label Ok(59); a success closes after about
					// 10 loops.
					if(isMLTN(moid)){
						if ((operStatus.value() > 4 || timedOut) && firstLoadWhenFinish) {
							AUTO_OK_TIME = AUTO_OK_TIME * getMultiplier(operStatus, timedOut);
							firstLoadWhenFinish = false;
						}
						if (threadRunning) {
							AUTO_OK_TIME -= 1000;
							okButton.setText("Ok(" + (AUTO_OK_TIME / 1000) + ")");
						}
						if (AUTO_OK_TIME < 1000) {
							threadRunning = false;
							dialog.setVisible(false);
							dialog.dispose();
						}
					} else {
						// For other nodes the countdown uses elapsed time: with multiplier 1 and
						// 3500 ms since finishing, the label shows Ok(6).
						okButton.setText("Ok(" + (((AUTO_OK_TIME * getMultiplier(operStatus, timedOut)) - (System.currentTimeMillis() - finishTime))/1000) + ")");

						if ((System.currentTimeMillis() - finishTime) > (AUTO_OK_TIME * getMultiplier(operStatus, timedOut))) {
							threadRunning = false;
							dialog.setVisible(false);
							dialog.dispose();
						}
					}
					// Called on every finished loop, so the rtc feature follows the latest
					// CraftLicInstalled value.
					refreshRTCLicensing();
				}
			}
		}

		/**
		 * If an rtc feature exists, reads CraftLicInstalled (true when the read fails), enables
		 * the feature when installed and sets it authorized when not, then refreshes dependent
		 * menus.
		 */
		private void refreshRTCLicensing() {
			Object feature = getSnmpResource().getFeatures(false).get("rtc");
			if (feature instanceof Feature) {
				boolean isLicInstalled = true;
				try {
					isLicInstalled = (Boolean) MgtUtil.getInstance().getAttribute(moid, "CraftLicInstalled");
				} catch (Exception e) {
					Logger.getLogger().debug(e);
				}
				((Feature) feature).setEnabled(isLicInstalled);
				((Feature) feature).setAuthorized(!isLicInstalled);
				Desktop.getInstance().updateFeatureDependentMenus();
			}
		}

		/**
		 * Returns 1 for status 4 or below without a timeout; otherwise 6, for example status 7
		 * stretches 10000 ms to 60000 ms.
		 */
		private long getMultiplier(AxxEnum operStatus, boolean timedOut) {
			return ((operStatus.value() <= 4 && !timedOut) ? 1L : AUTO_OK_TIME_FAULTY_MULTIPLIER);
		}
	}

	/**
	 * Both getOperstatus and refreshRTCLicensing obtain the SNMP resource through this method.
	 */
	private SnmpResource getSnmpResource(){
		return (SnmpResource) SnmpUtil.getSnmpResource();
	}
	// </editor-fold>

	/**
	 * AUTO_OK_TIME does not have to be large, since the progressBar will show existence.
	 * If there's an error, we need time to read the error. Pressing ok closes the dialog.
	 */
	private class OkButtonListener implements ActionListener {

		/**
		 * Re-reads InstallOperStatus; for the listed node kinds with status 5..8 it asks whether
		 * to discard the file (Yes writes 3, No writes 2), then always stops the thread and closes
		 * the dialog.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(installFileNameMoid, "InstallOperStatus");

				if((isCNX10 || isMLTN || chassisType == 27 || chassisType == 31) && operStatus.value() > 4 && operStatus.value() < 9){

					String invalidLicensesMessage = "{0} \nDo you want to discard the License Key File?";
					int res = JOptionPane.showConfirmDialog(dialog,	MessageFormat.format(invalidLicensesMessage, operStatus.getLabel()), "Install Licenses",JOptionPane.YES_NO_OPTION);
					// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so this matches a
					// Yes answer.
					if(res == JOptionPane.OK_OPTION) {  //clean
						MgtUtil.getInstance().setAttribute(installFileNameMoid, "InstallAdminStatus", 3);
					} else {
						MgtUtil.getInstance().setAttribute(installFileNameMoid, "InstallAdminStatus", 2);
					}
				}
			} catch (OperationException e1) {
				log.error(e1);
			} catch (MBeanException e1) {
				log.error(e1);
			} catch (HeadlessException e1) {
				log.error(e1);
			} catch (Exception e1) {
				log.error(e1);
			}

			// Runs after any exception above as well, so the dialog always closes.
			threadRunning = false;
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	/**
	 * Reads IsCNX10 only when the element's NE has the class name compared below; otherwise, or
	 * when the read fails, returns false.
	 */
	private boolean isCNX10(final MOID managedMoid) {
		MOID ne = MgtUtil.getInstance().getNe(managedMoid);

		if (ne.getClassname().toString().equals("com.ericsson.mlcn.im.MLCN")) {
			try {
				return (Boolean) MgtUtil.getInstance().getAttribute(ne, "IsCNX10");
			} catch (Exception e) {
				log.error(e);
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the MOID's class name equals this literal; a null MOID gives false.
	 */
	private boolean isMLTN(MOID moid){
		boolean result = false;
		if(moid != null && moid.getClassname().equals("com.ericsson.mltn.im.MLTN")){
			result = true;
		}
		return result;
	}
}
