/*
 * Checks that a bean stored under a full id comes back, as the same instance, from lookups without
 * the resource id or with a wildcard instance prefix.
 */
package no.dravivio.mgt.db;

import static org.junit.Assert.assertSame;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.RID;

import org.junit.Test;

public class CsmMemoryDBImplTest {

  @Test
  public void beanFoundWithoutResourceIdIsReturned() throws Exception {
    CsmMemoryDBImpl db = new CsmMemoryDBImpl();
    final MOID stored = new MOID("Interface", "ifEntry:3", new RID("10.0.0.1"));
    Mo bean = new Mo() {
      public MOID getId() {
        return stored;
      }
    };
    db.insertMBean(bean);
    assertSame(bean, db.getMBean(new MOID("Interface", "ifEntry:3", null)));
    // Here the test expects "*" to match "ifEntry" while the resource id matches exactly.
    assertSame(bean, db.getMBean(new MOID("Interface", "*:3", new RID("10.0.0.1"))));
  }
}
