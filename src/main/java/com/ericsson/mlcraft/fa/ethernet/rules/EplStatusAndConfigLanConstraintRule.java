/*
 * Reads the table model passed as the callback and acts only when that model holds added rows. It
 * collects the Interface1 text of every row that starts with LAN and has an EplConfigureQoS value.
 * It then takes the enum constraint of the Interface1 value being edited and removes from it the
 * number found between the first pair of parentheses in each collected text.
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

/**
 * While rows are being added, removes from the Interface1 enum constraint every LAN number
 * already used by a row with QoS configured.
 */
public class EplStatusAndConfigLanConstraintRule extends AbstractDefaultRule{
private static String SOURCE="Interface1";

private static String DEST="IndexInterface1.1";

public EplStatusAndConfigLanConstraintRule(){
    super(new String[] {SOURCE}, DEST);
}

public EplStatusAndConfigLanConstraintRule(String[] sourceAttNames, String destAttName){
    super(new String[] {SOURCE}, DEST);
}

  @Override
public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData){
    AxxMBTableModel model = null;
    //if mode is add or not
    if(callback instanceof AxxMBTableModel){
        model = (AxxMBTableModel)callback;
        // A non-empty added-rows collection is what marks add mode; during plain edits the
        // constraint is left as it is.
        boolean isAdd = !model.getAddedRows().isEmpty();
        if(isAdd){
            List<String> listlan =new ArrayList<String>();
            for(Map<?, ?> m:model.getRows()){
                // Every row needs an Interface1 value, because toString is called on it directly.
                String lanID =m.get("Interface1").toString();
                Object qos = m.get("EplConfigureQoS");              
                // Any non-null EplConfigureQoS entry counts as QoS being configured, whatever its
                // value.
                if(lanID.startsWith("LAN")&&qos !=null ){
                    listlan.add(lanID);
                }
            }   
            if(!listlan.isEmpty()){
                // The constraint changed is that of Interface1, not the declared destination
                // IndexInterface1.1; if that attribute is missing, this throws.
                AxxEnum lanEnum = (AxxEnum)attributes.getAttribute("Interface1").getValue();
                if(lanEnum==null){return null;}
                AxxValueConstraint lanConstraint = lanEnum.getConstraint();
                if((lanConstraint!=null)&&(lanConstraint instanceof AxxEnumConstraint)){
                    AxxEnumConstraint lanEnumConstraint = (AxxEnumConstraint)lanConstraint;
                    Iterator<String> it = listlan.iterator();
                    // For a collected text such as LAN(2), begin and end point at the parentheses,
                    // the substring is 2, and value 2 is removed. Text without parentheses, or
                    // without a number between them, throws here.
                    for(int i=0;i<listlan.size();i++){
                        String str = it.next();
                        int begin = str.indexOf("(");
                        int end = str.indexOf(")");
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
