/*
 * Serves threshold-crossing alarm attributes from a single bit field read from the resource, named
 * AlarmStatusBits. The constructor fills a shared map from attribute name to bit position, and
 * getAttributes hands the requested names, the raw bits and that map to BitsWrap, which builds the
 * returned AttributeList.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class EthernetThresholdAlarms extends MrBean {

	private static final long serialVersionUID = 5183912253396902536L;

	public EthernetThresholdAlarms(MBeanInfo info) {
		super(info);
		
		// Positions 0 to 11 hold the 15-minute set in this order: Rx loss, Rx bandwidth
		// utilization, Tx loss and Tx bandwidth utilization, then traffic classes TC0 to TC7 at 4
		// to 11.
		attributeToPosMapper.put("Pm15mRxLossThresholdCrossed", new Integer(0));
		attributeToPosMapper.put("Pm15mRxBandwidthUtilizationThresholdCrossed", new Integer(1));
		attributeToPosMapper.put("Pm15mTxLossThresholdCrossed", new Integer(2));
		attributeToPosMapper.put("Pm15mTxBandwidthUtilizationThresholdCrossed", new Integer(3));
		attributeToPosMapper.put("Pm15mTC0DiscardedThresholdCrossed", new Integer(4));
		attributeToPosMapper.put("Pm15mTC1DiscardedThresholdCrossed", new Integer(5));
		attributeToPosMapper.put("Pm15mTC2DiscardedThresholdCrossed", new Integer(6));
		attributeToPosMapper.put("Pm15mTC3DiscardedThresholdCrossed", new Integer(7));
		attributeToPosMapper.put("Pm15mTC4DiscardedThresholdCrossed", new Integer(8));
		attributeToPosMapper.put("Pm15mTC5DiscardedThresholdCrossed", new Integer(9));
		attributeToPosMapper.put("Pm15mTC6DiscardedThresholdCrossed", new Integer(10));
		attributeToPosMapper.put("Pm15mTC7DiscardedThresholdCrossed", new Integer(11));
		
		// The 24-hour set repeats the same order offset by 12, so TC3 sits at 7 for 15 minutes and
		// at 7 + 12 = 19 for 24 hours.
		attributeToPosMapper.put("Pm24hRxLossThresholdCrossed", new Integer(12));
		attributeToPosMapper.put("Pm24hRxBandwidthUtilizationThresholdCrossed", new Integer(13));
		attributeToPosMapper.put("Pm24hTxLossThresholdCrossed", new Integer(14));
		attributeToPosMapper.put("Pm24hTxBandwidthUtilizationThresholdCrossed", new Integer(15));
		attributeToPosMapper.put("Pm24hTC0DiscardedThresholdCrossed", new Integer(16));
		attributeToPosMapper.put("Pm24hTC1DiscardedThresholdCrossed", new Integer(17));
		attributeToPosMapper.put("Pm24hTC2DiscardedThresholdCrossed", new Integer(18));
		attributeToPosMapper.put("Pm24hTC3DiscardedThresholdCrossed", new Integer(19));
		attributeToPosMapper.put("Pm24hTC4DiscardedThresholdCrossed", new Integer(20));
		attributeToPosMapper.put("Pm24hTC5DiscardedThresholdCrossed", new Integer(21));
		attributeToPosMapper.put("Pm24hTC6DiscardedThresholdCrossed", new Integer(22));
		attributeToPosMapper.put("Pm24hTC7DiscardedThresholdCrossed", new Integer(23));
		
	}

	/**
	 * Static, so all instances share one map; each constructor call re-puts the same 24 keys with
	 * the same values, leaving the contents unchanged.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	@Override
	public AttributeList getAttributes(String[] attributes) {

		// The whole alarm bit field is fetched once per call for this object's id, however many
		// attribute names are requested.
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmStatusBits");
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits, attributeToPosMapper);
		return result;
	}
}
