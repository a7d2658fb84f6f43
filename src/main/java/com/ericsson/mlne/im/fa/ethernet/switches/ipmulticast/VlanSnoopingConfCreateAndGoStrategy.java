/*
 * Builds the row index for a new VLAN snooping configuration row from the Protocol, VlanId and
 * VlanInnerTag attributes, removing each of them from the list it is given.
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIdRange;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class VlanSnoopingConfCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
    private static final String INDEX_SEPARATOR = ".";

    @Override
    protected String createIndexPart(final AttributeList alist, final String[] indices, boolean removeIndices) {
        final Attribute innerVlanTagAttr = alist.removeAttribute("VlanInnerTag");
        final AxxIdRange innerVlanTag = (AxxIdRange) innerVlanTagAttr.getValue();

        final Attribute vlanId = alist.removeAttribute("VlanId");

        final Attribute addressTypeAttr = alist.removeAttribute("Protocol");
        final AxxEnum addressType = (AxxEnum) addressTypeAttr.getValue();

        // finally create the new index
        final StringBuilder index = new StringBuilder();
        index.append(INDEX_SEPARATOR);
        index.append(addressType.value());
        index.append(INDEX_SEPARATOR);
        index.append(vlanId.getIntValue());
        index.append(INDEX_SEPARATOR);
        index.append(innerVlanTag.toString());
        return index.toString();
    }
}
