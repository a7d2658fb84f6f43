package com.ericsson.mlne.im.app.etu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * A representation of the ML E-TU3 per line card.
 */
public class ETU3 extends ETU
{
	private static final long serialVersionUID = -8862242031435691430L;

	/**
	 * <code>ETU3</code> constructor.
	 * 
	 * @param info
	 *            The MBeanInfo associated with this MO.
	 */
	public ETU3(MBeanInfo info)
	{
		super(info);
	}

	/**
	 * @return the part of the object id after the first ':'
	 */
	public String getEntPhyIndex(){
		String id = moid.getObjectId().getId();
		// Takes everything after the first ':'; if there is no ':', indexOf gives -1 and the whole
		// id is returned, e.g. "ETU3:5" gives "5".
		String ind = id.substring(id.indexOf(":")+1);
		return ind;	
	}
	
	public AxxEnum getType()
	{
		// Subclasses override this to report their own plug-in unit type value.
		return new AxxEnum(54, "PLUGIN_UNIT");
	}

	public String getSFP1Type() {
		return getSfpType(1);
	}

	public String getSFP2Type() {
		return getSfpType(2);
	}
}
