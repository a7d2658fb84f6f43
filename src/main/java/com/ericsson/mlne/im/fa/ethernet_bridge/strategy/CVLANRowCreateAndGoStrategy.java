/*
 * Creates C-VLAN rows: invoke strips the range, untagged flags and CVlanID from the attributes,
 * keeping CVlanID and a copy of params in fields, before delegating to the superclass.
 * createIndexPart builds the index from those fields, so it relies on invoke having run first for
 * the same row, and one instance holds the state of only the latest call.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class CVLANRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

    private Object[] params;

    private Attribute cVlanId;

    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

        // The clone is shallow, so params[1] is still the same AttributeList that is edited below.
        this.params = params.clone();

        AttributeList attributes = (AttributeList) params[1];
        // CVlanID is kept aside to build the row index
        attributes.removeAttribute("CVlanIDRange");
        cVlanId = attributes.getAttribute("CVlanID");
        attributes.removeAttribute("CVlanID");
        attributes.removeAttribute("UntaggedCEP");
        attributes.removeAttribute("UntaggedPEP");
 
        // The list passed on no longer holds CVlanID, CVlanIDRange, UntaggedCEP or UntaggedPEP.
        MOID row = (MOID)super.invoke(params, adapter, opEntry);
                
        return row;
    }
    
    
    
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {

        StringBuffer sb = new StringBuffer();

        // add index of port
        MOID moid = (MOID) params[0];
        if (moid != null) {

            String oid = moid.getObjectId().toString();
            // The port part is everything after the first ':'. Example: object id "pfx:3" adds
            // ".3", then the OID form of CVlanID follows.
            String port = oid.substring(oid.indexOf(':') + 1);

            sb.append("." + port);
        }

        if (cVlanId != null) {
            sb.append(toOid(cVlanId.getValue()));
        }

        return sb.toString();
    }
}
