/*
 * PM bean for 15-minute receive bandwidth intervals, reporting direction "Rx". Its constructor
 * sets intervalBase to 900, the seconds in 15 minutes, and a translator naming the current
 * 15-minute Rx table and "xfBandwidthCurrent15mEntry".
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthRxInterval15minTable extends EthernetPMClassBase{
	  
	private static final long serialVersionUID = 1L;

	public LanInterfacePmBandwidthRxInterval15minTable (MBeanInfo info) {
		super(info);
		intervalBase = 900L;
		translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.LanInterfacePmBandwidthRxCurrent15minTable",
				"xfBandwidthCurrent15mEntry", 1);

	}

	public String getDirection() {
		return "Rx";
	}   
}
