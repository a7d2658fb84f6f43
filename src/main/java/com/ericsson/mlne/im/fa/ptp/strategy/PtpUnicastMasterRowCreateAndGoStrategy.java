/*
 * Creates a unicast master row under a PTP clock port with one SNMP create-and-go set. invoke
 * first stores the clock port index from the table MOID in parentIdx, which createIndexPart then
 * needs to find the next master number. It keeps only the address attributes that fit the port's
 * encapsulation type, adds Protocol, maps each attribute to a column OID and appends the row
 * status create value last.
 */
package com.ericsson.mlne.im.fa.ptp.strategy;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mlne.im.fa.ptp.PtpUtil;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

/**
 * Creates a unicast master row under a clock port. The index is parentIdx followed by the highest
 * existing master index under that port plus one.
 */
public class PtpUnicastMasterRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy implements IMC {
    
    /**
     * This field is shared by invoke and createIndexPart and is overwritten at the start of every
     * invoke, so the instance holds only the port of the latest call.
     */
    private String parentIdx = "1" ;
    
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        MOID tableMoid = (MOID) params[0];
        String idx = MOIDUtil.getIndexPart(tableMoid);
        // This has to be set before createIndexPart runs, since the new index is built from it.
        parentIdx = idx;
        init(params, adapter, opEntry);

        RowCreateAndGoEntry entry = (RowCreateAndGoEntry) opEntry;                

        String context = tableMoid.getContext();
        AttributeList attributes = (AttributeList) params[1];
        String oidAppend = createIndexPart(attributes, null, true);
        Map varbinds = new OrderedMap();
        
        int encapType = PtpUtil.getClockPortEncapsulationType(parentIdx);
        
        // Encapsulation type 2 keeps MacAddress and drops IPAddress and Gateway; any other type
        // keeps the IP fields and drops MacAddress. The type itself is sent as the Protocol
        // attribute.
        if (encapType == 2) {
            attributes.remove(attributes.getAttribute("IPAddress"));
            attributes.remove(attributes.getAttribute("Gateway"));
        } else {
            attributes.remove(attributes.getAttribute("MacAddress"));
        }
        attributes.add(new Attribute("Protocol", encapType));
        
        for (Iterator i = attributes.iterator(); i.hasNext(); ) {
            Attribute att = (Attribute) i.next();
            String attname = att.getName();
            SnmpBeanMapping beanMapping = entry.getBeanMapping();             
            IndexEntry indexEntry = (IndexEntry) beanMapping.getAttributeEntry(attname);
            // A name not found is tried again with the context prefix; a name mapped neither way
            // is skipped.
            if (indexEntry == null && context != null) {
                attname = context + attname;
                indexEntry = (IndexEntry) beanMapping.getAttributeEntry(attname);
            }
            if (indexEntry != null) {
                String rootOid = indexEntry.getSnmpOid();
                Object adval = toAdapterVal(att.getValue());
                varbinds.put(rootOid + oidAppend, adval);                
            }
        }
        varbinds.put(entry.getRowStatusOid() + oidAppend,
                entry.getRowStatusCreateValue());
        return setAttributes(adapter, tableMoid, entry, oidAppend, varbinds);
    }

    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices)
    {
        int index = getHighestIndexForCurrentCockPort();
        // The new index is the highest index plus one. For example, with parent 3 and the rows
        // ".3.1" and ".3.4" the index is ".3.5", so no existing row's index is reused.
        return "." + parentIdx + "." + (index + 1);
    }
    
    // Get the highest master index for current clock port, 0 when it has no rows
    private int getHighestIndexForCurrentCockPort() {
        // Reads the index table through the equipment's managed resource and the adapter wrapped
        // inside its cached SNMP adapter, limited to rows under parentIdx.
        MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
                .getServiceLocator().lookup("MBeanContainer", false);
        ManagedResource mr = mc.getMResource(neMoid.getResourceId());
        SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr)
                .getAdapter()).getAdapter();
        SnmpTable idxTable = adapter.getIndexTable("xfPtpUnicastMasterEntry",
                parentIdx, null);
        int highest = 0;
        for (int i = 0; i < idxTable.getRowCount(); i++) {
            String rowIdx = (String) idxTable.getValueAt(i, 0);
            // Only the part after the last dot counts, so a row index "3.12" contributes 12.
            highest = Math.max(highest, Integer.parseInt(rowIdx.substring(rowIdx.lastIndexOf('.') + 1)));
        }
        return highest;
    }
}
