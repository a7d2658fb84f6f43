/*
 * Shows the last page of a connection wizard: a tabbed pane with an HTML summary of the selected
 * connection and its warnings, plus a progress tab whose task table, overall bar and text log
 * follow the commit. pageWillBecomeVisible rebuilds every widget from the wizard data keys
 * SelectedConnectionOverview and WarningList and stores the HTML under SUMMARY, so it has to run
 * before pageIsVisible or getStatus, which read the selected connection. getStatus registers one
 * reused CommitListener on that connection. Its callbacks add a table row per new task, update row
 * percentages, drive the overall bar up to 90 percent, and set 100 percent with a success text
 * once the connection itself reports done. WizStatus turns workflow outcomes into labels in the
 * warning panel and into dialogs, and many Swing updates are posted to the event thread with
 * invokeLater.
 */
package com.ericsson.client.appl.ETHWizardSummary.pages;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.CommitEvent;
import com.ericsson.client.appl.WizardComponents.CommitListener;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.KOverViewComponent;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.LanPort;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.NewLayer1Connection;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.client.appl.wfm.WarningList;
import com.ericsson.mlcraft.common.util.Dialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxHtml;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.AxxTextArea;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.TabbedPaneUI;
import no.dravivio.client.gui.layout.AxxSimpleLayout;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.wfwizard.ActivityPage;
import no.dravivio.client.gui.wfwizard.WorkflowStatus;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

