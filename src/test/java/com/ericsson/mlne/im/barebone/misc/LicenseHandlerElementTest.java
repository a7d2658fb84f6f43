package com.ericsson.mlne.im.barebone.misc;

import static element.FormSession.choose;
import static element.FormSession.open;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Globals;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The element's licences on its stand-in, logged in once. The licence screens (the element root's
 * popup): Licenses shows LIC0001 and LIC0002 not licensed and the fingerprint, License Files no
 * installed key file; Install Licenses
 * refuses a key file name without ".xml" (MLTNInstallLicenseCallback), saves the name and FTP
 * entry 2 (the client's own FTP server), Browse (the context Licenses) has the element list
 * tn_licenses of the entry, Install has the element fetch the file and refuse it (a key file of
 * another fingerprint); License Report's upload (LicenseReportHandler) puts the element's report
 * on the client's FTP server; License Monitoring is disabled (no monitoring licence) and the
 * element refuses a quantity unlocked by the user. Last, the licence check of a saved SNCP row (SNCPView.save): the
 * element's licence handler "lh", made by the element's root, asked validateLicense for the new
 * row (RowStatus createAndGo) reports the row's licence, LIC0001, in error
 * (LicenseHandler.FAL_ERROR): the element holds no licence for it, the install changed nothing.
 * The client side runs from bin/ in a JVM of its own (main below).
 */
public class LicenseHandlerElementTest {
  /**
   * Prefix of the install objects. The client reads column 2 as the admin state and polls column
   * 3.
   */
  private static final String INSTALL = "1.3.6.1.4.1.193.81.2.17.24.";
  private static final int FTP_PORT = freePort();
  // FTP entry 2: the client's own FTP server, where the key file and the report are
  @ClassRule
  public static StandIn standIn = new StandIn()
      .add("1.3.6.1.4.1.193.81.2.13.5.1.1.2   i 2\n1.3.6.1.4.1.193.81.2.13.5.1.2.2   s \"licences\"\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.3.2   s \"127.0.0.1\"\n1.3.6.1.4.1.193.81.2.13.5.1.4.2   s \"anonymous\"\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.5.2   s \"anonymous\"\n1.3.6.1.4.1.193.81.2.13.5.1.6.2   s \"" + FTP_PORT + "\"\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.7.2   i 1\n1.3.6.1.4.1.193.81.2.13.5.1.8.2   i 1\n"
          + "1.3.6.1.4.1.193.81.2.13.5.1.10.2  i 0\n1.3.6.1.4.1.193.81.2.13.5.1.11.2  i 0\n");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    // The passive range is passive to passive+2, and only the first port was checked free.
    int passive = ElementSession.freePort();
    out = standIn.run(LicenseHandlerElementTest.class, String.valueOf(FTP_PORT), passive + "-" + (passive + 2));
  }

  @Test
  public void licencesShownNotLicensed() throws Exception {
    assertTrue(out, out.contains("LICENSES: License Not Installed, 4A3F9C2E1B7D60A5C8E2F104 | LIC0001 E1 SNC protection 0 0 Degraded"
        + " | LIC0002 E1 cross-connection 0 0 Degraded"));
    assertTrue(out, out.contains("FILES: 0"));
  }

  @Test
  public void keyFileNameSavedAndBadNameRefused() throws Exception {
    assertTrue(out, out.contains("INSTALL refused false: [Please enter a file name that ends with '.xml']"));
    assertTrue(out, out.contains("INSTALL saved: site-a_license.xml, licences"));
  }

  @Test
  public void browseListsTheKeyFilesOfTheEntry() throws Exception {
    assertTrue(out, out.contains("BROWSE element: tn_licenses of entry 2: site-a_license.xml"));
  }

  @Test
  public void installRefusedByTheElement() throws Exception {
    assertTrue(out, out.contains("INSTALL element: admin 1, Unknown fingerprint"));
  }

  @Test
  public void licenceReportUploaded() throws Exception {
    assertTrue(out, out.contains("REPORT: Report file successfully uploaded!, entry 2, LIC0001 true"));
  }

  @Test
  public void monitoringDisabledAndUnlockedQuantityRefused() throws Exception {
    assertTrue(out, out.contains("MONITORING: Disabled, refused "));
    assertTrue(out, out.contains(", row still edited true, element 0"));
  }

  @Test
  public void sncpRowNotLicensed() throws Exception {
    assertTrue(out, out.contains("FAILED {3=[LIC0001]}"));
  }

  /**
   * The client side: args address, FTP port, passive ports. The licence screens, then adds an SNCP
   * row as SNCPView.save does, asks the licence handler to validate it and prints the failed
   * licences by state.
   */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID element = ElementSession.login(args[0]);
      // The element's port, taken after the ':' of "host:port". The direct reads below go to it.
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      ElementSession.startFtpServer(Integer.parseInt(args[1]), args[2]);
      File keys = new File(Globals.getUserDataDir(), "ftproot/tn_licenses");
      keys.mkdirs();
      // A key file with a fingerprint other than the element's, so the element's install answers
      // "Unknown fingerprint".
      Files.write(new File(keys, "site-a_license.xml").toPath(), ("<licContainer version=\"1.0\">"
          + "<licStatus fingerprint=\"0000000000000000000000AA\"><licKey id=\"LIC0001\"/></licStatus></licContainer>")
          .getBytes(StandardCharsets.UTF_8));
      // the element root's popup: Licenses
      AxxFormModel form = open("MLNE_Licenses.form", element);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("LicenseFeatureTable").getValue();
      StringBuilder rows = new StringBuilder();
      for (int row = 0; row < table.getRowCount(); row++) {
        rows.append(" | ").append(table.getRow(row).get("Number")).append(' ').append(table.getRow(row).get("Name"))
            .append(' ').append(table.getRow(row).get("Quantity")).append(' ').append(table.getRow(row).get("Subscribed"))
            .append(' ').append(((AxxEnum) table.getRow(row).get("Status")).getLabel());
      }
      System.out.println("LICENSES: " + form.getNode("LicenseStatus").getValue() + ", " + form.getNode("FingerPrint").getValue() + rows);
      // the element root's popup: License Files; none installed
      form = open("MLNE_LicensesFiles.form", element);
      System.out.println("FILES: " + ((AxxMBTableModel) form.getNode("LicenseFileTable").getValue()).getRowCount());
      // the element root's popup: Install Licenses; a name without .xml refused, then the key
      // file's name and FTP entry 2 saved
      form = open("MLNE_Install_Licenses.form", element);
      // Choice 2 is FTP entry 2, labelled "licences" when the saved form is read back.
      choose(form, "ActiveFTP", 2);
      FormSession.edit(form, "InstallFileName", "site-a_license.txt");
      FormSession viewer = viewer(form);
      // The commit returns false, and dialogs holds the refusal text.
      System.out.println("INSTALL refused " + viewer.commit(form) + ": " + viewer.dialogs);
      form = open("MLNE_Install_Licenses.form", element);
      choose(form, "ActiveFTP", 2);
      FormSession.edit(form, "InstallFileName", "site-a_license.xml");
      viewer(form).commit(form);
      form = open("MLNE_Install_Licenses.form", element);
      System.out.println("INSTALL saved: " + form.getNode("InstallFileName").getValue() + ", "
          + ((AxxEnum) form.getNode("ActiveFTP").getValue()).getLabel());
      // Browse and Install: the buttons' commands run the context Licenses' actions
      viewer = viewer(form);
      AxxFormContainer container = ((FormViewer) viewer.getDesktopWindow()).getFormContainer();
      // Created before the button clicks, since the buttons run commands.
      CommandManager.create();
      try {
        button(container, "Browse...").doClick();
      } catch (java.awt.HeadlessException listShown) {
        // the listed files' selection dialog, which the headless client cannot show
      }
      System.out.println("BROWSE element: " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.71.4.2.0") + " of entry "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.71.4.1.0") + ": " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.71.5.1.2.1"));
      button(container, "Install").doClick();
      // Polls at most 50 × 100 ms = 5 s until the state in column 3 is 5 or more, then reads the
      // states whatever they are.
      for (int i = 0; i < 50 && Integer.parseInt(ElementSession.get(port, INSTALL + "3.0")) < 5; i++) {
        Thread.sleep(100);
      }
      form = open("MLNE_Install_Licenses.form", element);
      System.out.println("INSTALL element: admin " + ElementSession.get(port, INSTALL + "2.0") + ", "
          + ((AxxEnum) form.getNode("InstallOperStatus").getValue()).getLabel());
      // the element root's popup: License Report; uploaded to FTP entry 2
      form = open("MLNE_License_Report.form", element);
      choose(form, "ActiveFTP", 2);
      viewer = new FormSession(form, 0);
      // DesktopWindow keeps the address in a private field. It is set by reflection to the form's
      // address so the window points at the form's element.
      Field address = DesktopWindow.class.getDeclaredField("address");
      address.setAccessible(true);
      address.set(viewer.getDesktopWindow(), form.getAddress());
      container = new AxxFormContainer();
      container.setApplicationContext(viewer);
      container.setModel(form);
      button(container, "Upload Report").doClick();
      Object text = "";
      // Polls at most 50 × 200 ms = 10 s until the status text is no longer empty.
      for (int i = 0; i < 50 && "".equals(text); i++) {
        Thread.sleep(200);
        text = form.getNode("StatusTest").getProperty("text");
      }
      // The report appears in the client's own FTP root, which shows the element uploaded it to
      // entry 2.
      File report = new File(Globals.getUserDataDir(), "ftproot/tn_license_report/license_report.xml");
      System.out.println("REPORT: " + text + ", entry " + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.17.25.3.0") + ", LIC0001 "
          + (report.isFile() && new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8).contains("LIC0001")));
      // the element root's popup: License Monitoring; disabled (no monitoring licence): an
      // unlocked quantity saved is refused by the element
      form = open("Monitoring_Licenses.form", element);
      table = (AxxMBTableModel) form.getNode("LicenseMonitoringTable").getValue();
      table.setValueAt(new AxxInteger(5), "UnlockedQty", 0);
      form.getNode("LicenseMonitoringTable").setEdited(true);
      try {
        FormSession.save(form);
      } catch (NullPointerException noDesktop) {
        // the callback's postSave updates the desktop's menus, which this client has not
      }
      // The element's refusal shows up as the table's exceptions. "none" is printed when there are
      // none.
      Exception[] errors = table.getExceptions();
      // String.valueOf prints "null" for an exception without a message.
      String saved = errors.length == 0 ? "none" : String.valueOf(errors[0].getMessage());
      System.out.println("MONITORING: " + ((AxxEnum) form.getNode("MonitoringEnabled").getValue()).getLabel() + ", refused "
          + saved + ", row still edited " + table.isRowEdited(0) + ", element "
          + ElementSession.get(port, "1.3.6.1.4.1.193.81.2.17.28.1.1.7.76.73.67.48.48.48.49"));

      ManagementServer server = ElementSession.server();
      MOID sncp = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", element.getResourceId());
      TableRef tableRef = (TableRef) server.getAttribute(sncp, "SNCPTable");
      AxxMBTableMBean sncpTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
      AttributeList row = new AttributeList();
      row.add(new Attribute("Interface1Index", "2147352832"));
      row.add(new Attribute("Interface2Index", "2147352833"));
      row.add(new Attribute("HoldOffTime", new AxxStepDouble(0.0, "DOUBLE_*_10_0")));
      row.add(new Attribute("SwitchMode", new AxxEnum(1, "SNCP_SWITCH_MODE")));
      row.add(new Attribute("SwitchStatus", 1));
      // The add's result is read to the end before the row is validated.
      AxxIterator<?> result = sncpTable.addRows(new AttributeList[] { row });
      while (result.hasNext()) {
        result.next();
      }
      AttributeList licensed = new AttributeList();
      // RowStatus 4 is createAndGo, the state of a new row being saved.
      licensed.add(new Attribute("RowStatus", 4));
      MOID rowMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable", "xfSncpEntry:2147361024",
          element.getResourceId());
      MOID lh = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", element.getResourceId());
      // Returns the failed licences keyed by state. The expected output is {3=[LIC0001]}, LIC0001
      // in error.
      Object failed = server.invoke(lh, "validateLicense", new Object[] { new MoAttributeList(rowMoid, licensed) },
          new String[] { MoAttributeList.class.getName() });
      System.out.println("FAILED " + failed);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The form viewer on the form: its window holds the form's container, the callback finds both. */
  private static FormSession viewer(AxxFormModel form) throws Exception {
    FormSession viewer = new FormSession(form, 0) {
      // Returns the existing window, so the callbacks work on the form's own window.
      public DesktopWindow instantiateApplication() {
        return getDesktopWindow();
      }
    };
    AxxFormContainer container = new AxxFormContainer();
    container.setApplicationContext(viewer);
    container.setModel(form);
    // FormViewer keeps its container in a private field. It is set by reflection so the callback
    // finds the container through the window.
    Field field = FormViewer.class.getDeclaredField("form");
    field.setAccessible(true);
    field.set(viewer.getDesktopWindow(), container);
    viewer.setActive(AxxFormContainer.class, container);
    return viewer;
  }

  private static int freePort() {
    try {
      return ElementSession.freePort();
    } catch (Exception e) {
      // Wrapped unchecked so it can initialise a static field.
      throw new IllegalStateException(e);
    }
  }

  /** The form's button of the text. */
  private static JButton button(Container container, String text) {
    // Depth-first through nested containers. Returns null when no button carries the text.
    for (Component c : container.getComponents()) {
      if (c instanceof JButton && text.equals(((JButton) c).getText())) {
        return (JButton) c;
      }
      if (c instanceof Container) {
        JButton b = button((Container) c, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }
}
