/*
 * PM bean for 24-hour receive bandwidth intervals, reporting direction "Rx". Its constructor sets
 * intervalBase to 86400, the seconds in 24 hours, and a translator naming the current 24-hour Rx
 * table and "xfBandwidthCurrent24hEntry"; getIntervalNumber always returns 1.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthRxInterval24hTable extends EthernetPMClassBase{
  
	private static final long serialVersionUID = 1L;

	public LanInterfacePmBandwidthRxInterval24hTable (MBeanInfo info) {
    super(info);
    intervalBase = 86400L;
    translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.LanInterfacePmBandwidthRxCurrent24hTable",
			"xfBandwidthCurrent24hEntry", 1);

  }

    public String getDirection() {
        return "Rx";
    }   

   public Integer getIntervalNumber() {
       return new Integer("1");
   }
}
