/*
 * Extends the base Rx-frequency rule for a carrier-termination form in which the transmit
 * frequency drives the receive frequency. Evaluation is skipped when the tab helper says so;
 * otherwise it is handed to the superclass, which calls back into the overrides here. The RAU
 * interface index is read from the rule's MOID and mapped to an RF MOID through RFUtils. That RF
 * MOID supplies the Rx-configuration capability and the Tx/Rx base frequencies. Only the low-side
 * (LS) names are filled in; every high-side (HS) name is an empty string. Near-end and far-end
 * nodes are told apart by the "farEnd:" and "nearEnd:" markers in object ids.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.CtTabRuleHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.UpdateRxFreqRule;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class UpdateCarrierTerminalRxFreqRule extends UpdateRxFreqRule{

	private static final String TX_FREQUENCY = "TxFrequency";
	private static final String RX_FREQUENCY = "RxFrequency";
	/**
	 * Position in the MOID index that holds the RAU interface index; setRxFrequency,
	 * isRAURxCapabilitySupport and the near-end branch of isMmuAndRauInService all read it.
	 */
	private static final int RAU_IF_INDEX_POS = 2;
	
	
	@Override
	public AttributeList evaluate(Object moid,
			AttributeList selectedAttributes, IContextProvider ctx,
			Object userData) {
		CtTabRuleHelper ctTabRuleHelper = new CtTabRuleHelper(ctx, moid,selectedAttributes);
		
		// A null return here means the rule produces no attribute changes for this evaluation.
		if(ctTabRuleHelper.canSkipEvaulation()){
			return null;
		}
		
		return super.evaluate(moid, selectedAttributes, ctx, userData);
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		// TxFrequency is the only source attribute, so only a change to the Tx field triggers this
		// rule.
		return new String[]{TX_FREQUENCY};
	}


	@Override
	protected boolean isRAURxCapabilitySupport(SLOT_POS slot_pos) {
		String rauIfIndex = MOIDUtil.getIndexAt(moid,RAU_IF_INDEX_POS);
		// A null or empty RAU index gives no RF MOID, so Rx configuration is reported as
		// unsupported.
		if ((rauIfIndex != null) && !rauIfIndex.isEmpty()) {
			MOID rfMoid = RFUtils.getRfMoid(rauIfIndex);
			return RFUtils.isRxConfigurationSupported(rfMoid);
		} else {
			return false;
		}
	}

	@Override
	public String getDestinationAttributeName() {
		return RX_FREQUENCY;
	}

	@Override
	protected boolean isFarEnd() {
		// Matches "farEnd:" anywhere in the id string, whereas isFarEnd(MOID) below needs it at
		// the start of the object id's toString().
		return this.moid.getObjectId().getId().indexOf("farEnd:") >= 0;
	}

	
	private boolean isFarEnd(MOID moid) {
		return moid.getObjectId().toString().startsWith("farEnd:");
	}
	
	@Override
	protected void setRxFrequency(AttributeList attrList,SLOT_POS slot_pos) {
		String rauIfIndex = MOIDUtil.getIndexAt(moid,RAU_IF_INDEX_POS);
		if ((rauIfIndex != null) && !rauIfIndex.isEmpty()) {
			MOID rfMoid = RFUtils.getRfMoid(rauIfIndex);
			// The Tx value and both base frequencies come from the same RF MOID, so the Rx value
			// is derived against that RF unit's band; when the RAU index is missing, nothing is
			// written.
			setRxFrequency(attrList.getAttribute(TX_FREQUENCY),RFUtils.getTxBaseFreqency(rfMoid),RFUtils.getRxBaseFreqency(rfMoid),getDestinationAttributeName());
		}
	}


	@Override
	protected int getEndTerminalProtMode(AttributeList attrList) {
		// Fixed value, whatever attrList contains.
		return 0;
	}


	@Override
	protected String getPrefixString() {
		return "";
	}


	@Override
	protected boolean getHSRAURxCapabilitySupport() {
		return false;
	}


	@Override
	protected String getLSDuplexFreqName() {
		return "DuplexFreq";
	}


	@Override
	protected String getLSDuplexCheckboxName() {
		return "DuplexEnabled";
	}


	/**
	 * The HS getters return "" because this form has only the LS Tx/Rx/duplex attributes.
	 */
	@Override
	protected String getHSDuplexFreqName() {
		return "";
	}


	@Override
	protected String getHSDuplexCheckboxName() {
		return "";
	}


	@Override
	protected String getLSTXFreqName() {
		return TX_FREQUENCY;
	}


	@Override
	protected String getLSRXFreqName() {
		return RX_FREQUENCY;
	}


	@Override
	protected String getHSTXFreqName() {
		return "";
	}


	@Override
	protected String getHSRXFreqName() {
		return "";
	}
	
	
	@Override
	protected boolean isMmuAndRauInService(MOID childMoid){
		if(isFarEnd(childMoid)){
			// Starts as false, so any exception in the lookup chain leaves the far end counted as
			// out of contact; for example, a non-numeric or null CT index makes Integer.valueOf
			// throw.
			Boolean isFarEndInContact = false;
			try{
				RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
				String ctIdx = MOIDUtil.getIndexAt(childMoid,1);
				// The CT index comes from MOID position 1; an index of "3" looks up getCT(3), and
				// the far end's parent RLT supplies the FarEndInContact attribute.
				ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
				IRadioLinkTermNode rlt = ctNode.getFarEnd().getFatherRLT();
				isFarEndInContact = (Boolean) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "FarEndInContact");
			}
			catch(Exception e){
				Logger.getLogger().warn(e);
			}
			// Boolean.TRUE.equals also yields false when the attribute read returns null.
			return Boolean.TRUE.equals(isFarEndInContact);
		}
		else{
			// The near end counts as in service when the RF unit at the RAU index is not out of
			// service.
			return !MMUUtil.isMMUOrRauOoS(RFUtils.getRfMoid(MOIDUtil.getIndexAt(childMoid,RAU_IF_INDEX_POS))); 
		}
	}
	
	@Override 
	protected AxxFormNode getFormNodeBy(String attrName,MOID moidEndTerm)
	{
		AxxFormNode carrierNodes[] = formModel.getNodes(attrName);
		for (AxxFormNode carrierNode : carrierNodes)
		{
			// A node is returned only if it is on the same side as this rule and its id equals the
			// end-termination id; null is returned when no node matches.
			if (this.isFarEnd && carrierNode.getMOID().getObjectId().getId().indexOf("farEnd:") >= 0 && carrierNode.getMOID().getObjectId().getId().equals(moidEndTerm.getObjectId().getId()))
				return carrierNode;
			if (!this.isFarEnd && carrierNode.getMOID().getObjectId().getId().indexOf("nearEnd:") >= 0 && carrierNode.getMOID().getObjectId().getId().equals(moidEndTerm.getObjectId().getId()))
				return carrierNode;
		}
		return null;
	}	
	
}