@SuppressWarnings("serial")
public class SummaryPage extends no.dravivio.client.gui.wfwizard.pages.SummaryPage
		implements IWizardLang {
	/**
	 * Tab titles: pane.add uses these strings as the titles of the summary and progress tabs.
	 */
	protected static final String SUMMARY_PAGE = "Summary";
	protected static final String PROGRESS_PAGE = "Progress";
	/**
	 * Font of a default AxxLabel; its family and point size are written into the summary HTML's
	 * CSS, so the HTML text uses the same font as the labels.
	 */
	protected static final Font summaryFont = new AxxLabel().getFont();
	/**
	 * Texts of the details toggle; setDetails switches between them.
	 */
	private static final String BTN_TEXT_SHOW = "Show Details >>";
	private static final String BTN_TEXT_HIDE = "Hide Details <<";
	protected CardLayout cardLayout;
	/**
	 * Overall bar with range 0 to 100, visible only while the progress view is shown; WizStatus
	 * and the commit listener write into it.
	 */
	private AxxProgressBar overallProgress = null;
	/**
	 * Created once by getComponent and reused; pageWillBecomeVisible empties and refills it on
	 * each visit.
	 */
	private JPanel center = null;
	public static final ImageIcon largeWarnImg = ResourceService.getInstance()
			.getImage("32x32/Warning.gif");
	public static final ImageIcon largeErrImg = ResourceService.getInstance()
			.getImage("32x32/Error.gif");
	private static TranslationManager tm = TranslationManager.getInstance();
	/**
	 * Read from wizard data in pageWillBecomeVisible; pageIsVisible, getStatus and the commit
	 * listener all use it, so they depend on that method having run first.
	 */
	private AbstractOverviewComponent selectedConnectionOverview = null;
	/**
	 * Collects the FATAL and MINOR messages from WizStatus. It becomes visible only after a MINOR
	 * message, and that visibility decides how an OK outcome is reported.
	 */
	protected JPanel warningPanel = new JPanel(new AxxSimpleLayout(
			1, 10));
	private KOverViewComponent connectionSummary = null;
	protected JPanel overviewPanel = null;
	protected JPanel progressPanel = null;
	/**
	 * Scroll pane holding the progress table.
	 */
	protected JScrollPane tableScroll = null;
	/**
	 * One row per task: column 0 holds the description, column 1 an Integer percent, column 2 the
	 * operation text.
	 */
	private WzTable progressTable = null;
	/**
	 * The button that shows or hides the detailed output.
	 */
	private JToggleButton detailToggle = null;
	/**
	 * The panel below the progress table.
	 */
	private JPanel bottom = null;
	private JPanel toggleButtonPanel = null;
	/**
	 * The column names of the progress table.
	 */
	private static final String[] tableCols = { "Tasks", "Progress",
			"Current Operation" };
	/**
	 * The height of the progress scrollpane.
	 */
	private Dimension detailTargetSize = new Dimension(0, 150);
	/**
	 * Distinct task count minus one: it is reset to -1 on each visit and raised once per new task
	 * in commitStarted, so steps + 1 is the number of tasks.
	 */
	private int steps = 1;
	/**
	 * Number of tasks reported done; commitTaskDone raises it before computing the overall
	 * progress.
	 */
	private int currStep = 0;
	/**
	 * Share of the bar that task progress may fill; the last 10 percent is set only when the
	 * connection's commit is done.
	 */
	private static final double SUMMARY_DISCOUNT = 0.9;
	private static final int FULL_PROGRESS = 100;
	/**
	 * Made once by getStatus and reused, so the connection always receives the same listener
	 * object.
	 */
	private CommitListener commitListener = null;

	public SummaryPage() {
		// The warning panel stays hidden until a MINOR status arrives.
		warningPanel.setVisible(false);
		warningPanel.setOpaque(false);
	}

	/**
	 * Picks the help id by exact runtime class, so a subclass of any listed connection type falls
	 * through to the generic WIZARDS id.
	 */
	public void pageIsVisible(ApplicationContext ac) {
		Class<?> clazz = selectedConnectionOverview.getClass();
		String helpId;

		if (clazz == Layer1Connection.class) {
			helpId = "WIZ.L1.Summary";
		}
		else if (clazz == Layer2Connection.class) {
			helpId = "WIZ.L2.SummaryVlan";
		}
		else if (clazz == LanConnection.class) {
			helpId = "WIZ.L2.SummaryLan";
		}
		else if (clazz == NativeEthernetConnection.class) {
			helpId = "WIZ.L2.SummaryNe";
		}
		else if (clazz == EthernetOverPdhConnection.class) {
			helpId = "WIZ.L2.SummaryPdh";
		}
		else if (clazz == NewLayer1Connection.class) {
			helpId = "WIZ.NewL1.Summary";
		}
		else {
			helpId = "WIZARDS";
		}
		ac.setContextSensitiveHelp(null, helpId, null, "MLCraftFormViewer");
	}

	@Override
	public Component getComponent() {
		// super.getComponent builds the inherited panel once; center is also created once, but it
		// is added to the panel on every call.
		if (panel == null) {
			super.getComponent();
		}
		if (center == null) {
			center = new JPanel(new GridBagLayout());
			center.setOpaque(false);
		}
		addCenter(center);
		return panel;
	}

	@Override
	public void pageWillBecomeVisible() {
		// Clears what the previous visit added, because the same center and warning panel are
		// reused. status is dropped so that getStatus makes a new WizStatus bound to the new text
		// area and progress bar.
		center.removeAll();
		warningPanel.removeAll();
		warningPanel.setVisible(false);
		status = null;
		selectedConnectionOverview = (AbstractOverviewComponent) get("SelectedConnectionOverview");
		// Read-only model, so cells rendered by the label renderers cannot be edited in place.
		DefaultTableModel tableModel = new DefaultTableModel() {
			private static final long serialVersionUID = 3079537712635460462L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (String col : tableCols) {
			tableModel.addColumn(col);
		}
		// Starts at -1 so that after commitStarted has added n tasks, steps + 1 equals n.
		steps = -1;
		// Create Table..
		progressTable = new WzTable();
		progressTable.setShowGrid(false);
		progressTable.setModel(tableModel);
		progressTable.setBackground(Color.WHITE);
		// Column 0 uses TasksCellRender and column 1 ProgressCellRender; column 2 keeps the
		// default renderer.
		progressTable.getColumn(tableCols[0])
				.setCellRenderer(new TasksCellRender());
		progressTable.getColumn(tableCols[1]).setCellRenderer(
				new ProgressCellRender());
		tableScroll = new JScrollPane(progressTable);
		tableScroll.setLayout(new ScrollPaneLayout());
		tableScroll.setBackground(Color.WHITE);
		tableScroll.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
				new AxxFormBorder()));
		tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pane = new JTabbedPane();
		html = new AxxHtml();
		html.setOverrideFont(false);
		textArea = new AxxTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setFont(new Font("Courier", Font.PLAIN, 11));

		htmlScrollPane = new JScrollPane(html);
		pane.add(SUMMARY_PAGE, htmlScrollPane);
		htmlScrollPane.setBorder(null);
		htmlScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Text log shown under the task table; it starts hidden, and setDetails shows or hides it.
		progressScrollPane = new JScrollPane(textArea);
		progressScrollPane.setBorder(new CompoundBorder(new EmptyBorder(5, 5,
				5, 5), new AxxFormBorder()));
		progressScrollPane.setVisible(false);
		progressScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		progressScrollPane.setOpaque(false);
		center.setPreferredSize(new Dimension(50, 50));
		overallProgress = new AxxProgressBar(0, 100);
		overallProgress.setVisible(false);
		overallProgress.setOpaque(false);
		bottom = new JPanel(new BorderLayout(0, 5));
		bottom.setOpaque(false);
		bottom.add(overallProgress, BorderLayout.SOUTH);
		ToggleDetailAction tda = new ToggleDetailAction();
		detailToggle = new JToggleButton(tda);
		detailToggle.setMinimumSize(new Dimension(50, (int) detailToggle
				.getPreferredSize().getHeight()));
		toggleButtonPanel = new JPanel(new BorderLayout());
		toggleButtonPanel.setBorder(null);
		toggleButtonPanel.setOpaque(false);
		toggleButtonPanel.add(detailToggle, BorderLayout.CENTER);
		// The toggle starts selected and setDetails(true) shows the log, so the button switches to
		// the hide text at once, although the action is built with the show text.
		detailToggle.setSelected(true);
		tda.setDetails(true);
		bottom.add(toggleButtonPanel, BorderLayout.EAST);
		bottom.add(progressScrollPane, BorderLayout.NORTH);
		progressPanel = new JPanel(new BorderLayout());
		progressPanel.add(tableScroll, BorderLayout.CENTER);
		progressPanel.add(bottom, BorderLayout.SOUTH);
		progressPanel.setOpaque(false);
		pane.add(PROGRESS_PAGE, progressPanel);
		pane.setBackground(Color.white);
		pane.setUI(new TabbedPaneUI(AxxFormBorder.BORDER_COLOR,
				ActivityPage.BACKGROUND));
		connectionSummary = new KOverViewComponent(selectedConnectionOverview,
				"Connection Summary");
		// Row 0 holds the warnings and row 1 the tabbed pane, which alone has vertical weight and
		// so takes all spare height. Row 2 holds the connection summary with 15 px of extra
		// height.
		center.add(warningPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 20, 0), 0, 0));
		center.add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		if (isSummaryEnable()) {
			center.add(connectionSummary, new GridBagConstraints(0, 2, 1, 1,
					1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 15));
		}
		// We wrap summary info inside a html document
		StringBuilder sb = new StringBuilder();
		// CSS applies the label font to the body and tables; cells drop their top border so
		// adjacent borders do not double.
		String fontCss = String
				.format("font-family : %s; font-size : %dpt; ", summaryFont
						.getFamily(), summaryFont.getSize());
		String borderCss = "border-style: solid; border-width: 1px; "
				+ "border-color: #a0a0a0; ";
		sb.append("<html><head><style type=\"text/css\">");
		sb.append("body { " + fontCss + " }");
		sb.append("table { " + fontCss + borderCss + "}");
		sb.append("td { " + borderCss + "border-top-style: none; }");
		sb.append("th { " + borderCss + "}");
		sb.append("</style></head><body>");
		// Matches only bare lowercase tags without attributes, such as <b> or </p >. A warning
		// "<b>Link</b> down" becomes "Link down", while a tag like <font color=red> is left in
		// place.
		Pattern tagPattern = Pattern.compile("<\\/?[a-z]+ *>");
		// Each warning becomes a red paragraph behind the warning image, placed ahead of the
		// connection's own summary data.
		WarningList warningList = (WarningList) get("WarningList");
		for (String warning : warningList.getList()) {
			Matcher matcher = tagPattern.matcher(warning);
			sb.append("<p><img src=").append(ETHLayer2Engine.warnImg).append(
					"><font color=\"red\">&nbsp;&nbsp;");
			sb.append(matcher.replaceAll(""));
			sb.append("</font></p>");
		}
		sb.append(selectedConnectionOverview.getSummaryData());
		sb.append("</body></html>");
		set("SUMMARY", sb.toString());
		// The parent page's handling runs only after SUMMARY has been stored.
		super.pageWillBecomeVisible();
	}

	/**
	 * Decides if the connection summary component shall be shown.
	 */
	protected boolean isSummaryEnable() {
		// Always true here; a subclass can return false to leave row 2 of the center empty.
		return true;
	}

	@Override
	protected void showProgressComponent() {
		// The overall bar is visible only together with the progress view.
		overallProgress.setVisible(true);
		super.showProgressComponent();
	}

	@Override
	protected void showSummaryComponent() {
		overallProgress.setVisible(false);
		super.showSummaryComponent();
	}

	public WorkflowStatus getStatus() {
		// Created once per visit, because pageWillBecomeVisible resets status to null.
		if (status == null)
			status = new WizStatus(textArea, overallProgress);

		// Local listener that reads the page fields steps, currStep, progressTable, textArea and
		// selectedConnectionOverview directly, so it shares per-visit state with
		// pageWillBecomeVisible.
		class CommitAdapter implements CommitListener {
			private static final int DEFAULT_BOUNDED_RANGE = 100;
			private WorkflowStatus status;

			public void setStatus(WorkflowStatus status) {
				this.status = status;
			}

			public WorkflowStatus getStatus() {
				return status;
			}

			public CommitAdapter(WorkflowStatus status) {
				setStatus(status);
			}

			/**
			 * Overall percent = (currStep - 1 + event progress) / (steps + 1), scaled by 0.9 and
			 * rounded up. With 4 tasks (steps 3), currStep 2 and event progress 1.0 this gives 2 /
			 * 4 * 0.9 = 0.45, so 45. Any value above 90 is dropped, so only the finish step moves
			 * the bar past that point.
			 */
			private void defaultCommitOperation(CommitEvent ce) {
				double progress = (((double) currStep - 1) + ce.getProgress())
						/ ((double) steps + 1);

				progress *= SUMMARY_DISCOUNT;
				int expectedValue = (int) Math
						.ceil(progress * DEFAULT_BOUNDED_RANGE);
				if (expectedValue <= FULL_PROGRESS * SUMMARY_DISCOUNT) {
					status.setStatusProgress(expectedValue);
				}

			}

			/**
			 * Finishes only when the event comes from an object of the selected connection's exact
			 * class, or from a LanPort while a LanConnection is selected. Because Thread.run is
			 * called directly, getFinishedInformation runs on the calling thread.
			 */
			@Override
			public void commitDone(final CommitEvent ce) {
				if (selectedConnectionOverview.getClass() == ce.getSource()
						.getClass()
						|| (selectedConnectionOverview instanceof LanConnection && ce
								.getSource() instanceof LanPort)) {
					// Prompt OK..
					new Thread(new Runnable() {
						public void run() {
							getFinishedInformation();
						}
					}).run();

				}
			}

			/**
			 * Builds the text from the log so far, the connection's finished information and a
			 * success line. The update is then posted to the event thread, which replaces the log,
			 * puts the caret at its end so the view shows the last line, and sets the bar to 100.
			 */
			private void getFinishedInformation() {
				// Build the final output text..
				final StringBuilder sb = new StringBuilder();
				sb.append(textArea.getText());
				sb.append(selectedConnectionOverview
						.getCommitFinishedInformation());
				sb.append("\nThe configuration was successful!");
				// Ethernet over PDH connections whose IME allows at most 16 links get an extra
				// translated note naming the X1 unit.
				if (isPdhWithMax16(selectedConnectionOverview)) {
					sb.append("\n\n");
					sb.append(tm.getFormattedString(
							"$WIZARD.LANG_PDH_MORE_THAN_16_X1_NO_HTML",
							new Object[] { PdhIme.getX1Name() }));
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						textArea.setText(sb.toString());
						textArea.select(textArea.getDocument().getLength(),
								textArea.getDocument().getLength());
						status.setStatusProgress(DEFAULT_BOUNDED_RANGE);
					}
				});

			}

			/**
			 * Determines if the selected connection goes over a PDH IME that
			 * supports at most 16 links.
			 */
			private boolean isPdhWithMax16(Object source) {
				// True when the selected connection is Ethernet over PDH, or is Layer 1 with an
				// Ethernet over PDH WAN connection, and that IME allows at most 16 links. The
				// source must be of the same kind; the caller passes the selected connection
				// itself.
				boolean isPdhWithMax16 = false;
				if (selectedConnectionOverview instanceof EthernetOverPdhConnection
						&& source instanceof EthernetOverPdhConnection) {
					isPdhWithMax16 = ((EthernetOverPdhConnection) selectedConnectionOverview)
							.getIme().getMaxNumberOfLinks() <= 16;
				}
				else if (selectedConnectionOverview instanceof Layer1Connection
						&& source instanceof Layer1Connection) {
					Layer1Connection l1c = (Layer1Connection) selectedConnectionOverview;
					isPdhWithMax16 = l1c.getWanConnection() instanceof EthernetOverPdhConnection
							&& ((EthernetOverPdhConnection) l1c
									.getWanConnection()).getIme()
									.getMaxNumberOfLinks() <= 16;
				}
				return isPdhWithMax16;
			}

			@Override
			public void commitFailed(final CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The reason is lowercased first, so the check ignores case. On a match
						// the fixed license text replaces the reason; otherwise the reason is
						// shown unchanged. The dialog title always ends with the source's text.
						String source = ce.getSource().toString();
						// A "no access" response means the license is missing..
						String snmpResponseMessage = new String(ce
								.getFailureReason().toLowerCase());
						boolean noAccess = (snmpResponseMessage.indexOf(
								"noaccess") >= 0)
								|| (snmpResponseMessage.indexOf("no access") >= 0);
						if (noAccess) {
							String msg = "Unable to save changes due to license missing.";
							getApplicationContext()
									.showErrorDialog(
											tm
													.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE")
													+ " - " + source, msg);
						}
						else
							getApplicationContext()
									.showErrorDialog(
											tm
													.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE")
													+ " - " + source,
											ce.getFailureReason());
					}
				});
			}

			@Override
			public void commitStarted(CommitEvent ce) {
				// The description is a ";"-separated list. Empty parts and tasks already in the
				// table are skipped, so "A;;B" after A was added only adds B, at 0 percent, and
				// raises steps once.
				String[] tasks = ce.getTaskDescription().split(";");
				if (tasks.length > 0) {
					for (String t : tasks) {
						if (t.length() > 0 && !taskIsInList(t)) {
							steps++;
							((DefaultTableModel) progressTable.getModel())
									.addRow(new Object[] { t, new Integer(0) });
						}
					}
				}

			}

			/**
			 * Linear scan of column 0 comparing text; the local model variable here hides the
			 * class-wide TranslationManager tm.
			 */
			private boolean taskIsInList(String task) {
				DefaultTableModel tm = (DefaultTableModel) progressTable
						.getModel();
				for (int row = 0; row < tm.getRowCount(); row++) {
					String rt = tm.getValueAt(row, 0).toString();
					if (rt.equals(task))
						return true;
				}
				return false;
			}

			@Override
			public void commitTaskDone(final CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Marks only the first row whose description equals the event's as 100 and
						// "Completed!", then counts the task and recomputes the overall bar.
						// updateUI redraws the table because the data vector is edited directly,
						// so the model fires no change events.
						String taskDesc = ce.getTaskDescription();
						Vector<Vector<Object>> vec = (Vector) ((DefaultTableModel) progressTable
								.getModel()).getDataVector();
						for (Vector<Object> v : vec) {
							if (v.get(0).equals(taskDesc)) {
								v.set(1, 100);
								v.set(2, "Completed!");
								break;
							}
						}
						progressTable.updateUI();
						currStep++;
						defaultCommitOperation(ce);
					}
				});
			}

			@Override
			public void commitTaskProgress(final CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Event progress is a fraction: 0.456 becomes 45 by the int cast. Only the
						// matching row changes; the overall bar is left as is.
						String taskDesc = ce.getTaskDescription();
						Vector<Vector<Object>> vec = (Vector) ((DefaultTableModel) progressTable
								.getModel()).getDataVector();
						for (Vector<Object> v : vec) {
							if (v.get(0).equals(taskDesc)) {
								v.set(1, new Integer((int) (ce.getProgress() * 100.0)));
								break;
							}
						}
						progressTable.updateUI();
					}
				});

			}

			@Override
			public void commitTaskStarted(CommitEvent ce) {
				// Posts an empty task, so starting a task changes nothing on screen.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
					}

				});

			}

			@Override
			public void commitWarning(CommitEvent ce) {
				// Warnings are shown straight from the calling thread, while failures are posted
				// to the event thread.
				getApplicationContext()
						.showWarningDialog(
								ce.getFailureReason(),
								tm
										.getString("$WIZARD.LANG_PROGRESS_WARNING_POPUP_TITLE"),
								3);

			}

			/**
			 * @see com.ericsson.client.appl.WizardComponents.CommitListener#getType()
			 */
			@Override
			public String getType() {
				// Type string that marks this listener as the summary page's.
				return "SUMMARY_PAGE";
			}
		}
		// One listener serves every call and is given the current status; adding it again to a
		// connection that already has it has no effect.
		if (commitListener == null) {
			commitListener = new CommitAdapter(status);
		}
		((CommitAdapter) commitListener).setStatus(status);
		selectedConnectionOverview.addCommitListener(commitListener);
		// Clearing the log and switching to the progress view are posted to the event thread, so
		// they happen after getStatus has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.setText("");
				showProgressComponent();
			}

		});
		return status;
	}

	public String getDescription() {
		AbstractOverviewComponent c = (AbstractOverviewComponent) get("SelectedConnectionOverview");
		// The description text is the same for every connection type.
		return tm.getString("$WIZARD.LANG_SUMMARY_DESCRIPTION");
	}

	/**
	 * Maps workflow status ids to page output. OK picks the finish text, FATAL and MINOR add bold
	 * labels to the warning panel, and CANCEL shows a stop dialog; any other id does nothing.
	 * statusValue must be a String for FATAL and MINOR.
	 */
	private class WizStatus extends WorkflowStatus {

		public WizStatus(JTextArea textArea, JProgressBar progressBar) {
			super(textArea, progressBar);
		}

		public void setStatus(Object id, final Object statusValue) {
			// id must not be null, since equals is called on it.
			if (id.equals("OK")) {
				// The panel is visible only after a MINOR label was added, so an OK that follows
				// warnings reports a commit with warning and raises a problem dialog.
				if (warningPanel.isVisible()) {
					setStatusText(tm
							.getString("$WIZARD.LANG_PROGRESS_COMMIT_WITH_WARNING"));
					getApplicationContext()
							.showErrorDialog(
									tm
											.getString("$WIZARD.LANG_PROGRESS_PROBLEM_POPUP_TITLE"),
									tm
											.getString("$WIZARD.LANG_PROGRESS_PROBLEM_POPUP_TEXT"));
				}
				else {
					setStatusText(tm
							.getString("$WIZARD.LANG_PROGRESS_COMMIT_FINISHED"));
				}
			}
			else if (id.equals("FATAL")) {
				// The label is added to the warning panel right away; the failure dialog is posted
				// to the event thread.
				AxxLabel errMsg = new AxxLabel((String) statusValue,
						largeErrImg, JLabel.LEFT);
				warningPanel.add(errMsg);
				errMsg.setFont(errMsg.getFont().deriveFont(Font.BOLD));
				errMsg.setOpaque(false);
				warningPanel.repaint();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getApplicationContext()
								.showErrorDialog(
										tm
												.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE"),
										tm
												.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TEXT"));

					}
				});
			}
			else if (id.equals("MINOR")) {
				AxxLabel warningMsg = new AxxLabel((String) statusValue,
						largeWarnImg, JLabel.LEFT);
				warningPanel.add(warningMsg);
				warningMsg.setFont(warningMsg.getFont().deriveFont(Font.BOLD));
				warningMsg.setOpaque(false);
				warningPanel.repaint();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// MINOR is the only status that makes the warning panel visible.
						warningPanel.setVisible(true);
					}
				});
			}
			else if (id.equals("CANCEL")) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ApplicationContext app = getApplicationContext();
						// Without an application context, a plain Dialog with the cancel text is
						// shown instead of the stop dialog.
						if (app == null) {
							Dialog
									.showDialog(tm
											.getString("$WIZARD.LANG_PROGRESS_CANCEL_POPUP_TEXT"));
							return;
						}
						getApplicationContext()
								.showErrorDialog(
										tm
												.getString("$WIZARD.LANG_PROGRESS_STOP_POPUP_TITLE"),
										tm
												.getString("$WIZARD.LANG_PROGRESS_STOP_POPUP_TEXT"));

					}
				});
			}
		}
	}

	/**
	 * Renders column 1. Integer 100 shows a shared "OK!" label, other Integers one reused label
	 * with "N%" text. A String shows one label built from the first String seen, with the error
	 * icon if it starts with "ERROR" and the warning icon otherwise. Any other value gives null.
	 * The table must be an AxxTable because of the casts.
	 */
	class ProgressCellRender extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 3306214495729945215L;
		private AxxLabel OKLabel = null;
		private JLabel progressLabel = null;
		private JLabel ErrorLabel = null;

		public ProgressCellRender() {
			super();
			// Used to avoid creating unlimited labels.
			progressLabel = new JLabel();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The OK label is built on first use, so its colors come from the row and selection of
			// that first call only.
			if (OKLabel == null) {
				OKLabel = new AxxLabel("OK!", ETHLayer2Engine.ackImg,
						SwingUtilities.TRAILING);
				OKLabel.setOpaque(true);
				((AxxTable) table).setRendererColors(OKLabel, row, isSelected);
				OKLabel.setForeground(Color.BLUE);
			}
			if (value instanceof Integer) {
				Integer perc = (Integer) value;
				if (perc.intValue() == 100)
					return OKLabel;
				else {
					progressLabel.setText(perc.toString() + "%");
					progressLabel.setOpaque(true);
					((AxxTable) table).setRendererColors(progressLabel, row,
							isSelected);
					progressLabel.setForeground(Color.BLUE);
					return progressLabel;
				}
			}
			else if (value instanceof String) {
				String val = ((String) value);
				if (ErrorLabel == null) {
					ErrorLabel = new AxxLabel(value.toString(), (val
							.startsWith("ERROR") ? ETHLayer2Engine.errorImg
							: ETHLayer2Engine.warnImg), SwingUtilities.TRAILING);
					ErrorLabel.setOpaque(true);
					((AxxTable) table).setRendererColors(ErrorLabel, row,
							isSelected);
					ErrorLabel.setForeground(Color.black);
				}
				return ErrorLabel;
			}
			return null;
		}
	}

	/**
	 * Builds a new label with the info icon for each task cell; the value must not be null.
	 */
	class TasksCellRender extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 3370364415032095954L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			AxxLabel l = new AxxLabel(value.toString(),
					ETHLayer2Engine.infoImg, JLabel.TRAILING);
			((AxxTable) table).setRendererColors(l, row, isSelected);
			return l;
		}
	}

	/**
	 * Action used to show or hide the detailed output
	 */
	private class ToggleDetailAction extends AbstractAction {
		private static final long serialVersionUID = -8774191809759155080L;

		public ToggleDetailAction() {
			super(BTN_TEXT_SHOW);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The toggle's selected state after the click decides whether the details are shown.
			boolean showing = detailToggle.isSelected();
			this.setDetails(showing);
		}

		public void setDetails(final boolean isShowing) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Runs later on the event thread, so current sizes are read after layout.
					// Showing gives the log 150 px and cuts the table's preferred height by 150
					// from its current height, for example 400 to 250. Hiding sets the log to 0
					// and adds the 150 back.
					int w = bottom.getPreferredSize().width;
					int targetHeight = detailTargetSize.height;
					if (isShowing) {
						detailToggle.setText(BTN_TEXT_HIDE);
						progressScrollPane.setPreferredSize(new Dimension(w,
								0));
						progressScrollPane.setVisible(true);
						progressScrollPane.setPreferredSize(new Dimension(w,
								targetHeight));
						tableScroll.setPreferredSize(new Dimension(w,
								(tableScroll.getHeight() - targetHeight)));
					}
					else {
						detailToggle.setText(BTN_TEXT_SHOW);
						progressScrollPane.setPreferredSize(new Dimension(w,
								0));
						progressScrollPane.setVisible(false);
						tableScroll.setPreferredSize(new Dimension(w,
								(tableScroll.getHeight() + targetHeight)));
					}
					// Do a revalidate...
					panel.revalidate();
					panel.repaint();
				}
			});
		}
	}

}
