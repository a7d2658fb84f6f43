package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule used to control the edit-ability of attributes return the list of the destination attributes that will be updated
 * with AttributeList accordingly.
 */
public class XpicPairAdminStatusRule extends EnhancedAbstractDefaultRule implements IMC {
	private static final String RLT_MODE = "RltMode";
	private static final int RLT_MODE_ONE_PLUS_OTHER = 1;

	private static final Logger log = Logger.getLogger();

	private MOID xpicPairMoid = null;
	private boolean isXpicEditeStateExecuted = false; // indicates whether the XPIC editability has already been set up

	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		this.xpicPairMoid = (MOID) sourceContext;
		String xpicPairOID = MOIDUtil.getIndexPart(this.xpicPairMoid);
		// The index part is taken to start with the RLT number, e.g. "3.1" gives RLT 3. A first
		// part that is not numeric makes parseInt throw a NumberFormatException.
		String rltOID = xpicPairOID.split("\\.")[0]; // the first sub-ID identifies the RLT
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(rltOID));

		// The XPIC editability check runs only on the first evaluate of this instance, so later
		// changes to the RLT mode or to the assigned CTs are not picked up.
		if (this.isXpicEditeStateExecuted == false) {
			controlXpicEditability(rlt);
			this.isXpicEditeStateExecuted = true;
		}

		controlRecoveryEditability();

		// Returns null; the effect comes through enable and state changes, not through a returned
		// list.
		return null;
	}

	/**
	 * only enable attributes of the XPIC pair that is relevant to the RLT configuration(1+1 or other)
	 */
	private void controlXpicEditability(IRadioLinkTermNode rlt) {
		//get the mode of the Corrensponding RLT.
		int rltMode = getRltModeIntVal(rlt);
		//get the number of the CTs that be assigned to the RLT.
		int assignedCtNumber = getAssignedCTNumber(rlt);
		// each supported RLT mode requires a specific number of assigned CTs
		if (((rltMode == 2) && (assignedCtNumber == 1)) ||
				((rltMode == 4) && (assignedCtNumber == 2)) ||
				((rltMode == 3) && (assignedCtNumber == 2)) ||
				((rltMode == 6) && (assignedCtNumber == 2)) ||
				((rltMode == 5) && (assignedCtNumber == 2)))
		{
			// Enables only the AdminStatus destination on this XPIC pair. No branch here ever
			// disables it, so a mode or CT count that does not match leaves the editability as it
			// was.
			enableAttributes(this.xpicPairMoid, this.getDestinationAttributeName());
		}
	}

	/**
	 * get the related RLT mode integer value
	 */
	private int getRltModeIntVal(IRadioLinkTermNode rlt) {
		try {
			// A null RLT, a missing RltMode and any lookup exception all fall back to mode 1. Mode
			// 1 is not among the modes that enable the pair, so every failure leaves it not
			// editable.
			if (rlt == null) return RLT_MODE_ONE_PLUS_OTHER;

			AxxEnum rltMode = (AxxEnum) MgtUtil.getInstance().getAttribute(rlt.getMOID(), RLT_MODE);
			if (rltMode == null) return RLT_MODE_ONE_PLUS_OTHER;

			return rltMode.value();
		} catch (Exception e) {
			log.error("Exception occurs during get RLT MODE in XpicPairAdminStatusRule.", e);
			// let it be 1+ other if get exception here
			return RLT_MODE_ONE_PLUS_OTHER;
		}
	}

	/**
	 * get the number of the related CTs
	 */
	private int getAssignedCTNumber(IRadioLinkTermNode rlt) {
		// A null RLT counts as zero CTs. The cast assumes getAssignedCTs returns an ArrayList; any
		// other List type throws a ClassCastException.
		return (rlt != null) ? (((ArrayList<?>) rlt.getAssignedCTs()).size()) : 0;
	}

	/**
	 * XPIC pair recovery attribute is controlled by the AdminStatus local form node; only when that node is enabled,
	 * the Recovery attribute state follows its value
	 */
	private void controlRecoveryEditability() {
		AxxFormNode adminStatus = UIUtils.getFormNodeByName("AdminStatus");
		if (adminStatus == null) {
			return;
		}

		Object isActiviate = adminStatus.getProperty("enabled");
		// Recovery follows AdminStatus only while the AdminStatus node is enabled; otherwise
		// Recovery keeps its current state.
		if (isActiviate instanceof Boolean && ((Boolean) isActiviate).booleanValue()) {
			changeAttributesState(this.xpicPairMoid, (Boolean) (adminStatus.getValue()), "Recovery");
		}
	}

	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
		// make sure the source attributes are ready.
		Attribute adminStatusAttr = list.getAttribute("AdminStatus");
		return (adminStatusAttr != null) && (adminStatusAttr.getValue() != null);
	}

	/**
	 * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "AdminStatus" };
	}

	/**
	 * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		return "AdminStatus";
	}
}
