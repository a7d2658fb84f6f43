/*
 * Shows the LacpClearCounters attribute only when LACP one-plus-one is supported and hides it
 * otherwise. The attribute is both the source and the destination of the rule, and evaluate
 * returns null without changing the list.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LACPClearCountersRule extends EnhancedAbstractDefaultRule {
  
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
    changeAttributesVisibility(sourceContext, EthernetUtil.isLACPOnePlusOneSupported(), new String[] { "LacpClearCounters" });
    return null;
  }

  public String getDestinationAttributeName() {
    return "LacpClearCounters";
  }

  public String[] getSourceAttributeNames() {
    return new String[] { "LacpClearCounters" };
  }

}
