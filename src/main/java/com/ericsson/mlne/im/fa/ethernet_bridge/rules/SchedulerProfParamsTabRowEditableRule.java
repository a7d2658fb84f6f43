package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The class used for the default rows in the Scheduler Profile Parameters Table.
 *
 */
public class SchedulerProfParamsTabRowEditableRule extends EnhancedAbstractDefaultRule implements IMC {

	/**
	 * Scheduler Profile Parameters Table default index prefix string
	 */
	private static final String[] DEFAULT_IDX_PREFIX_STR = {"1.", "2.", "3.", "4."};
	/**
	 * Scheduler Profile Parameters Table index id attribute name
	 */
	private static final String ATTRIBUTE_ID_STR = "Id";
	
	/**
	 * Per-evaluation state kept in fields so the helpers can reach it. The rule instance is not
	 * re-entrant.
	 */
	private Object srcCtx = null;
	private AttributeList attrList = null;
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object object) {		
		srcCtx  = sourceContext;
		attrList = attributes;
		//Controll Scheduler Type and disable Weight
		if (attrList.getAttribute(ATTRIBUTE_ID_STR) != null && attrList.getAttribute(ATTRIBUTE_ID_STR).getValue() instanceof GUIMOID) {
			controlWegihtAccd2SchedulerType();
			disableDefaultRow();
		}
		return null;
	}
	
	/**
	 * Disable the default row.
	 */
	private void disableDefaultRow() {
		GUIMOID profileParamsTableGuiMoid = (GUIMOID)attrList.getAttribute(ATTRIBUTE_ID_STR).getValue();
		//get Scheduler Profile Parameters Table row index
		String profParamsRowIdx = MOIDUtil.getIndexPart(profileParamsTableGuiMoid);
		// The match is a prefix, so an index such as "1.5" counts as default, while "10." does not
		// match "1." only because of the dot.
		for (String defaultIdxPrxStr : DEFAULT_IDX_PREFIX_STR) {
			//if row index starts with one of DEFAULT_IDX_PREFIX_STR, the row is a default row
			if (profParamsRowIdx.startsWith(defaultIdxPrxStr)) {
				//disable fields for SchedulerType and Weight
				disableAttributes(srcCtx, "SchedulerType", "Weight");
			}
		}
	}
	
	/**
	 * Controll disable/enable and set Weight value when Scheduler Type change.
	 */
	private void controlWegihtAccd2SchedulerType() {
		//get SchedulerType from attrList
		Attribute schedulerTypeAttr = attrList.getAttribute("SchedulerType");
		if (schedulerTypeAttr != null) {
			Integer schedulerType = (Integer)((AxxEnum)schedulerTypeAttr.getValue()).getValue();
			// Type 1 shows Weight as "N/A" and locks it. Any other type enables it again.
			if (schedulerType==1) {//strict priority 
				displayStringNA4Attr("Weight");
			}else {//weight
				enableAttributes(srcCtx, "Weight");
				// The stored weight is restored only when leaving "N/A". In table mode this
				// happens only if NetworkPriority is not "N/A" itself. Without NetworkPriority,
				// the weight is always restored.
				if (isChangeFromNaVal("Weight")) {
					Attribute networkPrio = attrList.getAttribute("NetworkPriority");
					if (networkPrio != null) {
						if (!((String)networkPrio.getValue()).equals("N/A")) {
							//set Weight with value in MIB
							setAttributeValue(srcCtx, "Weight", null, getCurrentWeight());
						}
					}else {//scheduler profile mode
						setAttributeValue(srcCtx, "Weight", null, getCurrentWeight());
					}
				}
			}
		}
	}
	
	/**
	 * Check if a value that is shown as "N/A"
	 * @param attrName String
	 * @return true if attribute value is "N/A" and false if not
	 */
	private boolean isChangeFromNaVal(String attrName) {
		Attribute attrVal = attrList.getAttribute(attrName);
		if (attrVal != null) {
			// Only a String equal to "N/A" counts. Numeric values always give false.
			return ((attrVal.getValue() instanceof String) && (attrVal.getValue().equals("N/A")));
		}else {
			return false;
		}
	}
	
	/**
	 * Disable and show "N/A" for many attributes..
	 * @param attriNames Input attribute names that wanted to be disabled and showed as "N/A". (Could be multiple value)
	 */
	private void displayStringNA4Attr(String... attriNames) {
		for (String attriName : attriNames) {
			setAttributeValue(srcCtx, attriName, null, "N/A");
			disableAttributes(srcCtx, attriName);
		}
	}
	
	/**
	 * Get Weight's current value in MIB
	 * @return Weight's current value in MIB
	 */
	private Integer getCurrentWeight() {
		GUIMOID profileParamsTableGuiMoid = (GUIMOID)attrList.getAttribute(ATTRIBUTE_ID_STR).getValue();
		try {
			return (Integer)MgtUtil.getInstance().getAttribute(profileParamsTableGuiMoid, "Weight");
		} catch (Exception e) {
			Logger.getLogger().error(e);
			// Falls back to 1 whenever the stored weight cannot be read.
			return 1;
		}
	}
	
	@Override
	public String getDestinationAttributeName() {
		return "SchedulerType";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"SchedulerType"};
	}

}
