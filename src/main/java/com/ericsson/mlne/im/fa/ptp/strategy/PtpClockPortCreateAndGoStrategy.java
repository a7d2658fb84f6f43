/*
 * Builds and sends the SNMP create-and-go set for a new PTP clock port row. invoke gets a free row
 * index from createIndexPart and maps each given attribute to a column OID plus that index. It
 * holds the VLAN index varbind back until the others are in, and when the equipment's PTP Profile
 * is 3 it lets updateVarbinds put the VLAN index ahead of the VLAN tagging flag. The row status
 * create value is added last, and the whole map goes to setAttributes.
 */
package com.ericsson.mlne.im.fa.ptp.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class PtpClockPortCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry)
    {
        init(params, adapter, opEntry);

        RowCreateAndGoEntry entry = (RowCreateAndGoEntry) opEntry;                
        
        MOID tableMoid = (MOID) params[0];
        String context = tableMoid.getContext();
        AttributeList attributes = (AttributeList) params[1];
        // The attribute list plays no part in choosing the index, because createIndexPart here
        // only looks at the rows already in the clock port index table.
        String oidAppend = createIndexPart(attributes, null, true);
        Map varbinds = new OrderedMap();

        Long portToSet = null;
        String vlan = null;
        Object vlanValue = null;
        for (Iterator i = attributes.iterator(); i.hasNext(); ) {
            Attribute att = (Attribute) i.next();
            String attname = att.getName();
            SnmpBeanMapping beanMapping = entry.getBeanMapping();             
            IndexEntry indexEntry = (IndexEntry) beanMapping.getAttributeEntry(attname);
            // A name not found in the bean mapping is tried again with the table MOID's context in
            // front of it; a name found neither way is skipped without error.
            if (indexEntry == null && context != null) {
                attname = context + attname;
                indexEntry = (IndexEntry) beanMapping.getAttributeEntry(attname);
            }
            if (indexEntry != null) {
                String rootOid = indexEntry.getSnmpOid();
                Object adval = toAdapterVal(att.getValue());
                // The bridge port value is turned into a Long through its string form, so "7" and
                // an Integer 7 both become 7L; a non-numeric string throws NumberFormatException.
                if ("ClockPortDot1dBasePort".equals(attname)) {
                    adval = Long.valueOf(adval.toString());
                }
                if ("ClockPortDot1qVlanIndex".equals(attname)) {
                    vlan = rootOid + oidAppend;
                    vlanValue = adval;
                } else {
                    varbinds.put(rootOid + oidAppend, adval);
                }                
            }
        }
              
        // The VLAN index varbind is added after all other attributes, so it is always set after
        // them. If no ClockPortDot1qVlanIndex attribute was given, no VLAN index varbind is
        // put.
        if (vlan != null) {
            varbinds.put(vlan, vlanValue);
        }

        //with PTP profile 3 the VLAN varbinds may need to be reordered
        MOID ptpMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PTP",
                "PTP", ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
        try {
			// Reading Profile from the equipment's PTP object can fail; any exception is logged
			// and the varbinds keep their order instead of aborting the create.
			AxxEnum profile = (AxxEnum) MgtUtil.getInstance().getAttribute(ptpMoid,"Profile");
			if (profile.value() == 3) {
				varbinds = updateVarbinds(varbinds);
			}
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
        
        // The row status is put after any reordering, so it remains the last varbind of the set.
        varbinds.put(entry.getRowStatusOid() + oidAppend,
                entry.getRowStatusCreateValue());
        
        return setAttributes(adapter, tableMoid, entry, oidAppend, varbinds);
    }
    
    /**
     * When VLAN tagging is off and a VLAN index other than -1 is given, the
     * VLAN tagging and VLAN index varbinds are re-inserted so that the VLAN
     * index comes before the VLAN tagging flag.
     * @param varbinds
     * @return the updated varbinds
     */
    private Map updateVarbinds(Map varbinds ){
        Map updateVarbinds = varbinds;
        
        Iterator keys = updateVarbinds.keySet().iterator();
        String keySuffix = "";
        boolean tagged = false;
        Long vlanIndex = new Long(-1l);
        boolean flag = false;
        while(keys.hasNext()){
            String vlanTaggingkey = (String) keys.next();
            if(vlanTaggingkey.startsWith("xfPtpClockPortDot1qVlanTagging")){
                // The suffix is everything after the first dot, e.g.
                // "xfPtpClockPortDot1qVlanTagging.5" gives "5", which is used to build the
                // matching VLAN index key.
                keySuffix = vlanTaggingkey.substring(vlanTaggingkey.indexOf(".")+1);
                tagged = (Boolean)updateVarbinds.get(vlanTaggingkey);
                if(tagged){
                    continue;
                }else{
                    String vlanIndexKey = "xfPtpClockPortDot1qVlanIndex."+keySuffix;
                    vlanIndex = (Long)updateVarbinds.get(vlanIndexKey);
                    // With tagging off, a VLAN index of -1 needs no reordering; any other value
                    // sets flag.
                    if(vlanIndex.longValue() != -1L){
                        flag = true;
                        continue;
                    }
                }
            }
        }
        if(flag){
            // remove the varbinds {vlanTagging, vlanIndex} and put them back
            // with the VLAN index first.
            updateVarbinds.remove("xfPtpClockPortDot1qVlanTagging."+keySuffix);
            updateVarbinds.remove("xfPtpClockPortDot1qVlanIndex."+keySuffix);
            updateVarbinds.put("xfPtpClockPortDot1qVlanIndex."+keySuffix, vlanIndex);
            updateVarbinds.put("xfPtpClockPortDot1qVlanTagging."+keySuffix, tagged);
        }
		return updateVarbinds;
    }
    
    protected String createIndexPart(AttributeList alist, String[] indices, 
            boolean removeIndices) 
    { 
        // All three parameters are ignored: the new index comes from the rows of the
        // xfPtpClockPortEntry index table, where column 0 holds each row index as a string.
        SnmpTable ptpClockPortIndexTable = (((SnmpResource) SnmpUtil
        		.getSnmpResource()).getAdapter())
                    .getIndexTable("xfPtpClockPortEntry", null);
        int index = 0;
        if (ptpClockPortIndexTable == null
                || ptpClockPortIndexTable.getRowCount() < 1) {
            // With no table or no rows, the first port gets index 1.
            index = 1;
        } else {
            List<Integer> existedIdxList = new ArrayList<Integer>();
            int existRowSize = ptpClockPortIndexTable.getRowCount();
            for (int i = 0; i < existRowSize; i++) {
                existedIdxList.add(Integer.valueOf((String) ptpClockPortIndexTable.getValueAt(i, 0)));
            }
            if (existedIdxList.size() < 2) {
                // A single existing row gives the next number, e.g. [5] yields 6.
                index = existedIdxList.get(0) + 1;
            } else {
                boolean hasMiddleVal = false;
                int size = existedIdxList.size();
                // Finds the first gap in order: for rows 1,2,4, step i=1 sees 2+1 != 4 and picks
                // 3; for rows 2,3 the first row is not 1, so 1 is picked.
                for (int i = 0; i < size -1; i++) {
                    if (existedIdxList.get(i) != i+1) {
                        index = i + 1;
                        hasMiddleVal = true;
                        break;
                    } else if ((existedIdxList.get(i)+1) != existedIdxList.get(i+1)) {
                        index = existedIdxList.get(i) + 1;
                        hasMiddleVal = true;
                        break;
                    }
                }
                if (!hasMiddleVal) {
                    // No gap was found, e.g. rows 1,2,3, so the index is the last row plus one, 4.
                    index = existedIdxList.get(existedIdxList.size()-1) + 1;
                }
            }
        }
        
        // The leading dot, as in ".3", lets the result be appended straight to a column OID.
        return "." + String.valueOf(index);
    }
    

}
