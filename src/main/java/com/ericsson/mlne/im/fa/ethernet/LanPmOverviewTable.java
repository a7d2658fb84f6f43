/*
 * Presents one LAN row of a performance overview: the label joins Moc and Moi, speeds become
 * megabit Float values, maximum and minimum speeds come from the LanStatusAndConfig object with
 * the same LAN index, and two AttRef values point at the LAN:<index> object.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class LanPmOverviewTable extends MrBean {
	private static final long serialVersionUID = -3242203074666249315L;

	/**
	 * 4294967295 is 2^32 - 1, the largest unsigned 32-bit value; getSpeed treats Speed equal to it
	 * as unusable.
	 */
	private final static long NOT_USED_VALUE = 4294967295L; // xfLanStatusandConfigSpeed

	// xfLanStatusandConfigHighSpeed
	// return from NE in Mbps, e.g. 1000 for 1Gbps

	public LanPmOverviewTable(final MBeanInfo info) {
		super(info);
	}

	public String getLabel() {

		return (String) resource.getAttribute(moid, "Moc") + " " + (String) resource.getAttribute(moid, "Moi");

	}

	/**
	 * Divides by 1,000,000, so 1000000000L gives 1000.0; a value that is neither Long nor Integer,
	 * null included, gives null.
	 */
	private Object bitToMbit(Object bits) {

		// convert bits to Mbits
		if (bits instanceof Long) {
			return new Float(((Long) bits).floatValue() / 1000000f);
		} else if (bits instanceof Integer) {
			return new Float(((Integer) bits).floatValue() / 1000000f);
		}
		return null;
	}

	public Object getSpeed() {

		Object tmpSpeed = resource.getAttribute(moid, "Speed");
		long speed = (tmpSpeed instanceof Long) ? (Long) tmpSpeed : 0;

		if (speed == NOT_USED_VALUE) {
			// Speed not be used;
			Object newSpeed = resource.getAttribute(moid, "HighSpeed");

			if (newSpeed instanceof Long && (Long) newSpeed != 0) {
				// Scaling by 1,000,000: 1000 becomes 1,000,000,000, then 1000.0; a zero or
				// non-Long HighSpeed leaves the sentinel, giving about 4295.
				speed = (Long) newSpeed * 1000000l;
			}
		}
		return bitToMbit(speed);

	}

	public Object getMaxSpeed() {

		MOID lanStatusandConfigMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LAN:"
				+ getIndexString(), resource.getRID());
		Object maxSpeed = resource.getAttribute(lanStatusandConfigMOID, "MaxSpeed");

		return bitToMbit(maxSpeed);

	}

	public Object getMinSpeed() {

		MOID lanStatusandConfigMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LAN:"
				+ getIndexString(), resource.getRID());
		Object minSpeed = resource.getAttribute(lanStatusandConfigMOID, "MinSpeed");

		return bitToMbit(minSpeed);
	}

	public AttRef getLanBandwidth() {
		// The MOID has an empty class name and only the LAN:<index> id; getLanTrafficPerformance
		// builds the same reference.
		MOID lanBandwidthMOID = new MOID("", "LAN:" + getIndexString(), resource.getRID());
		return new AttRef(lanBandwidthMOID);
	}

	public AttRef getLanTrafficPerformance() {
		MOID lanTrafficPerformanceMOID = new MOID("", "LAN:" + getIndexString(), resource.getRID());
		return new AttRef(lanTrafficPerformanceMOID);
	}

}
