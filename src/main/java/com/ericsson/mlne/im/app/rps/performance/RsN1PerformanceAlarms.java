/*
 * Reports eight threshold alarm severities, a 15-minute and a 24-hour one for each of PSAC, PSAD,
 * FSRC and FSRD, all decoded from one bit field. getAttribute and getAttributes both read
 * RsN1PMAlarmsBits for this MOID on every call. BitsWrap then maps each requested name to its bit
 * through the static map, so a single-name lookup is a one-element batch.
 */
package com.ericsson.mlne.im.app.rps.performance;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RsN1PerformanceAlarms  extends MrBean {

	private static final long serialVersionUID = -4737459267710312606L;

	public RsN1PerformanceAlarms(MBeanInfo info) {
        super(info);
        // The static map is refilled on each construction; positions 0 to 7 pair PSAC, PSAD, FSRC
        // and FSRD, each as 15m then 24h.
        attributeToPosMapper.put("PSAC15mThresholdAlarm",new Integer(0));
        attributeToPosMapper.put("PSAC24hThresholdAlarm",new Integer(1));
        attributeToPosMapper.put("PSAD15mThresholdAlarm",new Integer(2));
        attributeToPosMapper.put("PSAD24hThresholdAlarm",new Integer(3));
        attributeToPosMapper.put("FSRC15mThresholdAlarm",new Integer(4));
        attributeToPosMapper.put("FSRC24hThresholdAlarm",new Integer(5));
        attributeToPosMapper.put("FSRD15mThresholdAlarm",new Integer(6));
        attributeToPosMapper.put("FSRD24hThresholdAlarm",new Integer(7));
    }

    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	@Override
	public Object getAttribute(String name) {
		// Delegates so that single and batch reads share one decoding path.
		AttributeList list = this.getAttributes(new String[]{name});
		return list.getValue(name);
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {
		// The bit field is fetched once per call, however many names are requested.
		ByteArray bits = (ByteArray)resourceGetAttribute(moid, "RsN1PMAlarmsBits");
		AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits,
				                                              attributeToPosMapper, "XF_SEVERITY");
		return result;
	}
}
