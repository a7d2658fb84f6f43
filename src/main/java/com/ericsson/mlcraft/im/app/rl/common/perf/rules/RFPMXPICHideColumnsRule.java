/*
 * Removes the XPIMax and XPIMin columns from both the 15-minute and 24-hour RF performance tables
 * when the terminal behind the context MOID lacks XPIC. It maps the context to its RF_Near_End
 * object, walks up to the parent MMU and that MMU's terminal, and asks TerminalCapabilityManager
 * for the flag. Columns are only removed here, never added back.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import javax.swing.table.TableColumn;

import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RFPMXPICHideColumnsRule extends EnhancedAbstractDefaultRule {

    final String XPIMIN = "XPIMin";

    final String XPIMAX = "XPIMax";

    final String PERF_15 = "RFPerformanceInterval15min";

    final String PERF_24 = "RFPerformanceInterval24h";

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {

        // A null context yields a null MOID, which isXPICEnabled treats as not enabled, so the
        // columns are hidden.
        MOID contextMoid = null != sourceContext ? (MOID) sourceContext : null;
        if (!isXPICEnabled(contextMoid)) {
            hideColumnInTable(PERF_15, XPIMAX, XPIMIN);
            hideColumnInTable(PERF_24, XPIMAX, XPIMIN);
        }
        return null;
    }

    private boolean isXPICEnabled(MOID moid) {
        boolean isEnabled = false;
        if (null != moid) {
            // Reuses the context's object id and resource id under the RF_Near_End class; the
            // first MOID returned by the query is taken as the RF object.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End",
                    moid.getObjectId().getId(), moid.getResourceId());
            MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
            MOID lsRFMoid = ml.get(0);
            MOID mmu = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            MOID teminalMoid = RelationSearchUtil.getTerminal(mmu);
            isEnabled = TerminalCapabilityManager.getTerminalCapabilityManager().getXPIC(teminalMoid);
        }
        return isEnabled;
    }

    /**
     * Matches on each column's identifier, so the names passed in must equal the identifiers given
     * to the table columns.
     */
    private void hideColumnInTable(String tableName, String... columnNames) {

        AxxTableColumnModel columnModel = UIUtils.getTableColumnModel(tableName);

        for (String columnName : columnNames) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn tableColumn = columnModel.getColumn(i);
                if (tableColumn.getIdentifier().equals(columnName)) {
                    columnModel.removeColumn(tableColumn);
                }
            }
        }

    }

    @Override
    public String[] getSourceAttributeNames() {
        // The rule listens on the 15-minute table attribute, which is also its destination.
        return new String[] { getDestinationAttributeName() };
    }

    @Override
    public String getDestinationAttributeName() {
        return PERF_15;
    }

}
