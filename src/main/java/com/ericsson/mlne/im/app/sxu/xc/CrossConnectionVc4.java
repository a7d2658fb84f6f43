/*
 * Inherits everything from CrossConnection and only adds getLayer, which returns a new
 * SXU_XC_LAYER_RATES enum of value 3.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CrossConnectionVc4 extends CrossConnection
{
    private static final long serialVersionUID = 7450512238331721837L;  
        
 	public CrossConnectionVc4(MBeanInfo info) {
		super(info);
	}

    public AxxEnum getLayer() {
        return new AxxEnum(3 ,"SXU_XC_LAYER_RATES");
    }
}
