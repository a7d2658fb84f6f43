/*
 * Table rule that runs only when an AxxMBTableModel evaluates it with a null source context. It
 * reads CesCapabilities.SupportedEmulationModes from the CES server object derived from the
 * table's MOID. It then passes that enum to propertyValueChange with userData as the context. Any
 * other caller or context does nothing, and the rule returns null.
 */
package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PwTableEmulationModeRule extends EnhancedAbstractDefaultRule {

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#evaluate(Object,AttributeList,IContextProvider,Object)
     */
    @SuppressWarnings({ "rawtypes", "unused" })
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // if sourcecontext is null, the rule is executed from a table
        if (callback instanceof AxxMBTableModel) {
            // A non-null source context, such as an edit of a single row, leaves EmulationMode
            // unchanged.
            if (sourceContext == null) {
                
                AxxMBTableModel pwTableModel = (AxxMBTableModel)callback;
                
                MOID pwTableMoid = pwTableModel.getMOID();
                // The server MOID is the table's index part prefixed with CES-Server:, keeps the
                // table's resource id, and uses the CES_Server class name; for example, index part
                // X gives CES-Server:X.
                MOID cesMoid = new MOID("com.ericsson.mlne.im.fa.ces.CES_Server", "CES-Server:"+MOIDUtil.getIndexPart(pwTableMoid), pwTableMoid.getResourceId());
                try {
                // A failed lookup, a result that is not an AxxEnum, or an error raised by
                // propertyValueChange ends in the catch, where it is logged and the method still
                // returns null.
                AxxEnum emulationMode = (AxxEnum)MgtUtil.getInstance().getAttribute(cesMoid, "CesCapabilities.SupportedEmulationModes");
                propertyValueChange(userData, emulationMode, null, null);
                } catch (Exception e) {
                    Logger.getLogger().error(e);
                }
            }
            

        }
        return null;
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames() {
        // The source and the destination are both EmulationMode.
        return new String[] { "EmulationMode" };
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName() {
        return "EmulationMode";
    }
}
