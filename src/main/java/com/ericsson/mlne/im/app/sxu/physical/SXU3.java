/*
 * SXU variant that reports type 53 of PLUGIN_UNIT and declares itself an attribute group provider,
 * taking all group and alarm logic from SXU.
 */
package com.ericsson.mlne.im.app.sxu.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SXU3 extends SXU implements IAttributeGroupProvider {

	private static final long serialVersionUID = 3922301623884795799L;

	public SXU3(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(53, "PLUGIN_UNIT");
	}

}
