/*
 * Resolves MMU4_OID as the object id of the MMU child of the RLT indexed by the first
 * dot-separated part of the context id.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class Mmu4OidResolver extends MLResolver implements VariableResolver {

  public final static String MMU4_OID = "MMU4_OID";


  public String getVariableName() {
    return MMU4_OID;
  }

  public Object resolve(Object context) {
    MOID moid = (MOID) context;

    MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
        moid.getObjectId().getId().split("\\.")[0],
        moid.getResourceId());
    // getChildMoid is called with false; the MMU object id string is the variable's value.
    MOID mmu = getChildMoid(rlt, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
    return  mmu.getObjectId().getId();
  }

}
