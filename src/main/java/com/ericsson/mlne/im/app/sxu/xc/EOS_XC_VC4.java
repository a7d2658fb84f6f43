/*
 * EOS_XC subclass that adds getLayer with SXU_XC_LAYER_RATES value 3. Its onCreate override only
 * calls the superclass, so endpoint A resolves as in EOS_XC.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The eos xc VC4 bean.
 */

public class EOS_XC_VC4 extends EOS_XC {

	private static final long serialVersionUID = -7289176917677838600L;

	public EOS_XC_VC4(MBeanInfo info) {
		super(info);
	}
	public void onCreate() 
	{
		super.onCreate();
		
	}

	public AxxEnum getLayer() 
    {
		return new AxxEnum(3 ,"SXU_XC_LAYER_RATES");
	}
}
