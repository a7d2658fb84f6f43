/*
 * Cross-connection subclass that only adds getLayer, which builds a fresh SXU_XC_LAYER_RATES enum
 * with value 2 on each call.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CrossConnectionVc3 extends CrossConnection
{

    private static final long serialVersionUID = 3558915984123820952L;

 	public CrossConnectionVc3(MBeanInfo info) {
		super(info);
	}

    public AxxEnum getLayer() {
        return new AxxEnum(2 ,"SXU_XC_LAYER_RATES");
    }
}
