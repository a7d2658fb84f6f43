package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/** Rule that enables or disables the HighSlot transmit frequency
 * depending on the protection mode and the HighSlot admin status.
 * 
 * In HOT and SD protection mode the transmit frequency is disabled.
 */
public class HighSlotTxFreqRule extends AbstractDefaultRule implements
		ConfigureRadioLinkConstants {
	// Protection mode values
	private static final int UNPROT = 2;
	private static final int HOT = 3;
	private static final int WORK = 4;
	private static final int SD = 5;
	private static final int ERB = 6;
	private static final int ADMIN_OUT_OF_SERVICE_MMU = 2;
	private static final int ADMIN_OUT_OF_SERVICE_RAU = 2;
	protected boolean isFarEnd = false;

	/** 
	 * The rule is usually called by the attribute that needs to be calculated (destination),
	 * <br>that means only this attribute <b>getDestinationAttributeName</b> may be calculated here.
	 * <br>The index and context attributes are passed in as read only attributes in the <b>list</b> attribute list.
	 *  
	 * @param obj the MOID whose property state is changed; other objects are ignored.
	 * @param list List of attributes which are passed in, read-only
	 * @param callback context, can be ignored
	 * @param object this parameter is no used in this implementation.
	 * @return null, the property state will be changed in this method.
	 */
	public AttributeList evaluate(Object obj, AttributeList list,
			IContextProvider callback, Object object) 
	{
		if (!(obj instanceof MOID))
		{
			return null;
		}
		// Both admin statuses default to out of service when missing or not an AxxEnum.
		int adminStatusMMU = ADMIN_OUT_OF_SERVICE_MMU;
		Attribute a = list.getAttribute("HighSlotMMUAdminStatus");
		try
		{
			if (a != null && a.getValue() != null)
			{
				adminStatusMMU = ((AxxEnum) a.getValue()).value();
			}
		}
		catch(ClassCastException cce)
		{
			// not an enum
		}
		int adminStatusRAU = ADMIN_OUT_OF_SERVICE_RAU;
		a = list.getAttribute("HighSlotRAUAdminStatus");
		try
		{
			if (a != null && a.getValue() != null)
			{
				adminStatusRAU = ((AxxEnum) a.getValue()).value();
			}
		}
		catch(ClassCastException cce)
		{
			// not an enum
		}
		int protMode;
		Attribute protModeAttr = list
				.getAttribute("ProtectionMode");
		// Without a protection mode, nothing is changed.
		if (protModeAttr == null || protModeAttr.getValue() == null)
		{
			return null;
		}
		else
			protMode = ((AxxEnum) protModeAttr.getValue()).value();
		// In modes 2, 4 and 6, the frequency is enabled only if the MMU or the RAU is not
		// administratively out of service; if both are out, the state is left as it was.
		if (protMode == UNPROT || protMode == WORK || protMode == ERB)
		{
			if(adminStatusMMU != ADMIN_OUT_OF_SERVICE_MMU || adminStatusRAU != ADMIN_OUT_OF_SERVICE_RAU)
			{
				propertyStateChange(obj, true, null);
			}
		}
		else if(protMode == HOT || protMode == SD)
		{
			propertyStateChange(obj, false, null);
		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "HighSlotTxFrequency";
	}

	@Override
	public String[] getSourceAttributeNames() {
		String[] nameStr = { "ProtectionMode" };
		return nameStr;
	}
}
