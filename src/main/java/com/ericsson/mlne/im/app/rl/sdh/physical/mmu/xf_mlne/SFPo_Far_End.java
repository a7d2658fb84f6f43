/*
 * Far-end SFP variant marked IMC, reporting plugin unit type 43; the far-end form handler matches
 * its class name.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SFPo_Far_End extends SFP_Far_End implements IMC{
	
	private static final long serialVersionUID = -8191411206060475839L;	
		
	public SFPo_Far_End (MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getType(){
		return new AxxEnum(43, "PLUGIN_UNIT");
	}

}
