package com.ericsson.mlcraft.im.common.ftp;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Globals;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The FTP screens saved as the form viewer's Save saves them (AxxFormModel.commit with the
 * viewer's context, which the callbacks read the form from): the client's own FTP server
 * (FtpServer.form on the element's proxy ftpUiProxy, FtpConfCallback) refuses the user anonymous
 * with the code's message and saves a user, a password and a port of one's own; so does the
 * client's own SFTP server (SftpServer.form on sftpUiProxy, SFtpConfCallback); the FTP server also
 * refuses passive ports with an item that is only a dash with the code's message; the element's FTP
 * settings (NE_FtpConfig.form on the root's FtpConfig, NEFtpConfCallback) refuse a local server
 * address that is no IPv4 address and save the local server's address and user to the stand-in;
 * the element's FTP servers (FTP_Manager.form on the root's FTPManagerTable, FTPManagerCallback)
 * make a new server (createAndGo at the first free index) and save an address and a user of one's
 * own, and refuse an address that is no IP address or host name with the callback's message.
 */
public class FtpFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  /**
   * The client's whole printed output, which every test searches; it is filled once for the class,
   * so each test sees the state after all of main's saves.
   */
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(FtpFormsElementTest.class);
  }

  @Test
  public void ftpManagerMakesAServerAndSavesItsAddressAndUser() throws Exception {
    assertTrue(out, out.contains("FTP MANAGER saved true: saved true:  | 1 client 127.0.0.1:2121 anonymous; 2 backup 127.0.0.8:21 craft2; "));
    String server = "1.3.6.1.4.1.193.81.2.13.5.1.";
    assertEquals(out, "backup", standIn.get(server + "2.2"));
    assertEquals(out, "127.0.0.8", standIn.get(server + "3.2"));
    assertEquals(out, "craft2", standIn.get(server + "4.2"));
    // The port is never edited, so 21 is the value the new row came with.
    assertEquals(out, "21", standIn.get(server + "6.2"));
  }

  @Test
  public void ftpManagerRefusesAnAddressThatIsNoHost() throws Exception {
    assertTrue(out, out.contains("FTP MANAGER bad address saved false: FTP Server Address must be a valid IP address or hostname."));
    // The refused save left the address from the earlier save.
    assertEquals(out, "127.0.0.8", standIn.get("1.3.6.1.4.1.193.81.2.13.5.1.3.2"));
  }

  @Test
  public void ftpServerRefusesAnonymousAndSavesUserAndPort() throws Exception {
    assertTrue(out, out.contains("FTP anonymous saved false: The user name anonymous is not allowed."));
    assertTrue(out, out.contains("FTP saved true: user craft, port 2199, server user craft port 2199 password craft1"));
  }

  @Test
  public void ftpServerRefusesPassivePortsWithAnItemOfOnlyADash() throws Exception {
    assertTrue(out, out.contains("FTP passive ports saved false: The passive mode setting is not valid."));
  }

  @Test
  public void sftpServerRefusesAnonymousAndSavesUserAndPort() throws Exception {
    assertTrue(out, out.contains("SFTP anonymous saved false: The user name anonymous is not allowed."));
    assertTrue(out, out.contains("SFTP saved true: user craft2, port 2299, server user craft2 listens 2299"));
  }

  @Test
  public void neFtpConfigRefusesABadAddressAndSavesTheLocalServer() throws Exception {
    assertTrue(out, out.contains("NE FTP bad address saved false: Bad IP Address:300.1.1.1"));
    assertTrue(out, out.contains("NE FTP saved true: local 10.0.0.5 user craft3"));
    assertEquals(out, "10.0.0.5", standIn.get("1.3.6.1.4.1.193.81.2.127.1.5.0"));
    assertEquals(out, "craft3", standIn.get("1.3.6.1.4.1.193.81.2.127.1.6.0"));
  }

  /** The form viewer's context: its window holds the form; records the messages shown. */
  static class Viewer extends MLCraftFormViewerApplicationContext {
    final AxxFormModel model;
    /**
     * Every message shown, translated and appended. It stays empty when a save shows nothing, so a
     * clean save prints "saved true: " with nothing after the colon.
     */
    String shown = "";

    Viewer(AxxFormModel model) {
      this.model = model;
    }

    /**
     * The callbacks find the form through the context's window, so this must be the window holding
     * this model.
     */
    public DesktopWindow getDesktopWindow() {
      return FormSession.window(model);
    }

    private void show(String msg) {
      // The dialogs get message keys, so the text is translated here to match what a user sees.
      shown += TranslationManager.getInstance().getString(msg);
    }

    /**
     * All four dialog overloads record only the message; titles are dropped.
     */
    public void showErrorDialog(String msg) {
      show(msg);
    }

    public void showErrorDialog(String title, String msg) {
      show(msg);
    }

    public void showMessageDialog(String msg) {
      show(msg);
    }

    public void showMessageDialog(String title, String msg) {
      show(msg);
    }
  }

  /** The row of the FTP server of the number (its ID, which the row holds beside its columns). */
  static int server(AxxMBTableModel table, String id) {
    // Returns -1 when no row has the ID.
    for (int i = 0; i < table.getRowCount(); i++) {
      // Called on the literal, so a row without an ID does not throw.
      if (id.equals(table.getRow(i).get("ID"))) {
        return i;
      }
    }
    return -1;
  }

  static String ftpServers(AxxFormModel model) {
    AxxMBTableModel table = (AxxMBTableModel) model.getNode("FTPManagerTable").getValue();
    String servers = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      servers += table.getRow(i).get("ID") + " " + table.getRow(i).get("SiteName") + " " + table.getRow(i).get("Address") + ":"
          + table.getRow(i).get("Port") + " " + table.getRow(i).get("UserName") + "; ";
    }
    return servers;
  }

  static String save(AxxFormModel model) throws Exception {
    Viewer viewer = new Viewer(model);
    // False when a callback refuses the save; what it showed is in viewer.shown.
    boolean saved = model.commit(viewer);
    // E.g. "saved false: The user name anonymous is not allowed."
    return "saved " + saved + ": " + viewer.shown;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      MOID element = ElementSession.login(args[0]);
      // The resource id goes into the UI proxies' MOIDs below.
      String rid = element.getResourceId().toString();

      MOID ftp = MOID.createMOID("MOID[com.ericsson.mlcraft.im.common.ftp.FtpUiProxy,ftpUiProxy," + rid + "]");
      // Only the port is edited, so the save keeps the user as fetched; the test expects that user
      // to be refused as anonymous.
      AxxFormModel model = open("FtpServer.form", ftp);
      new File(Globals.getHomeDir(), model.getNode("Root").getValue().toString()).mkdirs();
      edit(model, "Port", Integer.valueOf(2199));
      System.out.println("FTP anonymous " + save(model));
      // Each attempt reopens the form, so edits from a refused save do not carry into the next.
      model = open("FtpServer.form", ftp);
      edit(model, "DefaultUserName", "craft");
      edit(model, "DefaultUserPassword", new PasswordString("craft1"));
      edit(model, "Port", Integer.valueOf(2199));
      // Kept and printed after the reopen, so one line shows the save's result beside the fetched
      // values.
      String result = save(model);
      model = open("FtpServer.form", ftp);
      // The server's own FTP object, read to show the save reached it and not only the form.
      MOID server = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      System.out.println("FTP " + result + "user " + model.getNode("DefaultUserName").getValue() + ", port "
          + model.getNode("Port").getValue() + ", server user "
          + ElementSession.server().getAttribute(server, "DefaultUserName") + " port "
          + ElementSession.server().getAttribute(server, "Port") + " password "
          + ElementSession.server().getAttribute(server, "DefaultUserPassword"));
      model = open("FtpServer.form", ftp);
      // The second item is only a dash, which the test expects refused.
      edit(model, "PassivePorts", "1024-2000,-");
      System.out.println("FTP passive ports " + save(model));

      MOID sftp = MOID.createMOID("MOID[com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy,sftpUiProxy," + rid + "]");
      model = open("SftpServer.form", sftp);
      edit(model, "SFTPDefaultUserName", "anonymous");
      System.out.println("SFTP anonymous " + save(model));
      model = open("SftpServer.form", sftp);
      edit(model, "SFTPDefaultUserName", "craft2");
      edit(model, "SFTPPort", Integer.valueOf(2299));
      result = save(model);
      model = open("SftpServer.form", sftp);
      MOID sftpServer = new MOID("MOID[no.dravivio.ssh.SFTP,SFTP,DBResource]");
      System.out.println("SFTP " + result + "user " + model.getNode("SFTPDefaultUserName").getValue() + ", port "
          + model.getNode("SFTPPort").getValue() + ", server user "
          + ElementSession.server().getAttribute(sftpServer, "Username") + " listens "
          + ElementSession.server().getAttribute(sftpServer, "ListenInterfacePort"));

      // The element's FtpConfig attribute is a reference; the form opens on the object it points
      // to.
      MOID ftpConfig = ((AttRef) ElementSession.server().getAttribute(element, "FtpConfig")).getMoid();
      model = open("NE_FtpConfig.form", ftpConfig);
      // 300 is above 255, so this is no IPv4 address.
      edit(model, "FTPAddress2", "300.1.1.1");
      System.out.println("NE FTP bad address " + save(model));
      model = open("NE_FtpConfig.form", ftpConfig);
      edit(model, "FTPAddress2", "10.0.0.5");
      edit(model, "FTPUserName2", "craft3");
      result = save(model);
      model = open("NE_FtpConfig.form", ftpConfig);
      System.out.println("NE FTP " + result + "local " + model.getNode("FTPAddress2").getValue() + " user "
          + model.getNode("FTPUserName2").getValue());

      // the desktop, whose context keeps whether the element reserves FTP servers for the admin
      // (FtpUtil.isReservedForAdminUserSupported, asked when a server is made)
      FormSession.install(FormSession.desktop());
      // Opened after the desktop is installed, so the save asks that context.
      model = open("FTP_Manager.form", element);
      AxxMBTableModel table = (AxxMBTableModel) model.getNode("FTPManagerTable").getValue();
      table.addTemporaryRow(); // the table's Add: FTPManagerTableModel's port of the protocol
      // The temporary row is the last row.
      int row = table.getRowCount() - 1;
      table.setValueAt(new AxxString("backup"), "SiteName", row);
      table.setValueAt(new AxxString("127.0.0.7"), "Address", row);
      table.setValueAt(new AxxString("craft"), "UserName", row);
      table.setValueAt(new PasswordString("craft1"), "Password", row);
      // The cells are changed on the table model directly, so the node is flagged edited by hand
      // before the save.
      model.getNode("FTPManagerTable").setEdited(true);
      result = save(model);
      model = open("FTP_Manager.form", element);
      table = (AxxMBTableModel) model.getNode("FTPManagerTable").getValue();
      // Server 2 is the one the previous save made.
      row = server(table, "2");
      table.setValueAt(new AxxString("127.0.0.8"), "Address", row);
      table.setValueAt(new AxxString("craft2"), "UserName", row);
      model.getNode("FTPManagerTable").setEdited(true);
      // Appended, which gives the doubled "saved true: saved true: " the test looks for.
      result += save(model);
      model = open("FTP_Manager.form", element);
      System.out.println("FTP MANAGER " + result + " | " + ftpServers(model));
      table = (AxxMBTableModel) model.getNode("FTPManagerTable").getValue();
      // The space and the "!" make this neither an IP address nor a host name.
      table.setValueAt(new AxxString("ftp host!"), "Address", server(table, "2"));
      model.getNode("FTPManagerTable").setEdited(true);
      System.out.println("FTP MANAGER bad address " + save(model));
    } catch (Throwable t) {
      // The trace goes to standard output so it ends up in out and appears in the failing
      // assertions' messages.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
