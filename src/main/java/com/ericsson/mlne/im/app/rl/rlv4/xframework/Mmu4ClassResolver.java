/*
 * Resolves MMU4_CLASS as the class name of the MMU child of the RLT whose index starts the
 * context's object id.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class Mmu4ClassResolver extends MLResolver implements VariableResolver {

  public final static String MMU4_CLASS = "MMU4_CLASS";


  public String getVariableName() {
    return MMU4_CLASS;
  }

  public Object resolve(Object context) {
    MOID moid = (MOID) context;

    // The text before the first dot is the RLT index, so id "3.7" gives RLT "3" on the same
    // resource.
    MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
        moid.getObjectId().getId().split("\\.")[0],
        moid.getResourceId());
    return getChildMoid(rlt, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false).getClassname();
  }

}
