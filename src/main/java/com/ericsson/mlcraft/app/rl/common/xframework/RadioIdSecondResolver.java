/*
 * Resolves RADIO_ID_SECOND to the object id of the Module in sub-module position 2 of the context
 * MOID's slot. The slot number comes from the MOID's index, and the sub-module index from that
 * slot, position 2 and the chassis type. A wildcard Module query on the same resource must then
 * return exactly one bean.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RadioIdSecondResolver extends MLResolver implements VariableResolver {
    
    public static final String RADIO_ID_SECOND = "RADIO_ID_SECOND";
    
    /**
     * @return RADIO_ID_SECOND constant.
     */
    public String getVariableName() {
        return RADIO_ID_SECOND;
    }

    /**
     * @param context MOID of the managed object to resolve from.
     *        Should be any RAU MOID we need to find the second RAU from.
     */
    public Object resolve(Object context) {
        MOID moid = (MOID) context;
		StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
		long slotNo = helper.getSlotNo(Util.getIndex(moid));
		long radioIdx = helper.getSubModuleIdx(slotNo, 2, getChassisType(moid));
		MOIDList mList;
			// The pattern "*:" + radioIdx matches any base with that index, so radioIdx 12 gives
			// "*:12". Zero matches or several matches give null.
			mList = managementServer.queryMBeans(new MOID(
                    "com.ericsson.mlne.im.common.physical.Module", "*:" + radioIdx, moid
                            .getResourceId()));
        if (mList.size() == 1) {
            MOID objectToResolve = mList.get(0);
            return objectToResolve.getObjectId();
        } else {
            return null;
        }
    }

}
