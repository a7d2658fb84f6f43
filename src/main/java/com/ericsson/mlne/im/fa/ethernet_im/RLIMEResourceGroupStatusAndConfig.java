/*
 * Reads and writes the enable flag for the resource-oversubscription alarm of an RL-IME resource
 * group. The flag is bit 0 of the AlarmEnableBits byte array and is shown as an ENABLE_STATUS
 * enum. The setter reads the array, changes bit 0 and writes the whole array back, so the other
 * bits keep their values.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class RLIMEResourceGroupStatusAndConfig extends MrBean {

	private static final long serialVersionUID = 5259744975673634776L;

	public RLIMEResourceGroupStatusAndConfig(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getResourceOversubscriptionAlarmEnable()
	{
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(), "AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), 0);
		return new AxxEnum(result?1:2, "ENABLE_STATUS"); // AxxEnum where 1 == 'Enabled'
	}

	public void setResourceOversubscriptionAlarmEnable(AxxEnum val)
	{
		boolean isChecked = false;
		// Any enum value other than 1 clears the bit, so both 2 and unknown values disable the
		// alarm.
		if (val.value() == 1) { // value of 1 means 'Enabled'
			isChecked = true;
		}
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(), "AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(), 0, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}

}
