package com.ericsson.mlne.im.fa.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static element.FormSession.choose;
import static element.FormSession.edit;
import static element.FormSession.open;
import static element.ElementSession.freePort;

import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import com.ericsson.mlcraft.im.common.security.NTPKeyDownloadHandler;
import com.ericsson.mlcraft.im.common.security.SessionReportHandler;
import com.ericsson.mlne.im.fa.security.syslog.SyslogConfigHandler;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.elements.Button;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Globals;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.PasswordString;
import no.dravivio.im.NeDiscovery;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The security screens opened from the element's popup (on the root) and saved as the form
 * viewer's Save saves them (AxxFormModel.commit with the viewer's context), their switches and
 * thresholds editable in the window the viewer makes of them: the brute force
 * defense (BruteForceDefense.form) switched on proposes a threshold of 20 (BruteForceDefenseRule)
 * that BruteForceDefenseCallBack writes after the save, then takes a threshold and a lockout time
 * of one's own; the AAA policy (AAAPolicy.form) takes RADIUS login and, its local users box
 * unchecked, disables the local users after the save (AAAPolicyCallback); the RADIUS servers
 * (RADIUS.form, RadiusCallback): a server's new address and port reach the element after the
 * question about the changed address, 0.0.0.0 as an address is refused with the callback's message
 * and nothing is set; the protocol settings (ProtocolSettings.form, ProtocolSettingCallback) take
 * SSH and SFTP, and a brute force threshold out of its range is refused with the callback's message;
 * the local access (LocalAccess.form, LocalAccessCallback) takes a ping target host and, after the
 * question, closes the USB interface; a multicast ping target host is refused with its message; the
 * protocol settings' "Download Keys" (NTPKeyDownloadHandler) has the element fetch its NTP keys
 * from the client's own FTP server: failed while the server lacks the key file, then succeeded,
 * the NTP status telling the keys' number; the
 * audit log settings (AuditLog.form) take the local logs' upload and its interval; the TACACS+ servers
 * (TACACSPlus.form, TacacsPlusCallback) take a new address and source address, and refuse a priority
 * taken twice; a RADIUS server added (at the number and priority RadiusPriorityIndexGenaratorRule
 * gives, createAndGo) is listed on reopening and then removed (destroy), two RADIUS servers added
 * before a save get their own numbers and priorities, a TACACS+ server added is
 * made on the element; the security syslog (SecuritySyslog.form, SyslogConfigCallback) sends the
 * failed logons, a receiver 0.0.0.0 is refused with the callback's message and a receiver added is
 * made on the element; the session report
 * (SessionReport.form, SessionReportHandler) lists the last logins and the open session; the local
 * users (LocalUsers.form, LocalUserPasswordCallback), as the system administrator, change
 * control_user's password without its old one (the element's password reset, then the change from
 * the default password), with which it then logs in and no longer with the old one, leave
 * view_user's password as it was when a wrong old one is given, and refuse a confirmation that
 * differs; to view_user (view only) the local users' fields are read only.
 */
public class SecurityScreensElementTest {
  /** the client's own FTP server, the element's FTP entry 1 (the NTP keys are fetched from it) */
  private static final int FTP_PORT = ftpPort();
  @ClassRule
  public static StandIn element = new StandIn("element.data", "element-users.data").replace("s \"2121\"", "s \"" + FTP_PORT + "\"");
  /**
   * Prefixes that get a column and row appended, e.g. SERVER + "2.1".
   */
  private static final String SERVER = "1.3.6.1.4.1.193.81.2.127.23.1.1.";
  private static final String SECURITY = "1.3.6.1.4.1.193.81.2.127.61.";
  private static final String TACACS = "1.3.6.1.4.1.193.81.2.127.62.1.1.";
  private static String out;

