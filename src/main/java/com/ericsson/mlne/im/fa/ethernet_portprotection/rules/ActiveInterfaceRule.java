/*
 * Rule over the switch mode and active interface attributes: when the switch mode enum holds value
 * 1, the active interface attribute is disabled in the given context.
 */
package com.ericsson.mlne.im.fa.ethernet_portprotection.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Disables the active interface attribute when switch mode is 1.
 */
public class ActiveInterfaceRule extends EnhancedAbstractDefaultRule implements IMC {

  public AttributeList evaluate(Object pContext, AttributeList pAttributes, IContextProvider pProvider, Object pUserData) {
    Attribute oSwitchModeAttr = pAttributes.getAttribute("SwitchMode");
    AxxEnum aSwitchMode = (AxxEnum) oSwitchModeAttr.getValue();

    // Any other switch mode value leaves the attribute as it is, and the rule returns no attribute
    // list in either case.
    if (aSwitchMode.value() == 1) {
      disableAttributes(pContext, "ActiveInterface");
    }
    return null;
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] { "SwitchMode", "ActiveInterface" };
  }

}
