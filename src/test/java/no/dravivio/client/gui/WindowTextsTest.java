package no.dravivio.client.gui;

import static org.junit.Assert.assertTrue;

import no.dravivio.common.lang.TranslationManager;

import org.junit.Test;

import element.ElementSession;

/**
 * The windows' texts come from res/lang as the program reads them (the checkout's top folder on
 * the class path, as bin/start has it): the desktop's View menu, the notification list's title,
 * a status line, an Ethernet wizard's Welcome page and a software upgrade page's message.
 */
public class WindowTextsTest {

  /** In a client JVM run from bin/: prints the texts the windows show for their keys. */
  public static void main(String[] args) {
    TranslationManager tm = TranslationManager.getInstance();
    System.out.println("menu=" + new AxxMenu("$TOOLBARS").getText());
    System.out.println("item=" + new AxxCheckBoxMenuItem("$STATUS_BAR", true).getText());
    System.out.println("title=" + tm.getString("$NotificationList.NOTIFICATION_LIST"));
    // The 3 fills the text's placeholder, giving "3 items in the list".
    System.out.println("status=" + tm.getFormattedString("$ITEMS_IN_LIST", new Object[] { Integer.valueOf(3) }));
    System.out.println("wizard=" + tm.getString("$WIZARD.LANG_LAYER2_WELCOME_NAME"));
    System.out.println("upgrade=" + tm.getString("SoftwareUpgrade", "FtpNotAccessable"));
  }

  /**
   * The two minutes cover starting a client JVM of its own.
   */
  @Test(timeout = 120000)
  public void windowsShowTextsNotKeys() throws Exception {
    // Each assertion below fails if a key is printed instead of its text.
    String out = ElementSession.run(WindowTextsTest.class);
    assertTrue(out, out.contains("menu=Toolbars"));
    assertTrue(out, out.contains("item=Status Bar"));
    assertTrue(out, out.contains("title=Notification List"));
    assertTrue(out, out.contains("status=3 items in the list"));
    assertTrue(out, out.contains("wizard=Welcome"));
    assertTrue(out, out.contains("upgrade=The FTP server is not accessible"));
  }
}
