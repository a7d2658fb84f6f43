/*
 * Adds a fixed plug-in type code, 25, to LTU, and nothing else; LTU_12xDS1 follows the same
 * pattern with 26.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_12_xE1 plug-in - Ericsson plug-in
 */
public class LTU_12x2 extends LTU {

	private static final long serialVersionUID = -562096859500461646L;

	public LTU_12x2(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(25, "PLUGIN_UNIT");
	}


}
