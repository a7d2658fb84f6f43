/*
 * Rule that reacts to edits of VlanIdRange. It parses the text through VLANUtility. For a row
 * being edited, a range disables the learned MAC count and the static untagged ports, and anything
 * else enables them again.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VLanIdRangeEnterRule extends EnhancedAbstractDefaultRule implements IMC {

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList inAtts, IContextProvider contextProvider,
            Object userData) {
        // The attribute value is used through its string form.
        String vlanId = inAtts.getAttribute("VlanIdRange").getValue().toString();

        // Invalid text is not a range, so it takes the enable branch.
        VlanId id = VLANUtility.getVlanId(vlanId);

        // nothing to enable or disable without a row context
        if (sourceContext == null)
            return null;

        // disable non-applicable attributes if VLAN range is entered and re-enable if it's not
        if (id.isRange()) {
            disableAttributes(sourceContext, "NumOfLearnedMacAddresses");
            disableAttributes(sourceContext, "StaticUntaggedPorts");
        } else {
            enableAttributes(sourceContext, "NumOfLearnedMacAddresses");
            enableAttributes(sourceContext, "StaticUntaggedPorts");
        }

        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {
            "VlanIdRange" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "ListOfMemberPorts";
    }
}
