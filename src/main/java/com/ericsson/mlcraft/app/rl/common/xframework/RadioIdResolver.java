package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Resolve the oid of the first radio module in the slot of the given MOID.
 */
public class RadioIdResolver extends MLResolver implements VariableResolver {
    
    /**
     * Resolves RADIO_ID to the object id of the module in sub-module position 1.
     */
    public static final String RADIO_ID = "RADIO_ID";
    
    /**
     * @return RADIO_ID constant.
     */
    public String getVariableName() {
        return RADIO_ID;
    }

    /**
     * @param context MOID of the managed object to resolve from. Should be the
     *        Terminal RL Link for 1+1 or RAU for 1+0.
     */
    public Object resolve(Object context) {
        MOID moid = (MOID) context;
        StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
        long slotNo = helper.getSlotNo(Util.getIndex(moid));
        // Position 1 in the slot, indexed per chassis type; compare RadioIdSecondResolver, which
        // uses position 2.
        long radioIdx = helper.getSubModuleIdx(slotNo, 1, getChassisType(moid));
        // Any module class with the derived index under the same resource id matches.
        MOIDList mList = managementServer.queryMBeans(new MOID(
                "com.ericsson.mlne.im.common.physical.Module", "*:" + radioIdx, moid
                        .getResourceId()));
        // Only a unique match is returned; none or several give null.
        if (mList.size() == 1) {
            MOID objectToResolve = mList.get(0);
            return objectToResolve.getObjectId();
        } else {
            // Unlike the class resolvers, exceptions from the lookup are not caught here.
            return null;
        }
    }

}
