/*
 * Base for resolvers that pick the near-end RAU interface at a subclass-given position under an
 * MMU, as a MOID or as its object id.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.mgt.MOID;

public abstract class Mmu4RauIfResolver extends RL4Resolver {

  /**
   * The position is 1-based; a value below 1 makes the lookup throw IllegalArgumentException.
   */
  protected abstract int getPos();

  /**
   * 
   * get oid attribute of RAU IF
   */
  protected Object getRauIfOid(MOID moid) {
    return getRauIfMoid(moid).getObjectId().getId();
  }

  protected MOID getRauIfMoid(MOID moid) {
    return getChildren(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", 3,
        getPos());
  }

}
