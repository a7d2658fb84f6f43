/*
 * Extends SDH_XC only to make getLayer report value 1 of the SXU_XC_LAYER_RATES enumeration.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SDH_XC_VC12 extends SDH_XC {

	private static final long serialVersionUID = -6256074154654913526L;

	public SDH_XC_VC12(MBeanInfo info)
	{
		super(info);
	}

	public AxxEnum getLayer()
	{
		return new AxxEnum(1, "SXU_XC_LAYER_RATES");
	}
}
