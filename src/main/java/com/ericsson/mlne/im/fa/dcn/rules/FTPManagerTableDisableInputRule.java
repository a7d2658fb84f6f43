/*
 * Locks or unlocks the connection columns of an FTP site row from its TestResult. While a test is
 * running (value 1), six columns are disabled. Otherwise they are enabled, then rows reserved for
 * the admin user are disabled again for users without write access to SecurityFeature. Rows with
 * ID "1" or "2" always end with SiteName and Port disabled.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class FTPManagerTableDisableInputRule extends EnhancedAbstractDefaultRule {

    @Override
    public AttributeList evaluate(Object context, AttributeList list, IContextProvider callback, Object userData) {
        // Without contexts, or for a call without a row context, there is nothing to enable or
        // disable.
        if (callback.getContexts() == null)
            return null;

        if (context == null)
            return null;

        String idNumber = (String)list.getAttribute("ID").getValue();

        // Rows with an empty ID are left untouched.
        if (StringUtils.isEmpty(idNumber))
            return null;

        final int RUNNING = 1;
        AxxColorEnum testResult = (AxxColorEnum) list.getAttribute("TestResult").getValue();
        if (testResult.value() == RUNNING) {
            disableAttributes(context, "SiteName", "Address", "Port", "UserName", "Password", "Protocol");
        } else {
            enableAttributes(context, "SiteName", "Address", "Port", "UserName", "Password", "Protocol");
            if(callback instanceof AxxMBTableModel) {
	            AxxMBTableModel model = (AxxMBTableModel)callback;
	            disableNonAdminModificationForAdminReservedRows(context, model);
            }  
        }

        // Runs after the enable branch, so for these two rows it overrides that step.
        if(("1").equals(idNumber) || ("2").equals(idNumber)) {
            disableAttributes(context, "SiteName", "Port");
        }
        
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        // Destination and source names come from these overrides rather than from a superclass
        // constructor.
        return new String("SiteName");
    }

    @Override
    public String[] getSourceAttributeNames() {
        return (new String[] { "TestResult" });
    }
    
    private void disableNonAdminModificationForAdminReservedRows(Object context, AxxMBTableModel model) {
        // Both conditions must hold: the feature is supported and the user lacks write access.
        if(FtpUtil.getInstance().isReservedForAdminUserSupported() && !UserRoleUtil.hasWriteAccess(model.getMOID(), "SecurityFeature")){
            Map<?, ?>[] allRows = model.getRows();
            // Walks every row of the model, not only the evaluated one, so each evaluation
            // disables all reserved rows again.
            for (Map<?, ?> row : allRows) {
                AxxEnum isReservedForAdminUser = (AxxEnum) row.get("ReservedForAdminUser");
                final int YES = 1;
                if(isReservedForAdminUser.value() == YES) {
                    disableAttributes(row, "SiteName", "Address", "Port", "UserName", "Password", "Protocol");
                }
            }
        }    	
    }
}
