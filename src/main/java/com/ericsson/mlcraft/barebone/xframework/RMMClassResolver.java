/*
 * Resolves the RMM_CLASS variable for a MOID by mapping its index to a slot, deriving that slot's
 * sub-module index for the chassis type, and querying the management server for physical Module
 * beans with that index under the same resource.
 */
package com.ericsson.mlcraft.barebone.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RMMClassResolver extends MLResolver implements VariableResolver {
  public static final String RMM_CLASS = "RMM_CLASS";

  public String getVariableName() {
    return RMM_CLASS;
  }

  /**
   * returns the class name of the radio module in the slot of the given MOID
   */
  public Object resolve(Object object) {

    MOID moid = (MOID) object;
    StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
    long slotNo = helper.getSlotNo(Util.getIndex(moid));
    long radioIdx = helper.getSubModuleIdx(slotNo, 1, this.getChassisType(moid));

    // The object id pattern is "*:" plus the index, so radioIdx 12 matches any Module id ending in
    // ":12".
    MOIDList mList = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.common.physical.Module", "*:"
        + radioIdx, moid.getResourceId()));

    // A class name is returned only for exactly one match; zero or several matches both give null.
    if (mList.size() == 1) {
      return mList.get(0).getClassname();
    }
    return null;
  }

}
