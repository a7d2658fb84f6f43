package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.CtTabRuleHelper;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is used to disable near end CT configuration when the MMU or RAU is out of service
 */
public class CTSuspendConfigRule extends EnhancedAbstractDefaultRule{
	private final String CTSuspendConfig = "CTSuspendConfig";
	private static final String[] DISABLE_GROUPS = new String[] {"NearEndConfigure","Label","NearEndAlarmAndNotif","ResetGroup"};
	/**
	 *  <code>source attribute name: CTSuspendConfig</code> 
     */
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData){
		// Only near end CTs are evaluated; for any other context nothing is disabled.
		if(sourceContext.toString().contains("nearEnd")){
			//here to evaluate current form is CT or not 
	        //if not, return.
	        try {
	            // An exception from the skip check is ignored and evaluation continues.
	            CtTabRuleHelper ctTabRuleHelper = new CtTabRuleHelper(callback, sourceContext, list);
	            if (ctTabRuleHelper.canSkipEvaulation()) {
	                return null;
	            }
	        } catch(Exception e) {
	        }
	    	// Index 1 of the source MOID is the CT number; a CT missing from the model throws
	    	// here.
	    	String ct_index = MOIDUtil.getIndexAt((MOID) sourceContext,1);
	    	ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(ct_index));
	    	int rauIfIndex = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
	    	// The near end RAU interface MOID is built from the CT's interface relation index and
	    	// the source's resource id.
	    	MOID rauIfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC" , "RAU IF:"+rauIfIndex, ((MOID) sourceContext).getResourceId());
	    	// The MMU check is made before the RAU check; either being out of service disables the
	    	// same groups.
	    	if(MMUUtil.isMmuOoS(rauIfMoid)){	//if MMU is OoS, disable near end CT configuration 
	    	    disableAttributes(sourceContext, DISABLE_GROUPS);
	    	}else if (MMUUtil.isRauOoS(RFUtils.getRfMoid(MOIDUtil.getIndexAt((MOID)sourceContext, 2)))) {//if RAU is OoS, disable near end CT configuration
                disableAttributes(sourceContext, DISABLE_GROUPS);
            }
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { CTSuspendConfig };
	}
	/**
	 * Always true, so the rule runs even when its source attribute is absent from the list.
	 */
	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList attributelist){
		return true;
	}
	@Override
	public String getDestinationAttributeName() {
		return CTSuspendConfig;
	}
}
