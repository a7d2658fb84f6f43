/*
 * Round-trips a MOID through its string form with MOID.createMOID, then reads the index of the
 * result with MOIDUtil, including positions past the end and a name without any index.
 */
package no.dravivio.mgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A managed object's name as the views read it back from its string form: base, index parts, slot. */
public class MOIDTest {

  @Test
  public void indexPartsOfAStoredName() {
    MOID moid = MOID.createMOID(new MOID("Interface", "ifEntry:3.7.12", new RID("10.0.0.1")).toString());
    assertEquals("ifEntry", MOIDUtil.getBaseOid(moid));
    assertEquals("3.7.12", MOIDUtil.getIndexPart(moid));
    // Index positions count from 1, and an end of -1 runs to the last part. Positions 2 to -1 give
    // 7.12, and positions 1 to 2 give 3.7.
    assertEquals("7.12", MOIDUtil.getIndexPart(moid, 2, -1));
    assertEquals("3.7", MOIDUtil.getIndexPart(moid, 1, 2));
    assertEquals(12, MOIDUtil.parseIntIndexAt(moid, 3));
    // Position 4 is past the three parts, so getIndexAt gives null and parseIntIndexAt gives -1.
    assertNull(MOIDUtil.getIndexAt(moid, 4));
    assertEquals(-1, MOIDUtil.parseIntIndexAt(moid, 4));
    assertEquals("10.0.0.1", moid.getResourceId().getId());
  }

  @Test
  public void nameWithoutIndex() {
    MOID moid = MOID.createMOID("MOID[NE,ne,10.0.0.1]");
    assertEquals("ne", MOIDUtil.getBaseOid(moid));
    assertNull(MOIDUtil.getIndexPart(moid));
    assertNull(MOIDUtil.getIndexPart(moid, 1, 1));
  }
}
