/*
 * Keeps the integer IndexInterface1 in step with the value of the Interface1 enum. When the two
 * differ, the rule fires propertyValueChange (if a source context is present) and returns a
 * one-attribute list holding the new index.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EplStatusAndConfigLanRule extends AbstractDefaultRule{
private static String SOURCE="Interface1";

private static String DEST="IndexInterface1";

public EplStatusAndConfigLanRule(){
    super(new String[] {SOURCE}, DEST);
}

public EplStatusAndConfigLanRule(String[] sourceAttNames, String destAttName){
    super(new String[] {SOURCE}, DEST);
}

  @Override
public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData){
    Attribute lanId =attributes.getAttribute(SOURCE);
    Attribute lanIndex = attributes.getAttribute(DEST);
    if(lanId!=null && lanIndex!=null){
        AxxEnum lanIdValue=(AxxEnum)lanId.getValue();
        if(lanIdValue!=null){
            Integer newLanIndex = new Integer(lanIdValue.value());
            //only when newLanIndex!=lanIndex,we need update lanIndex.
            if(!newLanIndex.equals(lanIndex.getValue())){
                if(sourceContext!=null){
                    propertyValueChange(sourceContext, newLanIndex, lanIndex.getValue(), userData);
                }
                AttributeList list = new AttributeList();
                list.add(new Attribute(DEST,newLanIndex));
                return list;
            }
        }
    }
    return null;
}

}
