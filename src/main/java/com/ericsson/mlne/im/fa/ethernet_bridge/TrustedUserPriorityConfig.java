/*
 * Backs a per-switch-port user priority view. It labels the port from its object id and builds a
 * warning about network priorities that the bridge's PCP selection makes invalid. It also picks a
 * help context from the node type. The warning needs the bridge object, which is looked up through
 * the management server on each call.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class TrustedUserPriorityConfig extends MrBean implements MLCraftConstants {
    private static final long serialVersionUID = 3208356226474244224L;

    public TrustedUserPriorityConfig(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return PortUtil.getPortLabel("Switch Port", moid.getObjectId().toString());
    }

    public String getInvalidNetworkPriorities() {
        final String NO_WARNING = "NoWarning";
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                "BridgeConfigAndStatus", resource.getRID());
        MOIDList mList = context.getManagementServer().queryMBeans(searchMoid);
        // Takes the first match as the bridge and casts and unboxes its flag, so an empty result
        // or a null flag throws. When QoS is not supported, no PCP warning applies.
        boolean qosSupported = (Boolean) getAttribute(mList.get(0), "QoSSupported");

        if (!qosSupported) {
            return NO_WARNING;
        }

        int pcpSelection = ((AxxEnum) getAttribute(mList.get(0), "NetworkPcpSelection")).value();
        String message;
        // Codes 2, 3 and 4 are the 7p1d, 6p2d and 5p3d selections. The priorities named match the
        // ones SwitchQueuesTable.networkPrioValid rejects for the same code. Any other code
        // returns NoWarning.
        switch (pcpSelection) {
        case 2:
            message = "With the current PCP Selection, 7p1d, the network priority 5 is invalid";
            return message;
        case 3:
            message = "With the current PCP Selection, 6p2d, the network priorities 3 and 5 are invalid";
            return message;

        case 4:
            message = "With the current PCP Selection, 5p3d, the network priorities 1, 3 and 5 are invalid";
            return message;
        default:
            return NO_WARNING;

        }
    }
    
    @Override
    public String getHelpContext()
    {
        // Gives the help key only to CN node types where isML66 is false; every other node gets
        // null.
        if(MLNEUtil.getType().contains(MLNE.NodeType.CN))
        {
            if(!MLNEUtil.isML66())
            {
                return "MLCN510_R2";
            }
        }
        return null;
    }
}
