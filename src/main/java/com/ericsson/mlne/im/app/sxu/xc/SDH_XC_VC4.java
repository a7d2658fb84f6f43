/*
 * Extends SDH_XC only to make getLayer report value 3 of the SXU_XC_LAYER_RATES enumeration.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SDH_XC_VC4 extends SDH_XC {

	private static final long serialVersionUID = 4182304203435760819L;

	public SDH_XC_VC4(MBeanInfo info)
	{
		super(info);
	}

	public AxxEnum getLayer()
	{
		return new AxxEnum(3, "SXU_XC_LAYER_RATES");
	}
}
