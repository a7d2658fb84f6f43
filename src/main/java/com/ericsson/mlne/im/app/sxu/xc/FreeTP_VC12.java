/*
 * FreeTP subclass with layer value 1 of SXU_XC_LAYER_RATES that, unlike the base, can return a
 * license id.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class FreeTP_VC12 extends FreeTP {

	private static final long serialVersionUID = 5816988571868742017L;

	public FreeTP_VC12(MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getLayer() 
    {
		return new AxxEnum(1 ,"SXU_XC_LAYER_RATES");
	}

    /**
     * Returns null before onCreate has set mA, or when the ifType check on this bean's index
     * fails. Otherwise it returns a new License id with an empty instance on this resource.
     */
    public MOID getLicense(){
        if (mA == null)
            return null;
        
        // only interfaces of ifType 208 carry a license
        if (StaticSnmpIdxHelper.instance().getIfType(getIndex()) != 208)
            return null;

        return new MOID("com.ericsson.mlcraft.im.xc.License", "", context.getResource().getRID());   
    }
}
