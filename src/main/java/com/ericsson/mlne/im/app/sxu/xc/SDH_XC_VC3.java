/*
 * Extends SDH_XC only to make getLayer report value 2 of SXU_XC_LAYER_RATES.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SDH_XC_VC3 extends SDH_XC {

	private static final long serialVersionUID = 713170934965747737L;

	public SDH_XC_VC3(MBeanInfo info)
	{
		super(info);
	}

	public AxxEnum getLayer()
	{
		return new AxxEnum(2, "SXU_XC_LAYER_RATES");
	}
}
