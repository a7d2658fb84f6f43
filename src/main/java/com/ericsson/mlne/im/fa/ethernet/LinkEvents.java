/*
 * Exposes six link event flags, each stored as one bit of a device bit string. Reads go through
 * getAttributes, which fetches the single EventStatusBits value and lets BitsWrap pick out the bit
 * for each requested name using the name-to-position map. Each setter reads its own named
 * attribute, asks BitsWrap to set its fixed bit position, and writes the same ByteArray back
 * through the resource.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class LinkEvents extends MrBean {
	private static final long serialVersionUID = -7546679722519796403L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public LinkEvents(MBeanInfo info) {
		super(info);
		// Positions 0 to 5 are the bit indexes getAttributes uses, and they match the fixed
		// positions passed by the setters below, so moving or renaming a flag means changing both
		// places. The map is static, so every constructor call puts the same six entries again and
		// replaces equal values.
		this.attributeToPosMapper.put("ErroredSymbolPeriod", new Integer(0));
        this.attributeToPosMapper.put("ErroredFramePeriod", new Integer(1));
        this.attributeToPosMapper.put("ErroredFrame", new Integer(2));
        this.attributeToPosMapper.put("ErroredFrameSecondsSummary", new Integer(3));
        this.attributeToPosMapper.put("DyingGasp", new Integer(4));
        this.attributeToPosMapper.put("CriticalEvent", new Integer(5));		
	}
	
	private static HashMap<String,Integer> attributeToPosMapper = new HashMap<String,Integer>();

	@Override
	public AttributeList getAttributes(String[] attributes) {
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "EventStatusBits");
		// The whole list is resolved from one read of EventStatusBits, and only names present in
		// the map have a bit position.
		AttributeList result = BitsWrap.getBits(attributes, bits, this.attributeToPosMapper);
		return result;
	}
	
	public void setErroredSymbolPeriod(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "ErroredSymbolPeriod");
		BitsWrap.setBitValue(bits.byteValue(), 0, value);
		resource.setAttribute(moid, "ErroredSymbolPeriod", bits);
	}

	public void setErroredFramePeriod(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "ErroredFramePeriod");
		BitsWrap.setBitValue(bits.byteValue(), 1, value);
		resource.setAttribute(moid, "ErroredFramePeriod", bits);		
	}

	public void setErroredFrame(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "ErroredFrame");
		BitsWrap.setBitValue(bits.byteValue(), 2, value);
		resource.setAttribute(moid, "ErroredFrame", bits);		
	}

	public void setErroredFrameSecondsSummary(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "ErroredFrameSecondsSummary");
		BitsWrap.setBitValue(bits.byteValue(), 3, value);
		resource.setAttribute(moid, "ErroredFrameSecondsSummary", bits);			
	}
	
	public void setDyingGasp(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "DyingGasp");
		BitsWrap.setBitValue(bits.byteValue(), 4, value);
		resource.setAttribute(moid, "DyingGasp", bits);
	}

	public void setCriticalEvent(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "CriticalEvent");
		BitsWrap.setBitValue(bits.byteValue(), 5, value);
		resource.setAttribute(moid, "CriticalEvent", bits);		
	}
}
