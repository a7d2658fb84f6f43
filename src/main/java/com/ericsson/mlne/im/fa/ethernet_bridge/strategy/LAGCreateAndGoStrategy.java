/*
 * Prepares the attribute list for creating a LAG row. The three enum alarm-enable attributes are
 * folded into a single one-byte AlarmEnableBits value. RowStatus, LACPTimeout and LACPActivity are
 * removed, and so are the LACP and hashing attributes when LAGUtil reports no support for them.
 * The call then goes to the inherited create-and-go invoke. toAdapterVal passes byte arrays
 * through unchanged and unwraps other AxxValue objects.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValue;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class LAGCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy implements IMC{

    //The Alarm enable bits
    private static final int DEGRADED_SERVICE_ENABLE_BIT_POS = 0;
    /**
     * Positions within the single AlarmEnableBits byte, as BitsWrap counts them.
     */
    private static final int NO_TRAFFIC_ENABLE_BIT_POS = 1;
    private static final int UNABLE_TO_PROTECT_BIT_POS = 2;
    
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
	AttributeList attributes = (AttributeList)params[1];
		
		//The alarm enable bits needs to be set as a value in a byte array
		//DegradedServiceAlarmEnable
		Attribute degradedServiceEnable = attributes.getAttribute("DegradedServiceAlarmEnable");
		//NoTrafficAlarmEnable
		Attribute noTrafficEnable = attributes.getAttribute("NoTrafficAlarmEnable");
		//UnableToProtectAlarmEnable
		Attribute unableToProtectEnable = attributes.getAttribute("UnableToProtectAlarmEnable");
		
		//Convert the 3 attributes to one AlarmEnableBits byte array attribute
		ByteArray alarmEnableArray = new ByteArray(new byte[1]);
		
		// All three alarm attributes are required, since each is dereferenced without a null check
		// and its value is cast to AxxEnum.
		AxxEnum degradedEnum = (AxxEnum)degradedServiceEnable.getValue();
		AxxEnum noTrafficEnum = (AxxEnum)noTrafficEnable.getValue();
		AxxEnum unableToProtect = (AxxEnum)unableToProtectEnable.getValue();
		// An enum value of 1 sets the bit and any other value clears it: values 1, 2 and 1 set
		// bits 0 and 2 and clear bit 1.
		BitsWrap.setBitValue(alarmEnableArray.byteValue(), DEGRADED_SERVICE_ENABLE_BIT_POS, (degradedEnum.value() == 1));
		BitsWrap.setBitValue(alarmEnableArray.byteValue(), NO_TRAFFIC_ENABLE_BIT_POS, (noTrafficEnum.value() == 1));
		BitsWrap.setBitValue(alarmEnableArray.byteValue(), UNABLE_TO_PROTECT_BIT_POS, (unableToProtect.value() == 1));
		
		attributes.removeAttribute("DegradedServiceAlarmEnable");
		attributes.removeAttribute("NoTrafficAlarmEnable");
		attributes.removeAttribute("UnableToProtectAlarmEnable");
		// Any AlarmEnableBits the caller supplied is removed, so only the computed byte is sent.
		attributes.removeAttribute("AlarmEnableBits");
		attributes.add(new Attribute("AlarmEnableBits", alarmEnableArray));
		
		//Remove the "rowStatus" attribute
		attributes.removeAttribute("RowStatus");
		
        // Remove LACP attributes if LACP is not supported in the FP
		if(!LAGUtil.getInstance().isLACPSupported()) {
			attributes.removeAttribute("LACPSystemPrio");
			attributes.removeAttribute("LACPAdminStatus");
			attributes.removeAttribute("LACPMode");
			attributes.removeAttribute("LACPExtendedBuffer");
		}
		
		// Remove Hashing Algorithm attribute if it is not supported in the FP
		if(!LAGUtil.getInstance().isLAGHashingSupported()) {
			attributes.removeAttribute("HashingAlgorithm");
		}
		
		//Remove the LACPTimeout and LACPActivity attribute
		attributes.removeAttribute("LACPTimeout");
		attributes.removeAttribute("LACPActivity");
		
		// The list in params[1] has been modified in place before the superclass sees it.
		return super.invoke(params, adapter, opEntry);
	}
	
	@Override
	protected Object toAdapterVal( Object value ) {
	    Object returnedObject;
	    // Byte arrays are checked before the AxxValue branch, so they reach the adapter as they
	    // are even if they are also AxxValue instances.
	    if (value instanceof no.dravivio.common.val.ByteArray) {
	        returnedObject = value;
	    } else if (value instanceof AxxValue) {
	        returnedObject = ((AxxValue) value).getValue();
	    } else {
	        returnedObject = value;
	    }
	    return returnedObject;
	}
	
}
