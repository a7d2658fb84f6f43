/*
 * Base class for rules that switch the state of screen attributes on or off by firing an
 * AttributeStateChangeEvent through firePropertyChange, with Boolean.TRUE or Boolean.FALSE as the
 * new state and null user data. The list overloads call the single-attribute helpers once per
 * name. The boolean overload disables a fixed group of LowSlot or HighSlot attributes. The MOID
 * helpers work only on the object id string.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import java.util.List;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;

public abstract class AbstractOoSRule extends AbstractDefaultRule implements IMC, ConfigureRadioLinkConstants {

	protected void disableAttribute(MOID moid, String attr){
		final AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid, attr, null, Boolean.FALSE);
		event.setUserData(null);
		firePropertyChange(event);
	}//end disableAttribute

	protected void enableAttribute(MOID moid, String attr){
		final AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid, attr, null, Boolean.TRUE);
		event.setUserData(null);
		firePropertyChange(event);
	}//end enableAttribute
	
	protected final MOID getMoid4NE(MOID moid){
		// String.replace swaps every occurrence, so an id such as "x:farEnd:1" becomes
		// "x:nearEnd:1". An id without "farEnd" gives a new MOID with the same id; the class name
		// and resource id are always kept.
		String newId =moid.getObjectId().getId().replace("farEnd", "nearEnd");
		MOID neMoid=new MOID(moid.getClassname(),newId,moid.getResourceId());
		return neMoid;
	}//end getMoid4NE
	
	protected boolean isNearEnd(MOID moid){
		// The match needs the leading colon, so an id that starts with "nearEnd" and has no colon
		// before it returns false.
		return moid.getObjectId().getId().indexOf(":nearEnd")>=0;
	}//end isNearEnd

	/**
	 * Fires one event per name, in list order; an empty list fires nothing.
	 */
	protected void enableAttributes(MOID moid, List<String> attributes){
		for(final String attr:attributes){
			enableAttribute(moid, attr);
		}//end for	
	}//end enableAttributes
	
	protected void disableAttributes(MOID moid, List<String> attributes){
		for(final String attr:attributes){
			disableAttribute(moid, attr);
		}//end for	
	}//end disableAttributes
	
	/**
	 * false disables the twelve LowSlot attributes and true the twelve HighSlot ones; the other
	 * slot's attributes get no event.
	 */
	protected void disableAttributes(MOID moid,  boolean highSlot){
		if(!highSlot){
			disableAttribute(moid, "LowSlotPowerMode");
			disableAttribute(moid, "LowSlotOutputPower");
			disableAttribute(moid, "LowSlotAtpcMaxOutputPower");
			disableAttribute(moid, "LowSlotAtpcSelectedInputPowerFar");
			disableAttribute(moid, "LowSlotInputAlarmThreshold");
			disableAttribute(moid, "LowSlotTxAttenuator");
			disableAttribute(moid, "LowSlotDuplex");
			disableAttribute(moid, "LowSlotDuplexFreq");
			disableAttribute(moid, "LowSlotTxFrequency");
			disableAttribute(moid, "LowSlotRxFrequency");
			disableAttribute(moid, "LowSlotTransmitterStatus");
			disableAttribute(moid, "LowSlotRadioLinkBooster");
			
		}else{
			disableAttribute(moid, "HighSlotPowerMode");
			disableAttribute(moid, "HighSlotOutputPower");
			disableAttribute(moid, "HighSlotAtpcMaxOutputPower");
			disableAttribute(moid, "HighSlotAtpcSelectedInputPowerFar");
			disableAttribute(moid, "HighSlotInputAlarmThreshold");
			disableAttribute(moid, "HighSlotTxAttenuator");
			disableAttribute(moid, "HighSlotDuplex");
			disableAttribute(moid, "HighSlotDuplexFreq");
			disableAttribute(moid, "HighSlotTxFrequency");
			disableAttribute(moid, "HighSlotRxFrequency");
			disableAttribute(moid, "HighSlotTransmitterStatus");
			disableAttribute(moid, "HighSlotRadioLinkBooster");
		}//end if
	}//end disableAttributes
	
}

//end class
