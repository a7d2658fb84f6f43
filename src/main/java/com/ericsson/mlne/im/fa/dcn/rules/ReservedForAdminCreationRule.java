/*
 * Locks the ReservedForAdminUser field on newly added table rows when FtpUtil reports the feature
 * as supported and the user lacks write access to SecurityFeature on the table's MOID. The rule is
 * registered on Protocol. evaluate acts only on row additions, signalled by a null source context,
 * and only when the context provider is an AxxMBTableModel.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ReservedForAdminCreationRule extends EnhancedAbstractDefaultRule {

	private static final String RESERVED_FOR_ADMIN_USER = "ReservedForAdminUser";

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributeList, IContextProvider contextProvider, Object userData) {

		if(sourceContext == null && contextProvider instanceof AxxMBTableModel){
			AxxMBTableModel model = (AxxMBTableModel) contextProvider;

			disableChangeForNonAdminUserWhenAddRows(model);
		}

		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return new String(RESERVED_FOR_ADMIN_USER);
	}
	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"Protocol"};
	}
	
	private void disableChangeForNonAdminUserWhenAddRows(AxxMBTableModel model){		

		// Each key of the added-rows map is passed straight to disableAttributes as the row
		// context.
		if(FtpUtil.getInstance().isReservedForAdminUserSupported()&&!UserRoleUtil.hasWriteAccess(model.getMOID(), "SecurityFeature")){
			Map<?, ?> addedRows = model.getAddedRows();
			for(Object key:addedRows.keySet()){
				disableAttributes(key, RESERVED_FOR_ADMIN_USER);
			}
		}
	}
}
