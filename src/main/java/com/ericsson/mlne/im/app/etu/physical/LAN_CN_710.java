package com.ericsson.mlne.im.app.etu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * A representation of the LAN CN 710 plug-in unit.
 */
public class LAN_CN_710 extends ETU3
{
	private static final long serialVersionUID = -5471515459261957977L;

	/**
	 * <code>LAN_CN_710</code> constructor.
	 * 
	 * @param info
	 *            The MBeanInfo associated with this MO.
	 */
	public LAN_CN_710(MBeanInfo info)
	{
		super(info);
	}


	/**
	 * Overrides the ETU3 type value so this card reports 79 instead of 54.
	 */
	public AxxEnum getType()
	{
		return new AxxEnum(79, "PLUGIN_UNIT");
	}

}
