/*
 * PM bean for the current 24-hour receive bandwidth table; it only reports direction "Rx" on top
 * of EthernetPMClassBase.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthRxCurrent24hTable extends EthernetPMClassBase{
  
	private static final long serialVersionUID = 1755441879063816594L;

	public LanInterfacePmBandwidthRxCurrent24hTable (MBeanInfo info) {
    super(info);
  }

    public String getDirection() {
        return "Rx";
    }   
}
