package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * If the type of an unit is not supported this class is used. The only
 * thing which is done here is to return a 'hard coded' type of the
 * not supported hardware.
 * 
 */
public class Unsupported extends Module implements IMC {
	private static final long serialVersionUID = -4618907519187571767L;

	/**
	 * Constructor
	 */
	public Unsupported(MBeanInfo mbInfo) {
		super(mbInfo);
	}

	/**
	 * The 'normal' getType is replaced for this class by this
	 * one only returning a fixed unit type.
	 * 
	 * @return the Module Unittype.
	 */
	@Override
	public AxxEnum getType() {
		// Fixed type regardless of the actual hardware.
		return new AxxEnum(57, "PLUGIN_UNIT");
	}
}
