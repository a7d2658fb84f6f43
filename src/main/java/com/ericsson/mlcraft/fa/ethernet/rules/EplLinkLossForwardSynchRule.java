/*
 * Copies the Boolean LinkLossForward value into the LlfEnable enum when the two disagree, treating
 * enum value 1 as true and any other value as false. The change is announced through
 * propertyValueChange, and evaluate always returns null.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EplLinkLossForwardSynchRule extends AbstractDefaultRule{

private static String SOURCE="LinkLossForward";

private static String DEST="LlfEnable";

public EplLinkLossForwardSynchRule(){
    super(new String[] {SOURCE}, DEST);
    setReturnSynchronousResult(false);
}

/**
 * The arguments are ignored, as in the default constructor.
 */
public EplLinkLossForwardSynchRule(String[] sourceAttNames, String destAttName) {
    super(new String[] {SOURCE}, DEST);
    setReturnSynchronousResult(false);
}

  @Override
public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData){
    
    if(sourceContext!=null){
        Attribute linkLossForwardAttr = attributes.getAttribute(SOURCE);
        Attribute llfEnableAttr = attributes.getAttribute(DEST);
        // Both attributes and both of their values must be present; otherwise the rule does
        // nothing.
        if(linkLossForwardAttr !=null && llfEnableAttr != null && linkLossForwardAttr.getValue()!=null && llfEnableAttr.getValue()!=null){
            Object linkLossFowardObj = linkLossForwardAttr.getValue();
            if(linkLossFowardObj instanceof Boolean){
                AxxEnum llfEnableEnum = (AxxEnum) llfEnableAttr.getValue();
                boolean linkLossForwardValue=((Boolean)linkLossFowardObj).booleanValue();
                // For example, LinkLossForward false with LlfEnable 1 differs, so the new value is
                // 2. LinkLossForward false with LlfEnable 2 already matches, and nothing happens.
                if(((llfEnableEnum.value()==1?true:false)!=linkLossForwardValue)){
                    int newVal = linkLossForwardValue?1:2;
                    AxxEnum newEnum = new AxxEnum(newVal,"ENABLE_STATUS");
                    propertyValueChange(sourceContext, newEnum, llfEnableEnum, userData);
                    AttributeList list = new AttributeList();
                    list.add(new Attribute(DEST, newEnum));
                }
            }
        }
    }
    return null;
}

}
