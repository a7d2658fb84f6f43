/*
 * Near-end unit class whose getType returns AxxEnum(76, "PLUGIN_UNIT"). It answers false to
 * isHcMMU and true to getIsRFPCountersSupported, and builds getTypeInclPtPMode from the type
 * label.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_K extends MMU2_X_Near_End 
{
	private static final long serialVersionUID = 1149110492520158356L;

	public MMU2_K( MBeanInfo info )
    {
        super( info );
    }

    public AxxEnum getType()
    {
        return new AxxEnum(76, "PLUGIN_UNIT");
    }

    protected boolean isHcMMU()
    {
        return false;
    }
    
    public String getTypeInclPtPMode(){
		AxxEnum type = getType();
		String s = type.getLabel();
		// The " SD" suffix is added only when isUnitUnProtectedSD returns true.
		if (this.isUnitUnProtectedSD()) {
			s += " SD";
		}

		return s;
	}

    public Boolean getIsRFPCountersSupported() {
    	return true;
    }
  }
