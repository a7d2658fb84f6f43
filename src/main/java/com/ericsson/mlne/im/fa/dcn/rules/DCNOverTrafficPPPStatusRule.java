/*
 * Copies the AdminStatus of a PPP object into the AdminStatus column of every row added to the
 * table model. It runs only when there is no source context and PPPInterface has a value. The PPP
 * object is the one indexed by the first of the two dedicated E1 slots whose assigned E1 is zero.
 * The callback supplies the resource id for the lookup and the rows to update.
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
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DCNOverTrafficPPPStatusRule extends EnhancedAbstractDefaultRule {
	
	private static final String SOURCES[] = { "PPPInterface", "PPPIndex" };
	private static final String DESTINATION = "AdminStatus";
	
	public DCNOverTrafficPPPStatusRule() {
		super(DESTINATION, SOURCES);
	}
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
		Attribute pppInterfaceAttr = srcAttrs.getAttribute("PPPInterface");
		if ((sourceContext == null) && (pppInterfaceAttr.getValue() != null)) {
			AxxMBTableModel dedicatedE1Model = (AxxMBTableModel)callback;
			MOID moid;
			// It stays null when no slot qualifies or every lookup fails, and null is then fired
			// as the AdminStatus of each row.
			AxxEnum adminStatus = null;
			for (int i = 1; i < 3; i++) {
				
				try {
					moid = new MOID(DedicatedE1Table.class.getName(), "xfDcnE1Entry:" + i, dedicatedE1Model.getMOID().getResourceId());
				
					Integer assignedE1 = DCNOverTrafficHelper.getAssignedE1(i);
					// For example, if slot 1 has assigned E1 0, only slot 1's PPP is read and slot
					// 2 is never consulted.
					if (assignedE1 == 0) {
						Integer pppIndex = DCNOverTrafficHelper.getPPPIndex(i);
						MOID pppMoid = new MOID("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:" + pppIndex, moid.getResourceId());
						// A failed cast or lookup here is caught below, so the loop moves on to
						// slot 2 instead of breaking.
						adminStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(pppMoid, "AdminStatus");
						break;
					}
					
				} catch (Exception ex) {
					Logger.getLogger().warn(ex);
				}
			}
			
			// Rows are taken from the keys of the added-rows map.
			Object[] addedRowsArray = dedicatedE1Model.getAddedRows().entrySet().toArray();
			Map<?, ?> row;
			for (int i = 0; i < addedRowsArray.length; i++) {
				row = (Map)((Map.Entry)addedRowsArray[i]).getKey();
				AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, DESTINATION, null, adminStatus);
				changeEvent.setUserData(userData);
				firePropertyChange(changeEvent);
			}
			
		}
		
		return null;
	}
	
}
