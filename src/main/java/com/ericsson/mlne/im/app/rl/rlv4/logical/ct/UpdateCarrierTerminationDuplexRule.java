/*
 * Extends the base duplex rule for a carrier-termination form in which DuplexEnabled, TxFrequency
 * and RxFrequency together drive DuplexFreq. Evaluation stops early when the tab helper allows a
 * skip; otherwise the superclass runs and calls the overrides below. RF data is reached through
 * the RAU index at MOID position 2. Form-node lookups are filtered to the side, near or far, that
 * the rule's own MOID belongs to. When the RF duplex type equals 2, the duplex and Rx controls are
 * disabled. Only LS attribute names are real; the HS getters return empty strings.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.CtTabRuleHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.UpdateDuplexRule;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class UpdateCarrierTerminationDuplexRule extends UpdateDuplexRule{

	
	private static final String RX_FREQUENCY = "RxFrequency";
	private static final String TX_FREQUENCY = "TxFrequency";
	private static final String DUPLEX_ENABLED = "DuplexEnabled";
	private static final String DUPLEX_FREQ = "DuplexFreq";
	
	
	@Override
	public AttributeList evaluate(Object moid,
			AttributeList selectedAttributes, IContextProvider ctx,
			Object userData) {
		CtTabRuleHelper ctTabRuleHelper = new CtTabRuleHelper(ctx, moid,selectedAttributes);
		
		// Returning null leaves the form untouched for this evaluation.
		if(ctTabRuleHelper.canSkipEvaulation()){
			return null;
		}
		
		return super.evaluate(moid, selectedAttributes, ctx, userData);
	}
	
	
	@Override
	public String getDestinationAttributeName() {
		return DUPLEX_FREQ;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// A change to any of the three fields re-evaluates DuplexFreq.
		return new String[]{DUPLEX_ENABLED,TX_FREQUENCY,RX_FREQUENCY};
	}
	
	
	@Override
	protected boolean isFarEnd() {
		return this.moid.getObjectId().getId().indexOf("farEnd:") >= 0;
	}
	
	private boolean isFarEnd(MOID moid) {
		return moid.getObjectId().toString().startsWith("farEnd:");
	}

	@Override
	protected String getPrefixString() {
		return "";
	}


	@Override
	protected int getProtectionMode(AttributeList attrList) {
		// A fixed value, returned whatever attrList contains.
		return 2;
	}


	
	@Override
	protected boolean isRAURxCapabilitySupport(SLOT_POS slot_pos) {
		int RAU_IF_INDEX_POS =2;
		String rauIfIndex = MOIDUtil.getIndexAt(moid,RAU_IF_INDEX_POS);
		// A missing or empty RAU index makes Rx configuration count as unsupported.
		if ((rauIfIndex != null) && !rauIfIndex.isEmpty()) {
			MOID rfMoid = RFUtils.getRfMoid(rauIfIndex);
			return RFUtils.isRxConfigurationSupported(rfMoid);
		} else {
			return false;
		}
	}


	@Override
	protected boolean getHSRAURxCapabilitySupport() {
		return false;
	}


	@Override
	protected String getLSDuplexFreqName() {
		return DUPLEX_FREQ;
	}


	@Override
	protected String getLSDuplexCheckboxName() {
		return DUPLEX_ENABLED;
	}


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
			// Defaults to false, so a failed model lookup, a bad CT index or a failed attribute
			// read is logged and the far end is treated as not in contact.
			Boolean isFarEndInContact = false;
			try{
				RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
				String ctIdx = MOIDUtil.getIndexAt(childMoid,1);
				ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
				IRadioLinkTermNode rlt = ctNode.getFarEnd().getFatherRLT();
				isFarEndInContact = (Boolean) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "FarEndInContact");
			}
			catch(Exception e){
				Logger.getLogger().warn(e);
			}
			// A null FarEndInContact value also gives false here.
			return Boolean.TRUE.equals(isFarEndInContact);
		}
		else{
			// Uses the same MOID position 2 as the RAU index read in isRAURxCapabilitySupport.
			return !MMUUtil.isMMUOrRauOoS(RFUtils.getRfMoid(MOIDUtil.getIndexAt(childMoid,2))); 
		}
	}
	
	@Override 
	protected AxxFormNode getFormNodeBy(String attrName,MOID moidEndTerm)
	{
		AxxFormNode carrierNodes[] = formModel.getNodes(attrName);
		for (AxxFormNode carrierNode : carrierNodes)
		{
			// Both side and exact id must match; if no node qualifies, the method returns null.
			if (this.isFarEnd && carrierNode.getMOID().getObjectId().getId().indexOf("farEnd:") >= 0 && carrierNode.getMOID().getObjectId().getId().equals(moidEndTerm.getObjectId().getId()))
				return carrierNode;
			if (!this.isFarEnd && carrierNode.getMOID().getObjectId().getId().indexOf("nearEnd:") >= 0 && carrierNode.getMOID().getObjectId().getId().equals(moidEndTerm.getObjectId().getId()))
				return carrierNode;
		}
		return null;
	}
	
	@Override
	protected AxxFormNode[] getFormNodesByMOIDandName(MOID moid, String name){
		// Keeps only the nodes whose id carries this rule's side marker, in their original order;
		// the result is an empty array when none match.
		AxxFormNode [] axxFormNodes = formModel.getNodes(moid,name);
		ArrayList <AxxFormNode> axxFormNodesList = new ArrayList<AxxFormNode>();
		for(AxxFormNode axxFormNode : axxFormNodes){
			if ((this.isFarEnd && axxFormNode.getMOID().getObjectId().getId().indexOf("farEnd:") >= 0)){
				axxFormNodesList.add(axxFormNode);
			}
			else if(!this.isFarEnd && axxFormNode.getMOID().getObjectId().getId().indexOf("nearEnd:") >= 0){
				axxFormNodesList.add(axxFormNode);
			}
		}
		return axxFormNodesList.toArray(new AxxFormNode[axxFormNodesList.size()]);
	}
	
	@Override
	protected void setStatesByDuplexType(Object target) {
		// The RF index is taken from the MOID index part starting at position 2 and passed to
		// RFUtils for the duplex type.
		String rfIndex = MOIDUtil.getIndexPart(moid,2,-1);
		Integer duplexTypeNear = RFUtils.getDuplexType(rfIndex);
		// A null duplex type leaves every state unchanged. A type of 2 disables the duplex
		// checkbox, the Rx field and the duplex frequency; the HS calls pass empty names here.
		if(duplexTypeNear != null && 2 == duplexTypeNear.intValue()) {
			disableAttributes(target, getLSDuplexCheckboxName());
			disableAttributes(target, getHSDuplexCheckboxName());
			disableAttributes(target, getLSRXFreqName());
			disableAttributes(target, getHSRXFreqName());
			disableAttributes(target, getLSDuplexFreqName());
			disableAttributes(target, getHSDuplexFreqName());
		}
	}

}
