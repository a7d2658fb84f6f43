/*
 * Exposes two values for the switch port QoS form: a count of switch ports on this bean's resource
 * whose PortRole is 1, 4 or 5, and whether extended buffering is supported, which is false
 * whenever PQoS is supported.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.Iterator;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SwitchPortConfigureQoS extends MrBean implements MLCraftConstants {

    private static final long serialVersionUID = -3544744561789725205L;

    public SwitchPortConfigureQoS(MBeanInfo info) {
        super(info);
    }
    
    public int getNoOfUNIPorts() {
        int numberOfUNIPorts = 0;
        // The wildcard oid matches every EthernetSwitchPort on the same resource, and each match
        // is then followed to its SwitchPortsConfigAndStatus bean to read the role.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort","Switch Port::*",
                moid.getResourceId());
        MOIDList list = context.getManagementServer().queryMBeans(searchMoid);
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            MOID switchPort = (MOID) iter.next();
            MOID switchPortConfig = (MOID) resource.getAttribute(switchPort,
                    "SwitchPortsConfigAndStatus");
            int portRole = (Integer) resource.getAttribute(switchPortConfig, "PortRole");
            // Roles are counted one by one, so three ports with roles 1, 2 and 5 give a count of
            // 2.
            if (portRole == 1 || portRole == 4 || portRole == 5) {
                numberOfUNIPorts++;
            }
        }
        return numberOfUNIPorts;
    }

    public boolean getIsExtendedBufferSupportedOnAnyLAN(){
        return EthernetUtil.isPQoSSupported() ? false : EthernetUtil.isExtendedBufferSupported();
    }
}
