/*
 * Keeps the integer IndexInterface2 equal to the value of the Interface2 enum. The rule returns a
 * list with the new index only when the two differ, and notifies listeners through
 * propertyValueChange when a source context is given.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EplStatusAndConfigWanRule extends AbstractDefaultRule{

private static String SOURCE="Interface2";

private static String DEST="IndexInterface2";

public EplStatusAndConfigWanRule(){
    super(new String[] {SOURCE}, DEST);
}

public EplStatusAndConfigWanRule(String[] sourceAttNames, String destAttName){
    super(new String[] {SOURCE}, DEST);
}

  @Override
public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData){
    Attribute wanId =attributes.getAttribute(SOURCE);
    Attribute wanIndex = attributes.getAttribute(DEST);
    if(wanId!=null && wanIndex!=null){
        AxxEnum wanIdValue=(AxxEnum)wanId.getValue();
        if(wanIdValue!=null){
            Integer newWanIndex = new Integer(wanIdValue.value());
            //only when newWanIndex!=wanIndex,we need update wanIndex.
            if(!newWanIndex.equals(wanIndex.getValue())){
                if(sourceContext!=null){
                    propertyValueChange(sourceContext, newWanIndex, wanIndex.getValue(), userData);
                }
                AttributeList list = new AttributeList();
                list.add(new Attribute(DEST,newWanIndex));
                return list;
            }
        }
    }
    return null;
}
}
