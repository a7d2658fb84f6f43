package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * A rule implementation intended to filter out 
 * CfmMaNetCcmInterval enum values from the associated combo box.
 * This is depending on the value of the SOAMVariant 
 * The values are removed from the enum constraint
 * of the CfmMaNetCcmInterval attribute.
 */

public class Dot1AgCfmMaTableRule extends EnhancedAbstractDefaultRule {
	
	//real attribute name 
	//ToDo:Read attribute name from the MOC file instead. 
	private static final String ATTR_MLNE_SOAMVARIANT = "SOAMVariant";
	private static final int SOAM_VARIANT_1 = 1;
	private static final int SOAM_VARIANT_2 = 2;
	private static final int SOAM_VARIANT_3 = 3;
	private static final int SOAM_VARIANT_4 = 4;

	private static final String CCMINTERVAL = "CfmMaNetCcmInterval";

	/**
	 * Constructor
	 */
	public Dot1AgCfmMaTableRule() {
		super(CCMINTERVAL, CCMINTERVAL);
	}

	
	/**
	 * called when a property value is changed
	 * Depending on the SOAMVariant value of the Node
	 * -removes the enums from the CfmMaNetCcmInterval attribute which are not
	 * applicable for that node.
	 * 
	 *@param context the context of the source attribute 
	 *(if single attribute MOID or list of MOIDs if multi attribute)
	 *@return the result of evaluation of this object
	 *@param supportingAttributes
	 *@param callback This parameter is a reference
	 * to the source context object
	 *@param ruleExtra The row ID/extra information associated with this call
	 */
	public AttributeList evaluate(Object context, AttributeList supportingAttributes, IContextProvider callback, Object ruleExtra) {
		if (!(callback instanceof AxxMBTableModel))
			return null;
			
		AxxMBTableModel mbtm = (AxxMBTableModel) callback;
		MOID aMOID = mbtm.getMOID();
		
		// New rows have no context of their own, so the keys of the added rows stand in as the
		// context set.
		if(context == null && mbtm.hasAddedRows()) {
			context = mbtm.getAddedRows().keySet();
		}
		
		
		//Check if mbtm.getContexts() is applicable here to check for the parent NE MOID
		if (aMOID != null) {
			MOID neMOID = MMUUtil.getNE(aMOID);
			
			//Check for the SOAMVariant enum values
			Integer soamVariant = (Integer)MMUUtil.getAttribute(neMOID, ATTR_MLNE_SOAMVARIANT);
			// When the node reports no variant, every interval value stays in the combo box.
			if (soamVariant != null) {
				//Get the CcmInterval enums from current attribute list
				AxxEnum ccmIntervalAxxEnum = (AxxEnum)supportingAttributes.getAttribute(CCMINTERVAL).getValue();
				
				AxxEnumConstraint ccmIntervalEnumConstraint = (AxxEnumConstraint)ccmIntervalAxxEnum.getConstraint();
				
				//Remove the corresponding values
				switch (soamVariant.intValue()) {
					// Variants 1 and 2 share one branch and lose values 1, 2 and 3; variant 4
					// loses only value 1.
					case SOAM_VARIANT_1:
					case SOAM_VARIANT_2:		
						//Remove 1S values
						if (ccmIntervalEnumConstraint.containsValue(new Integer(1)))
							ccmIntervalEnumConstraint.removeValue(new Integer(1));
						//Remove 10S values
						if (ccmIntervalEnumConstraint.containsValue(new Integer(2)))
							ccmIntervalEnumConstraint.removeValue(new Integer(2));
						//Remove 60S values
						if (ccmIntervalEnumConstraint.containsValue(new Integer(3)))
							ccmIntervalEnumConstraint.removeValue(new Integer(3));
						break;
					case SOAM_VARIANT_4:
						//Remove 1S values
						if (ccmIntervalEnumConstraint.containsValue(new Integer(1)))
							ccmIntervalEnumConstraint.removeValue(new Integer(1));
						break;
					//dont do anything for SOAMVariant 3 and treat it as unsupported node
					default :
					break;
				}
				
			}
		}
		return null;
	}
	
}
