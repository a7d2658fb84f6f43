/*
 * Disables E1 rows beyond the first four in the E1 loops and X1 configuration tables when the
 * node's MMU is the 4/1 variant. evaluate takes the table model from the callback and the row
 * index from userData. It finds the MLCS equipment root in the same resource, then checks whether
 * that root's MMU child has an object id containing MMU2 CS 4/1.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.LinkedHashMap;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCS4xE1Rule extends EnhancedAbstractDefaultRule
{
	private final String TABLE_NAME = "X1ConfigTable";
	private final String[] CONFIGURE_E1_ROW = new String[] { "AdminStatus", "OperStatus", "Label" };
	private final String[] E1_LOOPS_ROW = new String[] { "Interface", "LineLoop", "LocalLoop" };
	private final String TABLE_ID = "Id";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

		AxxMBTableModel tblModel = (AxxMBTableModel) callback;
		Integer rowIndex = (Integer) userData;
		
		// The source context is expected to be a LinkedHashMap row holding the table MOID under
		// Id.
		MOID tableMoid = (MOID) ((LinkedHashMap<?, ?>) sourceContext).get(TABLE_ID);
		MOID mlscEqRoot = new MOID("com.ericsson.mlcs.im.MLCS", "eqroot", tblModel.getMOID()
				.getResourceId());
		MOIDList mlcsroot = MgtUtil.getInstance().getMgtService().queryMBeans(mlscEqRoot);
		// Without an MLCS root, nothing is disabled.
		if (mlcsroot == null || mlcsroot.isEmpty()) {
			return null;
		}

		boolean isLite = false;
		MOID mmu = RelationSearchUtil.getChild(mlcsroot.get(0),
				"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		if (mmu.getObjectId().toString().contains("MMU2 CS 4/1"))
			isLite = true;
		// Only indexes 4 and up are affected, so index 3 keeps its state and index 4 is disabled;
		// a null index leaves the row alone.
		if (rowIndex != null && rowIndex > 3) {
			if (isLite) {
				if (tableMoid.getClassname().equals("com.ericsson.mlne.im.E1LoopsTable")) {
					disableAttributes(sourceContext, E1_LOOPS_ROW);
				} else if (tableMoid.getClassname()
						.equals("com.ericsson.mlne.im.common.interfaces.X1ConfigTable")) {
					disableAttributes(sourceContext, CONFIGURE_E1_ROW);
				}
			}
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { TABLE_ID };
	}

	@Override
	public String getDestinationAttributeName() {
		return TABLE_NAME;
	}

}
