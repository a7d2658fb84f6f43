package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * 
 * Status and Config for PDH-IME.
 * 
 */
public class PdhImeStatusAndConfig extends MrBean {
	private static final long serialVersionUID = -2588487912227832444L;

	public PdhImeStatusAndConfig(MBeanInfo mbean) {
		super(mbean);
	}
	
	/**
	 * Tells whether the speed limit can be configured for this PDH-IME.
	 * @return true if the PDH-IME variant is 3, otherwise false
	 */
	public Boolean getSpeedLimitSupported() {
		// Starts as true, but an empty query result makes get(0) throw an exception not caught
		// here, so this method does not return false in that case.
		Boolean supported = true;
		try
		{
		    // The instance part of the object id, after the first colon, is matched against any
		    // PdhIme with the same instance via the "*:" wildcard.
		    String instance = moid.getObjectId().getId().split(":")[1];
		    MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.PdhIme", "*:" + instance, null);
		    MOIDList pdhImeInterfaces = context.getManagementServer().queryMBeans(searchMoid);    // Should have only one
		    MOID pdhImeInterface = pdhImeInterfaces.get(0);
		    Integer pdhImeVariant = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(pdhImeInterface, "Variant");
	
			// Only variant 3 supports the speed limit; a null variant throws NullPointerException
			// on unboxing, which is not caught here.
			if(pdhImeVariant != 3)
				supported = false;
		} catch (MBeanException e) {
			supported = false;
		} catch (OperationException e) {
			supported = false;
		}
		
		return supported;
	}

	/** Returns enum showing SpeedLimit100Enable status 
	 * @return AxxEnum showing SpeedLimit100Enable status */
	public AxxEnum getSpeedLimit100Enable() {
		return new AxxEnum(((Integer)resource.getAttribute(moid,"SpeedLimit100Enable")).intValue(), "ENABLE_STATUS");
	}

	/** Returns whether bit zero in Alarm Enable Bits is set or not
	 *
	 * Alarm Enable Bits: SBIT0=linkDown
	 * @return link down alarm enable state
	 */
	public AxxEnum getLinkDownAlarmEnable() {
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), 0);
		// The enable state maps to 1 when the bit is set and 2 when it is clear; the alarm setters
		// treat only 1 as enabled.
		return new AxxEnum(result?1:2, "ENABLE_STATUS");
	}

	/** Sets bit zero in Alarm Enable Bits based on the supplied value
	 *
	 * Alarm Enable Bits: SBIT0=linkDown
	 * @param val the new enable state
	 */
	public void setLinkDownAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) isChecked = true;

		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"AlarmEnableBits");
		// The bit is changed on the bytes just read and the whole field is written back, so the
		// other alarm bits keep their current values.
		BitsWrap.setBitValue(bits.byteValue(),0,isChecked);
		resourceSetAttribute(getId(),"AlarmEnableBits", bits);
	}

	/** Returns whether bit one in Alarm Enable Bits is set or not
	 * 
	 * Alarm Enable Bits: SBIT1=DegradedService
	 * @return degraded service alarm enable state
	 */
	public AxxEnum getDegradedServiceAlarmEnable() {
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), 1);
		return new AxxEnum(result?1:2, "ENABLE_STATUS");
	}

	/** Sets bit one in Alarm Enable Bits based on the supplied value
	 * 
	 * Alarm Enable Bits: SBIT1=DegradedService
	 * @param val the new enable state
	 */
	public void setDegradedServiceAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) isChecked = true;

		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(),1,isChecked);
		resourceSetAttribute(getId(),"AlarmEnableBits", bits);
	}

	/** Returns whether bit three in Alarm Enable Bits is set or not
	 *  
	 * SBIT3=KeepAlive
	 * @return keep-alive alarm enable state
	 */
	public AxxEnum getKeepAliveAlarmEnable() {
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), 3);
		return new AxxEnum(result?1:2, "ENABLE_STATUS");
	}

	/** Sets bit three in Alarm Enable Bits based on the supplied value
	 * 
	 * Alarm Enable Bits: SBIT3=Keep Alive
	 * @param val the new enable state
	 */
	public void setKeepAliveAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) isChecked = true;

		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(),3,isChecked);
		resourceSetAttribute(getId(),"AlarmEnableBits", bits);
	}

	public Object getConfiguredSpeed() {
	    Object speed = resource.getAttribute(moid, "ConfiguredSpeed");
	    
	    // Converts bits to Mbit rounded to two decimals, then applies the ValueConverter
	    // formatting for display.
	    float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
	    return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
	}
	
	/**
	 * Connect To can be changed unless the matching PdhIme sits under an NPU3; validate in the
	 * config callback rejects such a change too.
	 */
	public boolean getChangeConnectToSupported() {
		String instance = moid.getObjectId().getId().split(":")[1];
	    MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.PdhIme", "*:" + instance, null);
	    MOIDList pdhImeInterfaces = context.getManagementServer().queryMBeans(searchMoid);    // Should have only one
	    MOID pdhImeInterface = pdhImeInterfaces.get(0);

	    MOID npu3Moid = RelationSearchUtil.getParent(pdhImeInterface, "com.ericsson.mlne.im.barebone.npu.NPU3");
	    if(npu3Moid != null) {
	    	return false;
	    }
	    return true;
	}
}
