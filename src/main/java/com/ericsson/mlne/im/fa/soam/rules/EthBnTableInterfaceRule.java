package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule disable edit the interface index attribute when enable is
 * checked.
 */

public class EthBnTableInterfaceRule extends EnhancedAbstractDefaultRule
    implements IMC {

    /**
     * This rule disable edit the interface index attribute when enable is
     * checked in the node or in the GUI.
     * <br>Otherwise the rule enable the interface index for edit.
     */
    @Override
	public AttributeList evaluate(Object sourceContext,
        AttributeList supportingAttributes,
        IContextProvider contextProvider,
        Object ruleExtra
        ){

        setInterfaceeEditable( sourceContext, supportingAttributes );

        return null;

    }

    /**
     * The rule listen on enable attribute.
     */
    @Override
	public String[] getSourceAttributeNames() {
        String attribNames[] = {"Enable"};
        return attribNames;
    }

    /**
     * The rule controls the interface index attribute.
     */
    @Override
	public String getDestinationAttributeName() {

        return "IfIndex";
    }



    private void setInterfaceeEditable(Object sourceContext,
        AttributeList supportingAttributes){

        if ( shouldFreeSelectedInterface(sourceContext, supportingAttributes) ) {
            freezeSelectedInterface(sourceContext);
        }  else {
            enableInterfaceEditable(sourceContext);
        }

    }

    private void freezeSelectedInterface(Object context) {
        disableAttributes(context, "IfIndex");
    }

    private void enableInterfaceEditable(Object sourceContext) {
        enableAttributes(sourceContext, "IfIndex");
    }

    private boolean shouldFreeSelectedInterface(Object context,
            AttributeList supportingAttributes) {
        // The interface is locked if Enable is set either on the node or in the pending form
        // values, so unsaved ticks also lock it.
        return isEnableCheckedInNode(context)  || isEnableCheckedInGUI(supportingAttributes);
    }


    private boolean isEnableCheckedInGUI(AttributeList supportingAttributes) {

        Attribute ifAttribute = supportingAttributes.getAttribute("Enable" );
        if ( null == ifAttribute || null == ifAttribute.getValue() ) {
            return false;
        }

        return ifAttribute.getBooleanValue();

    }

    private boolean isEnableCheckedInNode(Object sourceContext) {
        // The context must be a MOID; any other type throws ClassCastException before the try
        // block.
        MOID soamMOID = (MOID)sourceContext;
        Boolean isEnable ;
        try {
            isEnable = (Boolean)MgtUtil.getInstance().getAttribute( soamMOID,
                    "Enable" );
        } catch (Exception e) {
            // Any failure reading the node counts as not enabled; a null result would still throw
            // on unboxing at return.
            isEnable = false;
        }
        return isEnable;
    }

}
