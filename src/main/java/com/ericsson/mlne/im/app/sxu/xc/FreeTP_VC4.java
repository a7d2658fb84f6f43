/*
 * FreeTP subclass whose only addition is getLayer, which returns a new SXU_XC_LAYER_RATES enum of
 * value 3.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class FreeTP_VC4 extends FreeTP {

	private static final long serialVersionUID = 3458228088878324041L;

	public FreeTP_VC4(MBeanInfo info) {
		super(info);
	}

    public AxxEnum getLayer() 
    {
		return new AxxEnum(3 ,"SXU_XC_LAYER_RATES");
	}
}
