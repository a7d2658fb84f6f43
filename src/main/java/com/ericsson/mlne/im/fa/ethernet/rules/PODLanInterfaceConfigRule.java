/*
 * Rewrites the choices offered for ManualConfigSpeed when AutoNegotiate changes on LAN interfaces
 * of POD network elements. evaluate acts only when the source context is a MOID whose network
 * element is a POD and the attribute list holds AutoNegotiate. It then hands the enum to
 * controlSpeed, which builds a new speed constraint and reports changes by firing events through
 * the rule base. evaluate always returns null, so events are the only result.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

@SuppressWarnings("serial")
public class PODLanInterfaceConfigRule extends AbstractDefaultRule {




	public String[] getSourceAttributeNames() {
		return new String[] {"AutoNegotiate"};
	}

	public String getDestinationAttributeName() {	
		return "ManualConfigSpeed";
	}



	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attr, IContextProvider callback,
			Object userData) {

		MOID moid;
		// sourceContext keeps its value only if it is a MOID and becomes null otherwise, so the
		// POD check and every fired event see the same narrowed value.
		sourceContext = sourceContext != null && sourceContext instanceof MOID ? (MOID)sourceContext : null;
		moid = sourceContext != null ? (MOID)sourceContext : null;
		if(moid != null && isPOD(moid.getResourceId())) {	
			AxxEnum autoNegoEnum = attr.getAttribute("AutoNegotiate") != null ? (AxxEnum)attr.getAttribute("AutoNegotiate").getValue() : null;
			if(autoNegoEnum != null){
				controlSpeed(autoNegoEnum, sourceContext, attr,  userData);
			}		

		}

		return null;
	}

	private void controlSpeed(AxxEnum autoNegoEnum,Object sourceContext, AttributeList attr,Object userData) {

		// The value is compared as an Integer object with equals, so any other value, including
		// other integers, takes the auto-negotiation-off branch.
		if(autoNegoEnum.getValue().equals(Integer.valueOf(1))){ //when autoNegotiate is ON			

			AxxEnum speedEnum = (AxxEnum) attr.getAttribute("ManualConfigSpeed").getValue();
			if(speedEnum !=null){ //ManualConfigSpeed is the destination

				AxxValueConstraint speedConstraint = speedEnum.getConstraint();
				if (speedConstraint != null && speedConstraint instanceof AxxEnumConstraint) {


					// With auto-negotiation on, the list offers Auto (1) plus three full-duplex
					// speeds keyed 6, 4 and 2.
					AxxEnumConstraint newEnumConstraint = new AxxEnumConstraint("ETHERNET_SPEED");
					newEnumConstraint.addValue(1, "Auto", null);
					newEnumConstraint.addValue(6, "10 Mbit/s Full Duplex", null);
					newEnumConstraint.addValue(4, "100 Mbit/s Full Duplex", null);
					newEnumConstraint.addValue(2, "1000 Mbit/s Full Duplex", null);

					// The constraints are compared by their toString text. When the offered list
					// already matches, no event fires and the current value is left as it is.
					String oldString = speedConstraint.toString();
					String newString = newEnumConstraint.toString();
					if(!oldString.equals(newString)){
						// Whenever the list is replaced in this branch, the new value is always 1
						// (Auto).
						AxxEnum newSpeedEnum = new AxxEnum(1, newEnumConstraint);
						AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(sourceContext, "ManualConfigSpeed",null, newSpeedEnum);
						changeEvent.setUserData(userData);
						firePropertyChange(changeEvent);

					}			

				}
			}
		}else { //when auto negotiate is OFF
			// With auto-negotiation off, only the 10 and 100 Mbit/s choices are offered.
			AxxEnum speedEnum = (AxxEnum) attr.getAttribute("ManualConfigSpeed").getValue();

			//	Filtering 1000Full Duplex
			AxxEnumConstraint newEnumConstraint = new AxxEnumConstraint("ETHERNET_SPEED");
			AxxValueConstraint oldValueConstraint = speedEnum.getConstraint();
			AxxEnumConstraint oldEnumConstraint = (oldValueConstraint != null && oldValueConstraint instanceof AxxEnumConstraint)?
					(AxxEnumConstraint)oldValueConstraint : null;			
			if(oldEnumConstraint == null){
				return; // if the oldEnumConstraint is null then we can not proceed further.
			}
			newEnumConstraint.addValue(6, "10 Mbit/s Full Duplex", null);
			newEnumConstraint.addValue(4, "100 Mbit/s Full Duplex", null);

			int newSpeedValue = speedEnum.value();
			// A current value of 4 or 6 is kept; Auto (1) and 1000 Mbit/s (2) are not in the
			// new list, which offers only 6 and 4.
			if(newSpeedValue == 1 || newSpeedValue == 2) { //Auto and 1000 Mbit/s are not offered here, fall back to 100 Mbit/s
				newSpeedValue = 4; 
			}
			// As in the other branch, the value-change event fires only when the list text
			// differs. For example, a current value of 2 under the four-entry list becomes 4 under
			// the new {6, 4} list.
			String oldString = speedEnum.getConstraint().toString();
			String newString = newEnumConstraint.toString();
			if(!oldString.equals(newString)){
				AxxEnum newSpeedEnum = new AxxEnum(newSpeedValue, newEnumConstraint);
				AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(sourceContext, "ManualConfigSpeed",null, newSpeedEnum);
				changeEvent.setUserData(userData);
				firePropertyChange(changeEvent);
			}
			// The enable event fires on every off evaluation, whether or not the list changed. The
			// on branch sends no state event at all.
			AttributeStateChangeEvent enableSpeedEvent = new AttributeStateChangeEvent(sourceContext, "ManualConfigSpeed",null, Boolean.TRUE);
			enableSpeedEvent.setUserData(userData);
			firePropertyChange(enableSpeedEvent);
		}	
	}




	/**
	 * Builds an "eqroot" MOID for the resource and asks IMUtil for its network element. Returns
	 * true only when that element's class name equals the POD class exactly.
	 */
	private boolean isPOD(RID resourceId) {
		boolean result = false;

		//getting the Ne moid from the parent moid
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));  
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result; 
	}


}
