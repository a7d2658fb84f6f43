package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/** 
 * MeasuredDelayPerSecond<br/>
 * Resource representing a delay Measurement per second and per direction.
 * 
 */
public class MeasuredDelayPerSecond extends PacketDealyMeasurement {
	private static final long serialVersionUID = -2718552859045541608L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public MeasuredDelayPerSecond(MBeanInfo info) {
		super(info);
	}
	
    /**
     * Same rule as the bandwidth measurement: the probe number is the index.
     */
    public Integer getProbeNumber() {
    	return new Integer(getIndex());
    }
}
