package no.dravivio.mgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A managed object's name, written out and read back as the views and the database do. */
public class MOIDTest {

  @Test
  public void stringFormReadsBack() {
    MOID moid = new MOID("Interface", "<slot1>ifEntry:3,4", new RID("10.0.0.1"));
    MOID back = MOID.createMOID(moid.toString());
    assertEquals(moid, back);
    assertEquals(moid.hashCode(), back.hashCode());
    assertEquals("<slot1>ifEntry:3,4", back.getObjectId().getId());
    assertEquals("10.0.0.1", back.getResourceId().getId());
    assertEquals("<slot1>", back.getContext());
  }

  @Test
  public void nullAndPatternsAreNotComplete() {
    assertEquals("MOID[NULL]", MOID.NULL.toString());
    assertTrue(MOID.createMOID("MOID[NULL]").isNull());
    assertFalse(new MOID("Interface", "*", new RID("ne")).isComplete());
    assertTrue(new MOID("Interface", "1", new RID("ne")).isComplete());
    assertFalse(MOID.isMOID("Interface,1,ne"));
    assertSame(null, MOID.createMOID(null));
  }
}
