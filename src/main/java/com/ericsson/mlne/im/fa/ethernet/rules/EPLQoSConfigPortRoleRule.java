/*
 * Adjusts the TrustedPort choice list to the selected PCP scheme. When PcpSelection is 5,
 * trusted-port option 3 is removed; otherwise the full EPL_TRUSTED_PORT list is restored. This
 * complements the PCP selection rule, which withholds scheme 5 when TrustedPort is 3.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EPLQoSConfigPortRoleRule extends EnhancedAbstractDefaultRule implements
		IMC {

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, java.lang.Object, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList changedAtt,
			IContextProvider contextProvider, Object userData) {
		
		 AxxEnum networkPcpSelection = (changedAtt.getAttribute("PcpSelection") != null ? (AxxEnum)changedAtt.getAttribute("PcpSelection").getValue() : null);
	     AxxEnum trustedPort = (changedAtt.getAttribute("TrustedPort") != null ? (AxxEnum)changedAtt.getAttribute("TrustedPort").getValue() : null);
	     // Both values must be present, otherwise nothing is changed.
	     if (networkPcpSelection == null || trustedPort == null) return null;
	     AxxEnum newTrustedPort = null;
	     // Each branch builds a fresh EPL_TRUSTED_PORT enum that keeps the current value, and
	     // reports it only when its constraint text differs from the current one. Example:
	     // PcpSelection 5 while option 3 is still offered gives a list without 3 and a change.
	     if (networkPcpSelection.value()==5){
	    	 newTrustedPort =new AxxEnum(((Integer)trustedPort.getValue()).intValue(),"EPL_TRUSTED_PORT");	    	
	    	 AxxEnumConstraint constraint=((AxxEnumConstraint)newTrustedPort.getConstraint());
	    	 constraint.removeValue(3);
	    	 if (!trustedPort.getConstraint().toString().equals(newTrustedPort.getConstraint().toString())){
	    		 propertyValueChange(sourceContext, newTrustedPort, null, userData);
	    	 }
	     }else{
	    	 newTrustedPort =new AxxEnum(((Integer)trustedPort.getValue()).intValue(),"EPL_TRUSTED_PORT");
	    	 if (!trustedPort.getConstraint().toString().equals(newTrustedPort.getConstraint().toString())){
	    		 propertyValueChange(sourceContext, newTrustedPort, null, userData);
	    	 }
	     }
		 return null;
    }

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		return "TrustedPort";
	}

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "PcpSelection"};
	}

}
