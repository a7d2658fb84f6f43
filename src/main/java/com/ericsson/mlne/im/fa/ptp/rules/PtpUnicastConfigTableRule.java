/*
 * Builds the exclude list for the unicast master table's form node from SNMP reads of the linked
 * clock port row and the PTP MO. evaluate starts from fixed bookkeeping columns. It adds address
 * columns by encapsulation type and LocalPriority for profile 1. It then adds bridge-port or
 * connected-interface columns by device type and auto-assignment support. The whole list is
 * written in one call through hideTableColumns.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

import org.apache.commons.lang.StringUtils;

/**
 * Hides columns of the PTP unicast master table depending on the clock port encapsulation type, the PTP profile and the device
 * type.
 */
public class PtpUnicastConfigTableRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String ATTR_PTPUNICASTCONFIGTABLE_PTPUNICASTMASTERTABLE = "PtpUnicastMasterTable";
    
    /**
     * Always hidden; later additions are appended after a comma, so the result stays one flat
     * comma-separated list.
     */
    private static final String BASIC_EXCLUDE_ATTRS = "Id,RowStatus,Provider,Label,Index";
    
    /**
     * Resolved once at class load; isBC reads the attribute through it on each call.
     */
    private static final String OID_PTP_DEVICE_TYPE = SnmpUtil.lookupOIDviaName("com.ericsson.mlne.im.fa.ptp.PTP", "DeviceType");
    
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "UnicastConfigQueryInterval" };
    }

    @Override
    public String getDestinationAttributeName() {
        return ATTR_PTPUNICASTCONFIGTABLE_PTPUNICASTMASTERTABLE;
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

       
        // Calls from a form model are ignored; only other callbacks rebuild the list.
        if (callback instanceof AxxFormModel) {
            return null;
        }
        StringBuilder hiddenMasterTableColumns = new StringBuilder();
        hiddenMasterTableColumns.append(BASIC_EXCLUDE_ATTRS);

        //hide selective conditional columns
        MOID unicastConfigTableMoid = (MOID) sourceContext;
        // Derives the clock port row from the unicast config row by reusing its index part and
        // resource id. Example: index part 2 gives PtpClockPortTable:2.
        MOID clockPortTableMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", "PtpClockPortTable" + ":" + MOIDUtil.getIndexPart(unicastConfigTableMoid), 
                                            unicastConfigTableMoid.getResourceId());
        Object type = getSnmpResource().getAttribute(clockPortTableMoid, "ClockPortEncapsulationType");
        // A non-Integer reply, such as a missing value, adds no address columns; type 2 hides the
        // IP columns and any other integer hides MacAddress.
        if (type instanceof Integer) {
            int intType = (Integer) type;
            if (intType == 2) {
                hiddenMasterTableColumns.append(","
                        + StringUtils.join(new String[] { "IPAddress", "Gateway", "AddressType" }, ','));
            } else {
                hiddenMasterTableColumns.append(","
                        + StringUtils.join(
                                new String[] { "MacAddress" }, ','));
            }
        }
        MOID ptpMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PTP", "PTP", unicastConfigTableMoid.getResourceId());
        Object ptpProfile = getSnmpResource().getAttribute(ptpMoid, "Profile");
        if (ptpProfile instanceof Integer) {
            int profile = (Integer) ptpProfile;
            // Only profile 1 hides LocalPriority; any other or non-integer profile keeps it.
            if (profile == 1) {
                hiddenMasterTableColumns
                        .append("," + StringUtils.join(new String[] { "LocalPriority" }, ','));
            }
        }
        // Three cases: BC with auto assignment hides BridgePort, BC without it hides
        // ConnectedInterface, and any non-BC hides both. Both checks are evaluated again when the
        // first branch fails.
        if(EthernetUtil.isAutoBridgePortAssignmentSupported() && this.isBC()) {
        	hiddenMasterTableColumns.append(","
                    + StringUtils.join(new String[] { "BridgePort" }, ','));
        } else if(!EthernetUtil.isAutoBridgePortAssignmentSupported() && this.isBC()) {
        	hiddenMasterTableColumns.append(","
                    + StringUtils.join(new String[] { "ConnectedInterface" }, ','));
        } else {
        	hiddenMasterTableColumns.append(","
                    + StringUtils.join(new String[] { "BridgePort" }, ','));
        	hiddenMasterTableColumns.append(","
                    + StringUtils.join(new String[] { "ConnectedInterface" }, ','));
        }
        // Sets the complete list in one call, so columns are decided fresh from this run's reads.
        hideTableColumns(ATTR_PTPUNICASTCONFIGTABLE_PTPUNICASTMASTERTABLE, hiddenMasterTableColumns.toString());
               
        return null;
    }

    private void hideTableColumns(String tableName, String hiddenAttributes) {
        // A form node of another type fails the cast.
        Table tableNode = (Table) UIUtils.getFormNodeByName(tableName);
        tableNode.setProperty("exclude", hiddenAttributes);
    }
    
    private boolean isBC(){
    	// Only device type 2 counts as BC; a null reply throws when unboxed.
    	return ((Integer) getAdapter().getAttribute(OID_PTP_DEVICE_TYPE, null)).intValue() == 2;
    }

    private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }
    /**
     * Serves the MOID-based reads in evaluate, while getAdapter serves the OID-based read in isBC.
     */
    private SnmpResource getSnmpResource() {
        return (SnmpResource) SnmpUtil.getSnmpResource();
    }
}
