package no.dravivio.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import no.dravivio.mgt.security.AxxLoginException;

import org.junit.Test;

/**
 * The check the login dialog makes before it connects (LoginDialog.preLogonCheck): addresses
 * and host names pass, bad fields are named in one message, a bad password is refused with its
 * own message.
 */
public class LoginDataValidatorTest {

  /**
   * Returns the refusal message and fails the test if the input is accepted. The return after fail
   * is only there for the compiler.
   */
  private static String refused(String host, String user, String password, String priv) {
    try {
      LoginDataValidator.preLoginValidate(host, user, password, priv);
    } catch (AxxLoginException e) {
      return e.getMessage();
    }
    fail("accepted " + host + "/" + user);
    return null;
  }

  @Test
  public void inputCheckedBeforeConnecting() throws Exception {
    LoginDataValidator.preLoginValidate("10.0.0.1", "admin", "secret12", "None");
    LoginDataValidator.preLoginValidate("ne-1", "admin", "secret12", "None");
    // An IPv6 literal passes as a host.
    LoginDataValidator.preLoginValidate("fe80::1", "admin", "secret12", "AES");

    // 300 is outside 0 to 255, so the dotted text is refused as an address.
    assertEquals("Invalid input in following fields: IP/Hostname.",
        refused("300.1.1.1", "admin", "secret12", "None"));
    // The 33-character user and the bad host are reported together in one message, with User
    // listed first.
    assertEquals("Invalid input in following fields: User, IP/Hostname.",
        refused("300.1.1.1", "u23456789012345678901234567890123", "secret12", "None"));
    assertEquals("Hostname cannot be empty.", refused("", "admin", "secret12", "None"));
    // é is a non-ASCII character. The password is refused with its own message, not the field
    // list.
    assertTrue(refused("10.0.0.1", "admin", "s\u00e9cret12", "None").startsWith("Password may only"));
  }

  /** A host name of four labels is a host name, not a bad address. */
  @Test
  public void fourLabelHostNameAccepted() throws Exception {
    LoginDataValidator.preLoginValidate("ne1.site.example.com", "admin", "secret12", "None");
  }
}
