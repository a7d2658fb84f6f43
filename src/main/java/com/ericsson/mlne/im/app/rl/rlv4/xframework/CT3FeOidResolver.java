/*
 * Resolves CT3_FE_OID by removing the "RadioLinkTerminal farend:" text from the context MOID
 * string and resolving the far-end CT at position 3.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.mgt.MOID;

public class CT3FeOidResolver extends AbstractCTOidResolver {

  public final static String CT3_FE_OID = "CT3_FE_OID";
  
  public String getVariableName() {
    return CT3_FE_OID;
  }
  
  public Object resolve(Object context) {
    MOID m = (MOID)context;

    return getCtOid(new MOID(m.toString().replaceAll("RadioLinkTerminal farend:","")), true, CT3_NUMBER);
  }
  
}
