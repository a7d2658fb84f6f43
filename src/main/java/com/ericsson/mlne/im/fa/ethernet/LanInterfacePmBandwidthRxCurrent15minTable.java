/*
 * PM bean for the current 15-minute receive bandwidth table; it only reports direction "Rx" on top
 * of EthernetPMClassBase.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthRxCurrent15minTable extends EthernetPMClassBase{
  
	private static final long serialVersionUID = 8543914043144791890L;

	public LanInterfacePmBandwidthRxCurrent15minTable (MBeanInfo info) {
    super(info);
  }

    public String getDirection() {
        return "Rx";
    }   
}
