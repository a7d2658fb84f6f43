/*
 * Shows the last page of a connection wizard. It holds a tabbed view with two tabs: an HTML
 * summary of the chosen connection and its warnings, and a progress tab with a task table, a
 * details text area and an overall progress bar. Each time the page becomes visible,
 * pageWillBecomeVisible rebuilds these widgets from the wizard's SelectedConnectionOverview and
 * WarningList values. getStatus then creates a WizStatus and registers one CommitAdapter on the
 * selected connection, so commit events fill the task table, move the overall bar and write the
 * final result text. The steps and currStep fields, shared between the page and the listener, turn
 * finished tasks into an overall percentage.
 */
package com.ericsson.client.appl.ETHWizard.pages;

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
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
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
import no.dravivio.client.gui.wfwizard.ActivityWizard;
import no.dravivio.client.gui.wfwizard.WorkflowStatus;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

public class SummaryPage extends no.dravivio.client.gui.wfwizard.pages.SummaryPage implements IWizardLang {
	protected static final String SUMMARY_PAGE = "Summary";
	protected static final String PROGRESS_PAGE = "Progress";

	/**
	 * Default label font, reused in the summary CSS so the HTML text matches the Swing labels
	 * around it.
	 */
	protected static final Font summaryFont = new AxxLabel().getFont();

	private static final String BTN_TEXT_SHOW = "Show Details >>";
	private static final String BTN_TEXT_HIDE = "Hide Details <<";
	private static final String CONNECTION_SUMMARY_TITLE = "Connection Summary";

	protected CardLayout cardLayout;

	/**
	 * Overall bar with range 0 to 100. It is rebuilt on every showing and is visible only while
	 * the progress view is shown.
	 */
	private AxxProgressBar overallProgress = null;
	private JPanel center = null;

	/**
	 * Icons for the labels that WizStatus adds to the warning panel: the warning icon for MINOR
	 * and the error icon for FATAL.
	 */
	public static final ImageIcon largeWarnImg = ResourceService.getInstance().getImage("32x32/Warning.gif");
	public static final ImageIcon largeErrImg = ResourceService.getInstance().getImage("32x32/Error.gif");
	
	private static TranslationManager tm = TranslationManager.getInstance();
	/**
	 * Connection chosen earlier in the wizard. It is read from the wizard data in
	 * pageWillBecomeVisible, and pageIsVisible and the commit listener both rely on it being set.
	 */
	private AbstractOverviewComponent selectedConnectionOverview = null;

	/**
	 * One column of status labels, stacked with a gap of 10. Its visibility is also read by
	 * WizStatus for "OK", to decide whether the commit finished with warnings.
	 */
	protected JPanel warningPanel = new JPanel(new AxxSimpleLayout(1, 10));
	private KOverViewComponent connectionSummary = null;

	protected JPanel overviewPanel = null;
	protected JPanel progressPanel = null;

	protected JScrollPane tableScroll = null;
	private WzTable progressTable = null;
	private JToggleButton detailToggle = null;
	private JPanel bottom = null;
	private JPanel toggleButtonPanel = null;

	private static final String[] tableCols = new String[] { "Tasks", "Progress", "Current Operation" };
	/**
	 * Only the height is used: 150 pixels are moved between the task table and the details text
	 * area when details are toggled.
	 */
	private java.awt.Dimension detailTargetSize = new Dimension(0, 150);

	/**
	 * Number of distinct tasks minus one. pageWillBecomeVisible resets it to -1, and commitStarted
	 * raises it once per new task row.
	 */
	private int steps = 1;
	/**
	 * Count of tasks reported done. commitTaskDone raises it before the overall percentage is
	 * recomputed.
	 */
	private int currStep = 0;
	/**
	 * The overall bar is held to at most 90 percent until commitDone sets it to 100.
	 */
	private static final double SUMMARY_DISCOUNT = 0.9;
	private static final int FULL_PROGRESS = 100;
	/**
	 * Created on the first getStatus call and reused afterwards, with its status replaced on each
	 * call.
	 */
	private CommitListener commitListener = null;

