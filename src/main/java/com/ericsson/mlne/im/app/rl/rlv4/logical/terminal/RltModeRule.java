/*
 * Hides the near-end TDM tabs when an RLT's mode value changes from the first value this rule
 * instance saw. evaluate reads RltMode from the incoming attributes and turns the source context's
 * object id into a lookup key. It finds the matching terminal by scanning the shared
 * RadioLinkModelStructure singleton and skips terminals whose MMU is out of service. The first
 * value seen is stored in the instance, and each later value that differs from it hides
 * "CT_TDM_NearEnd_Tabs".
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RltModeRule extends EnhancedAbstractDefaultRule implements IMC {

	private static final String RLT_MODE = "RltMode";
	/**
	 * Holds -1 until the first in-service evaluation stores a mode. It is never overwritten after
	 * that, so every later value that differs from that first one hides the tabs again.
	 */
	private int old_mode_value = -1;
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes,
			IContextProvider callback, Object userData) {
		
		Attribute mode = attributes.getAttribute(RLT_MODE);
		
		// isMandatoryAttributesAvailable always reports true, so this null check is what guards
		// against RltMode being absent or empty.
		if (mode != null && mode.getValue() != null) {
			IRadioLinkTermNode rlt = getRlt(getOidString(sourceContext));		
			AxxEnum rltMode = (AxxEnum) mode.getValue();
			
			// A terminal that isn't found, or whose MMU is out of service, neither records a mode
			// nor hides anything.
			if (rlt != null && !MMUUtil.isMmuOoS(rlt.getIndex())) {					
				if (old_mode_value == -1) {
					old_mode_value = rltMode.value();
				} else {
					if (old_mode_value != rltMode.value()) {					
						changeAttributesVisibility(sourceContext, false, "CT_TDM_NearEnd_Tabs");
					}										
				}	
			}
					
		}
		
		// Always returns null; the rule's only effect is the visibility change.
		return null;
	}	
	
	
	private String getOidString(Object sourceContext) {
		
		// The cast assumes the context is a MOID; any other type throws ClassCastException.
		String oid = ((MOID) sourceContext).getObjectId().toString();
		
		//Only OID string without classname should be used for lookup purposes
		//ie Radio Link Rlt:5 ==> 5	
		if(oid.contains(":")) {			
			// Only the first colon splits the string, so "a:b:c" becomes "b:c".
			oid = oid.substring(oid.indexOf(":") + 1);			
		}	
		
		return oid;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "RltDistinguishedName", "RltMode" };
	}
	
	@Override
	public String getDestinationAttributeName() {
		return RLT_MODE;
	}

	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
		// Returning true unconditionally lets evaluate run even when its inputs are missing.
		return true;
	}
	
	
	/**
	 * Does a linear scan and returns the first terminal whose label or index string equals the
	 * key, or null when none matches.
	 */
	private IRadioLinkTermNode getRlt(String rlt) {
				
		RadioLinkModelStructure rlModelStructure = RadioLinkModelStructure.getInstance();	
		Map<String, IRadioLinkTermNode> RLTS = rlModelStructure.getRLTs();
		
		for(Map.Entry<String, IRadioLinkTermNode> entry : RLTS.entrySet()) {
			
			IRadioLinkTermNode rl = entry.getValue();
			Integer rltIndex = rl.getIndex();			
			
			// A failure while comparing one entry, such as a null index, is swallowed and the scan
			// moves on to the next entry.
			try{
				if(rl.toString().equals(rlt) || rltIndex.toString().equals(rlt)) {
					return rl;
				}
			} catch(Exception e) {
				
			}
		}
		
		return null;
	}
}