  /**
   * freePort throws a checked exception, so it is wrapped to be usable in a static initializer.
   */
  static int ftpPort() {
    try {
      return freePort();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @BeforeClass
  public static void saveScreens() throws Exception {
    // Two free ports: FTP_PORT for the client's FTP server, and a second one passed on to
    // startFtpServer.
    out = element.run(SecurityScreensElementTest.class, String.valueOf(FTP_PORT), String.valueOf(freePort()));
  }

  @Test
  public void bruteForceDefenseSwitchedOnGetsTheDefaultThresholdThenOwnValues() throws Exception {
    assertTrue(out, out.contains("BFD editable true true"));
    assertTrue(out, out.contains("BFD on: proposed 20, saved true, status true threshold 20 lockout 30"));
    assertTrue(out, out.contains("BFD own: saved true, status true threshold 5 lockout 45"));
    assertEquals(out, "5", element.get("1.3.6.1.4.1.193.81.2.127.21.1.0"));
    assertEquals(out, "45", element.get("1.3.6.1.4.1.193.81.2.127.21.2.0"));
  }

  @Test
  public void aaaPolicyTakesRadiusAndDisablesLocalUsers() throws Exception {
    assertTrue(out, out.contains("AAA editable true"));
    assertTrue(out, out.contains("AAA saved true: login RADIUS, local users false (2)"));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.127.22.2.0"));
    assertEquals(out, "2", element.get("1.3.6.1.4.1.193.81.2.127.22.3.0"));
  }

  @Test
  public void aRadiusServersNewAddressAndPortReachTheElement() throws Exception {
    assertTrue(out, out.contains("RADIUS saved: 127.0.0.9 1645 [Change the IP address for RADIUS server"));
    assertEquals(out, "127.0.0.9", element.get(SERVER + "2.1"));
    assertEquals(out, "1645", element.get(SERVER + "3.1"));
  }

  @Test
  public void aZeroRadiusAddressIsRefused() throws Exception {
    assertTrue(out, out.contains("RADIUS refused: [Cannot use 0.0.0.0 as Server IP Address.]"));
    assertEquals(out, "127.0.0.2", element.get(SERVER + "2.2"));
  }

  @Test
  public void protocolSettingsTakeSshAndSftp() throws Exception {
    assertTrue(out, out.contains("PS saved true: SSH SFTP []"));
    assertEquals(out, "1", element.get(SECURITY + "2.0"));
    assertEquals(out, "1", element.get("1.3.6.1.4.1.193.81.2.61.7.0"));
  }

  @Test
  public void protocolSettingsRefuseALockoutThresholdOutOfRange() throws Exception {
    assertTrue(out, out.contains("PS editable true true"));
    assertTrue(out, out.contains("PS refused false: [Authentication Lockout Threshold must be between 1 and 2147483647]"));
    // The refused save left CLI at the SSH saved before it, even though the form had switched it
    // back.
    assertEquals(out, "1", element.get(SECURITY + "2.0"));
    // The same variable as the brute force threshold: the refused 0 left the 5 saved earlier.
    assertEquals(out, "5", element.get("1.3.6.1.4.1.193.81.2.127.21.1.0"));
  }

  @Test
  public void localAccessTakesAPingTargetHostAndClosesTheUsbInterface() throws Exception {
    assertTrue(out, out.contains("LA saved true: 10.9.9.9 usb false [Disabling the USB interface will terminate"));
    assertEquals(out, "10.9.9.9", element.get(SECURITY + "5.0"));
    assertEquals(out, "2", element.get("1.3.6.1.2.1.2.2.1.7.2147443585"));
  }

  @Test
  public void localAccessRefusesAMulticastPingTargetHost() throws Exception {
    assertTrue(out, out.contains("[The Ping Target Host can not be configured as a Multicast address.]"));
    assertTrue(out, out.contains("LA refused false"));
    assertEquals(out, "10.9.9.9", element.get(SECURITY + "5.0"));
  }

  @Test
  public void auditLogSettingsTakeTheLocalLogsUploadAndItsInterval() throws Exception {
    assertTrue(out, out.contains("AL saved true: upload true every 30"));
    assertEquals(out, "1", element.get(SECURITY + "10.0"));
    assertEquals(out, "30", element.get(SECURITY + "12.0"));
  }

  @Test
  public void aTacacsServersNewAddressAndSourceAddressReachTheElement() throws Exception {
    assertTrue(out, out.contains("TACACS saved: 127.0.0.8 from 127.0.0.1 [Change the IP address for TACACS+ server"));
    assertEquals(out, "127.0.0.8", element.get(TACACS + "2.1"));
    assertEquals(out, "127.0.0.1", element.get(TACACS + "6.1"));
  }

  @Test
  public void aTacacsPriorityTakenTwiceIsRefused() throws Exception {
    assertTrue(out, out.contains("TACACS refused: [Priority must be unique.]"));
    assertEquals(out, "2", element.get(TACACS + "4.2"));
  }

  @Test
  public void radiusAndTacacsServersAreAddedAndRemoved() throws Exception {
    // The trailing "\n" pins the end of each list. After the removal exactly rows 1 and 2 remain,
    // and the saves showed no dialogs.
    assertTrue(out, out.contains("RADIUS added: 1 127.0.0.9:1645 priority 1; 2 127.0.0.2:1812 priority 2; 3 127.0.0.10:1813 priority 3; "
        + "removed: 1 127.0.0.9:1645 priority 1; 2 127.0.0.2:1812 priority 2; \n"));
    assertEquals(out, "noSuchObject", element.get(SERVER + "2.3"));
    assertTrue(out, out.contains("TACACS added: 1 127.0.0.8:49 priority 1; 2 127.0.0.4:49 priority 2; 3 127.0.0.11:49 priority 3; \n"));
    assertEquals(out, "127.0.0.11", element.get(TACACS + "2.3"));
    assertEquals(out, "3", element.get(TACACS + "4.3"));
  }

  @Test
  public void twoNewRadiusServersGetTheirOwnNumberAndPriority() throws Exception {
    // These two rows are never saved. Only their numbers and priorities in the table are checked,
    // 3 and 4 following each other.
    assertTrue(out, out.contains("RADIUS two new: 1 127.0.0.9:1645 priority 1; 2 127.0.0.2:1812 priority 2; "
        + "3 127.0.0.12:1812 priority 3; 4 127.0.0.13:1812 priority 4; \n"));
  }

  @Test
  public void securitySyslogSendsTheFailedLogons() throws Exception {
    assertTrue(out, out.contains("SYSLOG saved true: true true true false"));
    assertEquals(out, "f0", element.get("1.3.6.1.4.1.193.81.2.127.63.2.0"));
  }

  @Test
  public void aZeroSyslogReceiverIsRefused() throws Exception {
    assertTrue(out, out.contains("SYSLOG refused false: [The IP address of Remote Syslog Receiver must be a valid IP address.]"));
    // The refused save left the first receiver's address as it was.
    assertEquals(out, "127.0.0.5", element.get("1.3.6.1.4.1.193.81.2.127.63.10.1.2.1"));
  }

  @Test
  public void aSyslogReceiverAddedIsMadeOnTheElement() throws Exception {
    assertTrue(out, out.contains("SYSLOG added true: 127.0.0.5:514 127.0.0.6:1514 "));
    assertEquals(out, "127.0.0.6", element.get("1.3.6.1.4.1.193.81.2.127.63.10.1.2.2"));
    assertEquals(out, "1514", element.get("1.3.6.1.4.1.193.81.2.127.63.10.1.3.2"));
  }

  @Test
  public void theNtpKeysAreFetchedFromTheFtpServerOnceItHoldsThem() throws Exception {
    assertTrue(out, out.contains("NTP keys: Failed(3) Succeeded(2) | Authentication keys: 2 from client (127.0.0.1)"));
    assertEquals(out, "Authentication keys: 2", element.get("1.3.6.1.4.1.193.81.2.127.65.1.0"));
  }

  @Test
  public void theSessionReportListsTheLastLoginsAndTheOpenSession() throws Exception {
    assertTrue(out, out.contains("REPORT visible true: admin 127.0.0.1 control_user 127.0.0.2 | admin SNMPv3"));
  }

  @Test
  public void theSystemAdministratorChangesAUsersPasswordWithoutItsOldOne() throws Exception {
    assertTrue(out, out.contains("USERS saved true: new true old false"));
  }

  @Test
  public void aWrongOldPasswordLeavesTheUsersPasswordAsItWas() throws Exception {
    assertTrue(out, out.contains("USERS wrong old: new false old true"));
  }

  @Test
  public void aConfirmationThatDiffersIsRefused() throws Exception {
    assertTrue(out, out.contains("USERS refused false: [The new password of view_user and its confirmation differ.] old true"));
  }

  @Test
  public void localUsersAreReadOnlyForTheViewOnlyUser() throws Exception {
    // A second client run, logged in as view_user.
    String viewOnly = element.run(ViewOnly.class);
    assertTrue(viewOnly, viewOnly.contains("VIEW ONLY editable false"));
  }

  /** The client side as view_user: args the element's address. */
  public static class ViewOnly {
    public static void main(String[] args) throws Exception {
      try {
        ResourceService.create();
        MOID root = ElementSession.login(args[0], "view_user", "View#2020");
        System.out.println("VIEW ONLY editable" + editable(open("LocalUsers.form", root), "ViewUserPassword"));
      } catch (Throwable t) {
        t.printStackTrace(System.out);
        System.exit(1);
      }
      System.exit(0);
    }
  }

  /** The form viewer's context: its window holds the form. */
  static class Viewer extends MLCraftFormViewerApplicationContext {
    /**
     * The form's model, whose window FormSession gives as the desktop window.
     */
    final AxxFormModel model;

    Viewer(AxxFormModel model) {
      this.model = model;
    }

    public DesktopWindow getDesktopWindow() {
      return FormSession.window(model);
    }
  }

  /**
   * The viewer's context as the security callbacks find the viewer: its application, its "status"
   * (whose form container holds the form).
   */
  static class Asking extends FormSession {
    /**
     * The window is made by allocate, and its container gets the form through the private field
     * "model". If the field is renamed, NoSuchFieldException ends the client with exit 1.
     */
    Asking(AxxFormModel model) throws Exception {
      super(model, 0);
      Shown shown = FormSession.allocate(Shown.class);
      shown.model = model;
      shown.container = new AxxFormContainer();
      Field field = AxxFormContainer.class.getDeclaredField("model");
      field.setAccessible(true);
      field.set(shown.container, model);
      // Registered as "status", the name under which the callbacks look for the viewer's window.
      add("status", shown);
      container = shown.container;
    }

    final AxxFormContainer container;

    /**
     * Messages are collected as "[msg]" instead of shown, so a refusal's text reaches the output.
     * The title is dropped.
     */
    public void showMessageDialog(String title, String msg) {
      dialogs.append('[').append(msg).append(']');
    }

    public DesktopWindow instantiateApplication() {
      return getDesktopWindow();
    }
  }

  /** The viewer's window with its form container. */
  static class Shown extends FormSession.Window {
    AxxFormModel model;
    AxxFormContainer container;

    public AxxFormModel getModel() {
      return model;
    }

    public AxxFormContainer getFormContainer() {
      return container;
    }
  }

  /** A click of "Download Keys": the fetch's status once it has ended. */
  static String keyDownload(Button download, AxxFormModel model) throws Exception {
    click(download);
    Thread.sleep(2000); // the handler shows "Downloading" for 2 s before it polls
    // Waits until the status reaches 2 or more; the output shows the end states as Succeeded(2)
    // and Failed(3). Gives up after 100 × 100 ms = 10 s and returns the status as it then is.
    for (int i = 0; i < 100 && ((AxxEnum) model.getNode("KeyDownloadStatus").getValue()).value() < 2; i++) {
      Thread.sleep(100);
    }
    return model.getNode("KeyDownloadStatus").getValue().toString();
  }

  /** A click of the button (its listeners, the handler's first), as the button gives it. */
  static void click(Button button) {
    // Every listener gets the event, and a RuntimeException from one does not stop the ones after
    // it.
    for (ActionListener listener : button.getActionListeners()) {
      try {
        listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getText()));
      } catch (RuntimeException noCommand) {
        // the form button's own command: none here
      }
    }
  }

