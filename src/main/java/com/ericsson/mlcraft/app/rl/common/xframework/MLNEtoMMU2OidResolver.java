/*
 * Resolves an MMU2_X object id using only the context's resource id: an eqroot MOID built from it
 * leads to the NE, whose first Chassis within two levels is then searched for an MMU2_X.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Get the OID of the MMU2_X in the chassis of the NE.
 */
public class MLNEtoMMU2OidResolver extends MMU2Resolver implements VariableResolver {

  public static final String MMU2_RAU_PROT_PATH_2_OID = "MLNE_TO_MMU2";

  public String getVariableName() {
    return MMU2_RAU_PROT_PATH_2_OID;
  }

  @Override
  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    
        
    MOIDList mList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId())), "com.ericsson.mlne.im.barebone.chassis.Chassis", 2);
             
    MOID mmu2x = mList.get(0);
  
    mList = RelationSearchUtil.getChildren(mmu2x, "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X", 2);
    MOID mmu2 = mList.get(0);

    // Returns the ObjectId itself rather than its getId() value, unlike the MMU2 protection-path
    // resolvers.
    return (mmu2.getObjectId());
  }
}
