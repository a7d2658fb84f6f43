/*
 * Checks that MFEqual compares an XmlRpcOID index with the value 1.2 by whole dot-separated parts:
 * 1.2.5 begins with the parts 1 and 2 and matches, while 1.23 shares only leading characters with
 * 1.2 and does not.
 */
package no.dravivio.il.xmlrpc.avlf.expr;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.expr.Variable;
import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.junit.Test;

public class MFEqualTest {

  @Test
  public void indexFilterMatchesWholeParts() {
    MFEqual equal = new MFEqual(new Variable("Port"), new MFVal(new MFSettings(null, "1.2", null)));
    Map<String, Object> vars = new HashMap<String, Object>();
    vars.put("Port", new XmlRpcOID("11001", "11001", "1.2.5", null, null));
    assertEquals(Boolean.TRUE, equal.evaluate(vars));
    vars.put("Port", new XmlRpcOID("11001", "11001", "1.23", null, null));
    assertEquals(Boolean.FALSE, equal.evaluate(vars));
  }
}
