/*
 * Builds the summary page of a software upgrade wizard and then shows the live progress of that
 * upgrade. getHtmlSummary renders the chosen baseline or module changes, any warnings, and the
 * activation and confirmation settings as HTML for the Summary tab. getStatus registers a listener
 * on the upgrade service whose callbacks change the page as the commit runs: a countdown panel
 * while preparing, then a Progress tab with a per-module table and an overall bar. Most GUI fields
 * are created in initGui, and the callbacks rely on them. A static field keeps the plain text of
 * the last license warning so other code can read it.
 */
package com.ericsson.client.appl.suwizard.pages;

import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.suwizard.SoftwareUpgradeEngine;
import com.ericsson.client.appl.suwizard.SoftwareUpgradeWizard;
import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SblRevision;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgradeHelper;
import com.ericsson.client.appl.suwizard.service.SoftwareUpgradeCommitEvent;
import com.ericsson.client.appl.suwizard.service.SoftwareUpgradeCommitListener;
import com.ericsson.client.appl.suwizard.service.TaskInfo;
import com.ericsson.client.appl.wfm.WarningList;
import com.ericsson.mlcraft.common.util.ICommonLang;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxHtml;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.AxxTextArea;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.TabbedPaneUI;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.wfwizard.ActivityPage;
import no.dravivio.client.gui.wfwizard.EnhancedSummaryPage;
import no.dravivio.client.gui.wfwizard.WorkflowStatus;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Summary wizard page; implements ICommonLang so the callbacks can read texts through getLanguage.
 */
@PluginData(id = "suSummary")
public class UpgradeSummary extends EnhancedSummaryPage implements ICommonLang {

    /**
     * Taken from a fresh AxxLabel so the CSS in the HTML summary uses the same family and size as
     * ordinary labels.
     */
    protected static final Font                      summaryFont      = new AxxLabel().getFont();

    /**
     * Holds the module table and the bottom panel; it is placed in the Progress tab, which
     * showProgressComponent adds.
     */
    protected JPanel                                 progressPanel    = null;
    /**
     * Overall bar shown under the table; it stays hidden until the Progress tab appears.
     */
    private AxxProgressBar                           overallProgress  = null;
    private JPanel                                   bottom           = null;
    private WzTable                                  progressTable    = null;
    /**
     * Scroll pane around the module table.
     */
    protected JScrollPane                            tableScroll      = null;
    /**
     * The panel passed to initGui; prepareCommit and commitStarted swap its content between the
     * tabbed pane and the preparing panel.
     */
    private JPanel                                   mainPanel        = null;
    /**
     * Layout of mainPanel as it was after initGui, kept so commitStarted can restore it after
     * prepareCommit set a BorderLayout.
     */
    private LayoutManager                            backUpLayout     = null;
    /**
     * Reused for every prepare phase; prepareCommit clears it before filling it again.
     */
    private final JPanel                             preparingPanel   = new JPanel();
    /**
     * Used both in initGui and in commitStarted, so the tabbed pane gets the same fill-all-space
     * placement when it comes back.
     */
    private final GridBagConstraints                 mainPanelConstraint = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    /**
     * Column names double as the keys of each row map in the table model, so a row's cells are
     * read and written by these strings; the first column stays in the model but is removed from
     * the view.
     */
    private static final String[]                    tableCols        = { "Module Id", "Module", "Release", "Progress",
            "Status", "Information" };

    /**
     * Shown on the Progress tab until the first task event with rows in the table clears it.
     */
    protected static final Icon                      IN_PROGRESS      = ResourceService.getInstance().getImage(
                                                                              "16x16/loading.gif");
    /**
     * Caps the overall bar at 98 percent until every module row reaches 100 percent.
     */
    private static final double SUMMARY_DISCOUNT = 0.98;
    private static final int FULL_PROGRESS = 100;
    /**
     * Threshold revisions passed to isSupportedEnhanceLicenseSBL; the second one is used only when
     * both revisions contain "CN510_R2".
     */
    private static final String startLicenseSupportTNSBL = "R29A01";
    private static final String startLicenseSupportCNR2SBL = "R4A01";
    private static final String SBL_LICENSE_WARNING =
	"Warning! You may upgrade to a system base line which supports license locked mode!\n " +
	"Please check the information of system base line.";
    private static final String MODULE_LICENSE_WARNING =
	"Warning! You may upgrade to an NPU release which supports license locked mode!\n " +
	"Please check the information of NPU release.";
    /**
     * Set during getHtmlSummary to the plain text of the license warning, or "" when none was
     * shown; the last checked revision pair decides its final value.
     */
    public static String LICENSE_WARNING = "";
    private static final String SUMMARY_MODULE_HELPID="MLTN.TLS_MODULE_SU_SUMMARY";

