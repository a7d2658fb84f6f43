/*
 * Presents one packed alarm bitmap, read from the resource as "AlarmBits", as three boolean
 * attributes: LinkLoss, UnableToProtect and ProtocolError, at bit positions 0, 1 and 2.
 * getAttributes loads the bitmap and caches it before BitsWrap extracts the requested bits.
 * setAttributes changes bits in that cached value and writes it back, so it needs a getAttributes
 * call first.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class Alarms extends MrBean {

	private ByteArray alarmBits = null;
	private static final long serialVersionUID = 1L;
	public static String[] ALARM_ATRIBUTES = new String[] { "LinkLoss",
			"UnableToProtect", "ProtocolError" };

	/**
	 * Static, so all instances share it; each constructor puts the same three name-to-index
	 * entries in again.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public Alarms(MBeanInfo info) {
		super(info);
		for (int i = 0; i < ALARM_ATRIBUTES.length; i++)
			attributeToPosMapper.put(ALARM_ATRIBUTES[i], new Integer(i));
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {

		alarmBits = (ByteArray) this.resourceGetAttribute(moid, "AlarmBits");
		return BitsWrap.getBits(attributes, alarmBits, attributeToPosMapper);

	}

	@Override
	public AttributeList setAttributes(AttributeList attributes)
			throws MBeanException, OperationException {
		for (Attribute attr : attributes) {
			BitsWrap.setBitValue(alarmBits.byteValue(),
					attributeToPosMapper.get(attr.getName()), attr
							.getBooleanValue());
		}
		attributes.clear();
		resource.setAttribute(moid, "AlarmBits", alarmBits);
		return null;
	}
}
