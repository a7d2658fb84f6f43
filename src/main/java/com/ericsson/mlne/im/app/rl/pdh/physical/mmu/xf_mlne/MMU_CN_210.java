/*
 * Near-end unit with getType AxxEnum(71, "PLUGIN_UNIT") that tells master and slave apart by the
 * MocMoi text. getDiffMaSMocMoi records the master flag and, when HasSlave is true, rewrites the
 * identifier. getInaccessible depends on that flag, so its answer depends on getDiffMaSMocMoi
 * having run; until then the unit counts as master.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class MMU_CN_210 extends MMU2_X_Near_End implements IMC {

	private static final long serialVersionUID = -4124237779333600025L;

	/**
	 * Filled on the first getHighTemperature call and reused afterwards.
	 */
	MOID equipmentStatusMoid = null;
       
	//set by getDiffMaSMocMoi
	private boolean isMaster = true;
	
	public MMU_CN_210(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getType() {
		return new AxxEnum(71, "PLUGIN_UNIT");
	}

	protected boolean isHcMMU() {
		return false;
	}

	public String getDiffMaSMocMoi() {
		String mocmoi = (String) getAttribute(moid, "MocMoi");		
		// Containing "/2" anywhere marks the unit as master; any other text makes it slave for
		// later getInaccessible calls.
		isMaster = mocmoi.contains("/2");
		
		try {			
			MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
			Boolean hasSlave = (Boolean)MgtUtil.getInstance().getAttribute(neMoid, "HasSlave");
			// A null HasSlave fails on unboxing here and is caught below, which returns the
			// unchanged MocMoi.
			if(!hasSlave) {
				return mocmoi;
			}
			
			// With a slave present, "/2" becomes "/M" and "/3" becomes "/S"; for example, "a/2"
			// turns into "a/M".
			return mocmoi.replace("/2", "/M").replace("/3", "/S");
		} catch(Exception e) {
			Logger.getLogger().warn(e);
			return mocmoi;
		}
	}
	
	//master MMU reports a fixed severity; otherwise the inherited value is used
	public AxxEnum getInaccessible() {
		if (isMaster) {
			AxxEnum retValue = new AxxEnum(6,
					"MLCRAFT_SEVERITY");
			return retValue;
		}
		else {
			return super.getInaccessible();
		}
	}

	public AxxEnum getHighTemperature() {
		AxxEnum result = null;
        if( equipmentStatusMoid == null )
        {
            equipmentStatusMoid = (MOID)validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
        }
        
        AxxEnum xfSeverity = ((AxxEnum)getAttribute(equipmentStatusMoid, "HighTemperature"));
        result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        
        //any severity other than 3 is reported as 5
        if( ((Integer)result.getValue()) != 3 ) {
        	result.setValue(5);
        }
        return result;
	}
	
	public Boolean getClockEnable(){
		
		 Integer cE =(Integer) resource.getAttribute(moid, "ClockEnable");
		
		// A missing attribute stays null; 1 maps to true and every other value maps to false.
		return cE==null ? null : cE==1;
	}

}
