/*
 * Reports plug-in type code 46 and otherwise keeps LTU's behaviour; it declares ICommonStatusLang
 * but defines nothing beyond getType.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.common.status.ICommonStatusLang;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_16_1E1 plug-in.
 */
public class LTU_16_1 extends LTU implements ICommonStatusLang {

	private static final long serialVersionUID = -5710115820013380500L;

	public LTU_16_1(MBeanInfo info) {
		super(info);
	}

	/**
	 * LTU_16_1 plug-in type
	 */
	@Override
	public AxxEnum getType() {
		return new AxxEnum(46, "PLUGIN_UNIT");
	}

}
