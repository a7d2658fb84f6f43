/*
 * Presents a PDH-IME connection's raw status values in readable form. getOperStatus wraps the
 * OperStatus integer as an IF_OPER_STATUS enum. getNearEndStatus and getFarEndStatus decode bit
 * fields into lists of status texts through two position-to-text tables. getX1Index turns the
 * X1Index number into the MOID of a matching E1 interface, or failing that a DS1 interface. Both
 * tables are static and are refilled with the same entries by every constructor call.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PdhImeConnectionStatus extends MrBean {
	private static final long serialVersionUID = -8788460426285832788L;
	private static final String LIMITER = "<br>";
	/**
	 * The near-end table has 11 entries (positions 0 to 10) and the far-end table has 8 (0 to 7);
	 * their sizes also cap how many bits get decoded.
	 */
	private static HashMap<Integer, String> posToNearEndStatus = new HashMap<Integer, String>();
	private static HashMap<Integer, String> posToFarEndStatus = new HashMap<Integer, String>();

	public PdhImeConnectionStatus(MBeanInfo mbean) {
		super(mbean);
		posToNearEndStatus.put(new Integer(0), "Unknown");
		posToNearEndStatus.put(new Integer(1), "Wrong PDH-IME Address");
		posToNearEndStatus.put(new Integer(2), "Link Degraded");
		posToNearEndStatus.put(new Integer(3), "Delay Too High");
		posToNearEndStatus.put(new Integer(4), "Delay Too Low");
		posToNearEndStatus.put(new Integer(5), "No Multiframe");
		posToNearEndStatus.put(new Integer(6), "Unsupported Protocol");
		posToNearEndStatus.put(new Integer(7), "No Control Frame Received");
		posToNearEndStatus.put(new Integer(8), "Duplicated Link");
		posToNearEndStatus.put(new Integer(9), "Remote Accept Data Not Received");
		posToNearEndStatus.put(new Integer(10), "Rx Data Not Received");

		posToFarEndStatus.put(new Integer(0), "Unknown");
		posToFarEndStatus.put(new Integer(1), "Wrong PDH-IME Address");
		posToFarEndStatus.put(new Integer(2), "Link Degraded");
		posToFarEndStatus.put(new Integer(3), "Delay Too High");
		posToFarEndStatus.put(new Integer(4), "Delay Too Low");
		posToFarEndStatus.put(new Integer(5), "No Multi Frame");
		posToFarEndStatus.put(new Integer(6), "Unsupported Protocol");
		posToFarEndStatus.put(new Integer(7), "No Control Frame Received");
	}

	public Object getOperStatus() {
		Integer op = (Integer) resource.getAttribute(this.getMoid(), "OperStatus");

		return new AxxEnum(op.intValue(), "IF_OPER_STATUS");
	}

	public Object getNearEndStatus() {

		ByteArray bits = (ByteArray) resource.getAttribute(this.getMoid(), "NearEndStatus");

		return interpretStatusBits(bits, posToNearEndStatus);
	}

	public Object getFarEndStatus() {

		ByteArray bits = (ByteArray) resource.getAttribute(this.getMoid(), "FarEndStatus");

		return interpretStatusBits(bits, posToFarEndStatus);
	}

	public Object getX1Index() {

		MOIDList moidlist = null;
		MOID connectedE1 = null;

		// An index of 0 returns null without any query. Otherwise E1 with that index is tried
		// first, then DS1, and the first match is returned; null is returned when neither exists.
		int index = ((Integer) resource.getAttribute(this.getMoid(), "X1Index")).intValue();
		if(index != 0) {
			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + index, moid
					.getResourceId());
			moidlist = context.getManagementServer().queryMBeans(searchMoid);
			if(moidlist.isEmpty()) {
				searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1:" + index, moid
						.getResourceId());
				moidlist = context.getManagementServer().queryMBeans(searchMoid);
			}
			if(moidlist != null && moidlist.size() > 0) {
				connectedE1 = moidlist.get(0);
			}
		}

		return connectedE1;
	}
	
	private MOID getMoid() {
		return this.moid;
	}

	private String interpretStatusBits(ByteArray bits, HashMap<Integer, String> map) {

		String ret = "";

		// Decodes at most the smaller of the byte length times 8 and the table size, so a 2-byte
		// far-end value has only bits 0 to 7 checked.
		int bitsLen = bits.length() * 8;
		int mapLen = map.size();

		int len = bitsLen < mapLen ? bitsLen : mapLen;

		for(int i = 0; i < len; i++) {
			boolean result = BitsWrap.getBitValue(bits.byteValue(), i);
			if(result) {
				// Each set bit appends its text plus <br>, then the trailing separator is trimmed
				// and no set bit gives OK. Example: bits 2 and 3 set, as BitsWrap reports them,
				// give Link Degraded<br>Delay Too High.
				ret += map.get(new Integer(i)) + LIMITER;
			}
		}

		if(ret.endsWith(LIMITER))
			ret = ret.substring(0, ret.length() - LIMITER.length());

		if (ret.length() == 0) ret += "OK";

		return ret;
	}
}
