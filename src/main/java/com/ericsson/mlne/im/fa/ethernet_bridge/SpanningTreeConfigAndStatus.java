/*
 * Exposes the spanning tree settings of an Ethernet bridge resource, and reports the protocol type
 * only when the bridge supports it. getProtocolTypeSupported looks up an Ethernet object on the
 * same resource, caches it in ethernetMoid, and compares that object's BridgeVariant with a
 * threshold. getProtocolType reads ProtocolTypeSupported first, then either reads ProtocolType or
 * falls back to value 1. The label and help context come from node-wide capability checks, not
 * from this object's attributes.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SpanningTreeConfigAndStatus extends MrBean {
    private static final long serialVersionUID   = 3762907885421623995L;
    /**
     * Lowest BridgeVariant value that counts as supporting a protocol type, so variant 4 gives
     * false and 5 or higher gives true.
     */
    private static final int  BRIDGE_VARIANT_SUPPORTING_PROTOCOL_TYPE = 5;
    private MOID ethernetMoid;
    
    public SpanningTreeConfigAndStatus(MBeanInfo info) {
        super(info);
    }
    
    /**
     * Queries for any Ethernet object on this resource and keeps the first match; if none is found
     * the field stays null, so the query runs again on the next call.
     */
    private MOID getEthernetMoid(){
        if (ethernetMoid==null){
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet","*",resource.getRID());
            MOIDList ethernetMoids=context.getManagementServer().queryMBeans(searchMoid);
            if (ethernetMoids.size()>0){
                ethernetMoid = ethernetMoids.get(0);
            }
        }
        return ethernetMoid;
    }
    
    public AxxEnum getProtocolType() {
        if ((Boolean)getAttribute(moid, "ProtocolTypeSupported")) {
            Object result = resource.getAttribute(moid, "ProtocolType");
            return new AxxEnum(((Integer)result).intValue(), "STP_PROTOCOL_TYPE", getContainerId());
        }

        // Default value 1 in the STP_PROTOCOL_TYPE set, returned whenever ProtocolTypeSupported is
        // false.
        return new AxxEnum(1, "STP_PROTOCOL_TYPE", getContainerId());
    }
    
    public boolean getProtocolTypeSupported() {
        MOID ethMoid = getEthernetMoid();
        Object bridgeVariant = getAttribute(ethMoid, "BridgeVariant");
        if ((Integer)bridgeVariant >= BRIDGE_VARIANT_SUPPORTING_PROTOCOL_TYPE) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public String getHelpContext() {
        // Picks one of two help keys depending on whether the node type includes CN.
        if(MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
            return "MLCN510_R2";
        } else { 
            return "MLTN";
        }
    }
    
    public String getLabel() {
        if(EthernetUtil.isAutoSwPortAssignmentSupported()) {
            return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN");
        } else {
            return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
        }  
    }

}
