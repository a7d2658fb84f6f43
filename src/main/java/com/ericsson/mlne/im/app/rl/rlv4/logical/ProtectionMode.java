/*
 * A managed bean for the protection mode of one radio link terminal, whose index is the text after
 * ':' in the object id. setAttributes reorders writes so that TxSwitchOverConfiguration is sent on
 * its own, before or after the others depending on the switch mode. PreferredTX is written as a
 * carrier termination label and read back as an enum numbered by the order of the assigned CTs.
 * Status getters read TxOperStatus from each CT's RF object, located through RFUtils.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical;

import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class ProtectionMode extends MrBean {

	public ProtectionMode(MBeanInfo info) {
		super(info);
	}

	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
		
		
		// All removals and additions below act on the cloned list, which is also what this method
		// returns.
		AttributeList atts = (AttributeList) attributes.clone();
		
		AttributeList tmpAtts = new AttributeList();
		
		Attribute switchMode 	      	    = atts.getAttribute("SwitchMode");
		Attribute waitToRestoreTime   		= atts.getAttribute("WaitToRestoreTime");
		Attribute preferredTX    	 		= atts.getAttribute("PreferredTX");
		Attribute txSwitchOverConfig 	 	= atts.getAttribute("TxSwitchOverConfiguration");


		
		// WaitToRestoreTime, PreferredTX and SwitchMode are taken out here and appended after the
		// remaining attributes, in that order.
		if (waitToRestoreTime!=null){
			tmpAtts.add(waitToRestoreTime);
			atts.removeAllAttributes("WaitToRestoreTime");
		}
		if (preferredTX!=null){
			// The enum is replaced by its label, which getPreferredTX later maps back to an index.
			Attribute tmp = new Attribute(preferredTX.getName(),((AxxEnum)preferredTX.getValue()).getLabel());
			tmpAtts.add(tmp);
			atts.removeAllAttributes("PreferredTX");
		}
		if (switchMode!=null){
			tmpAtts.add(switchMode);
			atts.removeAllAttributes("SwitchMode");
		}


		
		// When only the switch-over configuration is present, without a switch mode, it stays in
		// atts and is written with everything else in one call.
		if(switchMode!=null&&txSwitchOverConfig!=null){
    		atts.removeAllAttributes("TxSwitchOverConfiguration");
			atts.addAll(tmpAtts);
			int switchMode_value =  ((AxxEnum) switchMode.getValue()).value();

			// the switch over configuration is applied first when switch mode is 3
			if(switchMode_value==3){
				super.setAttribute(txSwitchOverConfig);
				super.setAttributes(atts);
			}
			else {
				// For any switch mode other than 3, the configuration is written last.
				super.setAttributes(atts);
				super.setAttribute(txSwitchOverConfig);
			}
						
			
		}else{
			atts.addAll(tmpAtts);
			super.setAttributes(atts);
		}
				
		
			// Returns the reordered list, with PreferredTX as a label, rather than the result of
			// the parent call.
			return atts;
	}

	public AxxEnum getPreferredTX() {
		// Numbers the assigned CTs from 1 in collection order, using each CT's toString as its
		// label, then looks up the stored label. For CTs A and B with "B" stored, the result is
		// index 2. A null value gives NAEnum.
		String value = (String) resource.getAttribute(moid, "PreferredTX");
		if (value != null) {
			AxxEnumConstraint aec = new AxxEnumConstraint();
			int index = 1;
			Collection<ICarrierTermNode> cts = getAssignedCTs();
			for (ICarrierTermNode ct : cts) {
				aec.addValue(index++, ct.toString(), "");
			}
			index = aec.getValue(value);
			return new AxxEnum(index, aec);
		}
		return new AxxEnum("NAEnum");
	}
	
	public String getActiveCT(){
		// Returns the name of the first CT whose status is 3 and counts the CTs whose status is 2.
		// If every CT is 2, or there are no CTs, the result is "N/A", so statuses 2 and 2 give
		// "N/A", while 2 and null give "No Assigned CT".
		Collection<ICarrierTermNode> cts = getAssignedCTs();
		MOID rf;
		Integer txOper;
		int i = 0;
		for (ICarrierTermNode ct : cts) {
			rf = getRfMoid(ct);
			txOper = (Integer) resource.getAttribute(rf,"TxOperStatus");
			if (txOper!=null&&txOper == 3) 
				return resource.getAttribute(ct.getMOID(),"DistinguishedName")+"";
			else if (txOper!=null&&txOper==2)
				i++;
		}
		if (i==cts.size())
			return "N/A";
		else return "No Assigned CT";
	}
	public AxxEnum getTxOperStatus1() {
		return getTxOperStatus(1);
	}
	public AxxEnum getTxOperStatus2() {
		return getTxOperStatus(2);
	}
	public String getCT1DistingName(){
		ICarrierTermNode ct =getCT(1);
		return ct!=null?ct.toString():"No Assigned CT";
	}
	
	public String getCT2DistingName(){
		ICarrierTermNode ct = getCT(2);
		return ct!=null?ct.toString():"No Assigned CT";
	}
	
	

	
	private AxxEnum getTxOperStatus(int ctNumber) {
		// The default of 1 is kept when the read returns null or throws NullPointerException.
		AxxEnum txOperStatus = new AxxEnum(1, "TX_STATUS");
		ICarrierTermNode ct = getCT(ctNumber);
		MOID rf = getRfMoid(ct);
		try {
			Integer txOper = (Integer) resource.getAttribute(rf,"TxOperStatus");
			if (txOper == null)
				return txOperStatus;
			txOperStatus.setValue(txOper);
		} catch (NullPointerException e) {			
			return txOperStatus;
		}
		return txOperStatus;
	}
	

	
	private MOID getRfMoid(ICarrierTermNode ct){
		MOID rf = null;
		if (ct != null) {
			// The RF index is the text after the first '.' in the object id, so "x.3" gives "3";
			// an id with no '.' is used whole.
			String rfIndex = ct.getMOID().getObjectId().getId();
			rfIndex = rfIndex.substring(rfIndex.indexOf(".")+1);
			rf = RFUtils.getRfMoid(rfIndex);
		}
		return rf;
	}
	
	private ICarrierTermNode getCT(int ctNumber){
		// An id with no ':' is used whole, and non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		String rltIndex = moid.getObjectId().getId();
		rltIndex = rltIndex.substring(rltIndex.indexOf(":") + 1);
		IRadioLinkTermNode rlt = RadioLinkModelStructure
				.getInstance().getRLT(Integer.valueOf(rltIndex));
		ICarrierTermNode ct = RadioLinkModelStructure
				.getInstance()
				.findCTFromAssignedCTs(ctNumber, rlt);
		return ct;
	}
	
	private boolean isLowSlot(String distinguishedName){
		// True only for names that end in "/1".
		return distinguishedName.endsWith("/1");
		
	}
	
	private Collection<ICarrierTermNode> getAssignedCTs(){
		String rltIndex = moid.getObjectId().getId();
		rltIndex = rltIndex.substring(rltIndex.indexOf(":") + 1);

		IRadioLinkTermNode rlt = RadioLinkModelStructure
				.getInstance().getRLT(Integer.valueOf(rltIndex));
		// The iteration order of this collection sets the enum indices in getPreferredTX and the
		// scan order in getActiveCT.
		return  rlt.getAssignedCTs();
	}

}