  /** The table's Add, then the new row's address, port and key as typed. */
  static void newServer(AxxMBTableModel table, String address, int port, String key) {
    table.addTemporaryRow();
    // addTemporaryRow appends, so the new row is the last one.
    int row = table.getRowCount() - 1;
    table.setValueAt(new IPAddress(address), "Address", row);
    table.setValueAt(Integer.valueOf(port), "Port", row);
    table.setValueAt(new PasswordString(key), "Key", row);
  }

  static String servers(AxxFormModel model, String id) {
    AxxMBTableModel table = (AxxMBTableModel) model.getNode(id).getValue();
    String servers = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      // Each server ends in "; ". The test's expected lists rely on that, including the one before
      // "\n".
      servers += table.getRow(i).get("Index") + " " + table.getRow(i).get("Address") + ":" + table.getRow(i).get("Port") + " priority "
          + table.getRow(i).get("Priority") + "; ";
    }
    return servers;
  }

  static boolean save(AxxFormModel model) throws Exception {
    // The viewer's context is what the callbacks get during commit. The result tells whether the
    // save went through.
    return model.commit(new Viewer(model));
  }

  static String bfd(AxxFormModel model) {
    return "status " + model.getNode("Status").getValue() + " threshold " + model.getNode("DefenseThreshold_GUI").getValue()
        + " lockout " + model.getNode("LockoutTime").getValue();
  }

  /** The fields' editability in the window that the viewer makes of the form (editors or renderers). */
  static String editable(AxxFormModel model, String... ids) {
    // The model is set into a container first, so the nodes' constraints are those of a window
    // before isEditable is read.
    new AxxFormContainer().setModel(model);
    String editable = "";
    for (String id : ids) {
      editable += " " + model.getNode(id).getPropertyConstraint().isEditable();
    }
    return editable;
  }

  /** A login to the element as the user, as the callback checks an old password (a refusal throws). */
  static boolean logsIn(String ip, String user, String password) {
    try {
      // The password is given twice, as in the callback's check. A refusal throws and counts as
      // false, as does a null result.
      return NeDiscovery.getInstance().discover(ip, password, user, password) != null;
    } catch (Exception e) {
      return false;
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);

      AxxFormModel model = open("BruteForceDefense.form", root);
      System.out.println("BFD editable" + editable(model, "Status", "DefenseThreshold_GUI"));
      edit(model, "Status", Boolean.TRUE);
      model.evaluateRules(); // as the form's container does on each change
      // Read before any save: the threshold the rule proposes once the defense is switched on
      // (20).
      Object proposed = model.getNode("DefenseThreshold_GUI").getValue();
      edit(model, "LockoutTime", Integer.valueOf(30));
      boolean saved = save(model);
      model = open("BruteForceDefense.form", root);
      System.out.println("BFD on: proposed " + proposed + ", saved " + saved + ", " + bfd(model));
      // A clone is changed, so the node's current value is not altered before edit sets the new
      // one.
      AxxInteger threshold = (AxxInteger) ((AxxInteger) model.getNode("DefenseThreshold_GUI").getValue()).clone();
      threshold.setValue(5L);
      edit(model, "DefenseThreshold_GUI", threshold);
      edit(model, "LockoutTime", Integer.valueOf(45));
      saved = save(model);
      model = open("BruteForceDefense.form", root);
      System.out.println("BFD own: saved " + saved + ", " + bfd(model));

      model = open("AAAPolicy.form", root);
      // Choice index 1, which the output reads back as RADIUS.
      choose(model, "AdminLoginAuth", 1);
      System.out.println("AAA editable" + editable(model, "EnableLocalUsers_GUI"));
      edit(model, "EnableLocalUsers_GUI", Boolean.FALSE);
      saved = save(model);
      model = open("AAAPolicy.form", root);
      System.out.println("AAA saved " + saved + ": login " + ((AxxEnum) model.getNode("AdminLoginAuth").getValue()).getLabel()
          + ", local users " + model.getNode("EnableLocalUsers_GUI").getValue() + " ("
          + model.getNode("EnableLocalUsers").getValue() + ")");

      model = open("RADIUS.form", root);
      AxxMBTableModel table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      // Rows are found by priority, not by position, because the table's order is not relied on.
      int row = table.getRowIndex("Priority", "1");
      table.setValueAt(new IPAddress("127.0.0.9"), "Address", row);
      table.setValueAt(Integer.valueOf(1645), "Port", row);
      model.getNode("RadiusServerTable").setEdited(true);
      String dialogs = FormSession.save(model);
      model = open("RADIUS.form", root);
      table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      row = table.getRowIndex("Priority", "1");
      System.out.println("RADIUS saved: " + table.getRow(row).get("Address") + " " + table.getRow(row).get("Port") + " " + dialogs);
      table.setValueAt(new IPAddress("0.0.0.0"), "Address", table.getRowIndex("Priority", "2"));
      model.getNode("RadiusServerTable").setEdited(true);
      System.out.println("RADIUS refused: " + FormSession.save(model));

      model = open("ProtocolSettings.form", root);
      choose(model, "ProtocolSettingsCLIProtocol", 1);
      choose(model, "ProtocolSettingsDefaultFTP", 1);
      // Asking takes the callbacks' questions and messages, so dialogs shows what the save asked
      // or refused.
      Asking asking = new Asking(model);
      saved = asking.commit(model);
      model = open("ProtocolSettings.form", root);
      System.out.println("PS saved " + saved + ": " + ((AxxEnum) model.getNode("ProtocolSettingsCLIProtocol").getValue()).getLabel() + " "
          + ((AxxEnum) model.getNode("ProtocolSettingsDefaultFTP").getValue()).getLabel() + " [" + asking.dialogs + "]");
      // CLI goes back to index 0 in the same save as the threshold of 0. The whole save is
      // refused, so neither value reaches the element.
      choose(model, "ProtocolSettingsCLIProtocol", 0);
      System.out.println("PS editable" + editable(model, "Status", "DefenseThreshold_GUI"));
      threshold = (AxxInteger) ((AxxInteger) model.getNode("DefenseThreshold_GUI").getValue()).clone();
      // 0 is below the allowed range of 1 to 2147483647.
      threshold.setValue(0L);
      edit(model, "DefenseThreshold_GUI", threshold);
      asking = new Asking(model);
      System.out.println("PS refused " + asking.commit(model) + ": " + asking.dialogs);

      model = open("LocalAccess.form", root);
      edit(model, "PingTargetHost", new IPAddress("10.9.9.9"));
      asking = new Asking(model);
      saved = asking.commit(model);
      model = open("LocalAccess.form", root);
      edit(model, "USBEnabled", Boolean.FALSE);
      asking = new Asking(model);
      // &= keeps false if either save failed.
      saved &= asking.commit(model);
      model = open("LocalAccess.form", root);
      System.out.println("LA saved " + saved + ": " + model.getNode("PingTargetHost").getValue() + " usb " + model.getNode("USBEnabled").getValue()
          + " " + asking.dialogs);
      edit(model, "PingTargetHost", new IPAddress("224.0.0.5"));
      asking = new Asking(model);
      System.out.println("LA refused " + asking.commit(model) + ": " + asking.dialogs);

      // the NTP group's "Download Keys" (NTPKeyDownloadHandler): first with no key file on the FTP server, then with one
      ElementSession.startFtpServer(Integer.parseInt(args[1]), args[2]);
      model = open("ProtocolSettings.form", root);
      asking = new Asking(model);
      // A bare Button takes the place of "Download Keys". The container returns it for every node,
      // so the handler's listener is installed on it.
      final Button download = new Button();
      AxxFormContainer form = new AxxFormContainer() {
        public IFormElement getElement(AxxFormNode node) {
          return download;
        }
      };
      Field formModel = AxxFormContainer.class.getDeclaredField("model");
      formModel.setAccessible(true);
      formModel.set(form, model);
      new NTPKeyDownloadHandler().installHandler(asking, form);
      String fetched = "NTP keys: " + keyDownload(download, model);
      // The key file is written only after the first download has failed. Its two keys make the
      // status "Authentication keys: 2".
      Files.write(new File(Globals.getUserDataDir(), "ftproot/ntp.keys").toPath(),
          "# NTP authentication keys\n1 M key-one\n2 M key-two\n".getBytes("UTF-8"));
      fetched += " " + keyDownload(download, model);
      // Reopens the form up to 70 times, 100 ms apart (7 s). If the status never matches, the last
      // one read is printed.
      for (int i = 0; i < 70 && !"Authentication keys: 2".equals(model.getNode("ServiceStatus").getValue()); i++) {
        Thread.sleep(100); // the status as read again after the element's cache time
        model = open("ProtocolSettings.form", root);
      }
      System.out.println(fetched + " | " + model.getNode("ServiceStatus").getValue() + " from "
          + ((AxxEnum) model.getNode("AuthKeyDownloadFtp").getValue()).getLabel());

      model = open("AuditLog.form", root);
      edit(model, "EnableUploadToFtp", Boolean.TRUE);
      edit(model, "UploadLocalLogsInterval", Integer.valueOf(30));
      saved = save(model);
      model = open("AuditLog.form", root);
      System.out.println("AL saved " + saved + ": upload " + model.getNode("EnableUploadToFtp").getValue() + " every "
          + model.getNode("UploadLocalLogsInterval").getValue() + " to " + model.getNode("AuditLogActiveFTP").getValue());

      model = open("TACACSPlus.form", root);
      table = (AxxMBTableModel) model.getNode("TacacsServerTable").getValue();
      row = table.getRowIndex("Priority", "1");
      table.setValueAt(new IPAddress("127.0.0.8"), "Address", row);
      table.setValueAt(new IPAddress("127.0.0.1"), "SourceAddress", row);
      model.getNode("TacacsServerTable").setEdited(true);
      dialogs = FormSession.save(model);
      model = open("TACACSPlus.form", root);
      table = (AxxMBTableModel) model.getNode("TacacsServerTable").getValue();
      row = table.getRowIndex("Priority", "1");
      System.out.println("TACACS saved: " + table.getRow(row).get("Address") + " from " + table.getRow(row).get("SourceAddress") + " " + dialogs);
      // Gives the row of priority 2 priority 1, which another row already has.
      table.setValueAt(new AxxInteger(1, "INTEGER_1_6"), "Priority", table.getRowIndex("Priority", "2"));
      model.getNode("TacacsServerTable").setEdited(true);
      System.out.println("TACACS refused: " + FormSession.save(model));

      // Add and Remove: a new server at the lowest free number and priority, then one removed
      model = open("RADIUS.form", root);
      table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      newServer(table, "127.0.0.10", 1813, "radius#1");
      model.getNode("RadiusServerTable").setEdited(true);
      dialogs = FormSession.save(model);
      model = open("RADIUS.form", root);
      String added = servers(model, "RadiusServerTable");
      table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      // true marks the row deleted, as the table's Remove does. It is removed from the element
      // only by the save.
      table.markRowAsDeleted(table.getRowIndex("Priority", "3"), true); // as the table's Remove
      model.getNode("RadiusServerTable").setEdited(true);
      dialogs += FormSession.save(model);
      System.out.println("RADIUS added: " + added + "removed: " + servers(open("RADIUS.form", root), "RadiusServerTable") + dialogs);
      model = open("RADIUS.form", root);
      table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      // Neither new row is saved; see the "two new" check.
      newServer(table, "127.0.0.12", 1812, "radius#2");
      newServer(table, "127.0.0.13", 1812, "radius#3");
      System.out.println("RADIUS two new: " + servers(model, "RadiusServerTable"));
      model = open("TACACSPlus.form", root);
      table = (AxxMBTableModel) model.getNode("TacacsServerTable").getValue();
      newServer(table, "127.0.0.11", 49, "tacacs#1");
      model.getNode("TacacsServerTable").setEdited(true);
      dialogs = FormSession.save(model);
      System.out.println("TACACS added: " + servers(open("TACACSPlus.form", root), "TacacsServerTable") + dialogs);

      // the desktop, whose context keeps the security syslog's all-events choice (SyslogConfigHandler)
      FormSession.install(FormSession.desktop());
      model = open("SecuritySyslog.form", root);
      asking = new Asking(model);
      new SyslogConfigHandler().installHandler(asking, asking.container);
      edit(model, "LocalUserUserFailedLogon", Boolean.TRUE);
      edit(model, "CentralizedUserFailedLogon", Boolean.TRUE);
      saved = asking.commit(model);
      model = open("SecuritySyslog.form", root);
      System.out.println("SYSLOG saved " + saved + ": " + model.getNode("LocalUserSuccessfullyLoggedIn").getValue() + " "
          + model.getNode("LocalUserUserFailedLogon").getValue() + " " + model.getNode("CentralizedUserFailedLogon").getValue() + " "
          + model.getNode("CliEnable").getValue() + " " + asking.dialogs);
      asking = new Asking(model);
      new SyslogConfigHandler().installHandler(asking, asking.container);
      table = (AxxMBTableModel) model.getNode("IPv4RemoteSecuritySyslogServerTable").getValue();
      // Row 0 is the existing receiver. The refused save must leave its address as it was.
      table.setValueAt(new IPAddress("0.0.0.0"), "IP", 0);
      model.getNode("IPv4RemoteSecuritySyslogServerTable").setEdited(true);
      System.out.println("SYSLOG refused " + asking.commit(model) + ": " + asking.dialogs);
      model = open("SecuritySyslog.form", root);
      asking = new Asking(model);
      new SyslogConfigHandler().installHandler(asking, asking.container);
      table = (AxxMBTableModel) model.getNode("IPv4RemoteSecuritySyslogServerTable").getValue();
      table.addTemporaryRow(); // as the table's Add button
      row = table.getRowCount() - 1;
      table.setValueAt(new IPAddress("127.0.0.6"), "IP", row);
      table.setValueAt(Integer.valueOf(1514), "Port", row);
      model.getNode("IPv4RemoteSecuritySyslogServerTable").setEdited(true);
      saved = asking.commit(model);
      // Read from a reopened form, so the rows are those on the element after the save.
      table = (AxxMBTableModel) open("SecuritySyslog.form", root).getNode("IPv4RemoteSecuritySyslogServerTable").getValue();
      StringBuilder receivers = new StringBuilder("SYSLOG added " + saved + ":");
      for (int i = 0; i < table.getRowCount(); i++) {
        receivers.append(' ').append(table.getRow(i).get("IP")).append(':').append(table.getRow(i).get("Port"));
      }
      System.out.println(receivers + " " + asking.dialogs);

      model = open("SessionReport.form", root);
      asking = new Asking(model);
      new SessionReportHandler().installHandler(asking, asking.container);
      table = (AxxMBTableModel) model.getNode("SessionReport.UsrLastLoginTable").getValue();
      StringBuilder report = new StringBuilder("REPORT visible " + model.getNode("SessionReport.UsrLastLoginTable").getProperty("visible") + ":");
      for (int i = 0; i < table.getRowCount(); i++) {
        report.append(' ').append(table.getRow(i).get("UserName")).append(' ').append(table.getRow(i).get("LastLoginAddress"));
      }
      table = (AxxMBTableModel) model.getNode("SessionReport.SecuritySessionTable").getValue();
      // Row 0 of the session table is the open session, expected to be admin over SNMPv3.
      report.append(" | ").append(table.getRow(0).get("User")).append(' ').append(table.getRow(0).get("Protocol"));
      System.out.println(report);

      model = open("LocalUsers.form", root);
      // No old password is given: the system administrator changes control_user's without it.
      edit(model, "ControlUserPassword", "Ctl#2026pass");
      edit(model, "ControlUserConfirmPassword", "Ctl#2026pass");
      asking = new Asking(model);
      saved = asking.commit(model);
      // The element's address from the root's resource, used for the login checks.
      String ip = root.getResourceId().getId();
      System.out.println("USERS saved " + saved + ": new " + logsIn(ip, "control_user", "Ctl#2026pass")
          + " old " + logsIn(ip, "control_user", "Control#2020") + " " + asking.dialogs);
      model = open("LocalUsers.form", root);
      edit(model, "ViewUserOldPassword", "Wrong#2020x");
      edit(model, "ViewUserPassword", "Vw#2026pass");
      edit(model, "ViewUserConfirmPassword", "Vw#2026pass");
      // The commit's result is not used. The logins show that the password stayed as it was.
      new Asking(model).commit(model);
      System.out.println("USERS wrong old: new " + logsIn(ip, "view_user", "Vw#2026pass") + " old " + logsIn(ip, "view_user", "View#2020"));
      model = open("LocalUsers.form", root);
      edit(model, "ViewUserOldPassword", "View#2020");
      edit(model, "ViewUserPassword", "Vw#2026pass");
      // The confirmation differs from the new password in its last character.
      edit(model, "ViewUserConfirmPassword", "Vw#2026pasz");
      asking = new Asking(model);
      System.out.println("USERS refused " + asking.commit(model) + ": " + asking.dialogs + " old "
          + logsIn(ip, "view_user", "View#2020"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Reached only when nothing was thrown. Each test checks its own part of the output.
    System.exit(0);
  }
}
