/*
 * Cross-connection bean whose only addition is getLayer, which returns a new SXU_XC_LAYER_RATES
 * enum with value 1; the Vc3 and Vc4 beans use 2 and 3.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The VC12 crossconnection bean.
 */
public class CrossConnectionVc12 extends CrossConnection
{
  
    private static final long serialVersionUID = 3664036199747247891L;

	public CrossConnectionVc12(MBeanInfo info) {
		super(info);
	}

    public AxxEnum getLayer() {
        return new AxxEnum(1 ,"SXU_XC_LAYER_RATES");
    }
}
