/*
 * Backs a per-switch-port user priority group view. It labels the port from its object id and
 * gives a help context key to CN node types, null to others.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.mgt.MBeanInfo;

public class UserPriorityGroupConfig extends MrBean implements MLCraftConstants {
    private static final long serialVersionUID = -1525380606730739437L;

    public UserPriorityGroupConfig(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return PortUtil.getPortLabel("Switch Port", moid.getObjectId().toString());
    }
    
    @Override
    public String getHelpContext()
    {
        // Unlike TrustedUserPriorityConfig, this does not check isML66, so every CN type gets the
        // key.
        if(MLNEUtil.getType().contains(MLNE.NodeType.CN))
        {
            return "MLCN510_R2";
        }
        return null;
    }

}
