/*
 * Near-end unit class whose getType returns AxxEnum(58, "PLUGIN_UNIT"). It answers false to
 * isHcMMU and true to getIsRFPCountersSupported, and getTypeInclPtPMode is built from the label of
 * that type.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_H extends MMU2_X_Near_End 
{
	private static final long serialVersionUID = 3454792764747903747L;

	public MMU2_H( MBeanInfo info )
    {
        super( info );
    }

    public AxxEnum getType()
    {
        return new AxxEnum(58, "PLUGIN_UNIT");
    }

    protected boolean isHcMMU()
    {
        return false;
    }

    
    public String getTypeInclPtPMode(){
		AxxEnum type = getType();
		String s = type.getLabel();
		// " SD" is appended only when the inherited isUnitUnProtectedSD check holds; otherwise the
		// bare label is returned.
		if (this.isUnitUnProtectedSD()) {
			s += " SD";
		}

		return s;
	}
    

    public Boolean getIsRFPCountersSupported() {
    	return true;
    }
  }
