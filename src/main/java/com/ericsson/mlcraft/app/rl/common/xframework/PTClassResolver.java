package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Resolves PT_CLASS to the class name of the module in sub-module position 1 of the context's
 * slot.
 */
public class PTClassResolver extends MLResolver implements VariableResolver {
    
    public static final String PT_CLASS = "PT_CLASS";
    
    /**
     * @return PT_CLASS constant.
     */
    public String getVariableName() {
        return PT_CLASS;
    }

    /**
     * @param context MOID of the managed object to resolve from.
     *        Should be the HG (MOID com.ericsson.mlne.im.common.physical.Module or Slot)
     *        of the Radio for RAU.
     */
    
    @Override
	public Object resolve(Object context) {
    	try{
	    	MOID moid = (MOID) context;
	    	int slot = 1;
			StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
			// The slot number is derived from the context's own index, so the context must sit in
			// a slot.
			long slotNo = helper.getSlotNo(Util.getIndex(moid));
			//Routed module radio is behind Radio
			long radioIdx = helper.getSubModuleIdx(slotNo, slot, getChassisType(moid));
			MOIDList mList;
			mList = managementServer.queryMBeans(new MOID(
                    "com.ericsson.mlne.im.common.physical.Module", "*:" + radioIdx, moid
                            .getResourceId()));
			
	        // Zero or several matches count as unresolved and give null.
	        if (mList.size() != 1) {
	        	return null;
	        }
	        return mList.get(0).getClassname();
    	}catch(Exception e){
    		return null;
    	}
    }

}
