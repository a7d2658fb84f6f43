/*
 * Narrows the PcpSelection choice list on an EPL QoS form to the schemes allowed by the current
 * MappingType, TrustedPort and node type. evaluate reads the three values from the changed
 * attributes and enables or disables PcpSelection from TrustedPort. It then builds a new enum
 * constraint that holds only the permitted values, and fires a change event when that constraint
 * differs from the current one. The labels come from the first enum constraint seen and are kept
 * in static fields shared by every instance.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EPLQoSConfigPCPSelectionRule extends EnhancedAbstractDefaultRule implements IMC {
	
			/**
			 * Labels for enum values 1 to 5. They stay empty until the first evaluate call that
			 * meets an enum constraint fills them, and later calls reuse them for every node.
			 */
			private static String PCP_SCHEME__8P0D = "";

			private static String PCP_SCHEME__7P1D = "";

			private static String PCP_SCHEME__6P2D = "";

			private static String PCP_SCHEME__5P3D = "";

			private static String PCP_SCHEME__8P8D = "";
			
			/**
			 * Set to false only after the labels are read, so a call that returns early on a
			 * non-enum constraint leaves it true and the next call tries again.
			 */
			private static volatile boolean firstTime = true;
			
            /* (non-Javadoc)
             * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, java.lang.Object, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
             */
            public AttributeList evaluate(Object sourceContext, AttributeList changedAtt,IContextProvider contextProvider, Object userData) 
            {
				
               
            	MOID moid = (MOID)sourceContext;
            	AxxEnum NetworkPcpSelection = (changedAtt.getAttribute("PcpSelection") != null ? (AxxEnum)changedAtt.getAttribute("PcpSelection").getValue() : null);
                AxxEnum PriorityMappingType = (changedAtt.getAttribute("MappingType") != null ? (AxxEnum)changedAtt.getAttribute("MappingType").getValue() : null);
                AxxEnum TrustedPort = (changedAtt.getAttribute("TrustedPort") != null ? (AxxEnum)changedAtt.getAttribute("TrustedPort").getValue() : null);
              
                // All three values are needed; if any is missing, the rule returns without
                // changing anything.
                if ((NetworkPcpSelection == null) || (PriorityMappingType == null) || (TrustedPort == null))
				{
					return null;
				}
  
					// Only trusted-port values 3 and 6 let the user pick a PCP scheme. Any other
					// value disables the field, sets its edit state to false and returns, so the
					// choice list is left as it is.
					if ((TrustedPort.value() == 3) || (TrustedPort.value() == 6))
                	{
						enableAttributes(sourceContext, "PcpSelection");
                	}
					else
					{
						disableAttributes(sourceContext, "PcpSelection");
						propertyEditStateChange(sourceContext, false, null, userData);
						return null;
					}
				
				AxxEnum newNetworkPcpSelection = null;

				int pmyValue = ((Integer) PriorityMappingType.getValue())
						.intValue();
				AxxValueConstraint oldConstraint = NetworkPcpSelection
						.getConstraint();

				AxxEnumConstraint oldEnumConstraint = null;
				if (firstTime) {
					if (!(oldConstraint instanceof AxxEnumConstraint)) {
						return null;
					}
					oldEnumConstraint = (AxxEnumConstraint) oldConstraint;
					PCP_SCHEME__8P0D = oldEnumConstraint.getLabel(1);
				    PCP_SCHEME__7P1D = oldEnumConstraint.getLabel(2);
					PCP_SCHEME__6P2D = oldEnumConstraint.getLabel(3);
					PCP_SCHEME__5P3D = oldEnumConstraint.getLabel(4);
					PCP_SCHEME__8P8D = oldEnumConstraint.getLabel(5);
					firstTime = false;
				}
				
				// Mapping type 1 allows only schemes 1 and 5, and 5 is dropped on CN500 or POD
				// nodes or when TrustedPort is 3. Example: mapping type 1 with TrustedPort 6 on
				// another node type gives values 1 and 5.
				switch (pmyValue) {
				case 1:
					AxxEnumConstraint constrait1 = new AxxEnumConstraint("PCP_SCHEME");
					constrait1.addValue(1, PCP_SCHEME__8P0D, "");										
					if ((!isCN500(moid.getResourceId())) && (!isPOD(moid.getResourceId())) && TrustedPort.value() != 3 ){
					   constrait1.addValue(5, PCP_SCHEME__8P8D, "");
					}
					// Keeps the current numeric selection and only swaps the constraint; an event
					// fires only when the value or constraint text differs.
					newNetworkPcpSelection = new AxxEnum(((Integer) NetworkPcpSelection
							.getValue()).intValue(), constrait1);
					if (!CompareAxxEnum(newNetworkPcpSelection, NetworkPcpSelection)) {
						AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(
								sourceContext, getDestinationAttributeName(),
								null, newNetworkPcpSelection);
						event1.setUserData(null);
						firePropertyChange(event1);
					}                                                                                                       
					
					break;

				// Any other mapping type offers 1, plus 2 to 4 except on CN500 or POD nodes, plus
				// 5 unless TrustedPort is 3. For example, TrustedPort 3 on another node gives 1 to
				// 4, while a POD node gets only 1.
				default:
					AxxEnumConstraint constrait2 = new AxxEnumConstraint("PCP_SCHEME");
					constrait2.addValue(1, PCP_SCHEME__8P0D, "");
					
					if ( (!isCN500(moid.getResourceId()) )&& (!isPOD(moid.getResourceId())) ){
						constrait2.addValue(2, PCP_SCHEME__7P1D, ""); 
						constrait2.addValue(3, PCP_SCHEME__6P2D, "");
						constrait2.addValue(4, PCP_SCHEME__5P3D, "");
						if (TrustedPort.value() != 3)
						{
							constrait2.addValue(5, PCP_SCHEME__8P8D, "");
						}
					}	 
					newNetworkPcpSelection = new AxxEnum(((Integer) NetworkPcpSelection
							.getValue()).intValue(), constrait2);
					if (!CompareAxxEnum(newNetworkPcpSelection, NetworkPcpSelection)) {
						AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(
								sourceContext, getDestinationAttributeName(),
								null, newNetworkPcpSelection);
						event1.setUserData(null);
						firePropertyChange(event1);
					}
					
					break;
				}
				return null;
            }

            
            /**
             * True only when both enums are non-null, hold equal values, and have constraints that
             * are both null or print the same text.
             */
            private boolean CompareAxxEnum(AxxEnum first, AxxEnum second) {
        		boolean result = false;
        		if (first != null && second != null && first.getValue().equals(second.getValue())) {
        			AxxEnumConstraint cons1 = (AxxEnumConstraint) first.getConstraint();
        			AxxEnumConstraint cons2 = (AxxEnumConstraint) second.getConstraint();
        			if (cons1 != null && cons2 != null) {
        				result = cons1.toString().equals(cons2.toString());
        			} else {
        				result = (cons1 == null && cons2 == null);
        			}
        		}
        		return result;
        	}
            
        	
        	/**
        	 * True only for nodes whose equipment root is MLCN and which do not report IsCNX10. A
        	 * failed IsCNX10 read, including a null that fails to unbox, is logged and counts as
        	 * false, so the class check still decides.
        	 */
        	private boolean isCN500(RID site) {
        		// A node reporting IsCNX10 is never treated as CN500
        		boolean result = false;
        		MOID equipmentRoot = IMUtil.getInstance().getNe(new MOID(null, "eqroot", site));
        		try{
        			result = (Boolean)MgtUtil.getInstance().getAttribute(equipmentRoot, "IsCNX10");
        		}catch (Exception e) {
        			Logger.getLogger().warn(e);
        		}
        		if (result==true)
        			return false;
        		if (equipmentRoot != null && equipmentRoot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
        			result = true;
        		return result;
        	}
        	
        	/**
        	 * True when the site's equipment root is a POD; a missing root gives false.
        	 */
        	private boolean isPOD(RID site) {
        		boolean result = false;
        		MOID equipmentRoot = IMUtil.getInstance().getNe(new MOID(null, "eqroot", site));
        		if (equipmentRoot != null && equipmentRoot.getClassname().equals("com.ericsson.pod.im.POD"))
        			result = true;
        		return result;
        	}
           
            /* (non-Javadoc)
             * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
             */
            @Override
            public String getDestinationAttributeName() {
                return "PcpSelection";
            }

               
          
            /* (non-Javadoc)
             * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
             */
            @Override
            public String[] getSourceAttributeNames() {
               // PcpSelection is read from the changed attributes but is not listed here.
               return new String[] {"MappingType","TrustedPort"}; 
            }
    }