    public UpgradeSummary() {
        super("SoftwareUpgrade");
    }
	
    @Override
    public void pageIsVisible(ApplicationContext ac) {
	// Value 1 selects the baseline help topic; any other value gets the module summary topic.
	Integer upgradeType = (Integer) get("selectedUpgrade");
	if (upgradeType == 1) {
	    ac.setContextSensitiveHelp(null, "MLTN.TLS_SU_SUMMARY",null, "MLCraftFormViewer");
	} else {
	    ac.setContextSensitiveHelp(null, SUMMARY_MODULE_HELPID,null, "MLCraftFormViewer");
	}
       
    }
	
	
    @Override
    @SuppressWarnings("unchecked")
    protected String getHtmlSummary() {
        // Builds one HTML document: a style block, warning lines, the baseline or module section,
        // then activation and confirmation.
        StringBuilder sb = new StringBuilder();
        // Cleared first so a warning from an earlier call does not remain when this summary has
        // none.
        LICENSE_WARNING = "";
        String fontCss = String.format("font-family : %s; font-size : %dpt; ", summaryFont.getFamily(), summaryFont
                .getSize());
        String borderCss = "border-style: solid; border-width: 1px; border-color: #a0a0a0; ";
        
        // header
        sb.append("<html><head><style type=\"text/css\">");
        sb.append("body { " + fontCss + " }");
        sb.append("table { " + fontCss + borderCss + "}");
        sb.append("td { " + borderCss + "border-top-style: none; }");
        sb.append("th { " + borderCss + "}");
        sb.append("</style></head><body>");

        // warnings
        Pattern tagPattern = Pattern.compile("<\\/?[a-z]+ *>");
        // Each collected warning becomes a red line with the warning image and its simple tags
        // stripped.
        WarningList warningList = (WarningList) get("WarningList");
        for (String warning : warningList.getList()) {
            Matcher matcher = tagPattern.matcher(warning);
            sb.append("<p><img src=").append(SoftwareUpgradeEngine.warnImg).append(
                    "<font color=\"red\">&nbsp;&nbsp;");
            sb.append(matcher.replaceAll(""));
            sb.append("</color></p>");
        }

        int selUpgrade = (Integer) get("selectedUpgrade");

        // Type 1 shows an old and new system baseline revision; every other type is treated as a
        // module upgrade with the baseline unchanged.
        if (1 == selUpgrade) {
            SblRevision oldSbl = (SblRevision) get("oldSbl");
            SblRevision newSbl = (SblRevision) get("newSbl");
	    // Emits a warning only when the old baseline lacks enhanced license support and the new
	    // one has it.
	    String warning = appendEnhancedLicenseWarning(oldSbl.getRevision(),
		newSbl.getRevision(), SBL_LICENSE_WARNING);
	    if(!"".equals(warning)){
		sb.append("<br><p>" + warning + "</p><br>");
	    }
            // Baseline
            sb.append("<br><p><b>&nbsp;&nbsp;Software Baseline</b></p>");
            sb.append("<p>&nbsp;&nbsp;Old Revision: " + oldSbl.getRevision() + "</p>");
            sb.append("<p>&nbsp;&nbsp;New Revision: " + newSbl.getRevision() + "</p><br>");
        } else {
            List<ModuleRevision> newModules = (List<ModuleRevision>) get("newModules");
            List<ModuleRevision> oldModules = (List<ModuleRevision>) get("oldModules");
            // Every new NPU module is checked against every old NPU module, so several NPU pairs
            // can append several warnings, and LICENSE_WARNING ends with the result of the last
            // pair.
            for (ModuleRevision moduleRev : newModules) {
                for (ModuleRevision oldModuleRev : oldModules) {
                    if (moduleRev.getUnitName().indexOf("NPU") >= 0 && oldModuleRev.getUnitName().indexOf("NPU") >= 0) {
                        String warning = appendEnhancedLicenseWarning(oldModuleRev.getRevision(), moduleRev
                                .getRevision(), MODULE_LICENSE_WARNING);
                        if (!"".equals(warning)) {
                            sb.append("<br><p>" + warning + "</p><br>");
                        }
                    }
                }
            }
            // Baseline
            sb.append("<br><p><b>&nbsp;&nbsp;Software Baseline</b></p>");
            sb.append("<p>&nbsp;&nbsp;No change</p><br>");

            // Module changes
            sb.append("<p><b>&nbsp;&nbsp;Module Changes</b></p>");

            sb.append("<table>");
            sb.append("<tr><th>Module</th><th>Old revision</th><th>New revision</th></tr>");

            // A row is written only for a new module whose unit name and product number both match
            // an old module; a new module with no such match gets no row.
            for (ModuleRevision moduleRev : newModules) {
                for (ModuleRevision oldModuleRev : oldModules) {
                    if (moduleRev.getUnitName().equals(oldModuleRev.getUnitName())
                            && moduleRev.getProductNumber().equals(oldModuleRev.getProductNumber())) {
                        sb
                                .append("<tr><td>" + moduleRev.getUnitName() + "</td><td>" + oldModuleRev.getRevision()
                                        + "</td><td>" + moduleRev.getRevision() + "</td></tr>");
                        // Stops at the first match, so duplicate old entries produce one row per
                        // new module.
                        break;
                    }
                }
            }
            sb.append("</table>");
        }

        // activation
        sb.append("<br><p><b>&nbsp;&nbsp;Activation</b></p>");
        SoftwareSettings currSettings = (SoftwareSettings) get("upgradeSettings");
        // For a scheduled activation the remaining time is the activation time minus the helper's
        // current time, both in milliseconds, formatted by convertMillisecondsToHumanReadable.
        sb.append(currSettings.getActivation().equals(SoftwareSettings.Activation.IMMEDIET) ? "&nbsp;&nbsp;Immediately"
                : "&nbsp;&nbsp;Upgrade will be activated at "
                        + currSettings.getActivationTime().getTime()
                        + " ("
                        + convertMillisecondsToHumanReadable(currSettings.getActivationTime().getTimeInMillis()
                                - NeSoftwareUpgradeHelper.getInstance().getCurrentTime()) + " from now)<br><br>");

        // Confirmation mode
        sb.append("<br><br><p><b>&nbsp;&nbsp;Confirmation</b></p>");
        sb
                .append(currSettings.getConfirmation().equals(SoftwareSettings.Confirmation.AUTOMATIC) ? "&nbsp;&nbsp;Automatic"
                        : "&nbsp;&nbsp;Operator needs to manually confirm that the upgrade completed successfully within 15 minutes of the activation.");

        // footer
        sb.append("</body></html>");

        return sb.toString();
    }
    
