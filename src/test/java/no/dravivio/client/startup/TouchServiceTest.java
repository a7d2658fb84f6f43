package no.dravivio.client.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import no.dravivio.mgt.security.AxxLoginException;

import org.junit.Test;

/**
 * The launcher's touch: all element-type fingers are tried at once; the first node found wins,
 * and when none is found the most telling login failure is reported.
 */
public class TouchServiceTest {

  /** A finger answering as an element of another type would: wrong user or password. */
  public static class RefusingFinger extends AbstractFinger {
    /**
     * Throws before returning, so the null below is never handed back as a node.
     */
    public Node touch(String ip, String user, String password) throws AxxLoginException {
      throwWrongUserPasswordException(ip);
      return null;
    }
  }

  /** A finger whose element does not answer its protocol. */
  public static class BrokenFinger extends AbstractFinger {
    public Node touch(String ip, String user, String password) throws AxxLoginException {
      throw new IllegalStateException("no answer from " + ip);
    }
  }

  /** A finger whose element answers with its name and type. */
  public static class AnsweringFinger extends AbstractFinger {
    public Node touch(String ip, String user, String password) throws AxxLoginException {
      return new Node("ne1", "SP 210", ip, user, password);
    }
  }

  /**
   * The timeout fails the test if the touch waits on its fingers for more than 10 s.
   */
  @Test(timeout = 10000)
  public void nodeOfTheAnsweringFingerIsReturned() throws Exception {
    TouchService service = new TouchService();
    // The answering finger has a failing finger on either side, so the node wins over failures
    // both before and after it.
    service.fingers.add(new RefusingFinger());
    service.fingers.add(new AnsweringFinger());
    service.fingers.add(new BrokenFinger());
    Finger.Node node = service.touch("127.0.0.1", "admin", "secret");
    assertEquals("ne1", node.getNodeName());
    assertEquals("SP 210", node.getType());
    assertEquals("127.0.0.1", node.getIp());
  }

  @Test(timeout = 10000)
  public void loginFailureOutranksOtherFailures() {
    TouchService service = new TouchService();
    // The login failure is neither first nor last, so its being reported shows it outranks the
    // broken fingers' errors.
    service.fingers.add(new BrokenFinger());
    service.fingers.add(new RefusingFinger());
    service.fingers.add(new BrokenFinger());
    try {
      service.touch("127.0.0.1", "admin", "wrong");
      fail("no finger found a node");
    } catch (AxxLoginException e) {
      // 1 is the reason the refusing finger's exception is expected to carry.
      assertEquals(1, e.getReason());
    }
  }
}
