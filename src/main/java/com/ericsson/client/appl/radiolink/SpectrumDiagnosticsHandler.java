/*
 * Runs a spectrum-scan diagnostics form for a radio link. It resolves the link's terminal, RF and
 * RAU managed objects, writes a scan command over SNMP to one or both RF spectrum objects, and
 * polls their operational status until the scan ends. It then reads the scan result table and
 * draws Rx power against frequency as a JFreeChart line chart. installHandler wires the form once;
 * the Scan and Stop buttons start SwingWorker subclasses that share the handler's fields, such as
 * the protection mode, the scan data map, the cancel flag and the current worker. When the
 * protection value is 2, only the low-slot RF is commanded, charted and described. Every charted
 * point is also stored as a CSV row, so the current view can be exported as PNG or CSV.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYSeriesLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * One instance serves one form container. initHandlerParams sets all of its state, and later scans
 * and chart redraws overwrite that state in place.
 */
public class SpectrumDiagnosticsHandler implements IFormHandler, MLCraftConstants, IMC {
  private final Logger log = Logger.getLogger();
  private static final String CHART_VERTICAL_NAME = "RF Rx Power (dBm)";
  private static final String CHART_HORIZONTAL_NAME = "RF Rx frequency (MHz)";
  private static final String CANCEL_BUTTON_ID = "Stop";
  private static final String SCAN_BUTTON_ID = "Scan";
  private static final String SCAN_TYPE_LIST_ID = "ScanTypeList";
  private static final String STATUS_GROUP_ID = "StatusGroup";
  private static final String BOTH_RFS = "Both RFs";
  private static final String CHECK_STATUS_TIME_OUT_MSG = "The time cost is too long due to some error. Please try again!";
  private static final String TABLE_BACKGROUND = "Table.background";
  private static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);
  /**
   * Start values written to ScanAdminStatus. The selected scan type's enum value is written as is,
   * and generateDefaultSaveName maps 2 and 3 to file name prefixes; SCAN_STOP_VALUE is written to
   * stop a scan.
   */
  private static final int CHANNEL_SCAN_START = 2;
  private static final int SUB_BAND_SCAN_START = 3;
  private static final int SCAN_STOP_VALUE = 255;
  /**
   * Values read back from ScanOperStatus. 1 and 2 keep checkScanStatus polling, and 3 is the value
   * the cancel worker waits for.
   */
  private static final int CHANNEL_SCAN_ONGOING = 2;
  private static final int SUB_BAND_SCAN_ONGOING = 1;
  private static final int SCAN_CANCELED = 3;
  /**
   * Poll timeout in minutes. Both loops compare elapsed milliseconds with this value times 60 *
   * 1000, so 2 gives 120000 ms.
   */
  private static final long CHECK_SCAN_STATUS_TIME_OUT = 2L;
  /**
   * Renderer series indexes. showResultAsChart adds the low-slot RF first, so paint and stroke set
   * for index 0 apply to it and index 1 to the high-slot RF.
   */
  private static final int LOW_SLOT_RF_SERIES_NO = 0;
  private static final int HIGH_SLOT_RF_SERIES_NO = 1;

  private AxxFormContainer spectrumForm;
  private JPanel resultCharPanel;
  private JFreeChart scanResultChart;
  private JPanel otherScanInformation;
  private JPanel exportGroupPanel;
  private ChartPanel chartDisplayPanel;
  private final Color lowSlotChartLineColor = ChartColor.BLACK;
  private final Color highSlotChartLineColor = ChartColor.DARK_BLUE;
  private AxxFormModel spectrumFormModel;
  private SnmpResource snmpResource;
  private MOID spectrumFormMoid;
  private MOID lowSlotrfSpectrumMoid;
  private MOID highSlotrfSpectrumMoid;
  private MOID nearEndradioTerminalMoid;
  private String lowSlotInstanceIndex;
  private String highSlotInstanceIndex;
  private String lowSlotRfName;
  private String highSlotRfName;
  private String lowSlotRAUName;
  private String highSlotRAUName;
  private AxxEnum channelSpacing;
  private AxxStepDouble rxFrequency;
  private String lowerRxFrequency;
  private String upperRxFrequency;
  private String rxRreqency;
  private AxxEnum protectionMode = null;
  private String exportChartType;
  /**
   * CSV rows of RF name, MHz and dBm, appended by createXYSeriesData for each point it charts. The
   * buffer is emptied before each chart build or rebuild, so an export holds only the series
   * currently shown.
   */
  private final StringBuffer exportCsvData = new StringBuffer();
  /**
   * Scan points keyed by RF label. Each inner map goes from the raw frequency value read over SNMP
   * (thousandths of a MHz, divided by 1000 when charted) to the Rx power value. loadScanResultData
   * replaces the whole map on each load.
   */
  private HashMap<String, HashMap<Object, Object>> allScanData;
  /**
   * Kept so the cancel worker can cancel the scan worker that is running.
   */
  private SpectrumDiagnosticsWorker spectrumDiagnosticsWorker;
  /**
   * Set by the Stop button and the cancel worker, and cleared by clearResultData at the start of
   * each scan. While it is set, checkScanStatus stops polling, executeTasksConcurrent does not log
   * interrupts, and the scan worker's done() skips the chart redraw.
   */
  private boolean isCancelOperationStarted = false;

  /**
   * Constant names double as the export radio labels and as the value of exportChartType;
   * exportScanResult and refreshChartTypeSelection depend on that match.
   */
  private static enum exportTypes {
    Image, CSV;
  }

  /**
   * Fields must be set before the panel setup, because it uses the spectrum MOIDs and frequency
   * values. Any result table already on the node is loaded and drawn straight away, so a previous
   * scan shows before the user scans again.
   */
  public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
    initHandlerParams(form);
    handlerSpectrumDiagnosticPanel();
    loadScanResultData();
    showResultAsChart(resultCharPanel);
    resultCharPanel.setVisible(true);
  }

  /**
   * Lookups that fail are only logged, and the fields they would set stay null. For example, a
   * failed frequency read leaves rxFrequency null, and getBigDecimalFormatByRxFreq then uses its
   * default pattern.
   */
  private void initHandlerParams(AxxFormContainer form) {
    this.spectrumForm = form;
    this.spectrumFormModel = spectrumForm.getModel();
    this.spectrumFormMoid = spectrumFormModel.getMOID();
    this.resultCharPanel = (JPanel) spectrumForm.getComponent(spectrumFormModel.getNode("scanResult"));
    this.snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
    this.exportChartType = exportTypes.Image.toString();
    // The terminal is found from the form's own object id through the hop relation. The two RF and
    // two RAU lookups differ only in their last flag.
    MOID termMoid = getRLXFMLTNTermMOID();
    MOID lowSlotRfMoid = RLMoidHelper.getRFMoid(termMoid, false, false);
    MOID highSlotRfMoid = RLMoidHelper.getRFMoid(termMoid, false, true);
    MOID lowSlotRauMoid = RLMoidHelper.getRAUMoid(termMoid, false, false);
    MOID highSlotRauMoid = RLMoidHelper.getRAUMoid(termMoid, false, true);

    try {
      // A link configuration MOID is built from the form's object id and resource. Its
      // NearEndConfig reference gives the near-end terminal, which holds the Rx frequency, channel
      // spacing and RAU status read later.
      MOID configureRadioLink = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", spectrumFormMoid.getObjectId().toString(),
          spectrumFormMoid.getResourceId());
      AttRef nearEndTerminal = (AttRef) MgtUtil.getInstance().getAttribute(configureRadioLink, "NearEndConfig");
      nearEndradioTerminalMoid = nearEndTerminal.getMoid();
      this.lowSlotRfName = (String) MgtUtil.getInstance().getAttribute(lowSlotRfMoid, "Label");
      this.highSlotRfName = (String) MgtUtil.getInstance().getAttribute(highSlotRfMoid, "Label");
      this.lowSlotRAUName = (String) MgtUtil.getInstance().getAttribute(lowSlotRauMoid, "Moc");
      this.highSlotRAUName = (String) MgtUtil.getInstance().getAttribute(highSlotRauMoid, "Moc");
      rxFrequency = (AxxStepDouble) MgtUtil.getInstance().getAttribute(this.nearEndradioTerminalMoid, "LowSlotRxFrequency");
      if (rxFrequency != null) {
        // Upper edge, lower edge and current frequency are all formatted with one pattern, so they
        // share the step size's number of decimals.
        DecimalFormat freDisplayFormat = new DecimalFormat(getBigDecimalFormatByRxFreq(rxFrequency));
        upperRxFrequency = freDisplayFormat.format(rxFrequency.getMaxValue());
        lowerRxFrequency = freDisplayFormat.format(rxFrequency.getMinValue());
        rxRreqency = freDisplayFormat.format(rxFrequency.getValue());
      }
    } catch (Exception e1) {
      log.error(e1);
    }

    try {
      this.channelSpacing = (AxxEnum) MgtUtil.getInstance().getAttribute(this.nearEndradioTerminalMoid, "ChannelSpacing");
    } catch (Exception e) {
      log.debug(e);
    }

    this.lowSlotRAUName = highSlotRAUName;
    // Each spectrum MOID keeps the form's class name and resource but takes one RF's object id.
    // SNMP sets and gets on these two MOIDs therefore address the per-RF scan entry.
    this.lowSlotrfSpectrumMoid = new MOID(this.spectrumFormMoid.getClassname(), lowSlotRfMoid.getObjectId().toString(), this.spectrumFormMoid.getResourceId());
    this.highSlotrfSpectrumMoid = new MOID(this.spectrumFormMoid.getClassname(), highSlotRfMoid.getObjectId().toString(), this.spectrumFormMoid.getResourceId());
    try {
      // If this read fails, protectionMode stays null, and the scan worker reads it again before
      // it sends commands.
      protectionMode = (AxxEnum) MgtUtil.getInstance().getAttribute(termMoid, "Protection");
    } catch (Exception e) {
      log.error(e);
    }
  }

  /**
   * Listeners are added here once, during install; each further call would add another listener to
   * the same buttons.
   */
  private void initOperationGroup() {
    initScanButton();
    initCancelButton();
  }

  /**
   * The group is emptied first, so only one bar is ever shown. The bar is indeterminate because
   * only the scan status is polled, never a percentage.
   */
  private void initProgressBar() {
    JPanel progressGroup = (JPanel) this.spectrumForm.getComponent(this.spectrumFormModel.getNode("ProgressAttributeGroup"));
    JProgressBar scanProgressBar = new JProgressBar();
    progressGroup.removeAll();
    progressGroup.add(scanProgressBar, new GridBagConstraints());
    scanProgressBar.setIndeterminate(true);
  }

  /**
   * The click runs on the event thread: it confirms, switches the form into scanning state, and
   * hands the SNMP work to a new background worker.
   */
  private void initScanButton() {
    JButton scanButton = (JButton) spectrumForm.getComponent(spectrumFormModel.getNode(SCAN_BUTTON_ID));
    scanButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {

        // Only a return value of 0 from the warning dialog lets the scan go ahead; any other
        // result leaves the form unchanged.
        int result = SpectrumDiagnosticsHandler.this.spectrumForm.getApplicationContext().showWarningDialog("$MLCraftCommon." + "SCAN_SPECTRUM_WANRNING_MEG",
            2);
        if (result != 0) {
          return;
        }
        // The chart is hidden and the scan type list disabled before the worker starts. The scan
        // type cannot change mid-scan, and generateDefaultSaveName reads it again at export time.
        SpectrumDiagnosticsHandler.this.spectrumForm.getComponent(SpectrumDiagnosticsHandler.this.spectrumFormModel.getNode("scanResult")).setVisible(false);
        SpectrumDiagnosticsHandler.this.spectrumFormModel.getNode("StatusText").setProperty("text", "The scan is ongoing...");
        changeGroupStatusVisibility(false, true, true);
        changeComponementEnableStatus(SCAN_TYPE_LIST_ID, false);
        // A non-null export panel means a chart was shown before. The information group is rebuilt
        // without the scan date and export controls, so results from the earlier scan cannot be
        // exported while this one runs.
        if (SpectrumDiagnosticsHandler.this.exportGroupPanel != null) {
          LinkedHashMap<String, String> frequecyConfiguration = new LinkedHashMap<String, String>();
          if (SpectrumDiagnosticsHandler.this.channelSpacing != null) {
            frequecyConfiguration.put("channelSpacing", "Channel Spacing (MHz):");
          }
          initScanInformationGroup(new LinkedHashMap<String, String>(), frequecyConfiguration, false);
        }
        // A SwingWorker runs only once, so each click creates a new one. The field is replaced so
        // that Stop cancels the latest scan.
        spectrumDiagnosticsWorker = new SpectrumDiagnosticsWorker();
        spectrumDiagnosticsWorker.execute();
      }
    });
  }

  /**
   * Stop switches the form into cancelling state and hands the SNMP stop commands and status
   * polling to a separate worker.
   */
  private void initCancelButton() {
    JButton cancelButton = (JButton) spectrumForm.getComponent(spectrumFormModel.getNode(CANCEL_BUTTON_ID));
    cancelButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        SpectrumDiagnosticsHandler.this.spectrumFormModel.getNode("StatusText").setProperty("text", "The cancel is ongoing...");
        changeGroupStatusVisibility(false, true, true);
        // Stop is disabled so a second click cannot start a second cancel worker.
        changeComponementEnableStatus(CANCEL_BUTTON_ID, false);
        // The flag is set here on the event thread, before the cancel worker runs. The scan
        // worker's polling loop and its done() therefore see the cancel straight away.
        isCancelOperationStarted = true;
        if (resultCharPanel != null) {
          resultCharPanel.setVisible(false);
        }
        SpectrumDiagnosticsCancelWorker cancelWorker = new SpectrumDiagnosticsCancelWorker();
        cancelWorker.execute();
      }
    });
  }

  /**
   * The caller's maps are changed: fixed keys are added after the caller's own keys. Terminal rows
   * then read caller keys such as ScanDate, then NeName, TermId and Description, and frequency
   * rows read channelSpacing when present, then Rx frequency, lower edge and upper edge. Keys also
   * act as attribute names in fetchScanInformationFromNE. The previous panel is removed first, so
   * repeated calls replace it instead of stacking a new one.
   */
  private void initScanInformationGroup(LinkedHashMap<String, String> terminalInfomation, LinkedHashMap<String, String> frequecyConfiguration, boolean showExportGroup) {
    JPanel scanInforGroup = (JPanel) spectrumForm.getComponent(spectrumFormModel.getNode("scanInformation"));
    if (otherScanInformation != null) {
      scanInforGroup.remove(otherScanInformation);
    }
    terminalInfomation.put("NeName", "NE Name:");
    terminalInfomation.put("TermId", "Terminal ID:");
    terminalInfomation.put("Description", "Description:");
    frequecyConfiguration.put("rxRreqency", "Rx Frequency (MHz):");
    frequecyConfiguration.put("lowerRxFrequency", "Rx Freq. Band Lower Edge (MHz):");
    frequecyConfiguration.put("upperRxFrequency", "Rx Freq. Band Upper Edge (MHz):");

    this.otherScanInformation = new JPanel();
    otherScanInformation.setOpaque(false);
    this.otherScanInformation.add(getInforGroupPanel(terminalInfomation), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    this.otherScanInformation.add(getInforGroupPanel(frequecyConfiguration), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    // This spacer is the only cell with horizontal weight 1.0. It takes the extra width and pushes
    // the export group to the right.
    this.otherScanInformation.add(new JLabel("  "), new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
        0, 0));
    if (showExportGroup) {
      exportGroupPanel = getExportRadioGroup();
      this.otherScanInformation.add(exportGroupPanel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));
    }
    this.otherScanInformation.add(new JLabel(" "), new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
        0, 0));
    scanInforGroup.add(this.otherScanInformation, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
        0, 0));
  }

  /**
   * Only a LowSlotRAUOperStatus value of 3 counts as unavailable. A null status or a failed read
   * is treated as available, so the Scan controls stay enabled.
   */
  private boolean isRadioTernimalAvailabel() {
    try {
      AxxEnum lowSlotOperStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(this.nearEndradioTerminalMoid, "LowSlotRAUOperStatus");
      if (lowSlotOperStatus != null && lowSlotOperStatus.value() == 3) {
        return false;
      }
    } catch (Exception e) {
      log.error("Exception when check isRadioTernimalAvailabel", e);
    }
    return true;
  }

  /**
   * doInBackground returns null on success, or the Exception to report; done() on the event thread
   * reads that value to choose between a warning and a redraw.
   */
  private class SpectrumDiagnosticsWorker extends SwingWorker {

    @Override
    protected Object doInBackground() throws Exception {
      // The enum value selected in the scan type list is what sendScanCommand writes to
      // ScanAdminStatus.
      final AxxEnum spectrumDiagAdminStatus = (AxxEnum) SpectrumDiagnosticsHandler.this.spectrumFormModel.getNode(SCAN_TYPE_LIST_ID).getValue();
      // The cancel flag is reset and any old chart panel removed before commands are sent, so a
      // cancel from an earlier run does not stop this scan's polling.
      clearResultData();
      if (protectionMode == null) {
        protectionMode = (AxxEnum) MgtUtil.getInstance().getAttribute(getRLXFMLTNTermMOID(), "Protection");
      }

      // protection mode 2: only the low slot RF is scanned
      if (protectionMode.value() == 2) {
        Object sendCommandResult = sendScanCommand(spectrumDiagAdminStatus, lowSlotrfSpectrumMoid);
        if (sendCommandResult instanceof Exception) {
          return sendCommandResult;
        }
      } else {
        // The two scans run in parallel, so the wait is the longer of the two scans rather than
        // their sum. Each callable returns sendScanCommand's result, either true or the Exception
        // it caught.
        List<Callable> sendCommandTasks = new ArrayList<Callable>();
        sendCommandTasks.add(new Callable() {

          public Object call() throws Exception {
            return sendScanCommand(spectrumDiagAdminStatus, lowSlotrfSpectrumMoid);
          }
        });
        sendCommandTasks.add(new Callable() {

          public Object call() throws Exception {
            return sendScanCommand(spectrumDiagAdminStatus, highSlotrfSpectrumMoid);
          }
        });
        try {
          // executeTasksConcurrent throws the first Exception result it takes; it is returned as
          // the worker's result rather than thrown.
          executeTasksConcurrent(sendCommandTasks);
        } catch (Exception e) {
          return e;
        }
      }
      // Results are read on the worker thread, so done() only has to draw.
      loadScanResultData();
      return null;
    }

    @Override
    protected void done() {
      // get() throws CancellationException after the cancel worker calls cancel(true).
      // executeResult then stays null, and the else branch finds the cancel flag set and skips the
      // redraw.
      Object executeResult = null;
      try {
        executeResult = get();
      } catch (CancellationException e) {
      } catch (Exception e) {
        log.error(e);
      }
      // Only a RemoteException result shows the failure dialog. Any other Exception result reaches
      // the else branch, where loadScanResultData was skipped, so the chart is drawn from
      // allScanData as it stood before this scan.
      if (executeResult instanceof RemoteException) {
        spectrumForm.getApplicationContext().showWarningDialog("Failed to do scan operation to the network element! \n Please try again.");
        log.error(executeResult);
        changeGroupStatusVisibility(true, false, false);
        changeComponementEnableStatus(SCAN_TYPE_LIST_ID, true);
      } else {
        if (!isCancelOperationStarted) {
          changeGroupStatusVisibility(true, false, false);
          changeComponementEnableStatus(SCAN_TYPE_LIST_ID, true);
          showResultAsChart(resultCharPanel);
          resultCharPanel.setVisible(true);
        }
      }
    }
  }

  /**
   * Cancels the scan worker, writes the stop value to the RF spectrum objects, then polls until
   * the node reports the scan cancelled or the timeout passes.
   */
  private class SpectrumDiagnosticsCancelWorker extends SwingWorker {
    private boolean isCancelSuccess = false;

    @Override
    protected Object doInBackground() throws Exception {
      // cancel(true) interrupts the scan worker thread. Its Thread.sleep in checkScanStatus
      // throws, and sendScanCommand returns that InterruptedException as its result.
      spectrumDiagnosticsWorker.cancel(true);
      isCancelOperationStarted = true;
      try {
        // The stop value goes to the low slot first, and to the high slot only when the protection
        // value is not 2. If either write fails, the method shows a warning and returns without
        // setting isCancelSuccess.
        snmpResource.setAttribute(lowSlotrfSpectrumMoid, "ScanAdminStatus", SCAN_STOP_VALUE);
        if (protectionMode.value() != 2) {
          snmpResource.setAttribute(highSlotrfSpectrumMoid, "ScanAdminStatus", SCAN_STOP_VALUE);
        }
      } catch (Exception e) {
        // faultMsg stays empty for anything but a RemoteException, so those failures show only the
        // retry line.
        String faultMsg = "";
        if (e instanceof RemoteException) {
          faultMsg = "Failed to do the cancel operation to network element!";
        }
        SpectrumDiagnosticsHandler.this.spectrumForm.getApplicationContext().showWarningDialog(faultMsg + "\n Please try again!");
        log.error("Cancel failed" + e.getMessage());
        return null;
      }
      // Polling runs every 500 ms. With a protection value other than 2, the loop ends when the
      // high slot reports 3; with 2, it ends when the low slot reports 3.
      Integer operStatus = (Integer) snmpResource.getAttribute(lowSlotrfSpectrumMoid, "ScanOperStatus");
      Integer highOperStatus = new Integer(0);
      long startTime = System.currentTimeMillis();
      while (true) {
        Thread.sleep(500);
        long costTime = System.currentTimeMillis() - startTime;
        operStatus = (Integer) snmpResource.getAttribute(lowSlotrfSpectrumMoid, "ScanOperStatus");
        if (protectionMode.value() != 2) {
          highOperStatus = (Integer) snmpResource.getAttribute(highSlotrfSpectrumMoid, "ScanOperStatus");
          if (highOperStatus.intValue() == SCAN_CANCELED) {
            break;
          }
        } else if (operStatus.intValue() == SCAN_CANCELED && operStatus.intValue() == SCAN_CANCELED) {
          break;
        }
        // Elapsed time is taken before the status reads. Past the timeout, a warning is shown and
        // the method returns without setting isCancelSuccess.
        if (costTime > CHECK_SCAN_STATUS_TIME_OUT * 60 * 1000) {
          SpectrumDiagnosticsHandler.this.spectrumForm.getApplicationContext().showWarningDialog(
              CHECK_STATUS_TIME_OUT_MSG + " \n Cancel failed!");
          return null;
        }
      }

      isCancelSuccess = true;
      return null;
    }

    /**
     * The form returns to its idle state and the chart stays hidden whether the cancel succeeded
     * or not; the success message appears only when polling saw the cancelled status.
     */
    @Override
    protected void done() {
      spectrumFormModel.getNode(STATUS_GROUP_ID).setProperty("visible", false);
      spectrumFormModel.getNode(CANCEL_BUTTON_ID).setProperty("visible", false);
      spectrumFormModel.getNode(SCAN_BUTTON_ID).setProperty("visible", true);
      changeComponementEnableStatus(CANCEL_BUTTON_ID, true);
      changeComponementEnableStatus(SCAN_TYPE_LIST_ID, true);
      resultCharPanel.setVisible(false);
      if (isCancelSuccess) {
        spectrumFormModel.getNode("operationResultMsg").setProperty("text", "The scan operation is cancelled successfully.");
        spectrumFormModel.getNode("operationResultMsg").setProperty("visible", true);
      }
    }
  }

  /**
   * Rebuilds everything in the result area: chart, RF selector and the information group with
   * export controls. The CSV buffer is emptied before any series is created, so it ends up holding
   * exactly the charted points.
   */
  public void showResultAsChart(JPanel parent) {
    if (parent.getComponents() != null) {
      parent.removeAll();
    }
    parent.setBackground(UIManager.getColor(TABLE_BACKGROUND));
    this.exportCsvData.setLength(0);
    XYSeriesCollection dataset = new XYSeriesCollection();
    if (protectionMode.value() == 2) {
      dataset.addSeries(createXYSeriesData(lowSlotRfName));
      scanResultChart = getXYSeriesChart(dataset);
    } else {
      // When both RFs share one label, allScanData holds a single entry under that label, so only
      // one series is added.
      if (lowSlotRfName.equals(highSlotRfName)) {
        dataset.addSeries(createXYSeriesData(lowSlotRfName));
      } else {
        dataset.addSeries(createXYSeriesData(lowSlotRfName));
        dataset.addSeries(createXYSeriesData(highSlotRfName));
      }
      scanResultChart = getXYSeriesChart(dataset);
    }

    chartDisplayPanel = new ChartPanel(scanResultChart);
    parent.add(chartDisplayPanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
    // The export type goes back to Image because initScanInformationGroup builds new export radios
    // with Image preselected; this keeps the field in line with the visible selection.
    this.exportChartType = exportTypes.Image.toString();

    JPanel controlChartRadioGroup = new JPanel();
    controlChartRadioGroup.setOpaque(false);
    // The RF selector lays its radios out horizontally with Both RFs preselected. Selecting one
    // reaches refreshChartAccdToAction, and the selector is hidden when the protection value is 2.
    controlChartRadioGroup.add(getRadioButtonGroup(new String[] { BOTH_RFS, lowSlotRfName, highSlotRfName }, false, BOTH_RFS), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    LinkedHashMap<String, String> terminalInfomation = new LinkedHashMap<String, String>();
    terminalInfomation.put("ScanDate", "Scan Date:");
    LinkedHashMap<String, String> frequecyConfiguration = new LinkedHashMap<String, String>();
    if (channelSpacing != null) {
      frequecyConfiguration.put("channelSpacing", "Channel Spacing (MHz):");
    }
    initScanInformationGroup(terminalInfomation, frequecyConfiguration, true);
    parent.add(controlChartRadioGroup, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 210, 0, 0), 0, 0));

    if (protectionMode.value() == 2) {
      controlChartRadioGroup.setVisible(false);
    }
  }

  /**
   * The file extension is always appended to the chosen path, so a chosen name such as Scan_1 is
   * written as Scan_1.png or Scan_1.csv.
   */
  private void exportScanResult(String exportType) {
    String savePath = "";
    String defaultFileName = generateDefaultSaveName();
    JDialog dialog = new JDialog();
    ImageIcon imgIcon = ResourceService.getInstance().getImage("Save.gif");
    dialog.setIconImage(imgIcon.getImage());
    JFileChooser exportChartDiaog = new JFileChooser();
    exportChartDiaog.setSelectedFile(new File(defaultFileName));
    exportChartDiaog.setDialogTitle("Export as " + exportType);
    int selectResult = exportChartDiaog.showDialog(dialog, "Save");
    if (exportChartDiaog.getSelectedFile() != null) {
      savePath = exportChartDiaog.getSelectedFile().getAbsolutePath();
    }
    if (selectResult == JFileChooser.CANCEL_OPTION) {
      return;
    }

    switch (exportTypes.valueOf(exportType)) {
      case Image:
        try {
          // The PNG takes the on-screen chart panel's current width and height, so the image
          // matches what the user sees.
          ChartUtilities.saveChartAsPNG(new File(savePath + ".png"), scanResultChart, chartDisplayPanel.getWidth(), chartDisplayPanel.getHeight());
        } catch (IOException e) {
          System.out.println("Problem occurred creating chart.");
        }
        break;
      case CSV:
        saveChartResultAsCsvFile(savePath + ".csv");
        break;
    }
  }

  /**
   * Each space, colon and hyphen in the formatted time becomes an underscore. The name is that
   * time after a Channel_Scan_ or Sub_Band_Scan_ prefix; any other scan type value yields an empty
   * name.
   */
  private String generateDefaultSaveName() {
    AxxEnum scanType = (AxxEnum) this.spectrumFormModel.getNode(SCAN_TYPE_LIST_ID).getValue();
    AxxDateFormat df = new AxxDateFormat();
    String time = df.format(new Date()).replace(" ", "_");
    time = time.replace(":", "_");
    time = time.replace("-", "_");
    String defaultFileName = "";
    if (scanType.value() == CHANNEL_SCAN_START) {
      defaultFileName = "Channel_Scan_" + time;
    } else if (scanType.value() == SUB_BAND_SCAN_START) {
      defaultFileName = "Sub_Band_Scan_" + time;
    }

    return defaultFileName;
  }

  /**
   * Labels and values go into two parallel lists that become two columns, so row i of each column
   * belongs to the same key. Keys that get no value are left out of both lists.
   */
  private JPanel getInforGroupPanel(LinkedHashMap<String, String> neInforAttrNameLabelMap) {
    JPanel informationGroupPanel = new JPanel();
    informationGroupPanel.setOpaque(false);
    informationGroupPanel.setLayout(new GridBagLayout());

    List<String> neInforAttrNameLabel = new ArrayList<String>();
    List<String> neInforAttrNameValue = new ArrayList<String>();

    // The fetched map keeps the request order, with failed or null values dropped, and that order
    // sets the row order.
    Map<String, String> neInfomationData = fetchScanInformationFromNE(neInforAttrNameLabelMap.keySet().toArray());
    for (Iterator<String> it = neInfomationData.keySet().iterator(); it.hasNext();) {
      String key = it.next();
      neInforAttrNameLabel.add(neInforAttrNameLabelMap.get(key));
      neInforAttrNameValue.add(neInfomationData.get(key));
    }

    informationGroupPanel.add(getTextDisplayPane(neInforAttrNameLabel), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 10), 0, 0));
    informationGroupPanel.add(getTextDisplayPane(neInforAttrNameValue), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 10), 0, 0));
    return informationGroupPanel;
  }

  /**
   * The button reads exportChartType at click time, so it exports in whichever type radio was last
   * selected.
   */
  private JPanel getExportRadioGroup() {

    JPanel exportPanel = new JPanel();
    exportPanel.setOpaque(false);
    exportPanel.setLayout(new GridBagLayout());
    JButton exportButton = new JButton("Export");

    exportButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        exportScanResult(exportChartType);
      }
    });
    String[] exportTypeNames = new String[] { exportTypes.Image.toString(), exportTypes.CSV.toString() };
    exportPanel.add(getRadioButtonGroup(exportTypeNames, true, exportTypes.Image.toString()), new GridBagConstraints(0, 1, 1, 1, 0.2, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    exportPanel.add(exportButton, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    return exportPanel;
  }

  /**
   * The running index i becomes the row when the group is vertical and the column when it is
   * horizontal. The ButtonGroup keeps one radio selected. A JRadioButton's action command defaults
   * to its text, so handlers receive the label, and the export group and RF group share
   * processRadioSelectedAction.
   */
  private JPanel getRadioButtonGroup(String[] radios, boolean isVertical, String defaultSelectedRadio) {
    JPanel radioButtonGroup = new JPanel();
    radioButtonGroup.setOpaque(false);
    ButtonGroup buttonGroup = new ButtonGroup();
    radioButtonGroup.setLayout(new GridBagLayout());
    int i = 0;
    for (String radioName : radios) {
      JRadioButton radio = new JRadioButton(radioName);
      radio.setOpaque(false);
      radioButtonGroup.add(radio, new GridBagConstraints(isVertical ? 0 : i, isVertical ? i : 0, 1, 1, 0.2, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));
      i++;
      buttonGroup.add(radio);
      if (radioName.equals(defaultSelectedRadio)) {
        radio.setSelected(true);
      }
      radio.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {

          final JRadioButton radioButton = (JRadioButton) e.getSource();
          if (radioButton.isSelected()) {
            SpectrumDiagnosticsHandler.this.processRadioSelectedAction(e.getActionCommand());
          } else {
            SpectrumDiagnosticsHandler.this.processRadioUnSelectAction(e.getActionCommand());
          }
        }
      });
    }

    return radioButtonGroup;
  }

  /**
   * Finds the lowest and highest power across all series, with the sentinel values replaced by the
   * first series' extremes. The range axis is padded by 10 on each side: series spanning -80 to
   * -40 dBm give an axis from -90 to -30.
   */
  @SuppressWarnings({ "cast", "unchecked" })
  private JFreeChart getXYSeriesChart(AbstractDataset seriesData) {
    XYSeriesCollection data = (XYSeriesCollection) seriesData;
    double maxY = Double.MAX_VALUE;
    double minY = Double.MIN_VALUE;
    List<XYSeries> seriesList = data.getSeries();
    for (XYSeries xySeries : seriesList) {
      double seriesMaxY = xySeries.getMaxY();
      double seriesMinY = xySeries.getMinY();
      if (maxY == Double.MAX_VALUE || seriesMaxY > maxY) {
        maxY = seriesMaxY;
      }
      if (minY == Double.MIN_VALUE || seriesMinY < minY) {
        minY = seriesMinY;
      }
    }

    // The three booleans turn on the legend and tooltips and leave chart URLs off.
    JFreeChart chart = ChartFactory.createXYLineChart("Scan Result", CHART_HORIZONTAL_NAME, CHART_VERTICAL_NAME, (XYSeriesCollection) seriesData, PlotOrientation.VERTICAL,
        true, true, false);
    chart.getLegend().setPosition(RectangleEdge.RIGHT);

    XYPlot xyPlot = (XYPlot) chart.getPlot();
    NumberAxis numberAxis = (NumberAxis) xyPlot.getRangeAxis();
    numberAxis.setRange(minY - 10, maxY + 10);
    XYLineAndShapeRenderer xyRender = (XYLineAndShapeRenderer) xyPlot.getRenderer();
    NumberAxis horizontalAxis = (NumberAxis) xyPlot.getDomainAxis();
    // The frequency axis uses the same pattern as the frequency values in the information group,
    // so tick labels and text show the same decimals.
    DecimalFormat horizontalAxisFormat = new DecimalFormat(getBigDecimalFormatByRxFreq(rxFrequency));
    horizontalAxis.setNumberFormatOverride(horizontalAxisFormat);

    // Tooltips show the series name, then frequency and power, for example "RF (18522.50,-45)".
    xyRender.setBaseToolTipGenerator(new StandardXYToolTipGenerator("{0} ({1},{2})", horizontalAxisFormat, NumberFormat.getNumberInstance()));
    xyRender.setSeriesPaint(LOW_SLOT_RF_SERIES_NO, lowSlotChartLineColor);
    xyRender.setSeriesPaint(HIGH_SLOT_RF_SERIES_NO, highSlotChartLineColor);
    List<XYSeries> seriesDatas = ((XYSeriesCollection) seriesData).getSeries();
    if (seriesDatas.size() != 0) {
      BasicStroke strokeOfTheLine = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
      xyRender.setSeriesStroke(LOW_SLOT_RF_SERIES_NO, strokeOfTheLine);
      if (protectionMode.value() != 2) {
        xyRender.setSeriesStroke(HIGH_SLOT_RF_SERIES_NO, strokeOfTheLine);
      }

      XYSeries series = (XYSeries) seriesDatas.get(0);
      // Point markers are shown only when the first series has 20 or fewer points, so a sparse
      // scan shows each sample point.
      if (series.getItemCount() <= 20) {
        xyRender.setSeriesShapesVisible(0, true);
        if (protectionMode.value() != 2) {
          xyRender.setSeriesShapesVisible(1, true);
        }
      }
    }

    return chart;
  }

  /**
   * Each frequency key is parsed as an int and divided by 1000: 18522500 becomes 18522.5 MHz.
   * Division by 1000 always ends, so BigDecimal.divide needs no rounding mode. A label missing
   * from allScanData gives an empty series. XYSeries sorts by x by default, so the line follows
   * frequency order, while CSV rows follow the HashMap's iteration order.
   */
  @SuppressWarnings("unchecked")
  private XYSeries createXYSeriesData(String rfName) {
    Map<?, ?> slotData = allScanData.get(rfName);
    XYSeries series = new XYSeries(rfName);
    if (slotData != null) {
      for (Iterator<?> it = slotData.keySet().iterator(); it.hasNext();) {
        Object frequency = (Object) it.next();
        BigDecimal requencyValue = new BigDecimal(Integer.parseInt(frequency.toString()));
        BigDecimal frequencyInMhz = requencyValue.divide(new BigDecimal(1000));
        String inputLevel = slotData.get(frequency).toString();
        series.add(frequencyInMhz.doubleValue(), Double.parseDouble(inputLevel));
        if (exportCsvData != null) {
          updateExportCSVStringBuffer(exportCsvData, new String[] { rfName, frequencyInMhz.toString(), inputLevel });
        }
      }
    }
    return series;
  }

  /**
   * Fetches both result columns for the whole table in one SNMP call, then splits rows by slot. A
   * row goes to a slot when its index text contains that slot's instance index, which is the part
   * of the object id after its last ':'. The low slot is checked first, and rows with an empty
   * frequency are skipped.
   */
  private void loadScanResultData() {
    this.allScanData = new HashMap<String, HashMap<Object, Object>>();
    HashMap<Object, Object> lowSlotScanData = new HashMap<Object, Object>();
    HashMap<Object, Object> highSlotScanData = new HashMap<Object, Object>();

    SnmpAdapter adapter = this.snmpResource.getAdapter();
    SnmpTable spectrumScanResult = adapter.getTable("xfRFSpectrumDiagResultEntry", new String[] { "xfRFSpectrumDiagResultRxFrequency", "xfRFSpectrumDiagResultRxPower" },
        -1, null);
    String lowSlotInstanceOid = lowSlotrfSpectrumMoid.getObjectId().getId();
    // With a protection value of 2, the high-slot index is not set here and keeps its earlier
    // value, which is null until a high-slot load has run.
    if (protectionMode.value() != 2) {
      String highSlotInstanceOid = this.highSlotrfSpectrumMoid.getObjectId().getId();
      this.highSlotInstanceIndex = highSlotInstanceOid.substring(highSlotInstanceOid.lastIndexOf(":") + 1, highSlotInstanceOid.length());
    }
    this.lowSlotInstanceIndex = lowSlotInstanceOid.substring(lowSlotInstanceOid.lastIndexOf(":") + 1, lowSlotInstanceOid.length());
    SnmpTable indexTable = spectrumScanResult.getIndexTable();
    for (int i = 0; i < spectrumScanResult.getRowCount(); i++) {
      String index = indexTable.getValueAt(i, 0).toString();
      Object frequency = spectrumScanResult.getValueAt(i, "xfRFSpectrumDiagResultRxFrequency");
      if (!frequency.equals("")) {
        Object inputLevel = spectrumScanResult.getValueAt(i, "xfRFSpectrumDiagResultRxPower");
        if (index.contains(lowSlotInstanceIndex)) {
          lowSlotScanData.put(frequency, inputLevel);
        } else if (highSlotInstanceIndex != null && index.contains(highSlotInstanceIndex)) {
          highSlotScanData.put(frequency, inputLevel);
        }
      }
    }
    // The high slot is stored before the low slot, so when both RFs share a label the low-slot
    // data wins.
    allScanData.put(highSlotRfName, highSlotScanData);
    allScanData.put(lowSlotRfName, lowSlotScanData);
  }

  /**
   * Runs at the start of each scan: it clears the cancel flag, drops the old chart panel, and
   * hides the last operation message.
   */
  private void clearResultData() {
    this.isCancelOperationStarted = false;
    if (chartDisplayPanel != null) {
      Container parent = chartDisplayPanel.getParent();
      parent.remove(chartDisplayPanel);
      chartDisplayPanel = null;
    }
    this.spectrumFormModel.getNode("operationResultMsg").setProperty("visible", false);
  }

  /**
   * Stacks one label per row, in list order, in a single GridBag column.
   */
  private JPanel getTextDisplayPane(List<String> textInfo) {
    JPanel textPanel = new JPanel();
    textPanel.setOpaque(false);
    textPanel.setLayout(new GridBagLayout());

    for (int i = 0; i < textInfo.size(); i++) {
      JLabel labenName = new JLabel(textInfo.get(i));
      textPanel.add(labenName, new GridBagConstraints(0, i, 1, 1, 0.2, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    return textPanel;
  }

  /**
   * Maps each requested key to display text. NeName comes from the network element, Description is
   * built from the RAU and RF names, and the four frequency keys come from fields. Any other key,
   * such as TermId or ScanDate, is read as an attribute of that name on the form's MOID. If the
   * NeName read fails, its value is still null, so the last branch tries an attribute named NeName
   * on the form's MOID. Keys whose value stays null are left out.
   */
  private Map<String, String> fetchScanInformationFromNE(Object[] labelNames) {
    LinkedHashMap<String, String> labelInfos = new LinkedHashMap<String, String>();
    Object value = null;
    MOID spectrumMoid = this.spectrumFormModel.getMOID();
    for (Object labelName : labelNames) {
      value = null;
      if (labelName.equals("NeName")) {
        try {
          value = MgtUtil.getInstance().getAttribute(MLNEUtil.getMoid(), "Name");
        } catch (Exception e) {
          log.error("Exception when getNeName.", e);
        }
      }
      if (labelName.equals("Description")) {
        String lowSlotRauRFName = lowSlotRAUName + ", " + lowSlotRfName;
        String highSlotRauRFName = highSlotRAUName + ", " + highSlotRfName;
        // Gives "RAU, RF" for the low slot alone when the protection value is 2; otherwise the low
        // and high pairs are joined with "+".
        value = protectionMode.value() == 2 ? lowSlotRauRFName : lowSlotRauRFName + "+" + highSlotRauRFName;
      }
      if (labelName.equals("upperRxFrequency")) {
        value = upperRxFrequency;
      } else if (labelName.equals("lowerRxFrequency")) {
        value = lowerRxFrequency;
      } else if (labelName.equals("channelSpacing")) {
        // Callers add the channelSpacing key only when channelSpacing is not null.
        value = channelSpacing.getLabel();
      } else if (labelName.equals("rxRreqency")) {
        value = rxRreqency;
      } else if (value == null) {
        try {
          value = MgtUtil.getInstance().getAttribute(spectrumMoid, labelName.toString());
        } catch (Exception e) {
          log.error("Exception when " + labelName + ".", e);
        }
      }
      if (value != null) {
        labelInfos.put((String) labelName, value.toString());
      }
    }
    return labelInfos;
  }

  /**
   * Delegates to the standard series label generator and returns its label unchanged.
   */
  class CustomerStandardCategoryToolTipGenerator extends StandardXYSeriesLabelGenerator {

    private static final long serialVersionUID = -4723077397041926102L;

    public CustomerStandardCategoryToolTipGenerator(String temp) {
      super(temp);
    }

    public String generateLabel(XYDataset dataset, int series) {
      String tooltip = super.generateLabel(dataset, series);
      return tooltip;
    }
  }

  /**
   * The suffix taken from the form's object id starts at its first ':' and includes it. From
   * "A:1:2" it takes ":1:2", which gives the hop id "Radio_Link_Hop:1:2". The first terminal-class
   * child one level below the hop is used; null is returned when there is none.
   */
  private MOID getRLXFMLTNTermMOID() {
    MOID termMoid = null;
    String index = this.spectrumFormMoid.getObjectId().getId();
    index = index.substring(index.indexOf(":"));
    MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index, this.spectrumFormMoid.getResourceId());
    String className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
    MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
    if (list.size() > 0) {
      termMoid = list.get(0);
    } else {
      log.error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
    }
    return termMoid;
  }

  /**
   * The pool has one thread per task, so all tasks start at once. Results are taken in completion
   * order, and the first one that is an Exception is thrown, without waiting for the others.
   */
  private void executeTasksConcurrent(List<Callable> tasks) throws Exception {
    ExecutorService poolService = Executors.newFixedThreadPool(tasks.size());
    CompletionService<Object> service = new ExecutorCompletionService<Object>(poolService);
    for (int i = 0; i < tasks.size(); i++) {
      service.submit(tasks.get(i));
    }
    for (int i = 0; i < tasks.size(); i++) {
      Future result = null;
      try {
        result = service.take();
      } catch (InterruptedException e) {
        // An interrupt here is logged only when no cancel is in progress.
        if (!this.isCancelOperationStarted) {
          log.error("InterruptedException when service is waiting to be executed.", e);
        }
      }
      Object taskResult = result.get();
      if (taskResult != null && taskResult instanceof Exception) {
        throw (Exception) taskResult;
      }
    }
    poolService.shutdown();
  }

  /**
   * Sets visibility of the Stop button, the Scan button and the status group, in that parameter
   * order.
   */
  private void changeGroupStatusVisibility(boolean scanButton, boolean cancelButton, boolean statusGroup) {
    this.spectrumFormModel.getNode(CANCEL_BUTTON_ID).setProperty("visible", cancelButton);
    this.spectrumFormModel.getNode(SCAN_BUTTON_ID).setProperty("visible", scanButton);
    this.spectrumFormModel.getNode(STATUS_GROUP_ID).setProperty("visible", statusGroup);
  }

  /**
   * A node id missing from the form model is ignored.
   */
  private void changeComponementEnableStatus(String componentId, boolean enable) {
    AxxFormNode componentNode = this.spectrumFormModel.getNode(componentId);
    if (componentNode != null) {
      JComponent component = (JComponent) this.spectrumForm.getComponent(componentNode);
      component.setEnabled(enable);
    }
  }

  /**
   * Returns true or the caught Exception instead of throwing, so the same result can come back
   * from a Callable and be checked with instanceof. It blocks until checkScanStatus stops polling.
   */
  private Object sendScanCommand(AxxEnum spectrumDiagAdminStatus, MOID rfSpectrumDiagMoid) {
    try {
      this.snmpResource.setAttribute(rfSpectrumDiagMoid, "ScanAdminStatus", spectrumDiagAdminStatus.value());
      checkScanStatus(rfSpectrumDiagMoid);
    } catch (Exception e) {
      return e;
    }
    return true;
  }

  /**
   * Polls every 500 ms while the status is 1 or 2. Polling stops on any other status, after the
   * timeout (with a warning), or when the cancel flag is set. An interrupt during the sleep throws
   * out to the caller.
   */
  private void checkScanStatus(MOID rfSpectrumDiagMoid) throws InterruptedException {
    Integer operStatus = (Integer) this.snmpResource.getAttribute(rfSpectrumDiagMoid, "ScanOperStatus");
    long startTime = System.currentTimeMillis();
    while ((operStatus.intValue() == CHANNEL_SCAN_ONGOING) || (operStatus.intValue() == SUB_BAND_SCAN_ONGOING)) {
      Thread.sleep(500);
      long costTime = System.currentTimeMillis() - startTime;
      operStatus = (Integer) this.snmpResource.getAttribute(rfSpectrumDiagMoid, "ScanOperStatus");
      if (costTime > CHECK_SCAN_STATUS_TIME_OUT * 60 * 1000) {
        this.spectrumForm.getApplicationContext().showWarningDialog(CHECK_STATUS_TIME_OUT_MSG + "\n No response from node");
        break;
      } else if (this.isCancelOperationStarted) {
        break;
      }
    }
  }

  private void processRadioUnSelectAction(String command) {

  }

  /**
   * Every radio click reaches both refreshes; each one acts only on names it recognises.
   */
  private void processRadioSelectedAction(String command) {
    refreshChartAccdToAction(command);
    refreshChartTypeSelection(command);
  }

  @SuppressWarnings("unchecked")
  private void refreshChartAccdToAction(String rfName) {
    // Names without "RF", such as Image and CSV, return here. Both RFs passes this check.
    if (!rfName.contains("RF")) {
      return;
    }
    // The CSV buffer and the dataset are emptied and then refilled, so an export after switching
    // RFs holds only the series now visible.
    this.exportCsvData.setLength(0);
    XYPlot charPlot = scanResultChart.getXYPlot();
    XYLineAndShapeRenderer xyRender = (XYLineAndShapeRenderer) charPlot.getRenderer();
    XYSeriesCollection xyData = (XYSeriesCollection) charPlot.getDataset();
    xyData.removeAllSeries();
    List<XYSeries> seriesData = xyData.getSeries();
    if (rfName.equals(BOTH_RFS)) {
      xyData.addSeries(createXYSeriesData(lowSlotRfName));
      xyData.addSeries(createXYSeriesData(highSlotRfName));
    } else {
      xyData.addSeries(createXYSeriesData(rfName));
    }
    List<XYSeries> updatedSeries = xyData.getSeries();
    // Colours are set by series key rather than by index, so the low-slot RF stays black even when
    // it is the only series at index 0.
    for (int i = 0; i < updatedSeries.size(); i++) {
      XYSeries xySeries = seriesData.get(i);
      if (xySeries.getKey().equals(lowSlotRfName)) {
        xyRender.setSeriesPaint(i, lowSlotChartLineColor);
      } else {
        xyRender.setSeriesPaint(i, highSlotChartLineColor);
      }
    }
  }

  /**
   * Only names equal to an exportTypes constant change the export type; RF names leave it
   * unchanged.
   */
  private void refreshChartTypeSelection(String typeName) {
    Object[] allExportTypes = exportTypes.values();
    for (Object enumName : allExportTypes) {
      if (enumName.toString().equals(typeName)) {
        this.exportChartType = typeName;
      }
    }
  }

  /**
   * Writes a header and then the buffered rows, all with CRLF line ends. Write errors are only
   * logged, so the user gets no message if the export fails.
   */
  private void saveChartResultAsCsvFile(String savePath) {
    FileWriter writer = null;
    try {
      writer = new FileWriter(savePath);
      String header = "RF Name,RF Rx frequency (MHz),RF Rx Power (dBm)\r\n";
      writer.write(header);
      writer.write(exportCsvData.toString());
    } catch (Exception e) {
      log.error(e);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e1) {
          log.error(e1);
        }
      }
    }
  }

  /**
   * Joins the values with commas and ends the row with CRLF: {"RF","18522.5","-45"} becomes
   * "RF,18522.5,-45\r\n".
   */
  private void updateExportCSVStringBuffer(StringBuffer buffer, String[] exportData) {
    for (int i = 0; i < exportData.length - 1; i++) {
      buffer.append(exportData[i]);
      buffer.append(",");
    }
    buffer.append(exportData[exportData.length - 1]);
    buffer.append("\r\n");
  }

  /**
   * At install, a plain thread polls the low-slot scan status, in case a scan is already running
   * on the node. The operation group stays disabled until that poll ends, and then the form
   * returns to idle. If the terminal reports unavailable, the scan list and Scan button are
   * disabled afterwards.
   */
  private void handlerSpectrumDiagnosticPanel() {
    initProgressBar();
    ((JPanel) this.spectrumForm.getComponent(this.spectrumFormModel.getNode("OperationGroup"))).setEnabled(false);
    this.spectrumFormModel.getNode("StatusText").setProperty("text", "Scan operation is ongoing...");
    changeGroupStatusVisibility(true, false, true);
    new Thread(new Runnable() {

      public void run() {
        try {
          SpectrumDiagnosticsHandler.this.checkScanStatus(SpectrumDiagnosticsHandler.this.lowSlotrfSpectrumMoid);
        } catch (InterruptedException e) {
          SpectrumDiagnosticsHandler.this.log.error(e);
        }
        SpectrumDiagnosticsHandler.this.spectrumFormModel.getNode("OperationGroup").setProperty("visible", true);
        ((JPanel) SpectrumDiagnosticsHandler.this.spectrumForm.getComponent(SpectrumDiagnosticsHandler.this.spectrumFormModel.getNode("OperationGroup")))
            .setEnabled(true);
        changeGroupStatusVisibility(true, false, false);
      }

    }).start();
    initOperationGroup();
    LinkedHashMap<String, String> frequecyConfiguration = new LinkedHashMap<String, String>();
    if (this.channelSpacing != null) {
      frequecyConfiguration.put("channelSpacing", "Channel Spacing (MHz):");
    }
    initScanInformationGroup(new LinkedHashMap<String, String>(), frequecyConfiguration, false);
    if (!isRadioTernimalAvailabel()) {
      changeComponementEnableStatus(SCAN_TYPE_LIST_ID, false);
      changeComponementEnableStatus(SCAN_BUTTON_ID, false);
    }
  }

  public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

  }

  /**
   * Builds a DecimalFormat pattern. It uses one '#' per character of value() converted to an
   * Integer, then '.', then one '0' per digit after the point in the step size's Double text. For
   * example, 18522 with step 0.25 gives "#####.00". A null frequency gives "######.000".
   */
  private String getBigDecimalFormatByRxFreq(AxxStepDouble rxFreqency) {
    StringBuffer stringFormat = new StringBuffer();
    if (rxFreqency != null) {
      int integerPartLength = new Integer(rxFreqency.value()).toString().length();
      Double stepSize = rxFreqency.getStepSize();
      StringTokenizer stringToken = new StringTokenizer(stepSize.toString(), ".");
      stringToken.nextToken();
      String caccuracyPart = stringToken.nextToken();
      for (int i = 0; i < integerPartLength; i++) {
        stringFormat.append("#");
      }
      stringFormat.append(".");
      for (int j = 0; j < caccuracyPart.length(); j++) {
        stringFormat.append("0");
      }
    } else {
      stringFormat.append("######.000");
    }
    return stringFormat.toString();
  }
}
