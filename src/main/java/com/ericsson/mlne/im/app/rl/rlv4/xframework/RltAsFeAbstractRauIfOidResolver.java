/*
 * Turns an RLT hierarchy module context into a far-end RAU interface id. It parses the WAN and MMU
 * module indexes from the context id and rebuilds the module id with the subclass's CT module
 * index. It then reads that module's InterfaceIdx and returns "RAU IF Far End:" plus that index,
 * after creating the matching RAU_IF_Far_End_MC MOID.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public abstract class RltAsFeAbstractRauIfOidResolver implements VariableResolver {

  protected final static int LOW_SLOT = 1;
  protected final static int HIGH_SLOT = 2;
  public abstract boolean isRauIf2();

  protected abstract int getCtModuleIdx(int mmuModuleIdx, int wanIndex);

  @Override
  public Object resolve(Object context) {
    Integer rauIfIdx = -1;
    String oidStr;
    MOID m = (MOID) context;
    oidStr = m.getObjectId().getId();
    // The id is read as prefix, colon, WAN, dot, MMU module; e.g. "P:3.1" gives MMU module 1 and
    // WAN 3.
    int mmuModuleIdx = Integer.valueOf(oidStr.split("\\.")[1]);
    int wanIndex = Integer.valueOf(oidStr.split("\\.")[0].split(":")[1]);
    // Everything up to the first dot is kept and the rest replaced, e.g. "P:3.1" with CT module 2
    // becomes "P:3.2".
    oidStr = oidStr.substring(0, oidStr.indexOf(".")) + "." + getCtModuleIdx(mmuModuleIdx, wanIndex);
    final MOID newRltHierarchyMoid =
        new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module", oidStr, m
            .getResourceId());
    // If the attribute read or the creation throws, the error is swallowed. oidStr then keeps the
    // rebuilt module id, or the far-end id if only creation failed.
    try {
      rauIfIdx =
          (Integer) MgtUtil.getInstance().getAttribute(newRltHierarchyMoid, "InterfaceIdx");
      oidStr = "RAU IF Far End:" + rauIfIdx;
      SnmpUtil.getSnmpResource().getContainerDB().create(
        new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC", oidStr, m
          .getResourceId()));
    } catch (Exception e) {
    }
    return oidStr;
  }
}
