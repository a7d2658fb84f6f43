/*
 * Decides whether an RF unit's IF cable monitoring tab is visible. evaluate reads the support flag
 * from the incoming attribute list, finds the radio link terminal through the parent MMU and a
 * cross relation, and shows the tab only when the flag is true and the terminal is not long haul.
 * The result is applied to the object referenced by the RF's RfIfCableMonitoring attribute, not
 * returned.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RFConfIFCableMonitoringRule extends EnhancedAbstractDefaultRule implements IMC {

    public AttributeList evaluate(final Object sourceContext, final AttributeList list, final IContextProvider callback,
            final Object userData) {
        final MOID rfMoid = (MOID) sourceContext;

        // Get Tab visibility
        final boolean isIFCMSupported = list.getAttribute("IsIFCableMonitoringSupported").getBooleanValue(); //$NON-NLS-1$

        // Long haul terminals never show the tab
        final TerminalCapabilityManager terminalCapaManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        final MOID terminalMoid = getTerminalMOID(rfMoid);
        // If no terminal is found, it is treated as not long haul, so visibility then depends only
        // on the support flag.
        final boolean isLongHaul = terminalMoid == null ? Boolean.FALSE.booleanValue()
                : terminalCapaManager.isLongHaul(terminalMoid);

        // Change visibility of attributes
        MOID ifCableMonitorMoid = null;
        try {
            // Any exception while resolving the reference or changing visibility is caught and
            // ignored, which leaves the tab's visibility as it was.
            ifCableMonitorMoid = ((AttRef) MgtUtil.getInstance().getAttribute(rfMoid, "RfIfCableMonitoring")).getMoid(); //$NON-NLS-1$
            this.changeAttributesVisibility(ifCableMonitorMoid, !isLongHaul && isIFCMSupported,
                    "IF_CABLE_MONITORING_TAB");
        } catch (final Exception e) {
        }

        // The visibility change happens through changeAttributesVisibility, so no attribute list
        // is returned.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // This must match the attribute that evaluate reads from the list.
        return new String[] { "IsIFCableMonitoringSupported" }; //$NON-NLS-1$
    }

    @Override
    public String getDestinationAttributeName() {
        return "IF_CABLE_MONITORING_TAB";
    }

    private MOID getTerminalMOID(final MOID rfMOID) {
        final MOID mmuMoid =
                RelationSearchUtil.getParent(rfMOID, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"); //$NON-NLS-1$
        final String[] toClasses = new String[]{ "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };

        MOID termMoid = null;
        int i = 0;
        // With i starting at 0, i++ < 5 allows five lookups, and the loop stops at the first
        // terminal found; after five misses the method returns null.
        while (termMoid == null && i++ < 5) { // Try max 5 times
            RelationResult[] m = null;
            try {
                // A RelationNotFoundException leaves m null, so that attempt counts as a miss and
                // is logged.
                m = MgtUtil.getInstance().getRelationService().getReferencedMBeans(
                        "MLCCrossRelation",
                        "phys_role", mmuMoid, "log_role", toClasses, 5);
            } catch (final RelationNotFoundException e) {
            }
            if (m == null || m.length == 0) {
                Logger.getLogger().error("getTerminalMoid was null for moid " + rfMOID.toString());
            } else {
                // Only the first related terminal is used.
                termMoid = m[0].getMOID();
            }
        }
        return termMoid;
    }

}
