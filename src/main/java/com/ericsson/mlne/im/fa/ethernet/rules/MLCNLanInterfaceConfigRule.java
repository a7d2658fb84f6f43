/*
 * Keeps the manual speed and MDI/MDIX choices of a LAN interface form consistent with the
 * auto-negotiation setting, on equipment whose node type includes CN_R0. Each evaluation reads
 * AutoNegotiate from the attribute list and replaces the constraints of ManualConfigSpeed and
 * MdiMdix by firing attribute-change events. With auto-negotiation on, speeds are limited to those
 * flagged in SupportedSpeedBits and MDI/MDIX is limited to Auto. Otherwise, speeds return to two
 * fixed full-duplex options and MDI/MDIX returns to Auto, MDI and MDIX. The form model captured
 * during evaluation is later used to mark MdiMdix as edited.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.MLNE;

import java.util.EnumSet;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCNLanInterfaceConfigRule extends EnhancedAbstractDefaultRule {

	/**
	 * Set on each evaluation whose callback is a form model and kept otherwise, so it can still
	 * hold the model from an earlier call; only setNodeEdited reads it.
	 */
	private AxxFormModel formModel;

    public AttributeList evaluate(Object sourceContext, AttributeList list,
            IContextProvider callback, Object userData) {
    	if (callback instanceof AxxFormModel)
    		formModel = (AxxFormModel) callback;
        // Nothing happens for a non-MOID context, for equipment that is not CN_R0, or when the
        // AutoNegotiate attribute is missing.
        MOID moid = (sourceContext != null && sourceContext instanceof MOID) ? (MOID) sourceContext : null;
        if (moid != null && isMLCN500()) {
        	AxxEnum autoNegoEnum = (list.getAttribute("AutoNegotiate") != null)? (AxxEnum)list.getAttribute("AutoNegotiate").getValue() : null;
        	if (autoNegoEnum != null)
        		controlSpeedAndRxTx(autoNegoEnum, sourceContext, list, userData);
        }
        
        return null;
    }

	private void controlSpeedAndRxTx(final AxxEnum autoNegoEnum, final Object sourceContext, final AttributeList list, final Object userData) 
	{
		Attribute rxTxAttribute = list.getAttribute("MdiMdix");
		if( rxTxAttribute == null) {
			return;
		}
		// An AutoNegotiate value of 1 selects the auto-negotiation branch; any other value takes
		// the manual one.
		if (autoNegoEnum.getValue().equals(new Integer(1))) {
			AxxEnum speedEnum = (AxxEnum)list.getAttribute("ManualConfigSpeed").getValue();
			AxxEnum rxTxEnum = (AxxEnum)rxTxAttribute.getValue();
	        //get supported speed from the SupportedSpeedBits attribute
	        AxxEnumConstraint supportedSpeedConstraint = getSupportedSpeed(list);
			
			// These null checks come after getSupportedSpeed has already read SupportedSpeedBits,
			// so that attribute must be in the list whenever AutoNegotiate is 1.
			if (speedEnum==null ||  rxTxEnum == null)
				return;  
			
			AxxValueConstraint speedConstraint = speedEnum.getConstraint();
			if (speedConstraint == null || ((speedConstraint instanceof AxxEnumConstraint) == false))
				return;
			
			//Auto negotiation: only Auto is allowed for MDI/MDIX
			AxxEnumConstraint newRxTxEnumConstraint = new AxxEnumConstraint("MDI_MDIX");
			newRxTxEnumConstraint.addValue(1,"Auto",null);
			
			//update supported speed and supported mdi mdix
			if (!speedConstraint.toString().equals(supportedSpeedConstraint.toString())){
				// Constraints are compared by their string form because fresh constraint objects
				// are built on every call, and events fire only when the text differs, so an
				// evaluation that finds the constraints already in place fires nothing. The speed
				// keeps its current value under the supported-speed constraint, and MdiMdix is
				// forced to Auto alongside it.
				AxxEnum newSpeedEnum = new AxxEnum(speedEnum.value(), supportedSpeedConstraint);
				// This MdiMdix enum is set to Auto (value 1) under the Auto-only constraint.
				AxxEnum newRxTxEnum = new AxxEnum(1, newRxTxEnumConstraint);
				AttributeValueChangeEvent changeSpeedEvent = new AttributeValueChangeEvent(sourceContext, "ManualConfigSpeed", null, newSpeedEnum);
				changeSpeedEvent.setUserData(userData);
				firePropertyChange(changeSpeedEvent);
				AttributeValueChangeEvent changeRxTxEvent = new AttributeValueChangeEvent(sourceContext, "MdiMdix", null, newRxTxEnum);
				changeRxTxEvent.setUserData(userData);
				firePropertyChange(changeRxTxEvent);
			}
			// This test uses the MdiMdix constraint read from the list, not the one just fired, so
			// MdiMdix may be sent a second time when both constraints differ.
			if (!rxTxEnum.getConstraint().toString().equals(newRxTxEnumConstraint.toString())){
				AxxEnum newRxTxEnum = new AxxEnum(1, newRxTxEnumConstraint);
				AttributeValueChangeEvent changeRxTxEvent = new AttributeValueChangeEvent(sourceContext, "MdiMdix", null, newRxTxEnum);
				changeRxTxEvent.setUserData(userData);
				firePropertyChange(changeRxTxEvent);
				int autoValue = Integer.valueOf((Integer)rxTxEnum.getValue());
				// The MdiMdix form node is marked edited only when its previous value was not Auto
				// (1), since forcing Auto then changes the value.
				if (autoValue != 1){
					setNodeEdited("MdiMdix");
				}
			}
		}
		else {
			AxxEnum speedEnum = (AxxEnum)list.getAttribute("ManualConfigSpeed").getValue();
			AxxEnum rxTxEnum = (AxxEnum)rxTxAttribute.getValue();

			//Manual configuration
			AxxEnumConstraint newEnumConstraint = new AxxEnumConstraint("ETHERNET_SPEED");
			AxxValueConstraint oldValueConstraint = speedEnum.getConstraint();
			
			// Without an enum constraint on the current speed, the manual branch does nothing.
			AxxEnumConstraint oldEnumConstraint = (oldValueConstraint != null && (oldValueConstraint instanceof AxxEnumConstraint))?(AxxEnumConstraint)oldValueConstraint: null;
			if (oldEnumConstraint == null)
				return;
			
			newEnumConstraint.addValue(6,"10 Mbit/s Full Duplex",null);
			newEnumConstraint.addValue(4,"100 Mbit/s Full Duplex",null);
			
			AxxEnumConstraint newRxTxEnumConstraint = new AxxEnumConstraint("MDI_MDIX");
			newRxTxEnumConstraint.addValue(1,"Auto",null);
			newRxTxEnumConstraint.addValue(2,"MDI",null);
			newRxTxEnumConstraint.addValue(3,"MDIX",null);

			//Update speed back to original 
			if (!speedEnum.getConstraint().toString().equals(newEnumConstraint.toString())){
				int newSpeedValue = speedEnum.value();
				AxxEnum newSpeedEnum = new AxxEnum(newSpeedValue, newEnumConstraint);		
				AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(sourceContext, "ManualConfigSpeed", null, newSpeedEnum);
				changeEvent.setUserData(userData);
				firePropertyChange(changeEvent);					
			}
			//Update MdiMdix back to original 
			if (!rxTxEnum.getConstraint().toString().equals(newRxTxEnumConstraint.toString())){
				Integer MDIMDIXValue = (Integer)rxTxEnum.getValue();							
				AxxEnum newRxTxEnum = new AxxEnum(MDIMDIXValue.intValue(), newRxTxEnumConstraint);		
				AttributeValueChangeEvent changeRxTxEvent = new AttributeValueChangeEvent(sourceContext, "MdiMdix", null, newRxTxEnum);
				changeRxTxEvent.setUserData(userData);
				firePropertyChange(changeRxTxEvent);					
			}
		}
	}

	private void setNodeEdited(String  nodeId) {
		// Null or empty ids, a missing form model and a missing node are all ignored.
		if (formModel != null && nodeId != null && nodeId.equals("") == false) {
			AxxFormNode node = formModel.getNode(nodeId);
			if (node != null) 
				node.setEdited(true);
		}
	}

    /**
     * Names ManualConfigSpeed as the destination attribute and AutoNegotiate as the only source
     * attribute.
     */
    public String getDestinationAttributeName() {
        return "ManualConfigSpeed";
    }

    public String[] getSourceAttributeNames() {
        return new String[]{ "AutoNegotiate" };
    }

	private boolean isMLCN500() {
		// The node type is read for the equipment MOID held in Env; any exception from the
		// attribute read or the EnumSet cast is logged and gives false.
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		try {
			return ((EnumSet<MLNE.NodeType>) MgtUtil.getInstance().getAttribute(neMoid, "Type")).contains(MLNE.NodeType.CN_R0);
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return false;
	}

    /**
     * Builds the auto-mode speed constraint, which always offers Auto (1). Each set bit of
     * SupportedSpeedBits adds one speed, with bit positions 0, 1, 2, 5, 6, 7, 8 and 9 mapping to
     * enum values 6, 4, 2, 7, 5, 3, 8 and 9. For example, with only bits 0 and 1 set, the
     * constraint holds 1, 6 and 4. Bits 3 and 4 add nothing.
     */
    private AxxEnumConstraint getSupportedSpeed(AttributeList list) {
    	//Create AxxEnumConstraint for ManualConfigSpeed
        AxxEnumConstraint supportedSpeedConstraint = new AxxEnumConstraint("ETHERNET_SPEED");
        //Get supported speed bits from the attribute list
        ByteArray bits = (ByteArray)list.getAttribute("SupportedSpeedBits").getValue();
        
        //Update AxxEnumConstraint based on returned speed  
        supportedSpeedConstraint.addValue(1, "Auto", null);
        //Add valid speed based on returned supported speed      
        if(BitsWrap.getBitValue(bits.byteValue(), 0))
            supportedSpeedConstraint.addValue(6,
            		"10 Mbit/s Full Duplex",null);
                
        if(BitsWrap.getBitValue(bits.byteValue(), 1))
            supportedSpeedConstraint.addValue(4,
                    "100 Mbit/s Full Duplex",null);

        if(BitsWrap.getBitValue(bits.byteValue(), 2))
            supportedSpeedConstraint.addValue(2,
            "1000 Mbit/s Full Duplex",null);

        if(BitsWrap.getBitValue(bits.byteValue(), 5))
            supportedSpeedConstraint.addValue(7,
                    "10 Mbit/s Half Duplex",null);

        if(BitsWrap.getBitValue(bits.byteValue(), 6))
            supportedSpeedConstraint.addValue(5,
                    "100 Mbit/s Half Duplex",null);

        if(BitsWrap.getBitValue(bits.byteValue(), 7))
            supportedSpeedConstraint.addValue(3,
                    "1000 Mbit/s Half Duplex",null);

        if(BitsWrap.getBitValue(bits.byteValue(), 8))
            supportedSpeedConstraint.addValue(8,
                    "1000 Mbit/s Full Duplex Slave",null);

        if(BitsWrap.getBitValue(bits.byteValue(), 9))
            supportedSpeedConstraint.addValue(9,
                    "1000 Mbit/s Full Duplex Master",null);    
        
        return supportedSpeedConstraint;
	}

}
