package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * Per-second bandwidth measurement; the probe number is this resource's index.
 */
public class MeasuredBandwidthPerSecond extends PDFSecond {
	private static final long serialVersionUID = -1152267064555871521L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public MeasuredBandwidthPerSecond(MBeanInfo info) {
		super(info);
	}
	
    /**
     * Probe number is the same as getIndex().
     */
    public Integer getProbeNumber() {
    	return new Integer(getIndex());
    }
}
