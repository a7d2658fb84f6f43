/*
 * Maps bits 0 to 4 of the AlarmEnableBits attribute to separate enable flags, and formats the
 * stored MinSpeed and MaxSpeed values through ValueConverter. Each getter reads the attribute anew
 * and turns a set bit into 1 and a clear bit into 2 of the ENABLE_STATUS enum. Each setter reads
 * the attribute again, passes it with the bit position to BitsWrap.setBitValue and writes the
 * fetched ByteArray back. One flag is handled per call, with no cached state.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class RLImeStatusAndConfig extends MrBean {

	private static final long serialVersionUID = -2588487912227832444L;

	public RLImeStatusAndConfig(MBeanInfo info) {
		super(info);
	}

	/**
	 * Bit positions run 0 to 4 in the declaration order of these getters, and the setters use the
	 * same positions.
	 */
	public AxxEnum getDegradedServiceAlarmEnable() {
		boolean result = false;
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		result = BitsWrap.getBitValue(bits.byteValue(), 0);

		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}

	public AxxEnum getNoTrafficAlarmEnable() {
		boolean result = false;
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		// With no ByteArray returned, this getter reports 2, the same value as a clear bit.
		if (bits != null) {
			result = BitsWrap.getBitValue(bits.byteValue(), 1);
			return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
		}

		return new AxxEnum((2), "ENABLE_STATUS");
	}

	public AxxEnum getReassemblyFailureAlarmEnable() {
		boolean result = false;
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		result = BitsWrap.getBitValue(bits.byteValue(), 2);
		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}

	public AxxEnum getOversubscriptionAlarmEnable() {
		boolean result = false;
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		result = BitsWrap.getBitValue(bits.byteValue(), 3);
		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}

	public AxxEnum getLLUnableToProtectAlarmEnable() {
		boolean result = false;
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		result = BitsWrap.getBitValue(bits.byteValue(), 4);
		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}

	/**
	 * Only 1 sets the bit; any other value, such as 2, clears it.
	 */
	public void setDegradedServiceAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}

		// The attribute is fetched fresh for every setter call rather than cached in the bean.
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");

		BitsWrap.setBitValue(bits.byteValue(), 0, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}

	public void setNoTrafficAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}

		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		// Same read, set and write sequence as above, applied to bit 1.
		BitsWrap.setBitValue(bits.byteValue(), 1, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}

	public void setReassemblyFailureAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}

		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(), 2, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);

	}

	public void setOversubscriptionAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}

		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(), 3, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);

	}

	public void setLLUnableToProtectAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}

		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(), 4, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}

	/**
	 * Return the speed representation according to the MinSpeed attribute value from Manager
	 * 
	 * @return string value of the speed in Mbit/s
	 */
	public Object getMinSpeed() {
		// The raw MinSpeed value goes to bitToMbitRounded with 2 as its rounding argument, and the
		// resulting float is then formatted as the returned string.
		Object minSpeed = resource.getAttribute(moid, "MinSpeed");
		float convertedMinSpeed = ValueConverter.bitToMbitRounded(minSpeed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedMinSpeed);
	}

	/**
	 * Return the speed representation according to the MaxSpeed attribute value from Manager
	 * 
	 * @return string value of the speed in Mbit/s
	 */
	public Object getMaxSpeed() {
		// Same conversion as getMinSpeed, applied to the MaxSpeed attribute.
		Object maxSpeed = resource.getAttribute(moid, "MaxSpeed");
		float convertedMaxSpeed = ValueConverter.bitToMbitRounded(maxSpeed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedMaxSpeed);
	}

}
