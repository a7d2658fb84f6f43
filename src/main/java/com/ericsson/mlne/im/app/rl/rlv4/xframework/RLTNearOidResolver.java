/*
 * Resolves RLT_NEAR_OID to "RadioLinkTerminal nearend:" plus an RLT index chosen by context type.
 * An MMU gives its selected RLT's id, a Radio_Link_Loops gives its index at position 1, and any
 * other context gives the first OID element of its id.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

public class RLTNearOidResolver implements VariableResolver {

  public static final String RLT_NEAR_OID = "RLT_NEAR_OID";

  public String getVariableName() {
    return RLT_NEAR_OID;
  }

  @Override
  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    String index = "";
    ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
    if (mgtService.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
      MOID selectedRlt = null;
      // If reading the selected RLT or its id fails, index stays empty and the result is the bare
      // prefix.
      try {
        selectedRlt = (MOID) MgtUtil.getInstance().getAttribute(moid, "SelectedRltMoidInMap");
        index = selectedRlt.getObjectId().getId();
      } catch (Exception e) {
        // ignore
      }
    } else if (mgtService.isInstanceOf(moid,
        "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
      index = MOIDUtil.getIndexAt(moid, 1);
    } else {
      // Uses the first element of the array that OIDTools derives from the context id.
      index = OIDTools.getOIDArray(moid.getObjectId().getId())[0];
    }
    return createOid(index);
  }

  private String createOid(String index) {
    return "RadioLinkTerminal nearend:" + index;
  }

}
