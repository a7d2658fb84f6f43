/*
 * Builds the list of bridge ports that may act as LAG master ports, cached in a static field
 * shared by every instance until clearConstraintData resets it. createConstraint reads each bridge
 * port's usage capability bits after clearing the table's cache. It keeps ports with bit 1 set,
 * passes each to PortUtil.getConstraint, and sets a constraint id listing the connected ones.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Constraint factory for the ports that can be used as LAG master ports.
 * 
 */
public class LAGMasterPortsFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants {

    /**
     * Shared across instances and resources; createConstraint rebuilds it only after
     * clearConstraintData has set it to null.
     */
    private static AxxEnumConstraint con = null;

    /**
     * Get all ports that is available to create LAG group on. 
     * The constraint is cached until clearConstraintData() is called.
     * 
     * @param resource
     * @param repository
     * @return
     */
    @Override
    public AxxEnumConstraint createConstraint(final ManagedResource resource, 
            final ConstraintRepository repository) {
        
        if(con != null) { return con; }
        

        // The cached bridge port table is cleared before it is read.
        CacheManagerHandler.clearCache("xfBridgePortEntry");
        SnmpResource snmpResourc = (SnmpResource)SnmpUtil.getSnmpResource();
        SnmpTable bridgePortEntry = snmpResourc.getAdapter().getTable("xfBridgePortEntry", new String[]{"xfBridgePortUsageCapabilities"}, -1, null);
        SnmpTable portsIndexTable = bridgePortEntry.getIndexTable();
        con = new AxxEnumConstraint();
        // The id starts as "PORTS" and gains "_" plus each connected eligible index. If ports 2
        // and 5 are eligible and port 5 is labeled "Disconnected", the id is "PORTS_2".
        StringBuffer id = new StringBuffer("PORTS");

        for(int i = 0; i<bridgePortEntry.getRowCount(); i++) {
            try{
                Object capacityBits = bridgePortEntry.getValueAt(i, 0);
                ByteArray capacityBitsValue = new ByteArray(capacityBits.toString());
                // Bit 1 of the usage capabilities decides eligibility, and rows without it are
                // skipped.
                if(BitsWrap.getBitValue(capacityBitsValue.byteValue(), 1)){
                    Integer index = Integer.parseInt(portsIndexTable.getValueAt(i, 0).toString());
                    String port = PortUtil.getPortLabel(index);
                    PortUtil.getConstraint(con, index.intValue(), "Switch Port "+ (portsIndexTable.getValueAt(i, 0).toString()), null);
                    if(!port.equals("Disconnected")) {
                        id.append("_" + portsIndexTable.getValueAt(i, 0).toString());
                    }           
                }
            } catch (Exception e) {
                // A failure on one row is logged and the loop moves on, so the remaining ports are
                // still processed.
                Logger.getLogger().error(e);
            }
        }
        con.setConstraintId(id.toString());
        return con;
    }
    
    /**
     * Resets the cache so the next createConstraint call reads the ports again.
     */
    public static void clearConstraintData(){
        con = null;
    }
    

}
