/*
 * Edits the TrustedPort enum constraint in place, which is why the constructor targets the
 * "Constraint" destination context. Value 8 is offered only while automatic bridge port assignment
 * is supported. For PortRole 5 with a MOID context, value 3, labelled "C-Tag PcP", is offered only
 * when the UNI's FrameTypeAdmit is 2. PortRole 6 drops value 7 on an NPU_1001 class, and any other
 * role drops value 6. Every path returns the unchanged expression.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Adjusts the selectable TrustedPort values to the port role, the frame types
 * admitted on the UNI and the NPU type.
 * 
 */
public class SwitchPortQoSTrustedPortPCPRule
        extends EnhancedAbstractDefaultRule
        implements IMC
{
	private static final Logger log = Logger.getLogger();
	
	public SwitchPortQoSTrustedPortPCPRule(){
		// Makes the rule's output apply to the attribute's constraint rather than to its value.
		getRuleDefinition().setDestinationContext("Constraint");
	}
	
	public AttributeList evaluate(Object sourceContext, AttributeList expression, IContextProvider callback, Object userData)
    {
		Attribute prAtt = expression.getAttribute("PortRole");
		AxxEnum prVal = (AxxEnum)prAtt.getValue();
		Integer portRole = (Integer)prVal.getValue();
		Attribute tpAtt = expression.getAttribute("TrustedPort");
		AxxEnum tpVal = (AxxEnum)tpAtt.getValue();
		AxxEnumConstraint aec = (AxxEnumConstraint)tpVal.getConstraint();
		
		// Checked on every evaluation, so value 8 is added or removed each time whatever the port
		// role.
		if(EthernetUtil.isAutoBridgePortAssignmentSupported())
        {
            aec.addValue(8, null, null);
        } else  {
            aec.removeValue(8);
        }
        
		if( portRole.intValue() == 5) {
			// Without a MOID there is no device object to query, so value 3 keeps whatever state
			// the constraint already had.
			if(sourceContext instanceof MOID) {
				MOID configAndStatusMoid = null;						
				// Looks up the SwitchPortsConfigAndStatus instance named after the switch port
				// index of the source, on the same resource, and uses the first match.
				MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
						"Switch Port:" + Util.getIndexString((MOID)sourceContext),
						((MOID)sourceContext).getResourceId()));
				if(moidList.size() > 0){
					configAndStatusMoid = moidList.get(0);
				}
				MOID UNIMoid = null;
				try{						
					// Follows the SwitchPortConfig_UNI reference to the UNI object, then reads
					// FrameTypeAdmit from it.
					AttRef UNIRef = (AttRef)MgtUtil.getInstance().getMgtService().getAttribute(configAndStatusMoid,
									"SwitchPortConfig_UNI");
					UNIMoid = UNIRef.getMoid();	
					AxxEnum framType = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(UNIMoid, "FrameTypeAdmit");
					
					if(((Integer)framType.getValue()).intValue()==2) {						
						aec.addValue(3, "C-Tag PcP", null); 
					} else {
						aec.removeValue(3);
					}
				}catch(OperationException e){					
					log.error(e);
				}catch(MBeanException e){					
					log.error(e);
				}
			}
			
			return expression;
			
		} else if(portRole.intValue() == 6) {
			boolean isNpu1001 = EplUtil.getInstance().getNpuClassName().equals("com.ericsson.mlne.im.barebone.npu.NPU_1001");;
			if(isNpu1001) {
				aec.removeValue(7);
			}
			
			return expression;
		}
		else {
			// Reached for every role other than 5 and 6, for example role 1.
			aec.removeValue(6);
		}
		 
        return expression;
    }
    
	public String getDestinationAttributeName() 
	{
		return "TrustedPort";
	}
    
    public String[] getSourceAttributeNames()
    {
        return new String[] { "PortRole"};
    }

}
