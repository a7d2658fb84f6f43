/*
 * Provides helpers for rules that grey out or re-enable radio link attributes, plus mapping from
 * far-end object ids to near-end ids. Each enable or disable call builds one
 * AttributeStateChangeEvent carrying the enabled flag and fires it through the inherited
 * firePropertyChange, so listeners see one event per attribute. The class holds no state, and
 * subclasses decide when to call these helpers.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import java.util.List;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;

public abstract class AbstractOoSRule 
extends AbstractDefaultRule 
implements IMC, ConfigureRadioLinkConstants
{
	// -----------------------------------------------
	// Methods
	// -----------------------------------------------
	protected void disableAttribute(MOID sourceContext, String attributeName)
	{
		// The last constructor argument is the enabled flag, so false greys the attribute out. The
		// user data is set to null, so listeners get no extra payload.
		AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, attributeName, null, Boolean.valueOf(false));
		event.setUserData(null);
		AbstractOoSRule.this.firePropertyChange(event);
	}
	
	protected void enableAttribute(MOID sourceContext, String attributeName)
	{
		AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, attributeName, null, Boolean.valueOf(true));
		event.setUserData(null);
		AbstractOoSRule.this.firePropertyChange(event);
	}
	
	protected final MOID getMoid4NE(MOID moidFE) {
		// Every occurrence of "farEnd" in the id is replaced, for example "rl:farEnd:1" becomes
		// "rl:nearEnd:1". Class name and resource id are kept. An id without "farEnd" yields a
		// MOID with the same id.
		String o = moidFE.getObjectId().getId().replace("farEnd", "nearEnd");
		MOID neMoid = new MOID(moidFE.getClassname(), o, moidFE.getResourceId());
		return neMoid;
	}
	
	protected boolean isNearEnd(MOID moid) {
		// The match needs the leading colon, so an id that starts with "nearEnd" and has no colon
		// before it counts as not near end.
		return moid.getObjectId().getId().indexOf(":nearEnd") >= 0;
	}
	
	protected void enableAttributes(MOID moi, List<String> attributeNames)
	{
		// Events fire in list order, and an empty list fires nothing.
		for (String attr : attributeNames){
			enableAttribute(moi, attr);
		}
	}
	
	protected void disableAttributes(MOID moi, List<String> attributeNames)
	{
		for (String attr : attributeNames){
			disableAttribute(moi, attr);
		}
	}
	
	protected void disableAttributes(MOID moi, boolean highslot)
	{
		// The flag picks one set of ten slot attributes, and the other slot's attributes are left
		// untouched. Nothing is re-enabled here.
		if(!highslot)
		{

			disableAttribute(moi, "LowSlotPowerMode"                	);
			disableAttribute(moi, "LowSlotOutputPower"              	);
			disableAttribute(moi, "LowSlotAtpcMaxOutputPower"     	);
			disableAttribute(moi, "LowSlotAtpcSelectedInputPowerFar");
			disableAttribute(moi, "LowSlotInputAlarmThreshold"     	);
			disableAttribute(moi, "LowSlotTxAttenuator"             	);
			disableAttribute(moi, "LowSlotTxFrequency"              	);
			disableAttribute(moi, "LowSlotRxFrequency"              	);
			disableAttribute(moi, "LowSlotTransmitterStatus"        	);
			disableAttribute(moi, "LowSlotRadioLinkBooster"         	);
		}
		else
		{
			disableAttribute(moi, "HighSlotPowerMode"                	);
			disableAttribute(moi, "HighSlotOutputPower"              	);
			disableAttribute(moi, "HighSlotAtpcMaxOutputPower"     	);
			disableAttribute(moi, "HighSlotAtpcSelectedInputPowerFar");
			disableAttribute(moi, "HighSlotInputAlarmThreshold"     	);
			disableAttribute(moi, "HighSlotTxAttenuator"             	);
			disableAttribute(moi, "HighSlotTxFrequency"              	);
			disableAttribute(moi, "HighSlotRxFrequency"              	);
			disableAttribute(moi, "HighSlotTransmitterStatus"        	);
			disableAttribute(moi, "HighSlotRadioLinkBooster"         	);
		}
	}
	
}
