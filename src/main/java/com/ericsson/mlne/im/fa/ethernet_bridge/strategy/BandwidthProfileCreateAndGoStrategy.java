/*
 * Creates a bandwidth profile row after turning its committed and excess information rates from
 * decimal values into integer step counts, then delegates creation to the superclass and clears
 * the MLNE_Loader query cache. The row index is built only from BandwidthProfileIndex.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class BandwidthProfileCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        
        // params[1] must be an AttributeList holding both rate attributes with AxxStepDouble
        // values whose constraint is an AxxDoubleStepConstraint; otherwise a cast or null
        // dereference fails.
        AttributeList attributes = (AttributeList) params[1];
        Attribute committedInformationRate = attributes.getAttribute("CommittedInformationRate");
        Attribute excessInformationRate = attributes.getAttribute("ExcessInformationRate");
        
        AxxStepDouble cirDouble = (AxxStepDouble)committedInformationRate.getValue();
        AxxStepDouble eirDouble = (AxxStepDouble)excessInformationRate.getValue();

        //Calculating in StepNumber
        int cirStepNumber = (int)Math.round(cirDouble.doubleValue()/((AxxDoubleStepConstraint)cirDouble.getConstraint()).getStepSize());
        // Step count is value divided by step size, rounded. Example: 2.5 with step 0.5 gives 5;
        // 2.7 gives round(5.4) = 5.
        int eirStepNumber = (int)Math.round(eirDouble.doubleValue()/((AxxDoubleStepConstraint)eirDouble.getConstraint()).getStepSize());
        
        // Each rate is removed and re-added so the list carries only the integer step count under
        // the same name.
        attributes.removeAttribute("CommittedInformationRate");
        attributes.add(new Attribute("CommittedInformationRate", cirStepNumber));

        attributes.removeAttribute("ExcessInformationRate");
        attributes.add(new Attribute("ExcessInformationRate", eirStepNumber));
        
        Object retVal = super.invoke(params, adapter, opEntry);
        // The cache is cleared after the row is created, whatever the superclass returned.
        MLNE_Loader.clearQueryMBeansCache();
        
        return retVal; 

    }


    /**
     * The index is the OID form of BandwidthProfileIndex alone; indices and removeIndices are not
     * used, and a missing attribute yields an empty index.
     */
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
        StringBuffer sb = new StringBuffer();

        Attribute att = alist.getAttribute("BandwidthProfileIndex");
        if (att != null) {
            sb.append(toOid(att.getValue()));
        }
        return sb.toString();
    }
}
