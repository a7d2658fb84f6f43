/*
 * Decides whether the resource has an Ethernet instance. It returns one Ethernet MOID when
 * xfBridgeMode can be read. Otherwise it returns one only when the NPU's forwarding type status
 * reads 1, and in every other case the list is empty.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetInstanceLoader extends MLNE_InstanceLoader implements
    MLCraftConstants, IMC {

  /**
   * Default constructor
   */
  public EthernetInstanceLoader() {
    init();
  }

  /**
   * Register instance names for this Loader
   */
  private void init() {
    registerPattern("com.ericsson.mlne.im.fa.ethernet.Ethernet");
  }

  /**
   * Create the instances of the class name: 'Ethernet'
   */
  @Override
  protected MOIDList getInstances(MOID searchMoid) {
    MOIDList m = new MOIDList();
    Object obj = null;
    obj = this.snmpAdapter.getAttribute("xfBridgeMode", null);
    if (obj != null) {
      m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",
          chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'),
          searchMoid.getResourceId())));
    } else {
      // no bridge mode: check the NPU3 forwarding type status instead
      final long npuIndex = getNPUIndex();
      // The NPU index is appended to the attribute name, so NPU index 3 reads
      // xfNPU3EthForwardingTypeStatus.3. A null value, or any value other than 1, adds nothing.
      Integer hxTaf = (Integer) this.snmpAdapter
          .getAttribute("xfNPU3EthForwardingTypeStatus." + npuIndex, null);
      if (hxTaf != null && hxTaf.intValue() == 1) {
        m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",
            chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'),
            searchMoid.getResourceId())));
      }
    }
    return m;
  }
}
