/*
 * EOS_XC subclass that adds getLayer with SXU_XC_LAYER_RATES value 2. Its setXC override only
 * delegates to the superclass, so index resolution is unchanged.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * The eos xc VC3 bean.
 */

public class EOS_XC_VC3 extends EOS_XC {

	private static final long serialVersionUID = 5909328230151083993L;

	public EOS_XC_VC3(MBeanInfo info) {
		super(info);
	}


	public AxxEnum getLayer() 
    {
		return new AxxEnum(2 ,"SXU_XC_LAYER_RATES");
	}
	
	public void setXC(MOID XCMoid)
	{
		super.setXC(XCMoid);
	}

}
