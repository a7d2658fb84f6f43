/*
 * Near-end SFP managed-object class built from MBean info on the SFP base, reporting plugin unit
 * type 42.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.common.physical.SFP;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SFP_Near_End extends SFP {
	
	private static final long serialVersionUID = 6514805547097363456L;	
		
	public SFP_Near_End (MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getType(){
		return new AxxEnum(42, "PLUGIN_UNIT");
	}

}
