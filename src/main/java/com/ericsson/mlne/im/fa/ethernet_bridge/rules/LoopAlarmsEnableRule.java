/*
 * Enables the LoopAlarmsEnable field unless any port in ListOfMemberPorts has SNMP role value 6,
 * which the code treats as a Layer1 port; in that case the field is disabled. evaluate always
 * returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LoopAlarmsEnableRule extends EnhancedAbstractDefaultRule {

	public LoopAlarmsEnableRule() {
		// This rule can be evaluated asynchronously
		this.setReturnSynchronousResult(false);
	}

	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider contextProvider, Object userData) {
		Attribute memberPortsAttr = list.getAttribute("ListOfMemberPorts");
		AxxBitInteger memberPortsBitInt = (AxxBitInteger)memberPortsAttr.getValue();
		String[] portArray = memberPortsBitInt.toString().split(",");
		// The early return leaves the field state untouched when the list text is a single token
		// that contains "none" after its first character.
		if (portArray.length == 1 && portArray[0].indexOf("none") > 0){
			return null;
		}
		// Loop alarms are not configurable when a member port is a layer 1 port.
		for (String port : portArray){
			if (isLayer1Port(port)){
				super.disableAttributes(sourceContext, getDestinationAttributeName());
				return null;
			}
			
		}
		super.enableAttributes(sourceContext, getDestinationAttributeName());		
		return null;
	}

	public String getDestinationAttributeName() {
		return "LoopAlarmsEnable";

	}

	public String[] getSourceAttributeNames() {
		return new String[] { "ListOfMemberPorts" };
	}
	
	private boolean isLayer1Port(String port) {
		// Reads xfBridgePortRole indexed by the port token's text; any result other than the
		// Integer 6, such as null, counts as not Layer1.
		Object portRole = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute("xfBridgePortRole." + port, null);
		boolean isLayer1Port = (portRole instanceof Integer && ((Integer)portRole).intValue() == 6)? true:false;
		return isLayer1Port;
	}

}
