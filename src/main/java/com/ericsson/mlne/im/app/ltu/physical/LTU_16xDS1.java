/*
 * Reports plug-in type code 28 and keeps every other LTU behaviour unchanged, like LTU_12xDS1.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_16_xDS1 plug-in - Ericsson plug-in
 */
public class LTU_16xDS1 extends LTU {

	private static final long serialVersionUID = -4518689924268135703L;

	public LTU_16xDS1(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(28, "PLUGIN_UNIT");
	}


}
