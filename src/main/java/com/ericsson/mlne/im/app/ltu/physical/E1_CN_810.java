/*
 * Keeps everything from LTU3_12_1 for this plug-in unit and changes only the plug-in type code it
 * reports.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the CN-810 plug-in.
 */
public class E1_CN_810 extends LTU3_12_1 {

	private static final long serialVersionUID = 8703486346287305556L;

	public E1_CN_810(MBeanInfo info) {
		super(info);
	}

	/**
	 * CN 810 LTU type
	 */
	@Override
	public AxxEnum getType() {
		// Code 81 replaces the parent's 45 under the same "PLUGIN_UNIT" enum name.
		return new AxxEnum(81, "PLUGIN_UNIT");
	}


}
