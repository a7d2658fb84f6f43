/*
 * EOS_XC subclass that inherits all behavior and only adds getLayer, which returns a new
 * SXU_XC_LAYER_RATES enum of value 1.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The eos xc VC12 bean.
 */

public class EOS_XC_VC12 extends EOS_XC
{

	private static final long serialVersionUID = 9184534830863388440L;

	public EOS_XC_VC12(MBeanInfo info) 
	{
		super(info);
	}


	public AxxEnum getLayer() 
    {
		return new AxxEnum(1 ,"SXU_XC_LAYER_RATES");
	}
}
