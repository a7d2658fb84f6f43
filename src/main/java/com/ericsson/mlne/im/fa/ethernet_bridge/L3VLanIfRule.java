/*
 * Rule on L3VlanIf that runs only when a source context is given. When DCN VLAN mode is off, it
 * disables both L3VlanIf and L3IfName. Otherwise it enables L3IfName only when L3VlanIf is true
 * and the L3IfName reference has a non-empty LinkName. The list is never changed, and evaluate
 * returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class L3VLanIfRule extends EnhancedAbstractDefaultRule implements IMC {
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
    Attribute l3VlanIf = list.getAttribute("L3VlanIf");

    if (sourceContext != null) {
      if (!VLANUtility.dcnModeVlan()) {
        disableAttributes(sourceContext, "L3VlanIf");
        disableAttributes(sourceContext, "L3IfName");
      } else {
        Attribute l3VlanName = list.getAttribute("L3IfName");
        // With no L3IfName value, the field's state is left as it is.
        if (l3VlanName != null && l3VlanName.getValue() != null) {
          // A missing L3VlanIf attribute counts as false, which keeps L3IfName disabled.
          Boolean enable = l3VlanIf != null ? l3VlanIf.getBooleanValue() : false;
          GUIAttRef ref = l3VlanName != null ? (GUIAttRef) l3VlanName.getValue() : null;
          // An empty LinkName disables L3IfName even when L3VlanIf is true.
          String linkName = ref != null ? ref.get("LinkName").toString() : "";
          enable = enable && linkName.length() > 0;
          changeAttributesState(sourceContext, enable, "L3IfName");
        }
      }
    }
    return null;
  }

  public String[] getSourceAttributeNames() {
    String[] requiredAtts = { "L3VlanIf" };
    return requiredAtts;
  }

  public String getDestinationAttributeName() {
    return "L3VlanIf";
  }
}
