/*
 * PM bean for the current 24-hour transmit bandwidth table; it only reports direction "Tx" on top
 * of EthernetPMClassBase.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthTxCurrent24hTable extends EthernetPMClassBase{
  
	private static final long serialVersionUID = 7990827963189176541L;

	public LanInterfacePmBandwidthTxCurrent24hTable (MBeanInfo info) {
    super(info);
  }

    public String getDirection() {
        return "Tx";
    }   
}
