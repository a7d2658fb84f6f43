/*
 * PM bean for the current 15-minute transmit bandwidth table; it only reports direction "Tx" on
 * top of EthernetPMClassBase.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthTxCurrent15minTable extends EthernetPMClassBase{
  
	private static final long serialVersionUID = -4876145299991922589L;

	public LanInterfacePmBandwidthTxCurrent15minTable (MBeanInfo info) {
    super(info);
  }

    public String getDirection() {
        return "Tx";
    }   
}
