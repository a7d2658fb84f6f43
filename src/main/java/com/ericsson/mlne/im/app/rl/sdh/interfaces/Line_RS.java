/*
 * Line RS interface whose local-loop setting is a bit in the first byte of the
 * SonetMediumLoopbackConfig attribute. setAttributes takes LocalLoop out of a batch and applies it
 * on its own through the single-attribute path, then hands the rest to the parent. getLocalLoop
 * and setLocalLoop translate between that bit and the EXT_ENABLE_STATUS values 2 (on) and 3 (off).
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class Line_RS extends Interface {
    /**  Serial Version UID*/
    private static final long serialVersionUID = 3470876352238130159L;
    private static final int LOCAL_LOOP = 2;
    private static final String ATTR_SONET_LOOP = "SonetMediumLoopbackConfig";
    
    public Line_RS(MBeanInfo info) {
        super(info);
    }

	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
		// LocalLoop is removed from the clone, not from the list the caller passed in.
		AttributeList atts = (AttributeList) attributes.clone();
		Attribute localLoop = atts.removeAttribute("LocalLoop");
		if (localLoop != null) {
			AxxEnum value = localLoop.getValue() != null ? (AxxEnum) localLoop.getValue() : null;
			if (value != null) {
				super.setAttribute(localLoop);
			}
		}
		if (atts.size() > 0) {
			return super.setAttributes(atts);
		}
		// Null is returned when LocalLoop was the only attribute in the batch.
		return null;
	}
    
	public AxxEnum getLocalLoop() {
		ByteArray bits = (ByteArray) super.resource.getAttribute(moid, ATTR_SONET_LOOP, true);
		boolean loop = BitsWrap.getBitValue(bits.byteValue(), LOCAL_LOOP);
		if (loop) {
			return new AxxEnum(2, "EXT_ENABLE_STATUS");
		} 
		return new AxxEnum(3, "EXT_ENABLE_STATUS");
	}

	public void setLocalLoop(AxxEnum newEnum) {
		ByteArray bits = (ByteArray) super.resource.getAttribute(moid, ATTR_SONET_LOOP, true);
		byte[] byteArr = bits.byteValue();
		int res;
		if (newEnum.value() == 2) {
			// Value 2 sets mask 0x20 and clears 0x80 in the first byte; for example, 0x80 becomes
			// 0xA0 and then 0x20.
			res = (byteArr[0] | 0x20) & 0xFF;
			res = res & 0x7F;
			byteArr[0] = (byte) res;
		} else if (newEnum.value() == 3) {
			res = byteArr[0];
			res = res & 0xDF & 0xFF;
			// Value 3 clears 0x20, and if that leaves the byte zero, 0x80 is stored instead; for
			// example, 0x20 becomes 0 and then 0x80. Any other value writes the byte back
			// unchanged.
			if (res == 0) {
				res = 0x80;
			}
			byteArr[0] = (byte) res;
		}
		super.resource.setAttribute(moid, ATTR_SONET_LOOP, new ByteArray(byteArr));
		// The change notification goes out after the write and carries the requested enum, even
		// when the value was neither 2 nor 3.
		super.sendAVC("LocalLoop", newEnum);
	}
}
