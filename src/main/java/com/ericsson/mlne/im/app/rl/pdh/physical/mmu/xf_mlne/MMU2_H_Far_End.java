/*
 * Far-end counterpart that reports the same AxxEnum(58, "PLUGIN_UNIT") type and false for isHcMMU.
 * getTypeInclPtPMode returns the type label, with " SD" added when isUnitUnProtectedSD holds.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_H_Far_End extends MMU2_X_Far_End 
{
	private static final long serialVersionUID = 2024883503355740655L;

	public MMU2_H_Far_End( MBeanInfo info )
    {
        super( info );
    }

	public AxxEnum getType(){
		return new AxxEnum(58, "PLUGIN_UNIT");
    }
	
    protected boolean isHcMMU()
    {
        return false;
    }

    
    public String getTypeInclPtPMode(){
		AxxEnum type = getType();
		String s = type.getLabel();
		// Without the unprotected-SD condition, the label comes back unchanged.
		if (this.isUnitUnProtectedSD()) {
			s += " SD";
		}

		return s;
	}
}
