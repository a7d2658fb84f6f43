/*
 * Adds a fixed plug-in type code, 99, to the behaviour it inherits from LTU, and nothing else.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Sub class to LTU.
 */
public class LTU_1001 extends LTU {

	private static final long serialVersionUID = 6784887962853929835L;

	/**
	 * Constructor
	 */
	public LTU_1001(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		// Each call builds a new AxxEnum with the same code and enum name.
		return new AxxEnum(99, "PLUGIN_UNIT");
	}

}
