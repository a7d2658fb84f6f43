/*
 * Helpers that query the agent over SNMP for Ethernet queue set profiles. One helper checks
 * whether the queue set profile table has any rows. Another builds an enumeration constraint for a
 * combo box from a given profile table, mapping each row's index to that row's profile name. Raw
 * profile names pass through a static map, filled on first use, that turns known names into
 * readable labels and returns unknown names unchanged.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.utils;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;

public class EthernetQoSUtil {
    
    /**
     * Table and column used only by the support check.
     */
    private static final String              XF_ETHERNET_QS_PROFILE_TABLE_NAME = "xfEthernetQueueSetProfileEntry";
    private static final String[]            XF_ETHERNET_QS_PROFILE_COLUMN_NAME = {"xfEthernetQueueSetProfileName"};
    /**
     * The map is shared by all callers and filled once, on the first lookup; the shown code never
     * clears it.
     */
    private static HashMap<String, String>   profileNameMapper = new HashMap<String, String>();

    /**
     * Boxes the primitive result, so the returned value is never null.
     */
    public static Boolean isNewQoSMibSupported() {       
        return isSblSupportNewQoSMib();
    }
    
    /**
     * The new QoS MIB is considered supported when the Ethernet queue set
     * profile table contains at least one row.
     */
    private static boolean isSblSupportNewQoSMib() {
        SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpTable ethernetQSProfileTable = snmpRes.getAdapter().getTable(XF_ETHERNET_QS_PROFILE_TABLE_NAME, XF_ETHERNET_QS_PROFILE_COLUMN_NAME, 1, null);
        
        // A missing table (null) counts the same as an empty one: both give false.
        return ethernetQSProfileTable != null && ethernetQSProfileTable.getRowCount() > 0 ? true : false;
    }
    
    /**
     * This method is used for creating profile name constraint dynamically for the combo box.
     * 
     * @param snmpProfileEntryName - snmp profile table name.
     * @param snmpProfileName - snmp profile name attribute.
     * @return AxxEnumConstraint which contains profile name string
     */
    public static AxxEnumConstraint generateConstraintAccd2ProfileName(String snmpProfileEntryName, String snmpProfileName) {
        SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpTable snmpProfileEntry = snmpRes.getAdapter().getIndexTable(snmpProfileEntryName, null);
        String idx = "";
        String profileName = "";
        AxxEnumConstraint profileConstraint = new AxxEnumConstraint();
        
        // The first column of each row holds that row's index as a string. The name is then read
        // from the attribute named by the name column, a '.', and that index, so name column 'x'
        // with index '3' reads 'x.3'. An index that is not a decimal number throws
        // NumberFormatException from the Integer conversion.
        for (int i = 0; i < snmpProfileEntry.getRowCount(); i++) {
            idx = (String) snmpProfileEntry.getValueAt(i, 0);
            profileName = (String)((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter().getAttribute(snmpProfileName + '.' + idx, Boolean.valueOf(true));            
            // The enum value is the numeric row index and the label is the readable name, so index
            // '2' with raw name 'AllTailDrop' becomes value 2 labelled 'All Tail Drop'.
            profileConstraint.addValue(new Integer(idx).intValue(), lookupReadableEthProfileName(profileName), "");     
        }
        
        return profileConstraint;
    }
    
    public static String lookupReadableEthProfileName(String snmpProfileName) {
        initProfileNameMapper();
        // Names absent from the map come back as given, and a null name also comes back as null.
        return profileNameMapper.containsKey(snmpProfileName) ? profileNameMapper.get(snmpProfileName) : snmpProfileName; 
    }
    
    private static void initProfileNameMapper() {
        // Entries are added only while the map is empty, so this runs once and later calls do
        // nothing.
        if (profileNameMapper.isEmpty()) {
            profileNameMapper.put("StandardWRED", "Standard WRED");
            profileNameMapper.put("AllStrictPriority", "All Strict Priority");
            profileNameMapper.put("3Strict_5Weighted", "3 Strict Priority and 5 Weighted");
            profileNameMapper.put("WFQStrictPriorityMixed", "WFQ Strict Priority Mixed");
            profileNameMapper.put("3Strict_4Weighted_1BestEffort", "3 Strict Priority and 5 Weighted with Best Effort");
            profileNameMapper.put("4WFQStrictPriorityBestEffortMixed", "4WFQ Strict Priority Mixed with Best Effort");
            profileNameMapper.put("4Strict_3Weighted_1BestEffort", "4 Strict Priority and 4 Weighted with Best Effort");
            profileNameMapper.put("3WFQStrictPriorityBestEffortMixed", "3WFQ Strict Priority Mixed with Best Effort");
            profileNameMapper.put("AllTailDrop", "All Tail Drop");
            profileNameMapper.put("SERVICE_DEFAULT", "SERVICE_DEFAULT");
            profileNameMapper.put("PORT_DEFAULT", "PORT_DEFAULT");
            profileNameMapper.put("dropNone", "Drop None");
            profileNameMapper.put("dropAll", "Drop All");
        }
    }    
}
