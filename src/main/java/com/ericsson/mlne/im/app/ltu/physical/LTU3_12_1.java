/*
 * Reports plug-in type code 45 and otherwise keeps LTU's behaviour; E1_CN_810 subclasses it and
 * reports its own code instead.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_12_1E1 plug-in.
 */
public class LTU3_12_1 extends LTU {

	private static final long serialVersionUID = -1423140597393475429L;

	public LTU3_12_1(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(45, "PLUGIN_UNIT");
	}


}
