/*
 * Builds the SNMP row index for a new LLDP port configuration row from its Interface and
 * DestMacAddress enum values; for example, interface 3 and MAC value 1 give ".3.1".
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

public class LLDPInterfaceConfRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
        StringBuilder index = new StringBuilder(".");
        // Both attributes are taken out of the list while being read, whatever removeIndices says,
        // and the indices argument is not read.
        index.append(((AxxEnum) alist.removeAttribute("Interface").getValue()).value());
        index.append(".");
        index.append(((AxxEnum) alist.removeAttribute("DestMacAddress").getValue()).value());
        return index.toString();
    }
}
