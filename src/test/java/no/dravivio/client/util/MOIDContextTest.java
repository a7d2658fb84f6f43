package no.dravivio.client.util;

import static org.junit.Assert.assertEquals;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

/**
 * The context keys that MOIDContext derives from an object id, as labels and commands use them.
 */
public class MOIDContextTest {

  @Test
  public void dccOfIdWithoutColonAppendsWholeId() {
    // "dcc.2" has no colon, so the whole id follows "dccM".
    MOIDContext context = new MOIDContext(new MOID("com.ericsson.mlne.im.Dcc", "dcc.2", new RID("clienttest")));
    assertEquals("dccMdcc.2", context.getContext("dcc"));
  }
}
