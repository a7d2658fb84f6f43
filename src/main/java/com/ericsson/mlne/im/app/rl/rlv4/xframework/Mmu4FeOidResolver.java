package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class Mmu4FeOidResolver extends MLResolver implements VariableResolver {

  public final static String MMU4_FE_OID = "MMU4_FE_OID";

  public String getVariableName() {
    return MMU4_FE_OID;
  }

  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
        moid.getObjectId().getId().split("\\.")[0],
        moid.getResourceId());
    MOID mmu = getChildMoid(rlt, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
    // The object id is "MMU Fake Far End:" followed by the context's index part, on the MMU's
    // resource.
    MOID fakeFarEndMmu = new MOID(mmu.getClassname(), "MMU Fake Far End:" +
        MOIDUtil.getIndexPart(moid),
         mmu.getResourceId());
    try {
      // Creation errors are swallowed, so the id string is returned regardless.
      SnmpUtil.getSnmpResource().getContainerDB().create(fakeFarEndMmu);
    } catch (Exception e) {
    }
    return fakeFarEndMmu.getObjectId().toString();
  }

}
