/*
 * Near-end unit with getType AxxEnum(66, "PLUGIN_UNIT") that also reports a high-temperature
 * severity. getHighTemperature resolves the unit's EquipmentStatus object once and reads its
 * HighTemperature value. It converts that value with MLNEUtil.xf2MLCraftSeverity and then reduces
 * the result to either 3 or 5.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class MMU2_POD_1_0 extends MMU2_X_Near_End implements IMC {

	private static final long serialVersionUID = -4124237779333600025L;

	/**
	 * Cache for the EquipmentStatus reference; it stays null until the first getHighTemperature
	 * call fills it.
	 */
	MOID equipmentStatusMoid = null;

	public MMU2_POD_1_0( MBeanInfo info )
    {
        super( info );
    }

    public AxxEnum getType()
    {
        return new AxxEnum(66, "PLUGIN_UNIT");
    }

    protected boolean isHcMMU()
    {
        return false;
    }
    
    public AxxEnum getHighTemperature() {
        AxxEnum result = null;
        if( equipmentStatusMoid == null )
        {
            equipmentStatusMoid = (MOID)validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
        }
        
        AxxEnum xfSeverity = ((AxxEnum)getAttribute(equipmentStatusMoid, "HighTemperature"));
        // The converted value is changed in place, so callers only ever see 3 or 5; for example, 1
        // becomes 5.
        result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        
        //any severity other than 3 is reported as 5
        if( ((Integer)result.getValue()) != 3 ) {
        	result.setValue(5);
        }
        return result;
    }

  }