	public SummaryPage() {
		// The warning panel stays hidden until a MINOR status makes it visible.
		warningPanel.setVisible(false);
		warningPanel.setOpaque(false);
	}

	/**
	 * Set the context sensitive help element on each page.
	 * The context help ID is dependent upon the type of the selected connection.
	 * 
	 * @param ac
	 *            The ApplicationContext, i.e. the environment.
	 */
	public void pageIsVisible(ApplicationContext ac) {
		String helpId;
		// The comparison uses the exact class, not instanceof, so a subclass of any listed type
		// gets the generic "WIZARDS" help id.
		Class<?> clazz = selectedConnectionOverview.getClass();
		if (clazz == Layer1Connection.class) {
			helpId = "WIZ.L1.Summary";
		} else if (clazz == Layer2Connection.class) {
			helpId = "WIZ.L2.SummaryVlan";
		} else if (clazz == LanConnection.class) {
			helpId = "WIZ.L2.SummaryLan";
		} else if (clazz == NativeEthernetConnection.class) {
			helpId = "WIZ.L2.SummaryNe";
		} else if (clazz == EthernetOverPdhConnection.class) {
			helpId = "WIZ.L2.SummaryPdh";
		} else if (clazz == NewLayer1Connection.class) {
			helpId = "WIZ.NewL1.Summary";
		} else {
			helpId = "WIZARDS";
		}
		ac.setContextSensitiveHelp(null, helpId, null, "MLCraftFormViewer");
	}

