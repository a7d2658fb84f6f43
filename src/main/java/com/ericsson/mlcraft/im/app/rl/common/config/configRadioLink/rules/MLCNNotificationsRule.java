/*
 * Hides the Notifications attribute of a far-end radio terminal when the far-end MMU found behind
 * it has one of the CN, CS or POD class names listed below. evaluate acts only when the source
 * context is far end. It then picks a far-end RadioTerminal from the callback contexts and walks
 * from that terminal to its hop, then to the far-end link terminal, then to the MMU child, and
 * tests the MMU's class name. Each lookup step returns null when nothing is found, and the class
 * tests treat null as no match, so a break anywhere in the chain leaves the attribute as it is.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCNNotificationsRule extends RLAbstractRule {
	private static final String ATTR_NOTIFICATIONS = "Notifications";

	private final Logger log = Logger.getLogger();

	public AttributeList evaluate(Object sourceContext,
			AttributeList attributeList, IContextProvider callback,
			Object userData) {

		MOID radioTerminalMoid;

		if (isFarEnd(sourceContext)) {
			radioTerminalMoid = null;
			MOID tempMoid;
			// Contexts may be null, and the loop condition then skips the scan. When several
			// far-end RadioTerminal contexts are present, the last one in the array is kept.
			Object[] contexts = callback.getContexts();
			for (int i = 0; contexts != null && i < contexts.length; i += 1) {
				tempMoid = (MOID) contexts[i];
				if (tempMoid
						.getClassname()
						.compareTo(
								"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0) {
					if (isFarEnd(tempMoid)) {
						radioTerminalMoid = tempMoid;
					}
				}
			}
			if (radioTerminalMoid != null) {
				MOID farEndMmuMoid = getFarEndMMUMoid(radioTerminalMoid);
				if (isMLCN(farEndMmuMoid) || isMLCS(farEndMmuMoid)
						|| isPOD(farEndMmuMoid)) {
					this.hideAttribute(radioTerminalMoid, ATTR_NOTIFICATIONS);
				}

			}
		}
		// The rule's effect is the visibility change requested above, not a returned attribute
		// list.
		return null;
	}

	private MOID getFarEndRLXFTermMoid(MOID radioTerminalMoid) {
		// The hop index is the part of the id between its first and last colon, keeping the
		// leading colon. For example, "t:3:farEnd" becomes ":3:farEnd" and then ":3", so the hop
		// is named "Radio_Link_Hop:3". An id with no colon makes substring(-1) throw.
		String index = radioTerminalMoid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0, index.lastIndexOf(":"));

		// Build hop
		MOID hopMoid = new MOID(
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
				"Radio_Link_Hop" + index, radioTerminalMoid.getResourceId());
		MOIDList list = com.ericsson.mlcraft.common.util.RelationSearchUtil
				.getChildren(
						hopMoid,
						"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End",
						1);
		// When several terminals match, only the first child is used.
		if (list.size() > 0) {
			return list.get(0);
		} else {
			Logger.getLogger().error(
					"getRLXFMLTNTermMOID: Could not find any terminal with index "
							+ index);
			return null;
		}
	}

	private MOID getFarEndMMUMoid(MOID farEndTermMoid) {

		AxxEnum protectionMode = null;
		try {
			// A failed lookup is logged and leaves protectionMode null, which sends the search
			// into the else branch below.
			protectionMode = (AxxEnum) MgtUtil.getInstance().getAttribute(
					farEndTermMoid, "ProtectionMode");
		} catch (Exception e) {
			log.error("Get protection mode failed.", e);
		}

		MOID farEndRLXFTermMoid = getFarEndRLXFTermMoid(farEndTermMoid);
		MOIDList moidList = null;

		if (farEndRLXFTermMoid != null) {

			// A protection mode value of 2 selects the common MMU class. Any other value, or none,
			// selects an MMU2 class based on the far-end terminal's own class.
			if (protectionMode != null
					&& protectionMode.value() == 2) {
				moidList = com.ericsson.mlcraft.common.util.RelationSearchUtil
						.getChildren(
								farEndRLXFTermMoid,
								"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
								1);
			} else {
				// MLE far-end terminals are searched for MMU2_Far_End children, and every other
				// terminal class is searched for MMU2_X_Far_End.
				if(farEndRLXFTermMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End")){
					 moidList = com.ericsson.mlcraft.common.util.RelationSearchUtil
								.getChildren(
										farEndRLXFTermMoid,
										"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End",
										1);
				}else {
				 moidList = com.ericsson.mlcraft.common.util.RelationSearchUtil
						.getChildren(
								farEndRLXFTermMoid,
								"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End",
								1);
				}
			}
		} else {
			return null;
		}

		// An empty or null list yields null, which isMLCN, isMLCS and isPOD read as no match.
		if (moidList == null || moidList.size() < 1) {
			return null;
		} else {
			return moidList.get(0);
		}
	}

	/**
	 * Returns true for any of the five listed CN far-end MMU class names, and false for null.
	 */
	private boolean isMLCN(MOID farEndMMUMoid) {
		if (farEndMMUMoid != null) {
			String classname = farEndMMUMoid.getClassname();
			return classname
					.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End")
					|| classname
							.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End")
					|| classname
					.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End")
					|| classname
					.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End")
					|| classname
							.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");

		}
		return false;
	}

	private boolean isPOD(MOID farEndMMUMoid) {
		if (farEndMMUMoid != null) {
			String classname = farEndMMUMoid.getClassname();
			return classname
					.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
		}
		return false;
	}

	private boolean isMLCS(MOID farEndMMUMoid) {
		if (farEndMMUMoid != null) {
			String classname = farEndMMUMoid.getClassname();
			return classname
					.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
		}
		return false;
	}

	/**
	 * Notifications is both the watched source and the destination attribute.
	 */
	@Override
	public String getDestinationAttributeName() {
		return ATTR_NOTIFICATIONS;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { ATTR_NOTIFICATIONS };
	}
}
