package com.ericsson.mlne.im.settings;

import static element.FormSession.choose;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.client.appl.e1overview.OpenNPUConfigureGeneralAction;
import com.ericsson.mlcraft.common.session.InstallationModeHandler;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.forms.AxxFormTable;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.common.Globals;
import no.dravivio.common.val.AxxString;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The element's settings screens (NE settings) on its stand-in, logged in once.
 * NETime.form on the element root (its tree popup: Time): the time zone continent America chosen,
 * TimeCitiesForContinentRule gives that continent's cities (asked of the root as the time zone
 * provider); its city New York chosen and saved, read again from the element. The element asks
 * for its initial setup and has no configuration: the login's page is InitialSetup.form, whose
 * time zone is saved and read again. The software upgrade preferences (root popup): turning the
 * integrity check off asks first (SoftwareUpgradePreferenceCallback); no saves nothing, yes saves
 * both preferences off. Power and fan (root popup): power redundancy off and the fan unit out of
 * service are saved (the form has no save check); with element-rmm.data its RMM safe removal group is
 * shown and enabled, the RMM's administrative status 2 saved, and the group then greyed. The initial setup's time zone is saved and read again (its name sets the desktop's title too, which this test has
 * not). Backup/Restore Configuration (root popup): a backup name with ':' is refused by
 * LoadConfigurationCallback; a backup to FTP entry 2 (the client's own FTP server) is asked first,
 * uploaded by the element and shown again, and one under the element's default name (left as
 * the form offers it) is uploaded under that name; a restore (after a second backup and a change of the
 * element's contact and location): Save before Apply is refused with the callback's status text,
 * Apply (the context BackupRestoreConfig's action) has the element fetch the file and shows its
 * data and boards, Save asks twice (the units, the restart), accepts it and restarts the element,
 * which answers the file's contact and location again. System Monitoring (root popup): its handler's table of
 * the units' temperatures. Configuration Report (root popup): Generate with no section ticked stops
 * at the handler's message dialog (not shown headless) and sends nothing; the section Objects to
 * entry 2 is tested, written, uploaded and shown again on reopening. Restart (root popup, last as
 * the element then restarts): the cold restart answered no sends nothing, the warm restart
 * answered yes restarts the element, whose uptime starts again; before it the LTU's cold restart
 * (its popup: Restart) answered yes takes the unit down while it restarts. Error Log (root popup): its rule
 * shows the control user's group; the FTP entry the logs go to is saved and read again. NPU general
 * configuration (the X1 overview's popup Configure NPU..., with element-npu.data: the NPU's E1
 * 1/7/1 its clock input, one NPU): the opener's address; the protection greyed (NPUProtectionRule),
 * the squelch greyed while the clock input is off (NPUSyncSquelchRule);
 * the clock input enabled on the E1 looped is refused by NpuFormSaveCallback; the loop taken down,
 * the clock input and its squelch saved and read again from the element.
 */
public class NESettingsElementTest {
  /**
   * Prefix of the time zone values: "2.0" and "3.0" appended to it are read as the continent and
   * the city.
   */
  private static final String TIME = "1.3.6.1.4.1.193.81.2.137.";
  // the NPU's clock input (xfSyncNpuClockEnable, a scalar of ELEMENT-MIB: the client adds .0 before the index)
  private static final String NPU_CLOCK = "1.3.6.1.4.1.193.81.2.12.51.7.0.1954840575";
  /**
   * Must stay declared before standIn. Static fields initialise in text order, so FTP_PORT already
   * holds the port when standIn builds FTP entry 2 from it; declared below, that entry would carry
   * 0. The same port reaches the client as args[1], so the element's entry and the client's FTP
   * server agree.
   */
  private static final int FTP_PORT = freePort();
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-rmm.data", "element-npu.data")
      // the element asks for its initial setup and has no configuration (xfInitialSetupEnabled,
      // and xfConfigurationPresent, TruthValue 2 false)
      .replace("1.3.6.1.4.1.193.81.2.15.30.0  i 1", "1.3.6.1.4.1.193.81.2.15.30.0  i 2")
      .replace("1.3.6.1.4.1.193.81.2.93.2.0    i 2", "1.3.6.1.4.1.193.81.2.93.2.0    i 1")
      // FTP entry 2: the client's own FTP server, which the configuration's backup goes to
      .add("1.3.6.1.4.1.193.81.2.13.5.1.1.2   i 2\n1.3.6.1.4.1.193.81.2.13.5.1.2.2   s \"backup\"\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.3.2   s \"127.0.0.1\"\n1.3.6.1.4.1.193.81.2.13.5.1.4.2   s \"anonymous\"\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.5.2   s \"anonymous\"\n1.3.6.1.4.1.193.81.2.13.5.1.6.2   s \"" + FTP_PORT + "\"\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.7.2   i 1\n1.3.6.1.4.1.193.81.2.13.5.1.8.2   i 1\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.10.2  i 0\n1.3.6.1.4.1.193.81.2.13.5.1.11.2  i 0\n");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    int passive = ElementSession.freePort();
    // The passive FTP ports are three, counting from one free port: 50000 gives "50000-50002".
    // Every scenario runs once here in the client, and out holds its whole output, which each test
    // searches.
    out = standIn.run(NESettingsElementTest.class, String.valueOf(FTP_PORT), passive + "-" + (passive + 2));
  }

  @Test
  public void timeZoneCitiesOfTheChosenContinentSaved() throws Exception {
    assertTrue(out, out.contains("TIME opened: Europe, Oslo GMT+1"));
    assertTrue(out, out.contains("TIME cities of America: <Select City>, New York GMT-5"));
    assertTrue(out, out.contains("TIME saved: America, New York GMT-5"));
    assertTrue(out, out.contains("TIME element: America, New York GMT-5"));
  }

  @Test
  public void initialSetupAtLoginSavesTimeZone() throws Exception {
    assertTrue(out, out.contains("login opens form://../res/forms/InitialSetup.form"));
    assertTrue(out, out.contains("SETUP saved: Europe, Oslo GMT+1"));
    // as the element held it then (the time test's check below reads the time zone it saved last)
    assertTrue(out, out.contains("SETUP element: Europe, Oslo GMT+1"));
    assertEquals(out, "Europe", standIn.get(TIME + "2.0"));
  }

  @Test
  public void softwareUpgradePreferencesSavedAfterTheQuestion() throws Exception {
    assertTrue(out, out.contains("SU no saved false: [The software upgrade integrity check is disabled"));
    assertTrue(out, out.contains("SU yes saved true: false, false"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.71.60.0"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.71.61.0"));
  }

  @Test
  public void powerRedundancyAndFanSaved() throws Exception {
    assertTrue(out, out.contains("POWER saved: false, Out of Service"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.10.0"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.92.0"));
  }

  @Test
  public void configurationBackupUploadedAndBadNameRefused() throws Exception {
    assertTrue(out, out.contains("BACKUP refused false: [The file name is not valid"));
    assertTrue(out, out.contains("BACKUP saved true: [The configuration of the Network Element is uploaded to the FTP server."));
    assertTrue(out, out.contains("BACKUP element: site-a.cfg, entry 2, status 2, file true"));
    assertTrue(out, out.contains("BACKUP shown: <Select>, backup"));
  }

  @Test
  public void configurationBackupUnderTheDefaultNameSent() throws Exception {
    assertTrue(out, out.contains("BACKUP default saved true: [The configuration of the Network Element is uploaded"));
    assertTrue(out, out.contains("BACKUP default element: true, status 2, file true"));
  }

  @Test
  public void configurationRestoredFromTheBackupAndUnfetchedFileRefused() throws Exception {
    assertTrue(out, out.contains("RESTORE unfetched false: Please click the \"Apply\" button firstly to fetch configuration data"));
    assertTrue(out, out.contains("RESTORE fetched: element-1, 127.0.0.1, 255.255.255.0, created true | 1 BP8 Unit is missing in this position. | 1/0 MOD0001 OK -  PFU2"));
    // the backplane's row (position 1) is looked up as a unit named "1", which the element has not
    assertTrue(out, out.contains("RESTORE saved true: [The units in positions 1 differ from those of the configuration file. Do you want to continue?]"
        + "[The configuration is restored from the file and the Network Element restarts. Do you want to continue?]"));
    assertTrue(out, out.contains("RESTORE element: operator, lab, accepted 2"));
  }

  @Test
  public void systemMonitoringListsTheUnitsTemperatures() throws Exception {
    assertTrue(out, out.contains("MONITORING row: Hardware=FAU2 Rack/Slot=1/1 Measurement Type=Temperature Current=35 \u00B0C High=70 \u00B0C Excessive=85 \u00B0C"));
    assertTrue(out, out.contains("MONITORING row: Hardware=NPU2 Rack/Slot=1/7 Measurement Type=Temperature Current=42 \u00B0C High=80 \u00B0C Excessive=90 \u00B0C"));
  }

  @Test
  public void warmRestartAskedAndTheElementRestarts() throws Exception {
    assertTrue(out, out.contains("RESTART cold no: [The Network Element makes a cold restart: traffic is lost"));
    // "]" closes the dialogs' list; restart 0 shows that the cold restart answered no sent
    // nothing.
    assertTrue(out, out.contains("] restart 0"));
    assertTrue(out, out.contains("RESTART warm yes: The Network Element makes a warm restart: traffic is disturbed"));
    assertTrue(out, out.contains("restarted true, buttons false, tip true"));
  }

  @Test
  public void configurationReportGeneratedAndNoSectionRefused() throws Exception {
    // the refusal's message dialog (JOptionPane, no parent) cannot be shown in the headless client:
    // nothing reaches the element
    assertTrue(out, out.contains("REPORT none: a message dialog, element status 0, sections 1 0"));
    assertTrue(out, out.contains("REPORT generated: Report file successfully uploaded! file true, element sections 0 1, entry 2, tested 2"));
    assertTrue(out, out.contains("REPORT shown: System false, Objects true, backup"));
  }

  @Test
  public void errorLogShowsTheControlUsersGroupAndSavesItsFtpEntry() throws Exception {
    assertTrue(out, out.contains("ERRORLOG groups: control true, view false"));
    assertTrue(out, out.contains("ERRORLOG saved: backup (127.0.0.1), element 2"));
  }

  @Test
  public void rmmTakenOutOfServiceForItsSafeRemoval() throws Exception {
    assertTrue(out, out.contains("RMM before: shown true, enabled true"));
    assertTrue(out, out.contains("RMM after: shown true, enabled false, status 2, element 2"));
  }

  @Test
  public void npuClockInputRefusedOnALoopedE1AndSavedWithItsSquelch() throws Exception {
    assertTrue(out, out.contains("NPU opens form://../res/forms/NPUConfigureGeneral.form?'moid=MOID[com.ericsson.mlne.im.barebone.npu.NPU2,NPU2:1954840575,"));
    assertTrue(out, out.contains("NPU opened: E1 1/7/1 false, squelch false, protected false, protection enabled false false, squelch enabled false"));
    assertTrue(out, out.contains("NPU looped false: [The clock input cannot be enabled: its interface is looped.] element 2"));
    assertTrue(out, out.contains("NPU saved true: E1 1/7/1 true, squelch true, protected false, element 1 1"));
  }

  @Test
  public void unitColdRestartAskedAndTheUnitRestarts() throws Exception {
    assertTrue(out, out.contains("UNIT RESTART: The unit makes a cold restart: its traffic is lost until it is up again. Do you want to continue? unit oper status 2, tip true"));
  }

  /**
   * Wraps the checked exception so the port can initialise a static field.
   */
  private static int freePort() {
    try {
      return ElementSession.freePort();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String label(AxxFormModel form, String id) {
    // The node's value must be an AxxEnum; any other value throws ClassCastException.
    return ((AxxEnum) form.getNode(id).getValue()).getLabel();
  }

  /** The viewer's context on the form, its window holding the form's container (as the viewer shows it). */
  private static FormSession withContainer(AxxFormModel form) throws Exception {
    FormSession viewer = new FormSession(form, 0);
    AxxFormContainer container = new AxxFormContainer();
    container.setApplicationContext(viewer); // the handler's context (the viewer's window holds it)
    container.setModel(form);
    // FormViewer keeps its container in the private field "form", so renaming that field makes
    // this throw NoSuchFieldException. The desktop window is taken to be a FormViewer, as the
    // restore later casts it.
    Field field = FormViewer.class.getDeclaredField("form");
    field.setAccessible(true);
    field.set(viewer.getDesktopWindow(), container);
    return viewer;
  }

  /** The client side: args the element's address, the FTP port and passive ports. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      // the element root's popup: Time
      AxxFormModel form = open("NETime.form", root);
      System.out.println("TIME opened: " + label(form, "TimeContinent") + ", " + label(form, "TimeCity"));
      // An empty task run through invokeAndWait returns only after every event queued before it.
      // Here that is the rules' first evaluation, so the constraints read next are the evaluated
      // ones.
      SwingUtilities.invokeAndWait(() -> { }); // the rules' first evaluation after the fetch
      AxxEnum continent = (AxxEnum) form.getNode("TimeContinent").getValue();
      choose(form, "TimeContinent", ((AxxEnumConstraint) continent.getConstraint()).getValue("America"));
      SwingUtilities.invokeAndWait(form::evaluateRules); // as the form's container does on each change
      AxxEnum city = (AxxEnum) form.getNode("TimeCity").getValue();
      System.out.println("TIME cities of America: " + String.join(", ", ((AxxEnumConstraint) city.getConstraint()).getLabels()));
      choose(form, "TimeCity", ((AxxEnumConstraint) city.getConstraint()).getValue("New York GMT-5"));
      save(form);
      form = open("NETime.form", root);
      System.out.println("TIME saved: " + label(form, "TimeContinent") + ", " + label(form, "TimeCity"));
      // The element's port is what follows the first ':' of its address; for example,
      // "localhost:16161" gives 16161. Without a ':', indexOf gives -1 and the whole string is
      // parsed.
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      System.out.println("TIME element: " + ElementSession.get(port, TIME + "2.0") + ", " + ElementSession.get(port, TIME + "3.0"));
      // the element root's popup: Software Upgrade Preferences; the integrity check turned off,
      // the question answered no, then both preferences off and the question answered yes
      form = open("SoftwareUpgradePreferences.form", root);
      FormSession.edit(form, "SwUpgradeIntegrityCheck", Boolean.FALSE);
      // The second argument is the answer the session gives to the form's question. With 1 this
      // commit's question is answered no, and nothing is saved; the later session with 0 answers
      // yes, as the restart screens' answers 1 and then 0 show.
      FormSession viewer = new FormSession(form, 1);
      System.out.println("SU no saved " + viewer.commit(form) + ": " + viewer.dialogs);
      form = open("SoftwareUpgradePreferences.form", root);
      FormSession.edit(form, "VersionControl", Boolean.FALSE);
      FormSession.edit(form, "SwUpgradeIntegrityCheck", Boolean.FALSE);
      viewer = new FormSession(form, 0);
      boolean saved = viewer.commit(form);
      form = open("SoftwareUpgradePreferences.form", root);
      System.out.println("SU yes saved " + saved + ": " + form.getNode("VersionControl").getValue() + ", "
          + form.getNode("SwUpgradeIntegrityCheck").getValue());
      // the element root's popup: Power and Fan
      form = open("NEPowerFanRMM.form", root);
      FormSession.edit(form, "PowerRedundancyAdminStatus", Boolean.FALSE);
      // Index 2 reads back as "Out of Service".
      choose(form, "FAUAdminStatus", 2);
      save(form);
      form = open("NEPowerFanRMM.form", root);
      System.out.println("POWER saved: " + form.getNode("PowerRedundancyAdminStatus").getValue() + ", "
          + label(form, "FAUAdminStatus"));
      // its RMM safe removal: shown and enabled while the RMM is in service; out of service (2)
      // saved, the group then greyed
      System.out.println("RMM before: " + rmmGroup(form));
      // Status 2 takes the RMM out of service, and the reopened form then greys its safe removal
      // group.
      FormSession.edit(form, "AdminStatus", 2);
      save(form);
      form = open("NEPowerFanRMM.form", root);
      System.out.println("RMM after: " + rmmGroup(form) + ", status " + form.getNode("AdminStatus").getValue()
          + ", element " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.15.42.0"));
      // the element root's popup: Backup/Restore Configuration; a backup name the callback refuses,
      // then a backup to FTP entry 2 (the client's own server) under a name of its own
      ElementSession.startFtpServer(Integer.parseInt(args[1]), args[2]);
      form = open("LoadConfiguration.form", root);
      choose(form, "ConfigLoadCommand", 1);
      // The callback refuses the name for its ':', and nothing is uploaded.
      FormSession.edit(form, "ConfigFileNameText", new AxxString("site:a.cfg"));
      viewer = withContainer(form);
      System.out.println("BACKUP refused " + viewer.commit(form) + ": " + viewer.dialogs);
      form = open("LoadConfiguration.form", root);
      choose(form, "ConfigLoadCommand", 1);
      choose(form, "ConfigFileFTP", 2);
      FormSession.edit(form, "ConfigFileNameText", new AxxString("site-a.cfg"));
      viewer = withContainer(form);
      System.out.println("BACKUP saved " + viewer.commit(form) + ": " + viewer.dialogs);
      String status = "1";
      // Up to 50 tries at 200 ms (10 s) while the element's status reads "1". The last value read
      // is printed, so an upload still running after 10 s shows as status 1 and fails the test's
      // "status 2".
      for (int i = 0; i < 50 && status.equals("1"); i++) {
        Thread.sleep(200);
        status = ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.7.0");
      }
      // The place where the client's FTP server stores the upload, under the user data directory.
      File file = new File(Globals.getUserDataDir(), "ftproot/tn_backup_configuration/site-a.cfg");
      System.out.println("BACKUP element: " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.8.0") + ", entry "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.9.0") + ", status " + status + ", file " + file.isFile());
      form = open("LoadConfiguration.form", root);
      System.out.println("BACKUP shown: " + label(form, "ConfigLoadCommand") + ", " + label(form, "ConfigFileFTP"));
      // a backup under the element's default name, left as the form offers it
      form = open("LoadConfiguration.form", root);
      choose(form, "ConfigLoadCommand", 1);
      choose(form, "ConfigFileFTP", 2);
      // Read before the commit, so the name the form offered can be compared with the one the
      // element reports and with the file the FTP server received.
      String backupName = form.getNode("ConfigFileNameText").getValue().toString();
      viewer = withContainer(form);
      System.out.println("BACKUP default saved " + viewer.commit(form) + ": " + viewer.dialogs);
      status = "1";
      for (int i = 0; i < 50 && status.equals("1"); i++) {
        Thread.sleep(200);
        status = ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.7.0");
      }
      System.out.println("BACKUP default element: " + backupName.equals(ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.8.0"))
          + ", status " + status + ", file " + new File(Globals.getUserDataDir(), "ftproot/tn_backup_configuration/" + backupName).isFile());
      // the element root's popup: System Monitoring, the table its handler puts in the form
      form = open("SystemMonitoring.form", root);
      AxxFormContainer container = new AxxFormContainer();
      container.setApplicationContext(new FormSession()); // its handler is installed with the form
      container.setModel(form);
      JPanel group = (JPanel) container.getComponent(form.getNode("MonitoringTableGroup"));
      // The table is taken to be the group's last child component, as the handler adds it.
      TableModel table = ((AxxFormTable) group.getComponent(group.getComponentCount() - 1)).getTable().getModel();
      for (int row = 0; row < table.getRowCount(); row++) {
        StringBuilder line = new StringBuilder("MONITORING row:");
        for (int column = 0; column < table.getColumnCount(); column++) {
          line.append(' ').append(table.getColumnName(column)).append('=').append(table.getValueAt(row, column));
        }
        System.out.println(line);
      }
      // the element root's popup: Configuration Report; no section ticked is refused, then the
      // section Objects alone to FTP entry 2 (tested first by the element), read again on reopening
      form = open("ConfigurationReport_TN.form", root);
      container = reportContainer(form);
      // Unticks every section, so Generate has none ticked and is refused.
      button(container, "Clear All").doClick();
      // Generate is clicked inside dialog(), which catches the headless failure. The element's
      // status and both section flags are read afterwards, to show nothing was sent.
      System.out.println("REPORT none: " + dialog(button(container, "Generate Report...")) + ", element status "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.82.2.0") + ", sections " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.82.4.1.3.1")
          + " " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.82.4.1.3.2"));
      // Only Objects is ticked and System stays cleared. The reopened form must show this same
      // choice as read from the element.
      checkBox(container, "Objects").setSelected(true);
      choose(form, "ReportFTPServer", 2);
      button(container, "Generate Report...").doClick();
      Object text = "";
      for (int i = 0; i < 100 && "".equals(text) || "Uploading report file...".equals(text); i++) {
        Thread.sleep(200);
        text = form.getNode("StatusTest").getProperty("text");
      }
      File report = new File(Globals.getUserDataDir(), "ftproot/tn_report_data/config_report.tar.gz");
      System.out.println("REPORT generated: " + text + " file " + report.isFile() + ", element sections "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.82.4.1.3.1") + " " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.82.4.1.3.2")
          + ", entry " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.82.3.0") + ", tested " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.13.5.1.11.2"));
      form = open("ConfigurationReport_TN.form", root);
      container = reportContainer(form);
      System.out.println("REPORT shown: System " + checkBox(container, "System").isSelected() + ", Objects "
          + checkBox(container, "Objects").isSelected() + ", " + label(form, "ReportFTPServer"));
      // the element root's popup: Error Log; its rule shows the control user's group, the FTP entry
      // the logs go to is saved (its buttons' action asks through dialogs the headless client has not)
      form = open("ErrorLog.form", root);
      container = new AxxFormContainer(); // which shows what the rules show
      container.setApplicationContext(new FormSession());
      container.setModel(form);
      SwingUtilities.invokeAndWait(form::evaluateRules); // as the form's container does
      System.out.println("ERRORLOG groups: control " + form.getNode("elgroupcontroluser").getProperty("visible")
          + ", view " + form.getNode("elgroupviewuser").getProperty("visible"));
      choose(form, "NEErrorLogActiveFTP", 2);
      save(form);
      form = open("ErrorLog.form", root);
      System.out.println("ERRORLOG saved: " + label(form, "NEErrorLogActiveFTP") + ", element " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.11.0"));
      // the page the login opens (MLCraftStartup.postDesktop): the initial setup
      System.out.println("login opens " + new InstallationModeHandler(root.getResourceId()).getInstallationModeUrl());
      form = open("InitialSetup.form", root);
      SwingUtilities.invokeAndWait(() -> { });
      continent = (AxxEnum) form.getNode("TimeContinent").getValue();
      choose(form, "TimeContinent", ((AxxEnumConstraint) continent.getConstraint()).getValue("Europe"));
      SwingUtilities.invokeAndWait(form::evaluateRules);
      city = (AxxEnum) form.getNode("TimeCity").getValue();
      choose(form, "TimeCity", ((AxxEnumConstraint) city.getConstraint()).getValue("Oslo GMT+1"));
      save(form);
      form = open("InitialSetup.form", root);
      System.out.println("SETUP saved: " + label(form, "TimeContinent") + ", " + label(form, "TimeCity"));
      System.out.println("SETUP element: " + ElementSession.get(port, TIME + "2.0") + ", " + ElementSession.get(port, TIME + "3.0"));
      // the LTU's popup: Restart; its cold restart answered yes: the unit is down while it restarts
      form = open("ModuleRestart.form", new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_16x2", "LTU 16x2:1954820095", root.getResourceId()));
      container = new AxxFormContainer();
      // Answers 0, yes, to the unit's restart question.
      FormSession unit = new FormSession(0);
      container.setApplicationContext(unit);
      container.setModel(form);
      button(container, "Cold Restart").doClick();
      // After half a second the unit is taken to be still restarting, so its oper status reads 2.
      Thread.sleep(500);
      System.out.println("UNIT RESTART: " + unit.asked + " unit oper status " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.1.2.1.1.1954820095")
          + ", tip " + form.getNode("RestartTips").getProperty("visible"));
      // the element root's popup: Backup/Restore Configuration, a backup site-b.cfg, then its restore
      // after the element's contact and location changed: Save before Apply is refused; Apply has the
      // element fetch the file and shows its data; Save asks, accepts it and restarts the element
      form = open("LoadConfiguration.form", root); // a backup of the element as it is now
      choose(form, "ConfigLoadCommand", 1);
      choose(form, "ConfigFileFTP", 2);
      FormSession.edit(form, "ConfigFileNameText", new AxxString("site-b.cfg"));
      withContainer(form).commit(form);
      // Waits up to 50 × 200 ms = 10 s for status "2", so the file is complete before the contact
      // and location change.
      for (int i = 0; i < 50 && !"2".equals(ElementSession.get(port, "1.3.6.1.4.1.193.81.2.81.7.0")); i++) {
        Thread.sleep(200);
      }
      // Changed after the backup site-b.cfg is complete, so the restore must put the file's
      // contact and location back.
      no.dravivio.client.util.MgtUtil.getInstance().setAttribute(root, "Contact", "night shift");
      no.dravivio.client.util.MgtUtil.getInstance().setAttribute(root, "NELocation", "hall B");
      form = open("LoadConfiguration.form", root);
      viewer = withContainer(form);
      SwingUtilities.invokeAndWait(form::evaluateRules); // as the form's container does on each change
      choose(form, "ConfigLoadCommand", 2);
      choose(form, "ConfigFileFTP", 2);
      FormSession.edit(form, "ConfigFileName", new AxxString("site-b.cfg"));
      SwingUtilities.invokeAndWait(form::evaluateRules);
      viewer.add(new no.dravivio.client.gui.action.AxxAction("Save", "Save", "") {
        public no.dravivio.client.gui.action.AxxResult execute(no.dravivio.client.gui.action.AxxParam param) {
          return OK;
        }
      });
      // A commit before Apply is refused, and its reason is the form's status text, not a dialog.
      System.out.println("RESTORE unfetched " + viewer.commit(form) + ": " + form.getNode("StatusText").getProperty("text"));
      container = ((FormViewer) viewer.getDesktopWindow()).getFormContainer();
      no.dravivio.client.gui.action.CommandManager.create(); // the desktop's, which runs the buttons' commands
      button(container, "Apply").doClick();
      // Waits up to 10 s for the Configuration group to be shown, then reads its fields and board
      // table.
      for (int i = 0; i < 50 && !Boolean.TRUE.equals(form.getNode("Configuration").getProperty("visible")); i++) {
        Thread.sleep(200);
      }
      TableModel boards = ((no.dravivio.client.gui.forms.elements.Table) container.getComponent(form.getNode("BoardTable"))).getTable().getModel();
      StringBuilder rows = new StringBuilder();
      for (int row = 0; row < boards.getRowCount(); row++) {
        rows.append(" | ").append(boards.getValueAt(row, 0)).append(' ').append(boards.getValueAt(row, 1)).append(' ').append(boards.getValueAt(row, 2));
      }
      System.out.println("RESTORE fetched: " + form.getNode("SysName").getValue() + ", " + form.getNode("DcnIPAddress").getValue()
          + ", " + form.getNode("DcnSubnetMask").getValue() + ", created " + (form.getNode("CreationTime").getValue() != null) + rows);
      // Both questions are answered 0, yes, so the restore proceeds and the element restarts.
      System.out.println("RESTORE saved " + viewer.commit(form) + ": " + viewer.dialogs);
      String name = null;
      // 40 tries at 250 ms, about 10 s. Reads fail while the element restarts and count as no
      // answer. The loop ends once the location reads "lab", the file's value, instead of the
      // "hall B" set before the restore.
      for (int i = 0; i < 40 && !"lab".equals(name); i++) {
        Thread.sleep(250);
        try {
          name = ElementSession.get(port, "1.3.6.1.2.1.1.6.0");
        } catch (Exception restarting) {
          name = null;
        }
      }
      System.out.println("RESTORE element: " + ElementSession.get(port, "1.3.6.1.2.1.1.4.0") + ", " + name + ", accepted "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.15.31.0"));
      // the X1 overview's popup on an E1 row: Configure NPU... (X1Overview.OpenNPUConfigureGeneral),
      // the viewer's Open recorded; on element-npu.data's E1 1/7/1 of the NPU, a loop refuses the
      // clock input (NpuFormSaveCallback); with the loop taken down, clock input and squelch saved
      ApplicationManager.getInstance().addContext("env", Env.getInstance()); // as the client's desktop
      ApplicationContext viewerApp = new ApplicationContext("Viewer", Object.class) {
        public void initialize() {
        }
      };
      // Open is the viewer's action the opener calls. It only records the address in a static
      // field, which is read right after execute.
      viewerApp.add(new Open());
      CommandManager.getInstance().add(viewerApp);
      OpenNPUConfigureGeneralAction openNpu = new OpenNPUConfigureGeneralAction();
      OpenNPUConfigureGeneralAction.X1OverviewParam x1 = (OpenNPUConfigureGeneralAction.X1OverviewParam) openNpu.getParamData();
      // The E1 handed to the opener; the address the opener builds from it is what Open records.
      x1.moid.setValue("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832," + root.getResourceId() + "]");
      openNpu.execute(x1);
      System.out.println("NPU opens " + Open.address);
      Address npu = new Address(Open.address);
      // Installs the desktop context the NPU form's postSave uses, and keeps the previous one,
      // which is put back once the NPU steps are done.
      Desktop desktopBefore = FormSession.install(FormSession.desktop()); // the desktop's context (postSave)
      form = new AxxFormModel(npu);
      FormSession.fetch(form);
      container = new AxxFormContainer(); // which shows what the rules show
      container.setApplicationContext(new FormSession());
      container.setModel(form);
      SwingUtilities.invokeAndWait(form::evaluateRules);
      System.out.println("NPU opened: " + npuForm(form) + ", protection enabled " + form.getNode("SwitchMode").getProperty("enabled")
          + " " + form.getNode("MasterSlot").getProperty("enabled") + ", squelch enabled " + form.getNode("EnableSquelch").getProperty("enabled"));
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147353472", root.getResourceId());
      // ConnectionLoop 1 loops the E1, so the save below is refused. Value 2 later takes the loop
      // down before the second attempt.
      no.dravivio.client.util.MgtUtil.getInstance().setAttribute(e1, "ConnectionLoop", new AxxEnum(1, "ENABLE_STATUS_F"));
      FormSession.edit(form, "ClockEnable", Boolean.TRUE);
      viewer = new FormSession(form, 0);
      System.out.println("NPU looped " + viewer.commit(form) + ": " + viewer.dialogs + " element " + ElementSession.get(port, NPU_CLOCK));
      no.dravivio.client.util.MgtUtil.getInstance().setAttribute(e1, "ConnectionLoop", new AxxEnum(2, "ENABLE_STATUS_F"));
      // A fresh form is fetched after the refusal, so the second save starts from the element's
      // values and not from the refused edits.
      form = new AxxFormModel(npu);
      FormSession.fetch(form);
      FormSession.edit(form, "ClockEnable", Boolean.TRUE);
      FormSession.edit(form, "EnableSquelch", Boolean.TRUE);
      viewer = new FormSession(form, 0);
      saved = viewer.commit(form);
      form = new AxxFormModel(npu);
      FormSession.fetch(form);
      System.out.println("NPU saved " + saved + ": " + npuForm(form) + ", element " + ElementSession.get(port, NPU_CLOCK) + " "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.12.51.30.1.2.2147353472"));
      FormSession.install(desktopBefore);
      // the element root's popup: Restart; the cold restart answered no, then the warm restart
      // answered yes: the element restarts and answers again (last: the connection is lost a while)
      form = open("Restart.form", root);
      container = new AxxFormContainer();
      FormSession asked = new FormSession(1);
      container.setApplicationContext(asked);
      container.setModel(form);
      // Read before either button. The cold restart answered no leaves uptime growing, so only the
      // warm restart can bring it below this value.
      long before = ElementSession.variable(port, "1.3.6.1.2.1.1.3.0").toLong();
      button(container, "Cold Restart").doClick();
      Thread.sleep(500);
      System.out.println("RESTART cold no: " + asked.dialogs + " restart " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.15.40.0"));
      // From here on, the session answers its questions 0, yes.
      asked.answer = 0;
      button(container, "Warm Restart").doClick();
      Thread.sleep(1000);
      long after = -1;
      // after stays -1 until a read succeeds. While the element is down, a failed read waits 500
      // ms and tries again, up to 20 times. The restart is judged by uptime, which starts again
      // from zero: a later reading below before proves it, and -1 is excluded from that check.
      for (int i = 0; i < 20 && after < 0; i++) {
        try {
          after = ElementSession.variable(port, "1.3.6.1.2.1.1.3.0").toLong();
        } catch (Exception e) {
          Thread.sleep(500);
        }
      }
      System.out.println("RESTART warm yes: " + asked.asked + " restarted " + (after >= 0 && after < before)
          + ", buttons " + button(container, "Warm Restart").isEnabled() + ", tip " + form.getNode("RestartTips").getProperty("visible"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Exits explicitly, so no thread the run started (Swing, the FTP server) keeps the client's
    // process running.
    System.exit(0);
  }

  /** The NPU form's clock input and protection. */
  private static String npuForm(AxxFormModel form) {
    return form.getNode("ClockInterface").getValue() + " " + form.getNode("ClockEnable").getValue() + ", squelch "
        + form.getNode("EnableSquelch").getValue() + ", protected " + form.getNode("NPUProtection").getValue();
  }

  /** The form viewer's Open (Viewer.Open), recording the address it is given. */
  public static class Open extends AxxAction {
    /**
     * Static, so the address stays readable after execute returns. Each run of Open overwrites it.
     */
    static String address;

    public Open() {
      super("Open", null, null);
    }

    public AxxResult execute(AxxParam param) {
      address = ((OpenParam) param).address.value();
      return OK;
    }

    public static class OpenParam extends AxxParam {
      public AxxString address = AxxString.create(null, null, "Address");
    }
  }

  /** The RMM group of the power and fan form as its container shows it after the rules. */
  private static String rmmGroup(AxxFormModel form) throws Exception {
    AxxFormContainer container = new AxxFormContainer();
    container.setApplicationContext(new FormSession());
    container.setModel(form);
    SwingUtilities.invokeAndWait(form::evaluateRules);
    return "shown " + form.getNode("RMMSafeRemove").getProperty("visible") + ", enabled "
        + form.getNode("RMMSafeRemove").getProperty("enabled");
  }

  /** The configuration report's container, its window at the form's address (the handler's check). */
  private static AxxFormContainer reportContainer(AxxFormModel form) throws Exception {
    FormSession viewer = new FormSession(form, 0);
    // DesktopWindow's private "address" is set by reflection, so the report handler's check on the
    // window's address finds the form's own.
    Field address = DesktopWindow.class.getDeclaredField("address");
    address.setAccessible(true);
    address.set(viewer.getDesktopWindow(), form.getAddress());
    AxxFormContainer container = new AxxFormContainer();
    container.setApplicationContext(viewer);
    container.setModel(form);
    return container;
  }

  /**
   * The message dialog the button's click shows: this client runs headless, where the dialog
   * (JOptionPane with no parent) cannot be made; its message is the one the click passed.
   */
  private static String dialog(JButton button) {
    try {
      button.doClick();
      // The click finished without trying to show a dialog.
      return "none";
    } catch (java.awt.HeadlessException e) {
      // Only a HeadlessException raised inside JOptionPane.showMessageDialog counts as the dialog.
      // Any other headless failure is returned with its text, so the assertion's message shows it.
      for (StackTraceElement frame : e.getStackTrace()) {
        if (frame.getClassName().equals(JOptionPane.class.getName()) && frame.getMethodName().equals("showMessageDialog")) {
          return "a message dialog";
        }
      }
      return "headless " + e;
    }
  }

  /** The form's check box of the text. */
  private static JCheckBox checkBox(java.awt.Container container, String text) {
    // Searches depth first in component order, and the first match wins. It returns null when no
    // check box has the text, so a caller's use of the result then throws NullPointerException.
    for (java.awt.Component c : container.getComponents()) {
      if (c instanceof JCheckBox && text.equals(((JCheckBox) c).getText())) {
        return (JCheckBox) c;
      }
      if (c instanceof java.awt.Container) {
        JCheckBox b = checkBox((java.awt.Container) c, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /** The form's button of the text. */
  private static JButton button(java.awt.Container container, String text) {
    // Same search as checkBox, for buttons: the first match wins, and the result is null when none
    // has the text.
    for (java.awt.Component c : container.getComponents()) {
      if (c instanceof JButton && text.equals(((JButton) c).getText())) {
        return (JButton) c;
      }
      if (c instanceof java.awt.Container) {
        JButton b = button((java.awt.Container) c, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }
}
