/*
 * Starts a near end test on the device over SNMP, shows a modal progress dialog while a background
 * thread polls the test status, and then reports the result. execute finds the form viewer by name
 * and the first SNMP resource in the MBean container. It reads the status column of
 * xfCNPacketTestEntry and refuses to start when the status is start or pending. Otherwise
 * progressDialogDisplay writes the start value to the status column and blocks on the modal
 * dialog. ProgressThread closes the dialog when it sees the finished value or the timeout passes.
 * execute then reads the table again and either shows the result, or shows an error and opens the
 * NE overview form.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.impl.MBeanContextImpl;

public class StartNearEndTestAction extends SetAttributesAction {

	private static final long serialVersionUID = -4579621545044745355L;
	private static final int MIN_PROGRESS = 0;
	private static final int MAX_PROGRESS = 100;
	private static final int TIME_OUT_TIME = 90000; // In ms, 90 seconds --> 1.5 minutes
	private static final int POLL_INTERVAL = 5000; // In ms, 5 seconds  --> 5 seconds


	// SNMP near end test status values
	private int NEAR_END_TEST_START = 2;
	private int NEAR_END_TEST_PENDING = 3;
	private int NEAR_END_TEST_FINISHED = 4;
	/**
	 * Kept as fields between calls, so a pre-test table that does not return exactly one row
	 * leaves the status from the previous run; both are reset before the result is read.
	 */
	private int nearEndTest = 0;
	private String nearEndTestResult = null;
	private static final Logger log = Logger.getLogger();
	private static String NE_OVERVIEW_PATH = "form://../res/forms/POD/NE_Overview.form";
	private static final String PROGRESS_DIALOG_TITLE = "Near End Test";
	private static final String ERROR_DIALOG_TITLE = "Unexpected Test Process Status";
	private static final String RUNNING_MESSAGE = "The test is already running and cannot be started.";
	private static final String ERROR_MESSAGE = "Exception: The Near End Test has timed out, no test result recieved.";
	private static final String PROGRESS_LABEL = "Progress: ";
	private static final String INFORMATION_LABEL = "Craft Near End Test executing, please wait...";
	
	/**
	 * Set to true when ProgressThread begins, and to false when it closes the dialog or is
	 * interrupted. It is the thread's loop condition.
	 */
	private boolean threadRunning;
	private Thread progressThread;
	private AxxProgressBar progressBar;
	private JDialog dialog;
	private JPanel bottomMargin;
	private JPanel progressBarPanel;
	private JPanel informationPanel;
	private JLabel progressLabel;
	private JLabel informationLabel;

	// SNMP 
	private static final String NEARENDTESTTABLE = "xfCNPacketTestEntry";
	private static final String XFCNTESTNEAREND = "xfCNTestNearEnd";
	private static final String XFCNNEARENDTESTRESULT = "xfCNNearEndTestResult";



	public StartNearEndTestAction() {
		super("StartNearEndTest", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		StartNearEndTestActionParam p = (StartNearEndTestActionParam) param;
		String moidStr = p.moid.value();
		MOID rootMoid = MOID.createMOID(moidStr);

		String beanClass = rootMoid.getClassname();
		String help_id = p.help_id.value();
		String cmdBase = "Viewer.Open";
		String appName = p.formViewer.value();

		// Find the current view
		Map<?, ?> map = ApplicationManager.getInstance().getApplications();
		// Looked up by the formViewer parameter's name. The view's form container is the parent of
		// every dialog shown below.
		MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);
		
		// The SNMP resource found in the container is used here, not one derived from moid; if
		// none is registered, the action is cancelled.
		MBeanContextImpl context = getMBeanContext();
		if (context == null) {
			return CANCEL;
		}
		SnmpResource resource = (SnmpResource) context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		
		// Get pre near end test value. 
		SnmpTable preNearEndtable = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] { XFCNTESTNEAREND, XFCNNEARENDTESTRESULT }, 1,
				null);
		if (preNearEndtable.getRowCount() == 1) {
			nearEndTest = (Integer) preNearEndtable.getValueAt(0, 0);
		}
			
		
		// Start and pending both count as a running test. Any other value, including 0 when no row
		// was ever read, lets a new test start.
		if (nearEndTest == NEAR_END_TEST_PENDING || nearEndTest == NEAR_END_TEST_START) {
			JOptionPane.showMessageDialog(view.getFormContainer(), RUNNING_MESSAGE);
			return CANCEL;
		} else {
			// Returns only after ProgressThread hides the modal dialog, or at once if building the
			// dialog failed.
			progressDialogDisplay(view.getFormContainer(), snmpAdapter, rootMoid);
		
			// Get Near End Test Result.
			nearEndTest = 0;
			// Cleared so the check below reflects only this read. If the table does not have
			// exactly one row, the status stays 0 and counts as not finished.
			nearEndTestResult = null;
			try {
				SnmpTable postNearEndtable = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] { XFCNTESTNEAREND,
						XFCNNEARENDTESTRESULT }, 1, null);
				if (postNearEndtable.getRowCount() == 1) {
					nearEndTest = (Integer) postNearEndtable.getValueAt(0, 0);
					nearEndTestResult = (String) postNearEndtable.getValueAt(0, 1);
				}
			} catch (OperationException e1) {
				e1.printStackTrace();
				log.error(e1);
			}
			
			// Show test result in a dialog, or open the NE overview.
			if (nearEndTest == NEAR_END_TEST_FINISHED) {
				// Only the finished status counts as success. Anything else, for example pending
				// left after the 90 s timeout closed the dialog, goes to the error branch.
				JOptionPane.showMessageDialog(view.getFormContainer(), "Near End Test Result: " + nearEndTestResult
						+ ".", "Near End Test Result", JOptionPane.INFORMATION_MESSAGE);
				return OK; 
			} else if (nearEndTest != NEAR_END_TEST_FINISHED){
				// Some unknown error occurs and this must be logged
				
				// Log useful information for debugging since this is an error that will show to the end user.
				appContext.showErrorDialog(ERROR_DIALOG_TITLE, ERROR_MESSAGE);
				String cmd = cmdBase + "(address:'" + NE_OVERVIEW_PATH + "?\\'moid=MOID[" + beanClass + "," + "dummy"
						+ "," + rootMoid.getResourceId().toString() + "]\\'" + ",help_id=" + help_id + "')";
				CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
				log.info("some unknown exception occurs during near end test with following value: xfCNTestNearEnd = "
						+ nearEndTest + "xfCNNearEndTestResult=" + nearEndTestResult + ".");
				return ERROR;
			} else {
				return OK;
			}
		}
	}

	public static class StartNearEndTestActionParam extends SetAttributesAction.SetAttributesParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
		public AxxString help_id = AxxString.create(null, null, "Bean class");
	}

    /**
     * Allowed only when the feature named by the translated $GUEST_USER_FEATURE string is not
     * enabled.
     */
    @Override
    public boolean isAuthorized(AxxParam param) {
        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

	/**
	 * Sends the start value, then builds and shows the modal dialog; setVisible(true) blocks the
	 * caller until ProgressThread hides it. If sending the start fails, the failure is only
	 * logged, and the dialog still waits for the finished status or the timeout.
	 */
	private void progressDialogDisplay(JComponent parent, SnmpAdapter snmpAdapter, MOID rootMoid) {

		try {
			// This operation starts the near end test. 
			// Index value must be pulled out specifically.
			String oid = XFCNTESTNEAREND + "." + getIndexOfNearEndTestTable();
			// With an index of "1" the OID is "xfCNTestNearEnd.1". When the table does not have
			// exactly one row the index is null, and string concatenation appends the text "null".
			snmpAdapter.setAttribute(oid, NEAR_END_TEST_START, null);
		} catch (OperationException e) {
			e.printStackTrace();
			log.error(e);
		}
		
		try {
			// Sets the platform look and feel for the whole application before the dialog is
			// built. If anything in this block throws before setVisible, the exception is only
			// logged and execute goes on to read the result straight away.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			// Initialize all panels needed.
			progressBar = new AxxProgressBar(MIN_PROGRESS, MAX_PROGRESS);
			dialog = new JDialog((JFrame) null, PROGRESS_DIALOG_TITLE);
			// Places the progress dialog in the center of the form.
			dialog.setLocationRelativeTo(parent);
			bottomMargin = new JPanel();
			progressLabel = new JLabel(PROGRESS_LABEL);
			informationLabel = new JLabel(INFORMATION_LABEL);
			progressBarPanel = new JPanel();
			informationPanel = new JPanel();
			progressBar.setPreferredSize(new Dimension(175, 20));
			
			// Started before the dialog is shown, because setVisible(true) on a modal dialog does
			// not return until the dialog is hidden, and only this thread hides it.
			progressThread = new ProgressThread();
			progressThread.start();
			progressBarPanel.add(progressLabel);
			progressBarPanel.add(progressBar);
			informationPanel.add(informationLabel);
			
			dialog.getContentPane().add(informationPanel, BorderLayout.NORTH);
			dialog.getContentPane().add(progressBarPanel, BorderLayout.CENTER);
			dialog.getContentPane().add(bottomMargin, BorderLayout.SOUTH);
			dialog.pack();
			// A null argument centres the dialog on the screen, replacing the placement next to
			// parent made above.
			dialog.setLocationRelativeTo(null);
			dialog.setSize(new Dimension(280, 100));
			dialog.setResizable(false);
			// The user cannot close the dialog; only ProgressThread hides and disposes of it.
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.toFront();
			dialog.setModal(true);
			dialog.setVisible(true);
			
		} catch (Exception e) {
			log.error(e);
		}				
	}
	
	/**
	 * After an initial 5 s sleep, each loop sleeps 1 s and then 0.5 s. Each loop updates the bar
	 * from elapsed time and polls the status when more than POLL_INTERVAL has passed since the
	 * last poll. The thread closes the dialog on the finished value or once TIME_OUT_TIME has
	 * passed.
	 */
	private class ProgressThread extends Thread {
		@Override
		public void run() {
			long startTime = System.currentTimeMillis();
			// Zero makes the first check in the loop poll at once, since the time elapsed since 0
			// is far above POLL_INTERVAL.
			long lastPollTime = 0;
			long sinceLastPoll = 0;
			// Starts with the pending value, so the progress bar is not closed before
			// the first poll has returned the actual test value.
			int currentNearEndTestValue = NEAR_END_TEST_FINISHED - 1; 
			threadRunning = true;
			
			// First sleep the POLL_INTERVAL time before the polling starts.
			try { Thread.sleep(POLL_INTERVAL); } catch (InterruptedException ie) {}
			
			while (threadRunning) {
				try { Thread.sleep(1000); } catch (InterruptedException ie) {}
				final long progress = System.currentTimeMillis() - startTime;
				
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// The fraction of the 90 s timeout, for example 45,000 ms elapsed gives
						// 50. It runs on the Swing event thread through invokeLater.
						progressBar.setValue((int) (progress / (double) TIME_OUT_TIME * 100));
					}
				});
				// With 1.5 s of sleep per loop, sinceLastPoll passes 5,000 ms on the fourth loop
				// after a poll. Polls therefore come about every 6 s plus the time each poll
				// takes.
				sinceLastPoll = System.currentTimeMillis() - lastPollTime;

				// Get the near end test value when polling interval exceeds threshold.
				if (sinceLastPoll > POLL_INTERVAL) {
					// Returns 0 when the read fails or the row is missing, so such polls never end
					// the loop early.
					currentNearEndTestValue = getNearEndTestValue();
					lastPollTime = System.currentTimeMillis();
				}
				// Close the dialog when the test has finished or the TIME_OUT_TIME is exceeded.
				if (progress > TIME_OUT_TIME || currentNearEndTestValue == NEAR_END_TEST_FINISHED) {
					
					// Pauses 400 ms before closing. An interrupt during the pause still reaches
					// the close below.
					try { Thread.sleep(400); } catch (InterruptedException ie) {
						threadRunning = false;
						ie.printStackTrace();
						log.error(ie);
					}
					threadRunning = false;
					dialog.setVisible(false);
					dialog.dispose();
					return;
				}
				
				try { Thread.sleep(500); } catch (InterruptedException ie) {
					threadRunning = false;
					ie.printStackTrace();
					log.error(ie);
				}
			}
		}	
	}

	/**
	 * Builds a new context around the first SNMP resource on every call, wired to MgtUtil's
	 * notification handler, management service and relation service. Returns null when no SNMP
	 * resource exists. Each poll calls it again.
	 */
	private MBeanContextImpl getMBeanContext() {
		// Find SNMP resource for this MO
		SnmpResource snmpResource = getSnmpResource();
		if (snmpResource == null) {
			return null;
		}

		// Create context
		MBeanContextImpl context = new MBeanContextImpl();
		context.setResource((ManagedResource) snmpResource);
		context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
		context.setManagementServer(MgtUtil.getInstance().getMgtService());
		context.setRelationService(MgtUtil.getInstance().getRelationService());
		return context;
	}

	private SnmpResource getSnmpResource() {
		MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		// Returns the first SnmpResource in the collection's iteration order. Returns null when
		// the collection is null or holds none.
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
	
	/**
	 * Reads only the status column to reach the row, then takes the first cell of its index table
	 * as a String. Returns null unless the table has exactly one row.
	 */
	private String getIndexOfNearEndTestTable() {
		String idx = null;
		SnmpResource resource = (SnmpResource) getMBeanContext().getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		SnmpTable table = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] { XFCNTESTNEAREND}, 1,
				null);
		if (table.getRowCount() == 1) {
			SnmpTable indexTable = table.getIndexTable();
			idx = (String)indexTable.getValueAt(0,0);
		}
		return idx;
	}
	
	/**
	 * Uses its own local variable, so polling never changes the nearEndTest field that execute
	 * reads.
	 */
	private int getNearEndTestValue() {
		// Get current near end test value. 
		int nearEndTest = 0;
		SnmpResource resource = (SnmpResource) getMBeanContext().getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		try {
			SnmpTable postNearEndtable = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] { XFCNTESTNEAREND,
					XFCNNEARENDTESTRESULT }, 1, null);
			if (postNearEndtable.getRowCount() == 1) {
				nearEndTest = (Integer) postNearEndtable.getValueAt(0, 0);
			}
		} catch (OperationException e) {
			e.printStackTrace();
			log.error(e);
		}
		return nearEndTest;
	}
}