    /**
     * Returns the HTML line with warning image and text, or "" when isShowLicenseWarning is false;
     * it also sets LICENSE_WARNING in both cases.
     */
    private String appendEnhancedLicenseWarning(String oldRevision, String newRevision, String sblOrModuleWarning){
	if(!isShowLicenseWarning(oldRevision, newRevision)){
	    LICENSE_WARNING = "";
	    return "";
	}	
	StringBuilder warning = new StringBuilder();
	warning.append("<img src=").append(SoftwareUpgradeEngine.warnImg).
		append("<font color=\"red\"></color>&nbsp;&nbsp;");
	LICENSE_WARNING = new String(sblOrModuleWarning);
	warning.append(sblOrModuleWarning);
	return warning.toString();
    }
    
    /**
     * Both revisions are cut to their last underscore part and tested against the same threshold;
     * the result is true only for a move from an unsupported revision to a supported one, so two
     * supported or two unsupported revisions give false.
     */
    private boolean isShowLicenseWarning(String oldRevision, String newRevision){
	String startLicenseSupportSBL=startLicenseSupportTNSBL;
	// Both revisions must contain "CN510_R2" for the second threshold to apply; if only one does,
	// the default threshold is kept.
	if(oldRevision.contains("CN510_R2") && newRevision.contains("CN510_R2")){
	    startLicenseSupportSBL = startLicenseSupportCNR2SBL;
	}
	boolean isSupportForOldSBL = NeSoftwareUpgradeHelper.getInstance().
		isSupportedEnhanceLicenseSBL(startLicenseSupportSBL,
			trimRevision(oldRevision));
	boolean isSupportForNewSBL = NeSoftwareUpgradeHelper.getInstance().
		isSupportedEnhanceLicenseSBL(startLicenseSupportSBL,
			trimRevision(newRevision));
	return !isSupportForOldSBL &&  isSupportForNewSBL; 
    }
    
