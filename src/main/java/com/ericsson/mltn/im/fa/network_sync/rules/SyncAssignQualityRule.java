package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for changing the SSM qualities that may be set for the AssignedQuality
 * enum in the Sync Source Table on the Network Sync node
 */
public class SyncAssignQualityRule extends EnhancedAbstractDefaultRule {

	@Override
	public AttributeList evaluate(Object sourceNode, AttributeList sourceNodeAttributeList, IContextProvider contextProvider, Object param){
		//Only executed when there is no source node
		if(sourceNode == null){
			// Used only when there is no source node; the node is read from the environment
			// instead.
			MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
			try {
				ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

				AxxEnum sysType = (AxxEnum)mgtService.getAttribute(neMoid, "SystemType");
				AxxEnum assignedQualityEnum = new AxxEnum("SYNC_SOURCE_ASSIGNED_QUALITY");



				// The constraint is cloned so removing values never changes the shared enum
				// constraint.
				AxxEnumConstraint newConstraint = (AxxEnumConstraint)assignedQualityEnum.getConstraint().clone();
				AxxEnum[] constraintValueSet = newConstraint.getAxxValueSet();

				Integer syncVariant = (Integer)mgtService.getAttribute(neMoid, "SyncVariant");
				for(AxxEnum constraintValue:constraintValueSet){
					int value = constraintValue.value();

					// For variant 3 or lower, system type 2 loses values 1 to 5; above 3 it loses
					// 1 to 4, so value 5 stays. System type 1 loses all values above 5 in both
					// cases.
					if(syncVariant.intValue() <= 3) {
						//Remove qualities not valid for the system type
						if(sysType.value() == 2 && value <= 5 && value > 0
								|| sysType.value() == 1 && value > 5) {

							newConstraint.removeValue(value);
						}
					} else {
						//Remove qualities not valid for the system type
						if(sysType.value() == 2 && value < 5 && value > 0
								|| sysType.value() == 1 && value > 5) {

							newConstraint.removeValue(value);
						}
					}


				}

				//Default value
				int defaultSSMQ = 0;
				// The value is reset to 0 each time with the narrowed constraint.
				AxxEnum assignQuality = new AxxEnum(defaultSSMQ, newConstraint);

				propertyValueChange(param, assignQuality,null,null);
			} catch (Exception e) {
				Logger.getLogger().error(e);
			}
		}
		return null;
	}



	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"AssignedQuality"}; 
	}


	@Override
	public String getDestinationAttributeName() {
		return "AssignedQuality"; 
	}
}
