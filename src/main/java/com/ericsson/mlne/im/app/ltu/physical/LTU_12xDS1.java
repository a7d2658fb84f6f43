/*
 * Has the same shape as LTU_12x2 and differs only in the plug-in type code it reports: 26 instead
 * of 25.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_12_xDS1 plug-in - Ericsson plug-in
 */
public class LTU_12xDS1 extends LTU {

	private static final long serialVersionUID = 7391952307343780046L;

	public LTU_12xDS1(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(26, "PLUGIN_UNIT");
	}


}
