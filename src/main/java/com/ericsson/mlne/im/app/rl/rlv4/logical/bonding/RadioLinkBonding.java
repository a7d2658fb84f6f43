package com.ericsson.mlne.im.app.rl.rlv4.logical.bonding;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * Represents a radio link bonding interface.
 */
public class RadioLinkBonding extends MrBean {

	/**
	 * Creates RadioLinkBonding with MBeanInfo.
	 * 
	 * @param moInfo
	 *            MBeanInfo.
	 */
	public RadioLinkBonding(MBeanInfo moInfo) {
		super(moInfo);
	}

	/**
	 * Returns the description followed by the name of this bonding interface,
	 * both read from MLNE.
	 * 
	 * @return the name of this Resource Object
	 */
	public String getName() {
		String[] attrNames = new String[] { "Name", "Descr" };

		// Both attributes are fetched in one call, and the result is "Descr Name" with a single
		// space between them, so the description always comes first.
		AttributeList list = resource.getAttributes(moid, attrNames);
		return list.getAttribute("Descr").getValue() + " " + list.getAttribute("Name").getValue();
	}
}
