package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * Handles configuration of layer 2 control protocol
 * 
 *
 */
public class EplLayer2ControlProtocol extends EplStatusAndConfigL1 {
  /**
   * Version for serialisation.
   */
  private final static long serialVersionUID = 8539277339641702517L;

  /**
   * Constructor
   * 
   * @param info
   */
  public EplLayer2ControlProtocol(MBeanInfo info) {
    super(info);
  }
  
  /**
   * get the label for the Inteface 1 object
   * 
   * @return
   */
  public String getLanInterface() {
    // Interface 1 is reported as the LAN side.
    return getInterface1().getLabel();
  }

  /**
   * get the label for the Inteface 2 object
   * 
   * @return
   */
  public String getWanInterface() {
    // Interface 2 is reported as the WAN side.
    return getInterface2().getLabel();
  }
}
