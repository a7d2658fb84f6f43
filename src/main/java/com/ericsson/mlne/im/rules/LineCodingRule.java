/*
 * Ties the LineCoding attribute to the admin status and to the current line-coding value. evaluate
 * first enables or disables it according to whether AdminStatus reads as up. It then disables the
 * destination attribute when the line-coding value is 999, so a disable from the second step
 * overrides an enable from the first.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LineCodingRule extends EnhancedAbstractDefaultRule {
	
	private String lineCodingAttName = "LineCodingConf";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		if(sourceContext instanceof Map)
		{
			// For Map contexts the value is read under LineCoding instead of LineCodingConf. The
			// field is only assigned here, so after one Map context it stays LineCoding for this
			// instance.
			lineCodingAttName = "LineCoding";
		}
		valideAdminStatus(sourceContext,list);
		validateInvalidValues(sourceContext,list,lineCodingAttName);
		return null;
	}
	
	private void valideAdminStatus(Object sourceContext, AttributeList list){
		Attribute adminStatus = list.getAttribute(getSourceAttributeNames()[0]);
		if(null != adminStatus){
			boolean isAdminUp = false;
			Object adminValue = adminStatus.getValue();
			if(adminValue instanceof Boolean)
			{
				isAdminUp = ((Boolean) adminValue).booleanValue();
			}
			else
			{
				// A value that is not a Boolean is read as an AxxEnum, where value 1 counts as up;
				// for example, 2 gives false.
				isAdminUp = ((AxxEnum)(adminValue)).value() == 1;
			}
			changeAttributesState(sourceContext,isAdminUp,lineCodingAttName);
		}
	}
	
	private void validateInvalidValues(Object sourceContext,AttributeList list,String lineCodingAttName){
		AxxEnum lineCoding = (AxxEnum) list.getValueSafe(lineCodingAttName, AxxEnum.class);
		if(lineCoding !=null){
			if(lineCoding.value() == 999){
				disableAttributes(sourceContext, getDestinationAttributeName(), lineCodingAttName);
			}
		}
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"AdminStatus"};
	}

	@Override
	public String getDestinationAttributeName() {
		return "LineCoding";
	}
	
}
