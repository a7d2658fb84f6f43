/*
 * Resolves RLT_FAR_OID by prefixing "RadioLinkTerminal farend:" to the index at position 2 of the
 * context MOID, e.g. index 5 gives "RadioLinkTerminal farend:5".
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RLTFarOidResolver implements VariableResolver {

  public static final String RLT_FAR_OID = "RLT_FAR_OID";

  public String getVariableName() {
    return RLT_FAR_OID;
  }

  @Override
  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    return "RadioLinkTerminal farend:" + MOIDUtil.getIndexAt(moid, 2);
  }


}