	@Override
	public Component getComponent() {
		// The base panel is built only once. The center panel is also created only once and handed
		// to addCenter on every call.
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
		// The page is rebuilt each time it is shown: the table, tabs, summary, warnings and status
		// are all new, and steps is reset.
		center.removeAll();
		warningPanel.removeAll();
		warningPanel.setVisible(false);
		status = null;
		// Cast to AbstractOverviewComponent. Every later step, including the help id and the
		// commit listener, uses this value.
		selectedConnectionOverview = (AbstractOverviewComponent) get("SelectedConnectionOverview");

		// Read-only model, so cells are changed only by the commit listener, never by the user.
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

		// Starts at -1 so that after commitStarted adds N distinct tasks, steps + 1 equals N.
		steps = -1;

		progressTable = new WzTable();
		progressTable.setShowGrid(false);
		progressTable.setModel(tableModel);
		progressTable.setBackground(Color.WHITE);
		// Only the task and progress columns get custom renderers. The "Current Operation" column
		// uses the table's default renderer.
		progressTable.getColumn(tableCols[0]).setCellRenderer(new TasksCellRender());
		progressTable.getColumn(tableCols[1]).setCellRenderer(new ProgressCellRender());

		tableScroll = new JScrollPane(progressTable);
		tableScroll.setLayout(new ScrollPaneLayout());
		tableScroll.setBackground(Color.WHITE);
		tableScroll.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new AxxFormBorder()));
		tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		pane = new JTabbedPane();
		html = new AxxHtml();
		html.setOverrideFont(false); // Font must be specified in css instead
		textArea = new AxxTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setFont(new Font("Courier", Font.PLAIN, 11));

		htmlScrollPane = new JScrollPane(html);
		pane.add(SUMMARY_PAGE, htmlScrollPane);
		htmlScrollPane.setBorder(null);
		htmlScrollPane.setVerticalScrollBarPolicy(22); // JScrollPane.VERTICAL_SCROLLBAR_ALWAYS

		progressScrollPane = new JScrollPane(textArea);
		progressScrollPane.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new AxxFormBorder()));
		progressScrollPane.setVisible(false);
		progressScrollPane.setVerticalScrollBarPolicy(22); // JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
		progressScrollPane.setOpaque(false);

		// Small preferred size for the center panel, which holds the warnings, the tabs and the
		// connection summary laid out below.
		center.setPreferredSize(new Dimension(50, 50));
		overallProgress = new AxxProgressBar(0, 100);

		overallProgress.setVisible(false);
		overallProgress.setOpaque(false);
		bottom = new JPanel(new BorderLayout(0, 5));
		bottom.setOpaque(false);
		bottom.add(overallProgress, BorderLayout.SOUTH);
		// Selecting the toggle and calling setDetails(true) means the details text area starts out
		// shown.
		ToggleDetailAction tda = new ToggleDetailAction();
		detailToggle = new JToggleButton(tda);
		detailToggle.setMinimumSize(new Dimension(50, (int) detailToggle.getPreferredSize().getHeight()));
		toggleButtonPanel = new JPanel(new BorderLayout());
		toggleButtonPanel.setBorder(null);
		toggleButtonPanel.setOpaque(false);
		toggleButtonPanel.add(detailToggle, BorderLayout.CENTER);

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
		pane.setUI(new TabbedPaneUI(AxxFormBorder.BORDER_COLOR, ActivityPage.BACKGROUND));	
		// Grid rows: warnings in row 0, the tabs in row 1 taking all extra vertical space, and the
		// connection summary in row 2.
		center.add(warningPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		center.add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		// A NewLayer1Connection with several instances gets a scrollable list of one untitled
		// overview per instance, fixed at 180 pixels high. Any other connection gets a single
		// titled overview.
		if(selectedConnectionOverview instanceof NewLayer1Connection){
			NewLayer1Connection selectedL1 = (NewLayer1Connection)selectedConnectionOverview;
			if(selectedL1.isMultipleInstances()){
				JPanel summaryListPanel = new JPanel();
				summaryListPanel.setLayout(new BoxLayout(summaryListPanel,BoxLayout.Y_AXIS));
				summaryListPanel.setBorder(BorderFactory.createEmptyBorder());
				summaryListPanel.setBackground(Color.WHITE);
				for(NewLayer1Connection conn : selectedL1.getInstances()){
					AbstractOverviewComponent aoc = (AbstractOverviewComponent) conn;
					KOverViewComponent connSummary = new KOverViewComponent(aoc, null);
					connSummary.setBorder(BorderFactory.createEmptyBorder());
					summaryListPanel.add(connSummary);
				}
				JScrollPane summaryPane = new JScrollPane();
				TitledBorder tb = new TitledBorder(CONNECTION_SUMMARY_TITLE);
				tb.setBorder(new AxxFormBorder());
				summaryPane.setBorder(tb);
				summaryPane.setBackground(Color.WHITE);
				summaryPane.setLayout(new ScrollPaneLayout());
				summaryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				summaryPane.setViewportView(summaryListPanel);
				summaryPane.setPreferredSize(new Dimension(0, 180));
				summaryPane.setMinimumSize(new Dimension(0, 180));
				center.add(summaryPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.1, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				
			}else{
				connectionSummary = new KOverViewComponent(selectedConnectionOverview, CONNECTION_SUMMARY_TITLE);
				center.add(connectionSummary, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 15));
			}
		}else{
			connectionSummary = new KOverViewComponent(selectedConnectionOverview, CONNECTION_SUMMARY_TITLE);
			center.add(connectionSummary, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 15));
		}
		
		StringBuilder sb = new StringBuilder();
		// For example, a 12 point "Dialog" label font gives "font-family : Dialog; font-size :
		// 12pt; ".
		String fontCss = String.format("font-family : %s; font-size : %dpt; ", summaryFont.getFamily(), summaryFont.getSize());
		String borderCss = "border-style: solid; border-width: 1px; border-color: #a0a0a0; ";

		sb.append("<html><head><style type=\"text/css\">");
		sb.append("body { " + fontCss + " }");
		sb.append("table { " + fontCss + borderCss + "}");
		sb.append("td { " + borderCss + "border-top-style: none; }");
		sb.append("th { " + borderCss + "}");
		sb.append("</style></head><body>");
		
		// remove html formating
		Pattern ph = Pattern.compile("<\\/?[a-z]+ *>");
		// Each warning is shown above the connection data as its own paragraph, with the warning
		// image and red text.
		WarningList warningList = (WarningList)get("WarningList");
		for(String warning : warningList.getList()){
			Matcher matcher = ph.matcher(warning);		
			sb.append("<p><img src=").append(ETHLayer2Engine.warnImg);
			sb.append("<font color=\"red\">&nbsp;&nbsp;").append(matcher.replaceAll(""));
			sb.append("</color></p>");
		}
		// The connection's own summary HTML follows the warnings, inside the same body.
		sb.append(selectedConnectionOverview.getSummaryData());
		sb.append("</body></html>");

		set("SUMMARY", sb.toString());

		// The HTML is stored under "SUMMARY" before the base class's pageWillBecomeVisible runs.
		super.pageWillBecomeVisible();
	}

	protected boolean isSummaryEnable() {
		return true;
	}

	@Override
	protected void showProgressComponent() {
		// The overall bar is shown together with the progress view and hidden again with the
		// summary view.
		overallProgress.setVisible(true);
		super.showProgressComponent();
	}

	@Override
	protected void showSummaryComponent() {
		overallProgress.setVisible(false);
		super.showSummaryComponent();
	}

	public WorkflowStatus getStatus() {
		if (status == null) {
			// Created lazily. pageWillBecomeVisible resets status to null, so each showing of the
			// page gets a new WizStatus bound to the current text area and bar.
			status = new WizStatus(textArea, overallProgress);
		}

		// Turns commit events from the selected connection into table rows, cell progress, the
		// overall bar value, the final text and dialogs. Table and text updates are posted to the
		// event dispatch thread.
		class CommitAdapter implements CommitListener {
            /**
             * Together with SUMMARY_DISCOUNT this sets the cap: 0.9 * 100 = 90 is the highest
             * value that defaultCommitOperation will apply.
             */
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
             * Overall percent = ceil(((currStep - 1) + task progress) / (steps + 1) * 0.9 * 100).
             * With 4 tasks (steps = 3), currStep = 1 and progress 1.0: 1 / 4 * 0.9 = 0.225, which
             * gives 23. Results above 90 are skipped rather than applied.
             */
            private void defaultCommitOperation(CommitEvent ce) {
				double progress = ((currStep - 1) + ce.getProgress()) / (steps + 1);
				progress *= SUMMARY_DISCOUNT;
				int expectedValue = (int) Math.ceil(progress * 100);
				if (expectedValue <= (SUMMARY_DISCOUNT * DEFAULT_BOUNDED_RANGE)) {
					status.setStatusProgress(expectedValue);
				}
			}

			@Override
			public void commitDone(CommitEvent ce) {
				// Only a commit from a source of the same class as the selected connection counts,
				// or a LanPort source when a LanConnection is selected. Any other source is
				// ignored.
				if (selectedConnectionOverview.getClass() == ce.getSource().getClass()) {
				} else if ((selectedConnectionOverview instanceof LanConnection) && ce.getSource() instanceof LanPort) {
				} else {
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						getFinishedInformation();
					}
				}).run();
			}
			
			/**
			 * Keeps the existing details text and appends the connection's finish information and
			 * a success line. The GUI update is posted to the event dispatch thread.
			 */
			private void getFinishedInformation(){
				final StringBuilder sb = new StringBuilder();
				sb.append(textArea.getText());
				sb.append(selectedConnectionOverview.getCommitFinishedInformation());				
				sb.append("\nThe configuration was successful!");
				
				
				// add a note about the X1 limit if the pdh allows at most 16 links
				if(isPdhWithMax16(selectedConnectionOverview)){
					sb.append("\n\n");
					sb.append(tm.getFormattedString("$WIZARD.LANG_PDH_MORE_THAN_16_X1_NO_HTML",new Object[]{PdhIme.getX1Name()}));
				}

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						textArea.setText(sb.toString());
						// An empty selection at the end of the document moves the caret there, so
						// the last lines stay in view.
						textArea.select(textArea.getDocument().getLength(), textArea.getDocument().getLength());
						// Completes the bar from the 90 percent cap up to 100.
						status.setStatusProgress(100);
						ActivityWizard a = getWizard();
						a.setDescription(tm.getString("$WIZARD.LANG_SUMMARY_FINISH_DESCRIPTION"));
					}
				});	
			}
			
			/**
			 * Check that pdh ethernet with maximum number of links is respected
			 * @param source NE object containing the pdh
			 * @return true if pdh ethernet maximum number of links is respected 
			 */
			private boolean isPdhWithMax16(Object source){
				// An EthernetOverPdhConnection qualifies when its IME allows at most 16 links. A
				// Layer1Connection qualifies when its WAN connection is such a PDH connection. All
				// other types return false.
				if(selectedConnectionOverview instanceof EthernetOverPdhConnection &&
						source instanceof EthernetOverPdhConnection){
					return ((EthernetOverPdhConnection) selectedConnectionOverview).getIme().getMaxNumberOfLinks() <= 16;
				}
				else if(selectedConnectionOverview instanceof Layer1Connection && 
						source instanceof Layer1Connection){
					Layer1Connection l1c = (Layer1Connection)selectedConnectionOverview;
					return l1c.getWanConnection() instanceof EthernetOverPdhConnection && 
						((EthernetOverPdhConnection)l1c.getWanConnection()).getIme().getMaxNumberOfLinks() <= 16;
				}
				return false;
			}

			@Override
			public void commitFailed(final CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						ActivityWizard a = getWizard();
						a.setDescription(tm.getString("$WIZARD.LANG_SUMMARY_FINISH_FAILED_DESCRIPTION"));
						final String source = ce.getSource().toString();
						// The failure reason is lowercased, so "NoAccess" and "No Access" both
						// select the license message. A null reason would fail here.
						String snmpResponseMessage = new String(ce.getFailureReason().toLowerCase());
						boolean noAccess = (snmpResponseMessage.indexOf("noaccess") >= 0) || (snmpResponseMessage.indexOf("no access") >= 0);
						if(noAccess){
							String msg = "Unable to save changes due to license missing.";
							getApplicationContext().showErrorDialog(tm.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE") + " - " + source, msg);
						}
						else{
							getApplicationContext().showErrorDialog(tm.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE") + " - " + source, ce.getFailureReason());
						}
					}
				});
			}

			@Override
			public void commitStarted(CommitEvent ce) {
				// For example "Load;Save;;Load" adds rows "Load" and "Save" at 0, skipping the
				// empty part and the repeat. This moves steps from -1 to 1.
				String[] tasks = ce.getTaskDescription().split(";");
				if (tasks.length > 0) {
					for (String t : tasks) {
						if (t.length() > 0) {
							if (!taskIsInList(t)) {
								steps++;
								((DefaultTableModel) progressTable.getModel()).addRow(new Object[] { t, new Integer(0) });
							}
						}
					}
				}
			}

			/**
			 * Linear search of column 0 by exact string match. Each row's column 0 value must be
			 * non-null.
			 */
			private boolean taskIsInList(String task) {
				DefaultTableModel tm = (DefaultTableModel) progressTable.getModel();

				for (int row = 0; row < tm.getRowCount(); row++) {
					String rt = tm.getValueAt(row, 0).toString();
					if (rt.equals(task)) {
						return true;
					}
				}

				return false;
			}

			@Override
			public void commitTaskDone(final CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						String taskDesc = ce.getTaskDescription();
						// Each row holds the task text, then an Integer percent, then the current
						// operation. Only the first row whose text equals the event's description
						// is marked done.
						Vector<Vector<Object>> vec = (Vector) ((DefaultTableModel) progressTable.getModel()).getDataVector();

						for (Vector<Object> v : vec) {
							if (v.get(0).equals(taskDesc)) {
								v.set(1, new Integer(100));
								v.set(2, "Completed!");
								break;
							}
						}

						progressTable.updateUI();
						// currStep is raised even when no row matched, and only after that is the
						// overall bar recomputed.
						currStep++;

						defaultCommitOperation(ce);
					}
				});
			}

			@Override
			public void commitTaskProgress(final CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						String taskDesc = ce.getTaskDescription();
						Vector<Vector> vec = ((DefaultTableModel) progressTable.getModel()).getDataVector();

						for (Vector<Object> v : vec) {
							if (v.get(0).equals(taskDesc)) {
								// The fraction is stored as a whole percent, so 0.42 becomes 42. A
								// value of 100 makes the progress renderer show the shared OK
								// label.
								v.set(1, new Integer((int) (ce.getProgress() * 100)));
								break;
							}
						}

						progressTable.updateUI();
					}
				});
			}

			@Override
			public void commitTaskStarted(CommitEvent ce) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void commitWarning(CommitEvent ce) {
				// A warning does not stop the commit. It is only shown in a warning dialog, with
				// the failure reason as its text.
				getApplicationContext().showWarningDialog(ce.getFailureReason(),
						tm.getString("$WIZARD.LANG_PROGRESS_WARNING_POPUP_TITLE"), 3);
			}

			@Override
			public String getType() {
				return "SUMMARY_PAGE";
			}
		}

		// One CommitAdapter serves every getStatus call and is given the current status; adding it
		// again to a connection that already has it has no effect.
		if (commitListener == null) {
			// The first CommitAdapter is kept. Later calls only give it the newly created status.
			commitListener = new CommitAdapter(status);
		}
		((CommitAdapter) commitListener).setStatus(status);
		selectedConnectionOverview.addCommitListener(commitListener);
		// Clearing the details text and switching to the progress view are posted to the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				textArea.setText("");
				showProgressComponent();
			}
		});

		return status;
	}

	public String getDescription() {
		return tm.getString("$WIZARD.LANG_SUMMARY_DESCRIPTION");
	}

	/**
	 * Routes workflow outcomes by id: "OK", "FATAL", "MINOR" and "CANCEL". Any other id is
	 * ignored, and a null id would fail on equals.
	 */
	private class WizStatus extends WorkflowStatus {

		public WizStatus(JTextArea textArea, JProgressBar progressBar) {
			super(textArea, progressBar);
		}

		public void setStatus(Object id, Object statusValue) {

			if (id.equals("OK")) {
				// The panel is visible only after an earlier "MINOR" status has been processed on
				// the event dispatch thread. In that case the finish is reported as a commit with
				// warnings.
				if (warningPanel.isVisible()) {
					setStatusText(tm.getString("$WIZARD.LANG_PROGRESS_COMMIT_WITH_WARNING"));
					getApplicationContext().showErrorDialog(tm.getString("$WIZARD.LANG_PROGRESS_PROBLEM_POPUP_TITLE"),
							tm.getString("$WIZARD.LANG_PROGRESS_PROBLEM_POPUP_TEXT"));
				} else {
					setStatusText(tm.getString("$WIZARD.LANG_PROGRESS_COMMIT_FINISHED"));
				}
			} else if (id.equals("FATAL")) {
				// Adds a bold label with the large error icon to the warning panel, then posts a
				// failure dialog.
				AxxLabel errMsg = new AxxLabel((String) statusValue, largeErrImg, SwingConstants.LEFT);
				warningPanel.add(errMsg);
				errMsg.setFont(errMsg.getFont().deriveFont(Font.BOLD));
				errMsg.setOpaque(false);
				warningPanel.repaint();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getApplicationContext().showErrorDialog(tm.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE"),
								tm.getString("$WIZARD.LANG_PROGRESS_FAILED_POPUP_TEXT"));
					}
				});
			} else if (id.equals("MINOR")) {
				// Adds a bold label with the large warning icon. Showing the panel on the event
				// dispatch thread is what later turns an "OK" into the with-warning message.
				AxxLabel warningMsg = new AxxLabel((String) statusValue, largeWarnImg, SwingConstants.LEFT);
				warningPanel.add(warningMsg);
				warningMsg.setFont(warningMsg.getFont().deriveFont(Font.BOLD));
				warningMsg.setOpaque(false);
				warningPanel.repaint();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						warningPanel.setVisible(true);
					}
				});
			} else if (id.equals("CANCEL")) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						ApplicationContext app = getApplicationContext();
						// When no application context exists, a plain Dialog shows the cancel text
						// instead of the titled error dialog.
						if (app == null) {
							Dialog.showDialog(tm.getString("$WIZARD.LANG_PROGRESS_CANCEL_POPUP_TEXT"));
						} else {
							getApplicationContext().showErrorDialog(tm.getString("$WIZARD.LANG_PROGRESS_STOP_POPUP_TITLE"),
									tm.getString("$WIZARD.LANG_PROGRESS_STOP_POPUP_TEXT"));
						}
					}
				});
			}
		}
	}

	/**
	 * Draws the progress column: 100 as a shared "OK!" label, other Integers as "N%", Strings as a
	 * label with an icon. Any other value returns null. The table must be an AxxTable.
	 */
	class ProgressCellRender extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 3306214495729945215L;
		private AxxLabel okLabel = null;
		private JLabel progressLabel = null;
		private JLabel errorLabel = null;

		public ProgressCellRender() {
			progressLabel = new JLabel();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The OK label is built once, with the colours of the row and selection state of the
			// first call, and then returned for every cell that reaches 100.
			if (okLabel == null) {
				okLabel = new AxxLabel("OK!", ETHLayer2Engine.ackImg, SwingConstants.LEADING);
				okLabel.setOpaque(true);
				((AxxTable) table).setRendererColors(okLabel, row, isSelected);
				okLabel.setForeground(Color.BLUE);
			}

			if (value instanceof Integer) {
				Integer perc = (Integer) value;
				if (perc.intValue() == 100) {
					return okLabel;
				}

				// A single label is reused for every cell. Its text and colours are reset on each
				// call before it is returned.
				progressLabel.setText(perc.toString() + "%");
				progressLabel.setOpaque(true);
				((AxxTable) table).setRendererColors(progressLabel, row, isSelected);
				progressLabel.setForeground(Color.BLUE);
				return progressLabel;
			} else if (value instanceof String) {
				String val = (String) value;
				// The String label is built once from the first String value: the error icon if
				// the text starts with "ERROR", otherwise the warning icon. It is then returned
				// for every later String.
				if (errorLabel == null) {
					errorLabel = new AxxLabel(value.toString(), val.startsWith("ERROR") ? ETHLayer2Engine.errorImg
							: ETHLayer2Engine.warnImg, SwingConstants.LEADING);
					errorLabel.setOpaque(true);
					((AxxTable) table).setRendererColors(errorLabel, row, isSelected);
					errorLabel.setForeground(Color.black);
				}

				return errorLabel;
			}

			return null;
		}
	}

	class TasksCellRender extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 3370364415032095954L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// A new label with the info icon is built for every cell, so the value must be
			// non-null.
			AxxLabel l = new AxxLabel(value.toString(), ETHLayer2Engine.infoImg, SwingConstants.LEADING);
			((AxxTable) table).setRendererColors(l, row, isSelected);
			return l;
		}
	}

	/**
	 * Shows or hides the details text area under the task table, moving its 150 pixel height to or
	 * from the table.
	 */
	private class ToggleDetailAction extends AbstractAction {

		private static final long serialVersionUID = -8774191809759155080L;

		public ToggleDetailAction() {
			super(BTN_TEXT_SHOW);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The toggle's selected state has already changed when this runs, so it names the new
			// state.
			boolean showing = detailToggle.isSelected();
			setDetails(showing);
		}

		public void setDetails(final boolean isShowing) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					int w = bottom.getPreferredSize().width;
					int targetHeight = detailTargetSize.height;
					if (isShowing) {
						detailToggle.setText(BTN_TEXT_HIDE);

						// The pane gets zero height before it is made visible and only then its
						// target height, so it appears at the target height.
						progressScrollPane.setPreferredSize(new java.awt.Dimension(w, 0));
						progressScrollPane.setVisible(true);
						progressScrollPane.setPreferredSize(new java.awt.Dimension(w, targetHeight));

						// The table's preferred height is its current height minus 150. For
						// example, a 400 pixel table asks for 250 while details are shown, and for
						// 550 after details are hidden again.
						tableScroll.setPreferredSize(new java.awt.Dimension(w, tableScroll.getHeight() - targetHeight));
					} else {
						detailToggle.setText(BTN_TEXT_SHOW);

						progressScrollPane.setPreferredSize(new java.awt.Dimension(w, 0));
						progressScrollPane.setVisible(false);

						tableScroll.setPreferredSize(new java.awt.Dimension(w, tableScroll.getHeight() + targetHeight));
					}

					// The layout and paint are refreshed from the page's root panel, so the new
					// preferred sizes take effect.
					panel.revalidate();
					panel.repaint();
				}
			});
		}
	}
}
