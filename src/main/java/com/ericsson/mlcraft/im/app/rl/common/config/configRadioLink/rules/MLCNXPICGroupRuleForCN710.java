/*
 * Hides the XpicGroup element of the ConfigRadioLink context when the MMU behind the source radio
 * terminal is a CN 710, comparing against the far-end class when the source id contains ":farEnd".
 * evaluate first requires a far-end RadioTerminal among the callback contexts and stops otherwise.
 * It then resolves the source's hop, its near or far link terminal and its MMU, and compares the
 * MMU class name.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCNXPICGroupRuleForCN710 extends AbstractDefaultRule {
	private static final String ATTR_XPIC = "Xpic";

	private final Logger log = Logger.getLogger();



	public AttributeList evaluate(Object userData,
			AttributeList attributeList, IContextProvider callback,
			Object object) {

		// The near or far reading of the source id selects the MMU class compared in isCN710.
		boolean isFarEnd = ((MOID) userData).getObjectId().getId().indexOf(
				":farEnd") > 0;
		MOID crlMoid = null;
		MOID tempMoid;
		for (int i = 0; callback.getContexts() != null
				&& i < callback.getContexts().length; i++) {
			tempMoid = (MOID) callback.getContexts()[i];
			if (tempMoid
					.getClassname()
					.compareTo(
							"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0) {
				if (isFarEnd(tempMoid)) {
					crlMoid = tempMoid;
				}
			}
		}
		// With no far-end RadioTerminal context the rule does nothing, even for a near-end source.
		if (crlMoid == null) {
			return null;
		}

		if (isCN710((MOID) userData, isFarEnd)
				) {
			// getContexts is known to be non-null here, because crlMoid could only have been set
			// by the first loop. If no ConfigRadioLink context exists, crlMoid keeps the
			// RadioTerminal found above and the element is hidden on that instead.
			for (int i = 0; i < callback.getContexts().length; i++) {
				MOID moid;
				moid = (MOID) callback.getContexts()[i];
				if (moid.getClassname()
						.compareTo(
								"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0) {
					crlMoid = moid;
				}
			}

			showElement(crlMoid, "XpicGroup", false);

		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return ATTR_XPIC;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { ATTR_XPIC };
	}

	/**
	 * The far-end case swaps in the _Far_End variant of the CN 710 class name.
	 */
	private boolean isCN710(MOID radioTerminalMoid, boolean farEnd) {
		String cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710";
		if (farEnd) {
			cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End";
		}
		return isCLS_MMU(radioTerminalMoid, farEnd, cls);
	}

	private boolean isCLS_MMU(MOID radioTerminalMoid, boolean farEnd, String cls) {
		// RLMoidHelper is always asked with highSlot false.
		MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd, false);

		if (mmuMoid != null && mmuMoid.getClassname().equals(cls)) {
			return true;
		}
		return false;
	}

	private MOID getMMUMoid(MOID radioTerminalMoid, boolean farEnd,
			boolean highSlot) {
		return RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(radioTerminalMoid),
				farEnd, highSlot);
	}



	private MOID getRLXFMLTNTermMOID(MOID radioTerminalMoid) {


		// The index is derived as in the other rules: "r:2:farEnd" gives ":2", so the hop is
		// "Radio_Link_Hop:2".
		String index = radioTerminalMoid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0, index.lastIndexOf(":"));

		// Build hop
		MOID hopMoid = new MOID(
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
				"Radio_Link_Hop" + index, radioTerminalMoid.getResourceId());
		MOIDList list = null;
		String className = "";
		// The terminal class searched for under the hop follows the source's own near or far end.
		if( isFarEnd( radioTerminalMoid))
		{
            className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		}
		else
		{
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
		}

		list  = com.ericsson.mlcraft.common.util.RelationSearchUtil.getChildren(
				hopMoid, className, 1);
		// Returns the first matching child, or logs the index and returns null when there is none.
		if (list.size() > 0) {
			return list.get(0);
		} else {
			log.error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
			return null;
		}


	}

	/**
	 * Uses >= 0, so an id that starts with ":farEnd" counts as far end here, while the check in
	 * evaluate needs the match after position 0.
	 */
	protected boolean isFarEnd( Object sourceContext )
	{
		return ( ( (MOID) sourceContext )
				.getObjectId().getId().indexOf( ":farEnd" ) >= 0 );
	}

	private void showElement(Object sourceContext, String attribute,
			boolean visible) {
		// Builds a visibility event for the named attribute and clears its user data before firing
		// it.
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
				sourceContext, attribute, null, visible);
		event.setUserData(null);
		firePropertyChange(event);
	}

	
}
