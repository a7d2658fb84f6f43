/*
 * Applies the same scheme as the LAN constraint rule to Interface2. In add mode, every row whose
 * Interface2 text starts with WAN and has an EplConfigureQoS value contributes the number between
 * its parentheses. Each such number is removed from the enum constraint of the Interface2 value
 * being edited. Nothing is returned; the only effect is the change to that constraint.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EplStatusAndConfigWanConstraintRule extends AbstractDefaultRule{
private static String SOURCE="Interface2";

private static String DEST="IndexInterface2.1";

public EplStatusAndConfigWanConstraintRule(){
    super(new String[] {SOURCE}, DEST);
}

public EplStatusAndConfigWanConstraintRule(String[] sourceAttNames, String destAttName){
    super(new String[] {SOURCE}, DEST);
}

  @Override
public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData){
    AxxMBTableModel model = null;
    //if mode is add or not
    if(callback instanceof AxxMBTableModel){
        model = (AxxMBTableModel) callback;
        // Add mode is detected by a non-empty added-rows collection; otherwise nothing changes.
        boolean isAdd = !model.getAddedRows().isEmpty();
        if(isAdd){
            List<String> listlan =new ArrayList<String>();
            for(Map<?, ?> m:model.getRows()){
                String wanID =m.get("Interface2").toString();
                Object qos = m.get("EplConfigureQoS");              
                if(wanID.startsWith("WAN")&&qos !=null ){
                    listlan.add(wanID);
                }
            }   
            if(!listlan.isEmpty()){
                // The constraint taken is the one on Interface2, not on the declared destination
                // IndexInterface2.1. A missing Interface2 attribute throws here.
                AxxEnum lanEnum = (AxxEnum)attributes.getAttribute("Interface2").getValue();
                if(lanEnum==null){return null;}
                AxxValueConstraint lanConstraint = lanEnum.getConstraint();
                if((lanConstraint!=null)&&(lanConstraint instanceof AxxEnumConstraint)){
                    AxxEnumConstraint lanEnumConstraint = (AxxEnumConstraint)lanConstraint;
                    Iterator<String> it = listlan.iterator();
                    for(int i=0;i<listlan.size();i++){
                        String str = it.next();
                        int begin = str.indexOf("(");
                        int end = str.indexOf(")");
                        // For WAN(1), the text between the parentheses is 1, so value 1 is removed
                        // from the constraint.
                        String chioce = str.subSequence(begin+1, end).toString();
                        lanEnumConstraint.removeValue(Integer.parseInt(chioce));
                    }
                }
                
            }
        
        }
 
    }

    return null;
}
}
