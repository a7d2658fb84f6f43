/*
 * Reports plug-in type code 51 on top of LTU and, like LTU_16_1, declares ICommonStatusLang while
 * defining nothing beyond getType.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.common.status.ICommonStatusLang;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_32_1E1(T1_LC) plug-in - Ericsson plug-in.
 */
public class LTU_32_1 extends LTU implements ICommonStatusLang  {

	private static final long serialVersionUID = -5710115820013380500L;

	public LTU_32_1(MBeanInfo info) {
		super(info);
	}

	/**
	 * LTU_32_1 plugin type
	 */
	@Override
	public AxxEnum getType() {
		// The "PLUGIN_UNIT" enum name is shared with the other LTU subclasses; only the numeric
		// code differs.
		return new AxxEnum(51, "PLUGIN_UNIT");
	}


}
