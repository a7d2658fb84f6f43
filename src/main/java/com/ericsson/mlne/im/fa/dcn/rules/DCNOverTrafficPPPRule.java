/*
 * When it is evaluated with no source context and PPPInterface holds a value, it builds a list of
 * PPP interface choices from the two dedicated E1 slots. A slot becomes a choice only when its
 * assigned E1 is zero, and each choice is labelled with that PPP object's Moi attribute. The
 * resulting enum is fired as the PPPInterface value into every row added to the table model. The
 * callback supplies both the added rows and the resource id that scopes each object lookup.
 * Results go out only as change events, and the method returns null.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.dcn.DCNOverTrafficHelper;
import com.ericsson.mlne.im.fa.dcn.DedicatedE1Table;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DCNOverTrafficPPPRule extends EnhancedAbstractDefaultRule {
	
	private static final String SOURCES[] = { "PPPInterface", "PPPIndex" };
	private static final String DESTINATION = "PPPInterface";
	
	public DCNOverTrafficPPPRule() {
		super(DESTINATION, SOURCES);
	}
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
		AxxEnumConstraint con = new AxxEnumConstraint();
		Attribute pppInterfaceAttr = srcAttrs.getAttribute("PPPInterface");
		int enumValue = 0;
		// With a source context, or with no PPPInterface value, nothing is fired.
		if ((sourceContext == null) && (pppInterfaceAttr.getValue() != null)) {
			// The callback must be an AxxMBTableModel, because its MOID and added rows are used
			// below.
			AxxMBTableModel dedicatedE1Model = (AxxMBTableModel)callback;
			MOID moid;
			String pppName = "";
			// Only slots 1 and 2 are checked.
			for (int i = 1; i < 3; i++) {
				
				try {
					// Only the resource id of this entry MOID is used, so the PPP object is looked
					// up on the same resource as the table.
					moid = new MOID(DedicatedE1Table.class.getName(), "xfDcnE1Entry:" + i, dedicatedE1Model.getMOID().getResourceId());
				
					Integer assignedE1 = DCNOverTrafficHelper.getAssignedE1(i);
					// A null from the helper fails on unboxing, and the catch below then skips the
					// slot.
					if (assignedE1 == 0) {
						Integer pppIndex = DCNOverTrafficHelper.getPPPIndex(i);
						MOID pppMoid = new MOID("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:" + pppIndex, moid.getResourceId());
						// Appending "" turns the Moi value into text, so a null value becomes the
						// label "null".
						pppName = MgtUtil.getInstance().getAttribute(pppMoid, "Moi") + "";
						con.addValue(i, pppName, "");
						// The first qualifying slot becomes the default. If slot 1 has assigned E1
						// 5 and slot 2 has 0, enumValue is 2. If neither slot qualifies, it stays
						// 0 and the constraint is empty.
						if (enumValue == 0) {
							enumValue = i;
						}
					}
					
				} catch (Exception ex) {
					// A failure in one slot is only logged, and the loop goes on to the next slot.
					Logger.getLogger().warn(ex);
				}
			}
			
			AxxEnum pppEnum = new AxxEnum(enumValue , con);
			// The rows are the keys of the added-rows map, and each one gets the same enum
			// instance.
			Object[] addedRowsArray = dedicatedE1Model.getAddedRows().entrySet().toArray();
			Map<?, ?> row;
			for (int i = 0; i < addedRowsArray.length; i++) {
				row = (Map)((Map.Entry)addedRowsArray[i]).getKey();
				AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, DESTINATION, null, pppEnum);
				changeEvent.setUserData(userData);
				firePropertyChange(changeEvent);
			}
			
		}
		
		return null;
	}
	
}
