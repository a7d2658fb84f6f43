package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule disable edit the "Enable" attribute to at the beginning.
 * when the interface is assigned the "Enable" is enable to edit.
 */

public class EthBnTableEnableRule extends EnhancedAbstractDefaultRule
    implements IMC{


    /**
     * This rule disable edit the "Enable" attribute to at the beginning.<br>
     * When the interface is assigned the "Enable" attribute is enable to edit.
     */
    @Override
	public AttributeList evaluate(Object sourceContext,
        AttributeList supportingAttributes,
        IContextProvider contextProvider,
        Object ruleExtra
        ){


        // Editability of Enable follows only the IfIndex selection; the context provider and extra
        // data play no part.
        setEnableEditable(sourceContext, supportingAttributes);

        return null;

    }

    /**
     * The rule listen on Interface attribute.
     */
    @Override
	public String[] getSourceAttributeNames() {
        String attribNames[] = {"IfIndex"};
        return attribNames;
    }

    /**
     * The rule controls the Enable attribute.
     */
    @Override
	public String getDestinationAttributeName() {

        return "Enable";
    }



    private void setEnableEditable(Object context,
        AttributeList supportingAttributes){

        if ( isEnableAvailable(supportingAttributes) ) {
            enableAttributes(context, "Enable");
        } else {
            disableAttributes(context, "Enable");
        }



    }


    private boolean isEnableAvailable(AttributeList supportingAttributes) {
        return isInterfaceAssigned(supportingAttributes) ;
    }


    private boolean isInterfaceAssigned(AttributeList supportingAttributes){
        Attribute ifAttribute = supportingAttributes.getAttribute("IfIndex" );
        // A missing attribute or value counts as no interface chosen, which keeps Enable locked.
        if ( null == ifAttribute || null == ifAttribute.getValue() ) {
            return false;
        }

        int notSelected = 0;
        AxxEnum interfaceAxxEnum = (AxxEnum)ifAttribute.getValue();
        Integer interfaceIndex = (Integer)interfaceAxxEnum.getValue();

        // Index 0 means nothing is selected; the Integer is unboxed, so a null enum value would
        // throw here.
        if ( interfaceIndex != notSelected ) {
            return true;
        }

        return false;

    }



}