    /**
     * Returns the text after the last underscore, so "A_B_C" gives "C"; null or a string without
     * an underscore gives "".
     */
    private String trimRevision(String revision){
	if (revision != null && revision.contains("_")) {
	    revision = revision.substring(revision.lastIndexOf("_")+1);
	    return revision;
	}
	return "";
    }
    
    public static String getLicenseWarning(){
	return LICENSE_WARNING;
    }

    /**
     * Splits a millisecond count into days, hours, minutes and seconds by integer division and
     * remainder, dropping the milliseconds.
     */
    private String convertMillisecondsToHumanReadable(long miliseconds) {
        long duration = miliseconds;
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        // Example: 90061000 ms is 90061 s, giving 1501 minutes and 1 second, then 25 hours and 1
        // minute, then 1 day and 1 hour, printed as "1 day(s) 1 hour(s) 1 minute(s) 1 second(s)".
        // A negative difference gives negative or zero fields, because Java division truncates
        // toward zero.
        long days = hours / 24;
        hours = hours % 24;

        String text = String.format("%d day(s) %d hour(s) %d minute(s) %d second(s)", days, hours, minutes, seconds);

        return text;
    }

    @Override
    public WorkflowStatus getStatus() {
        // The status object is created once and bound to the text area and the overall bar; later
        // calls reuse it.
        if (status == null) {
            status = new WorkflowStatus(textArea, overallProgress);
        }

        // The upgrade service is read from the wizard data and will drive the callbacks below.
        NeSoftwareUpgrade softwareUpgrade = (NeSoftwareUpgrade) get("softwareUpgrade");

        // Local listener class so its callbacks can reach the page's panels, table and text area
        // directly.
        class CommitAdapter implements SoftwareUpgradeCommitListener {
            private static final int DEFAULT_BOUNDED_RANGE = 100; // progressbar max value
            private Timer timer;// default timer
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

            @Override
            public void prepareCommit(final SoftwareUpgradeCommitEvent ce) {
                // get prepare time
                int defaultSecs = 30;
                // -1 stands for no usable value; the task info text is expected to hold the
                // preparation time in seconds.
                int seconds = -1;
                try {
                    seconds = Integer.parseInt(ce.getTaskInfo().getInfo());
                } catch (NumberFormatException e) {
                    // use default value
                }
                // Any non-positive or non-numeric value falls back to 30 seconds, which also
                // becomes the maximum of the countdown bar.
                final int secs = (seconds > 0) ? seconds : defaultSecs;
                // init prepare panel
                preparingPanel.removeAll();
                preparingPanel.setLayout(new GridBagLayout());
                preparingPanel.setOpaque(true);
                preparingPanel.setBackground(Color.white);
                // change panel layout
                mainPanel.remove(pane);
                mainPanel.setLayout(new BorderLayout());
                mainPanel.add(preparingPanel, BorderLayout.CENTER);
                // progress bar
                final AxxProgressBar pb = new AxxProgressBar(0, secs);
                bottom.getPreferredSize();
                pb.setMinimumSize(new Dimension(100, 20));
                pb.setPreferredSize(new Dimension(350, 20));
                // add components
                preparingPanel.add(new JLabel("Preparing for download..."), new WzBagConstraints(0, 0, 0.0, 0.0,
                        0, 10));
                preparingPanel.add(pb, new WzBagConstraints(0, 1, 0.0, 0.0, 0, 10));
                // timer
                timer = new Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int value = pb.getValue();
                        if (value < secs) {
                            pb.setValue(++value);
                        } else {
                            timer.stop();
                        }
                    }
                });
                timer.start();
                // refresh
                mainPanel.validate();
            }

            @Override
            public void commitDone(SoftwareUpgradeCommitEvent ce) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the overall progress to full regardless of how far the module rows
                        // got.
                        status.setStatusProgress(FULL_PROGRESS);
                        textArea.setForeground(Color.BLACK);
                        textArea.setText(getLanguage("UpgradeCompleted"));
                        progressScrollPane.setVisible(true);
                        progressTable.updateUI();
                        bottom.updateUI();
                    }
                });
            }

            @Override
            public void commitFailed(SoftwareUpgradeCommitEvent ce) {
                // The failure flag is set at once, before the queued UI update runs.
                SoftwareUpgradeWizard suWiz = (SoftwareUpgradeWizard) getWizard();
                if (suWiz != null) {
                    suWiz.setUpgradeFailed(true);
                }
                final SoftwareUpgradeCommitEvent event = ce;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        event.getSource().toString();
                        progressScrollPane.setVisible(true);
                        textArea.setForeground(Color.RED);
                        StringBuilder sb = new StringBuilder();
                        // The failure text from the task info is shown in red in the text area,
                        // which is made visible.
                        sb.append("Software Upgrade failed: " + event.getTaskInfo().getInfo());
                        sb.append("\nTo reset Software Upgrade, click Cancel.");
                        textArea.setText(sb.toString());
                        bottom.updateUI();
                    }
                });
            }

            @Override
            public void commitStarted(SoftwareUpgradeCommitEvent ce) {
                // recover to the normal layout
                mainPanel.remove(preparingPanel);
                // Restoring the layout first matters because BorderLayout accepts only string
                // constraints and would reject the GridBagConstraints object passed next.
                mainPanel.setLayout(backUpLayout);
                mainPanel.add(pane, mainPanelConstraint);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the event thread: clears the text and shows the Progress
                        // tab, which is added only once.
                        textArea.setText("");
                        showProgressComponent();
                    }
                });
                mainPanel.validate();
            }

            private boolean moduleIsInList(String moduleId) {
                AxxTableModel tm = (AxxTableModel) progressTable.getModel();
                String rt = "";
                for (int row = 0; row < tm.getRowCount(); row++) {
                    rt = tm.getValueAt(row, 0).toString();
                    if (rt.equals(moduleId)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void commitTaskDone(final SoftwareUpgradeCommitEvent ce) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Filtered modules are skipped, so they get no row and do not count toward
                        // the overall progress.
                        if (isRowHidden(ce)) {
                            return;
                        }
                        TaskInfo ti = ce.getTaskInfo();
                        // A finished task is forced to 100 percent whatever progress it reported
                        // last.
                        ti.setProgress(100);
                        updateOneRow(ti);
                        progressTable.updateUI();
                        // After the row update the overall bar is recomputed from all rows.
                        defaultCommitOperation(ce);
                    }
                });
            }

            @Override
            public void commitTaskProgress(final SoftwareUpgradeCommitEvent ce) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (isRowHidden(ce)) {
                            return;
                        }
                        TaskInfo ti = ce.getTaskInfo();
                        // Event progress is a fraction; 0.42 becomes 42 percent in the row.
                        ti.setProgress((int) (ce.getProgress() * 100));
                        updateOneRow(ti);
                        progressTable.updateUI();
                        defaultCommitOperation(ce);
                    }
                });
            }

            @Override
            public void commitTaskStarted(final SoftwareUpgradeCommitEvent ce) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (isRowHidden(ce)) {
                            return;
                        }
                        TaskInfo ti = ce.getTaskInfo();
                        // The row is created or updated here, but the overall bar is not
                        // recomputed on a start event.
                        ti.setProgress(((int) ce.getProgress()) * 100);
                        updateOneRow(ti);
                    }
                });
            }

            /**
             * Compares the stored "Module Id" value of each row map; a null id never matches.
             */
            private boolean hasExistedRow(String currModuleId) {
                AxxTableModel tableModel = (AxxTableModel) progressTable.getModel();
                for (Map<?, ?> row : tableModel.getRows()) {
                    String moduleId = (String) row.get(tableCols[0]);
                    if (currModuleId != null && currModuleId.equals(moduleId)) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Builds a new row map keyed by column names and appends it to the model.
             */
            private void addRowIfAbsent(TaskInfo ti) {
                Map<String, Object> rowData = new HashMap<>();
                rowData = syncTaskInfo2RowMap(ti, rowData);
                ((AxxTableModel) progressTable.getModel()).add(rowData);
            }

            /**
             * Writes every column from the task info into the given map and returns that same map.
             */
            private Map<String, Object> syncTaskInfo2RowMap(TaskInfo ti, Map<String, Object> rowData) {
                rowData.put(tableCols[0], ti.getModuleId());
                rowData.put(tableCols[1], ti.getModule());
                rowData.put(tableCols[2], ti.getRelease());
                rowData.put(tableCols[3], ti.getProgress());
                rowData.put(tableCols[4], ti.getStatus());
                rowData.put(tableCols[5], ti.getInfo());
                return rowData;
            }

            /**
             * If there is no row with the given moduleId, add one; otherwise update that row.
             * 
             * @param ti
             */
            private void updateOneRow(TaskInfo ti) {
                // Every row with that module id is overwritten in place, so the map objects held
                // by the model change directly.
                if (hasExistedRow(ti.getModuleId())) {
                    AxxTableModel tableModel = (AxxTableModel) progressTable.getModel();
                    for (Map<String, Object> row : tableModel.getRows()) {
                        if (ti.getModuleId().equals(row.get(tableCols[0]))) {
                            // update according to ti.
                            syncTaskInfo2RowMap(ti, row);
                        }
                    }
                } else {
                    // A first event for a module id appends its row.
                    addRowIfAbsent(ti);
                }
            }

            @Override
            public void commitWarning(SoftwareUpgradeCommitEvent ce) {
                // Shows the task info text in a warning dialog; the table and bars are not
                // changed.
                getApplicationContext().showWarningDialog(ce.getTaskInfo().getInfo(), "Warning!",
                        3);
            }

            private void defaultCommitOperation(SoftwareUpgradeCommitEvent ce) {
                // Row count includes only rows that passed isRowHidden.
                int modules = progressTable.getRowCount();
                // Once rows exist and the Progress tab is present, its loading icon at index 1 is
                // removed.
                if (modules > 0 && pane.getTabCount() > 1) {
                    pane.setIconAt(1, null);
                    overallProgress.setIndeterminate(true);
                }

                double actualProgress = 0;
                AxxTableModel tableModel = (AxxTableModel) progressTable.getModel();
                for (Map<?, ?> row : tableModel.getRows()) {
                    // Each row adds its percent divided by 100, so rows at 100 and 50 sum to 1.5.
                    actualProgress += ((Integer) row.get(tableCols[3])).intValue() / (double) DEFAULT_BOUNDED_RANGE;
                }
                // Average over rows, scaled by the cap: 1.5 / 2 * 0.98 = 0.735.
                double progress = actualProgress / modules * SUMMARY_DISCOUNT;
                double diff = modules - actualProgress;
                // All rows complete (sum equals row count within 0.01) sets the bar to 100;
                // otherwise the example gives ceil(73.5) = 74, which is set because it does not
                // exceed 98.
                if (Math.abs(diff) < 0.01) {
                    status.setStatusProgress(DEFAULT_BOUNDED_RANGE);
                } else {
                    int expectedValue = (int) Math.ceil(progress * 100);
                    if (expectedValue <= SUMMARY_DISCOUNT * FULL_PROGRESS) {
                        status.setStatusProgress(expectedValue);
                    }
                }
            }

            /**
             * detect if the row in the progress module table should be hidden.
             */
            private boolean isRowHidden(SoftwareUpgradeCommitEvent ce) {
                // Filtering happens only for CN710 equipment, where module text containing "ETU3"
                // or "LAN CN 710" hides the row.
                if (isCN710()) {
                    String moduleDescription = ce.getTaskInfo().getModule().toString();
                    if (moduleDescription.indexOf("ETU3") != -1 || moduleDescription.indexOf("LAN CN 710") != -1) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Reads the selected equipment's MOID from Env and asks the management service for the
             * "IsCN710" attribute only when the MOID has one specific class name; any other class
             * or a logged management error gives false.
             */
            private boolean isCN710() {
                boolean isCN710 = false;
                try {
                    MOID selectedNEMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
                    if (selectedNEMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                        isCN710 = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(selectedNEMoid,
                                "IsCN710");
                    }
                } catch (OperationException | MBeanException e) {
                    Logger.getLogger().error("Error when getting isCN710", e);
                }
                return isCN710;
            }

        }
        
        // Each call builds and registers a new adapter bound to the shared status.
        softwareUpgrade.addCommitListener(new CommitAdapter(status));
        return status;
    }

    @Override
    protected void initGui(JPanel panel) {

        // Kept so the commit callbacks can swap this panel's content later.
        mainPanel = panel;
        pane = new JTabbedPane();
        html = new AxxHtml();
        html.setOverrideFont(true);
        textArea = new AxxTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        htmlScrollPane = new JScrollPane(html);

	// adding summary part
	pane.add("Summary", htmlScrollPane);
	htmlScrollPane.setBorder(null);
	
	htmlScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        progressScrollPane = new JScrollPane(textArea);
        progressScrollPane.setBorder(null);
        panel.setPreferredSize(new Dimension(50, 50));

        // Range 0 to FULL_PROGRESS matches the percent values computed in defaultCommitOperation.
        overallProgress = new AxxProgressBar(0, FULL_PROGRESS);
        overallProgress.setVisible(false);
        overallProgress.setOpaque(false);

        overallProgress.setIndeterminate(true);

        bottom = new JPanel(new BorderLayout(0, 5));
        bottom.setOpaque(false);

        // table
        AxxTableModel tableModel = new AxxTableModel();
        // Model columns follow tableCols, so column index 0 in the model is the module id.
        for (String col : tableCols) {
            tableModel.addColumn(col);
        }
        progressTable = new WzTable();
        progressTable.setShowGrid(false);
        progressTable.setModel(tableModel);
        progressTable.setBackground(Color.WHITE);
        TableColumn tc = progressTable.getColumn(tableCols[0]);
        // Module Id is removed from the view only; the model keeps it, so row maps can still be
        // matched by id.
        progressTable.getColumnModel().removeColumn(tc);
        // Progress cells are drawn as bars by the renderer class below.
        progressTable.getColumn(tableCols[3]).setCellRenderer(new ProgressBarCellRender());
        // Five tooltips for the five columns left visible after Module Id is removed.
        TooltipsUtil.addTooltipsOnTable(progressTable, new String[] { tm.getString("$ToolsTooltips.UPTable_MODULE"),
                tm.getString("$ToolsTooltips.UPTable_RELEASE"), tm.getString("$ToolsTooltips.UPTable_PROGRESS"),
                tm.getString("$ToolsTooltips.UPTable_STATUS"), tm.getString("$ToolsTooltips.UPTable_INFO") });
        tableScroll = new JScrollPane(progressTable);
        tableScroll.setLayout(new ScrollPaneLayout());
        tableScroll.setBackground(Color.WHITE);
        tableScroll.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new AxxFormBorder()));
        tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        bottom.add(overallProgress, BorderLayout.SOUTH);
        bottom.add(progressScrollPane, BorderLayout.NORTH);
        // The status text stays hidden until a commit finishes or fails.
        progressScrollPane.setVisible(false);
        progressPanel = new JPanel(new BorderLayout());
        progressPanel.add(tableScroll, BorderLayout.CENTER);
        progressPanel.add(bottom, BorderLayout.SOUTH);
        progressPanel.setOpaque(false);

        pane.setBackground(Color.white);
        pane.setUI(new TabbedPaneUI(AxxFormBorder.BORDER_COLOR, ActivityPage.BACKGROUND));
        // Help topic follows the tab: on the Summary tab, type 1 and type 3 each get their own
        // topic; any other tab or type gets the progress topic.
        pane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                final ApplicationContext ac = getApplicationContext();
                if (ac != null) {
                    Integer upgradeType = (Integer) get("selectedUpgrade");
                    if (pane.getSelectedIndex() == 0 && 
                	upgradeType != null && upgradeType == 1) {
                        ac.setContextSensitiveHelp(null, "MLTN.TLS_SU_SUMMARY",null, "MLCraftFormViewer");
                    } else if(pane.getSelectedIndex() == 0 && 
                	    upgradeType != null && upgradeType == 3){
                	ac.setContextSensitiveHelp(null, SUMMARY_MODULE_HELPID,null, "MLCraftFormViewer");
                    }else{
                	ac.setContextSensitiveHelp(null, "MLTN.TLS_SU_DL_PROGRESS",null, "MLCraftFormViewer");
                    }
                }
            }

        });

        panel.add(pane, mainPanelConstraint);
        // Captured after the pane is added so commitStarted can restore this exact layout.
        backUpLayout = panel.getLayout();
    }

    /**
     * Shows the progress tab when the upgrade starts.
     */
    protected void showProgressComponent() {
        // The tab count guard makes repeated calls add the Progress tab only once.
        if (pane.getTabCount() < 2) {
            overallProgress.setVisible(true);
            pane.addTab("Progress", IN_PROGRESS, progressPanel);
            pane.setSelectedIndex(1);
        }
    }

    /**
     * Selects the summary tab and hides the overall progress bar.
     */
    protected void showSummaryComponent() {
        overallProgress.setVisible(false);
        pane.setSelectedIndex(0);
    }
 
    
    
    /**
     * One progress bar object renders every Progress cell; each call sets its value and colors
     * again.
     */
    class ProgressBarCellRender extends AxxProgressBar implements TableCellRenderer {
        private static final long serialVersionUID = -4795085792388898227L;
        private final Color       BG               = UIManager.getColor("Table.selectionBackground");
        private final Color       FG               = UIManager.getColor("Table.selectionForeground");
        private ProgUI            ui               = new ProgUI();

        public ProgressBarCellRender() {
            super(0, FULL_PROGRESS);
            setBorder(new EmptyBorder(2, 6, 2, 6));
            setStringPainted(true);
            // A small preferred width lets the column width, not the bar, set the cell size.
            setPreferredSize(new Dimension(10, getPreferredSize().height));
            setUI(ui);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // Accepts either a numeric string or an Integer; any other type fails the cast.
            int val = (value instanceof String) ? Integer.valueOf((String) value) : ((Integer) value).intValue();
            // Percent text is painted only up to 100, so a larger value shows a bar without text.
            setStringPainted(val <= FULL_PROGRESS);
            ((AxxTable) table).setRendererColors(this, row, isSelected);
            // On Windows an unselected cell uses the table selection background as its fill color.
            if (!isSelected && OSUtil.isWindows())
                setForeground(BG);
            // Tells the UI delegate the selection state before painting, so the text colors below
            // swap with it.
            ui.setSelected(isSelected);
            setValue(val);
            return this;
        }

        /**
         * Swaps the two text colors with the row selection so the percent text contrasts with the
         * fill and the cell background.
         */
        private class ProgUI extends BasicProgressBarUI {
            private boolean isSelected;

            @Override
            protected Color getSelectionForeground() {
                return isSelected ? BG : FG;
            }

            @Override
            protected Color getSelectionBackground() {
                return isSelected ? FG : BG;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
