/*
 * Starts a near end test over SNMP and reports its outcome. execute reads the status column of
 * xfCNPacketTestEntry and, unless the status is start (2) or pending (3), calls
 * progressDialogDisplay. That method writes 2 to the row's xfCNTestNearEnd instance and opens a
 * modal progress dialog, which ProgressThread closes once a status poll returns finished (4) or 90
 * seconds pass. execute then reads status and result again and shows the result, or else shows an
 * error and runs a command reopening the NE overview form. SNMP access goes through an
 * MBeanContextImpl built around the first SnmpResource in the MBeanContainer service.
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
	/**
	 * 90 * 10 * 100 = 90000 milliseconds, i.e. 90 seconds, which is also the 100% point of the
	 * progress bar.
	 */
	private static final int TIME_OUT_TIME = 90 * 10 * 100; 
	/**
	 * Milliseconds used both for the wait before the first poll and as the minimum gap between
	 * status polls.
	 */
	private static final int POLL_INTERVAL = 5000;
	/**
	 * Values of the xfCNTestNearEnd column: 2 is written to start a test, 3 and 2 block a new
	 * start, and 4 ends polling and counts as success.
	 */
	private int NEAR_END_TEST_START = 2;
	private int NEAR_END_TEST_PENDING = 3;
	private int NEAR_END_TEST_FINISHED = 4;
	/**
	 * Instance state shared across execute calls; both fields are reset before the post-test read,
	 * so a failed read leaves 0 and null.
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

	private boolean threadRunning;
	private Thread progressThread;
	private AxxProgressBar progressBar;
	private JDialog dialog;
	private JPanel bottomMargin;
	private JPanel progressBarPanel;
	private JPanel informationPanel;
	private JLabel progressLabel;
	private JLabel informationLabel;
	private static final String NEARENDTESTTABLE = "xfCNPacketTestEntry";
	private static final String XFCNTESTNEAREND = "xfCNTestNearEnd";
	private static final String XFCNNEARENDTESTRESULT = "xfCNNearEndTestResult";

	public StartNearEndTestAction () {
		super("StartNearEndTest", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {

		final StartNearEndTestActionParam p = (StartNearEndTestActionParam) param;
		String moidStr = p.moid.value();
		final MOID rootMoid = MOID.createMOID(moidStr);

		String beanClass = rootMoid.getClassname();

		String help_id = p.help_id.value();

		String cmdBase = "Viewer.Open";

		/*  setting up view */
		String appName = p.formViewer.value();
		Map<?, ?> map = ApplicationManager.getInstance().getApplications();
		MLCraftFormViewer view = (MLCraftFormViewer)map.get(appName);

		MBeanContextImpl context = getMBeanContext();
		if (context == null) {
			return CANCEL;
		}
		SnmpResource resource = (SnmpResource) context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// The status is taken only when exactly one row comes back; otherwise nearEndTest keeps
		// its earlier value, 0 on a fresh instance.
		SnmpTable preNearEndtable = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] {XFCNTESTNEAREND, XFCNNEARENDTESTRESULT}, 1, null);
		if (preNearEndtable.getRowCount() == 1)
			nearEndTest = (Integer) preNearEndtable.getValueAt(0, 0);

		if (nearEndTest != NEAR_END_TEST_PENDING && nearEndTest != NEAR_END_TEST_START) {

			// Returns only after ProgressThread hides the modal dialog, so the read below sees the
			// state at finish or timeout.
			progressDialogDisplay(view.getFormContainer(), snmpAdapter, rootMoid);

			nearEndTest = 0;
			nearEndTestResult = null;
			try {
				SnmpTable postNearEndtable = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] {XFCNTESTNEAREND, XFCNNEARENDTESTRESULT}, 1, null);
				if (postNearEndtable.getRowCount() == 1){
					nearEndTest = (Integer) postNearEndtable.getValueAt(0, 0);
					nearEndTestResult = (String) postNearEndtable.getValueAt(0, 1);
				}	
			}	catch (OperationException e) {
				Logger.getLogger().warn(e);
				log.error(e);
			}
			if (nearEndTest == NEAR_END_TEST_FINISHED) {
				JOptionPane.showMessageDialog(view.getFormContainer(), "Near End Test Result: " + nearEndTestResult + ".", "Near End Test Result", JOptionPane.INFORMATION_MESSAGE);
				return OK;
			}
			else if (nearEndTest != NEAR_END_TEST_FINISHED) {
				appContext.showErrorDialog(ERROR_DIALOG_TITLE, ERROR_MESSAGE );
				String cmd = new StringBuilder().append(cmdBase)
					.append("(").append("address:'").append(NE_OVERVIEW_PATH).append("?\\'")
					.append("moid=").append("MOID[")
					.append(beanClass).append(",")
					.append("dummy").append(",")
					.append(rootMoid.getResourceId().toString())
					.append("]\\',")
					.append("help_id=").append(help_id)
					.append("')").toString();

				CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

				log.info("some unknown exception occurs during near end test with following value: xfCNTestNearEnd = " + nearEndTest + "" + XFCNNEARENDTESTRESULT +"=" + nearEndTestResult +".");
				return ERROR;
			}
		}

		else{
			JOptionPane.showMessageDialog(view.getFormContainer(), RUNNING_MESSAGE );
			return CANCEL;
		}

		return OK;
	}


	@Override
	public boolean isAuthorized(AxxParam param) {
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}

	/**
	 * A failed start write is only logged; the dialog still opens and waits for a finish or the
	 * timeout. The progress thread is started before the dialog is shown, and it is the only thing
	 * that closes the dialog, since the close button does nothing.
	 */
	private void progressDialogDisplay(JComponent parent, SnmpAdapter snmpAdapter, MOID rootMoid) {

		String oid;
		try {
			// The instance OID is the column name, a dot, and the row index read from the table's
			// index table.
			oid = XFCNTESTNEAREND + "." + getIndexOfNearEndTestTable();
			snmpAdapter.setAttribute(oid, NEAR_END_TEST_START, null);   
		}catch (OperationException e) {
			Logger.getLogger().warn(e);
			log.error(e);
		}
		try {   
			// Switches the look and feel of the whole Swing application, not just this dialog.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			progressBar = new AxxProgressBar(MIN_PROGRESS, MAX_PROGRESS);

			dialog = new JDialog((JFrame) null, PROGRESS_DIALOG_TITLE);
			dialog.setLocationRelativeTo(parent);

			bottomMargin = new JPanel();

			progressLabel = new JLabel(PROGRESS_LABEL);
			informationLabel = new JLabel(INFORMATION_LABEL);
			progressBarPanel = new JPanel();
			informationPanel = new JPanel();

			progressBar.setPreferredSize(new Dimension(175, 20));

			progressThread = new ProgressThread();
			progressThread.start();

			progressBarPanel.add(progressLabel);
			progressBarPanel.add(progressBar);
			informationPanel.add(informationLabel);

			dialog.getContentPane().add(informationPanel, BorderLayout.NORTH);
			dialog.getContentPane().add(progressBarPanel, BorderLayout.CENTER);
			dialog.getContentPane().add(bottomMargin, BorderLayout.SOUTH);

			dialog.pack();
			dialog.setLocationRelativeTo(null);
			dialog.setSize(new Dimension(280, 100));
			dialog.setResizable(false);

			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			dialog.toFront();
			// Making the dialog modal before showing it makes setVisible block the calling thread
			// until ProgressThread hides the dialog.
			dialog.setModal(true);
			dialog.setVisible(true);

		} catch (Exception e) {
			log.error(e);
		}
	}

	public static class StartNearEndTestActionParam extends SetAttributesAction.SetAttributesParam {

		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
		public AxxString help_id = AxxString.create(null, null, "Bean class");
	}

	/**
	 * Waits one poll interval, then loops about every 1.5 seconds (1000 ms plus 500 ms sleeps),
	 * updating the bar and polling when more than 5000 ms have passed since the last poll. It
	 * stops when elapsed time exceeds 90000 ms or a poll returns 4, pausing 400 ms before hiding
	 * and disposing the dialog.
	 */
	private class ProgressThread extends Thread {

		@Override
		public void run() {
			long startTime = System.currentTimeMillis();
			// Starting at 0 makes the first loop pass poll at once, since the time since epoch far
			// exceeds POLL_INTERVAL.
			long lastPollTime = 0;
			long sinceLastPoll = 0;
			// Starts as pending so the loop cannot stop on status before a real poll has run.
			int currentNearEndTestValue = NEAR_END_TEST_PENDING;
			threadRunning = true;
			
			try {
				Thread.sleep(POLL_INTERVAL);
			}catch (InterruptedException e) {
			}

			while(threadRunning) {
				try {
					Thread.sleep(1000);
				}catch (InterruptedException e) {
				}

				final long progress = System.currentTimeMillis() - startTime;

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Percentage of the timeout elapsed since the thread started, including
						// the initial 5000 ms wait; for example 45000 ms gives 100 * 0.5 = 50.
						progressBar.setValue((int) (100 * (progress / (double)TIME_OUT_TIME)) );
					}
				});
				
				sinceLastPoll = (System.currentTimeMillis() - lastPollTime);
				
				if(sinceLastPoll > POLL_INTERVAL) {
						currentNearEndTestValue = getNearEndTestValue();
						lastPollTime = System.currentTimeMillis();
				}
				
				if (progress > TIME_OUT_TIME || currentNearEndTestValue == NEAR_END_TEST_FINISHED) {
					try {
						Thread.sleep(400);
					}catch (InterruptedException e) {
						threadRunning = false;
						Logger.getLogger().warn(e);
						log.error(e);
					}
					threadRunning = false;
					// Hiding the modal dialog releases progressDialogDisplay and so lets execute
					// read the final status.
					dialog.setVisible(false);
					dialog.dispose();
					break;
				}
				else {
					try {
						Thread.sleep(500);
					}catch (InterruptedException e) {
						threadRunning = false;
						Logger.getLogger().warn(e);
						log.error(e);
					}	
				}
			}
		}
	}


	/**
	 * Returns null when no SNMP resource is registered; execute then cancels.
	 */
	private MBeanContextImpl getMBeanContext() {
		SnmpResource snmpResource = getSnmpResource();
		if(snmpResource == null) {
			return null;
		}

		// A new context is built on every call and wired to the notification handler, management
		// server and relation service taken from MgtUtil.
		MBeanContextImpl context = new MBeanContextImpl();
		context.setResource((ManagedResource) snmpResource);
		context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
		context.setManagementServer(MgtUtil.getInstance().getMgtService());
		context.setRelationService(MgtUtil.getInstance().getRelationService());

		return context;
	}


	private SnmpResource getSnmpResource(){
		// Returns the first SnmpResource among the container's resources, or null when there is
		// none or the collection is null.
		final MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();

		if(resources != null){
			Iterator<ManagedResource> iterator = resources.iterator();
			while (iterator.hasNext()) {
				ManagedResource resource = iterator.next();
				if(resource instanceof SnmpResource) {
					SnmpResource snmpResource = (SnmpResource) resource;
					return snmpResource;
				}
			}
		}
		return null;
	}


	/* get index from table xfCNPacketTestEntry */
	private String getIndexOfNearEndTestTable (){

		// Stays null unless the table has exactly one row; the index is then row 0, column 0 of
		// the table's index table.
		String idx = null;
		SnmpResource resource = (SnmpResource) getMBeanContext().getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		SnmpTable table = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] {XFCNTESTNEAREND}, 1, null);

		if (table.getRowCount() == 1){
			SnmpTable indexTable = table.getIndexTable();
			idx = (String) indexTable.getValueAt(0, 0);
		}
		return idx;
	}


	private int getNearEndTestValue() {
		// Returns 0 when the read fails or the row count is not one, which ProgressThread treats
		// as not finished.
		int nearEndTest = 0;
		SnmpResource resource = (SnmpResource) getMBeanContext().getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		
		try {
			SnmpTable postNearEndtable = snmpAdapter.getTable(NEARENDTESTTABLE, new String[] {XFCNTESTNEAREND, XFCNNEARENDTESTRESULT}, 1, null);
			if (postNearEndtable.getRowCount() == 1)
				nearEndTest = (Integer) postNearEndtable.getValueAt(0, 0);
			}
		catch (OperationException e) {
			Logger.getLogger().warn(e);
			log.error(e);
		}

		return nearEndTest;
	}

}
