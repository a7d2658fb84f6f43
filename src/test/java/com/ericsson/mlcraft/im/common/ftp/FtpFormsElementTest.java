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
import no.dravivio.common.Globals;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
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
 * client's own SFTP server (SftpServer.form on sftpUiProxy, SFtpConfCallback); the element's FTP
 * settings (NE_FtpConfig.form on the root's FtpConfig, NEFtpConfCallback) refuse a local server
 * address that is no IPv4 address and save the local server's address and user to the stand-in.
 */
public class FtpFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(FtpFormsElementTest.class);
  }

  @Test
  public void ftpServerRefusesAnonymousAndSavesUserAndPort() throws Exception {
    assertTrue(out, out.contains("FTP anonymous saved false: The user name anonymous is not allowed."));
    assertTrue(out, out.contains("FTP saved true: user craft, port 2199, server user craft port 2199 password craft1"));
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
    String shown = "";

    Viewer(AxxFormModel model) {
      this.model = model;
    }

    public DesktopWindow getDesktopWindow() {
      return FormSession.window(model);
    }

    private void show(String msg) {
      shown += TranslationManager.getInstance().getString(msg);
    }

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

  static String save(AxxFormModel model) throws Exception {
    Viewer viewer = new Viewer(model);
    boolean saved = model.commit(viewer);
    return "saved " + saved + ": " + viewer.shown;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      MOID element = ElementSession.login(args[0]);
      String rid = element.getResourceId().toString();

      MOID ftp = MOID.createMOID("MOID[com.ericsson.mlcraft.im.common.ftp.FtpUiProxy,ftpUiProxy," + rid + "]");
      AxxFormModel model = open("FtpServer.form", ftp);
      new File(Globals.getHomeDir(), model.getNode("Root").getValue().toString()).mkdirs();
      edit(model, "Port", Integer.valueOf(2199));
      System.out.println("FTP anonymous " + save(model));
      model = open("FtpServer.form", ftp);
      edit(model, "DefaultUserName", "craft");
      edit(model, "DefaultUserPassword", new PasswordString("craft1"));
      edit(model, "Port", Integer.valueOf(2199));
      String result = save(model);
      model = open("FtpServer.form", ftp);
      MOID server = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      System.out.println("FTP " + result + "user " + model.getNode("DefaultUserName").getValue() + ", port "
          + model.getNode("Port").getValue() + ", server user "
          + ElementSession.server().getAttribute(server, "DefaultUserName") + " port "
          + ElementSession.server().getAttribute(server, "Port") + " password "
          + ElementSession.server().getAttribute(server, "DefaultUserPassword"));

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

      MOID ftpConfig = ((AttRef) ElementSession.server().getAttribute(element, "FtpConfig")).getMoid();
      model = open("NE_FtpConfig.form", ftpConfig);
      edit(model, "FTPAddress2", "300.1.1.1");
      System.out.println("NE FTP bad address " + save(model));
      model = open("NE_FtpConfig.form", ftpConfig);
      edit(model, "FTPAddress2", "10.0.0.5");
      edit(model, "FTPUserName2", "craft3");
      result = save(model);
      model = open("NE_FtpConfig.form", ftpConfig);
      System.out.println("NE FTP " + result + "local " + model.getNode("FTPAddress2").getValue() + " user "
          + model.getNode("FTPUserName2").getValue());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
