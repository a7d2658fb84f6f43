/*
 * Far-end counterpart of the 68 unit, with the same type, false for isHcMMU and an " SD" suffix
 * for unprotected SD units. getSFPType looks up the SFP child, then tries the superclass helper
 * before the Moc attribute.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class MMU3_A_Far_End extends MMU2_X_Far_End {
   
	private static final long serialVersionUID = 1758793110241068596L;

	public MMU3_A_Far_End(MBeanInfo info) {
        super(info);
    }
  
	public AxxEnum getType() {
        return new AxxEnum(68, "PLUGIN_UNIT");
    }

    protected boolean isHcMMU() {
        return false;
    }
    
    public String getTypeInclPtPMode(){
		AxxEnum type = getType();
		String s = type.getLabel();
		if (this.isUnitUnProtectedSD()) {
			s += " SD";
		}

		return s;
	}
    
    /* SFP type, falling back to the SFP's Moc attribute */
    public String getSFPType(){
    	//get the sfp moid
    	MOID sfpMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.common.physical.SFP");
        
        // Only a null result from the helper leads to the management server query below.
        String type = getSFPTypeFromSuperClass(sfpMoid);
        if(type!=null) {
        	return type;
        }
        
    	// A thrown OperationException or MBeanException is logged as a warning and leaves type
    	// null.
    	try {
			type = (String)context.getManagementServer().getAttribute(sfpMoid, "Moc");
		} catch (OperationException e) {			
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
        
        return type;
    }
    
  }
