package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SourceAddressWhitelistCreateAndGoStrategy extends
        MLCraftRowCreateAndGoStrategy {

    private static Logger log = Logger.getLogger();

    protected static final String ATTR_BRIDGE_CONFIG_AND_STATUS = "BridgeConfigAndStatus";
    protected static final String ATTR_NEXT_SRC_ADDRESS_WHITE_LIST_TABLE = "NextSourceAddressWhitelistTable";

    /**
     * This method creates the index part of the OID from the next free index of the
     * source address whitelist table, read from the ethernet switch.
     * 
     * Steps:
     * 1. Get the ethernet switch
     *      1.1 query moid
     *      1.2 query attribute
     * 2. Return the index part, empty if it could not be fetched.
     * 
     * @param alist the AttributeList with the attribute data
     */
    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
        MgtUtil mgtUtil = MgtUtil.getInstance();
        Integer nextIndex = null;
        StringBuffer sb = new StringBuffer();

        try {
            /*
             * Get the device moid, used to generate the supporting moid
             */
            MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch","LAN:*", ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
            MOIDList switches = mgtUtil.getMgtService().queryMBeans(switchMoid);
            // Used only when exactly one switch matches; zero or several give an empty index.
            if (switches.size() == 1) {
                // The next free whitelist index is read from the switch's BridgeConfigAndStatus.
                nextIndex = (Integer) mgtUtil.getMgtService().getAttribute(
                        switches.get(0), ATTR_BRIDGE_CONFIG_AND_STATUS + "."
                                + ATTR_NEXT_SRC_ADDRESS_WHITE_LIST_TABLE);
                sb.append(toOid(nextIndex));                              
            } 
        } catch (Exception e) {
            String msg = "Caught " + e.getClass().getName() + " when fetching atts "
                            + ATTR_NEXT_SRC_ADDRESS_WHITE_LIST_TABLE
                            + " from " + ATTR_BRIDGE_CONFIG_AND_STATUS
                            + " for RowId";
            log.error(msg, e);
        }
        return sb.toString();
    }
}
