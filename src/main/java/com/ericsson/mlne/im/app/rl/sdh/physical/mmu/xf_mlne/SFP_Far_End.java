package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.common.physical.SFP;

import no.dravivio.mgt.MBeanInfo;

/**
 * SFP Far End MBean type
 */
public class SFP_Far_End extends SFP {

	private static final long serialVersionUID = -2771202765198242353L;
	
	/**
	 * Constructor
	 * @param info
	 */
	public SFP_Far_End(MBeanInfo info)
	{
		super(info);    	   	   	
	}

}
