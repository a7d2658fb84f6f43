/*
 * FreeTP subclass whose only addition is getLayer, which returns a new SXU_XC_LAYER_RATES enum of
 * value 2.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class FreeTP_VC3 extends FreeTP {

	private static final long serialVersionUID = -6253958271597182878L;

	public FreeTP_VC3(MBeanInfo info) {
		super(info);
	}
	public AxxEnum getLayer() 
    {
		return new AxxEnum(2 ,"SXU_XC_LAYER_RATES");
	}	
}
