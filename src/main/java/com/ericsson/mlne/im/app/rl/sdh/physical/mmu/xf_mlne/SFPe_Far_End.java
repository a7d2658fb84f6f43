/*
 * Far-end SFP variant marked IMC, reporting plugin unit type 44; the far-end form handler matches
 * its class name.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SFPe_Far_End extends SFP_Far_End implements IMC{
	
	private static final long serialVersionUID = 5102494231578241855L;	
		
	public SFPe_Far_End (MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getType(){
		return new AxxEnum(44, "PLUGIN_UNIT");
	}

}
