/*
 * Narrows the mirror-from port choices further than the base mirror rule does. The base rule first
 * rebuilds each row's options from the current selections. This rule then asks the management
 * server about each offered switch port and removes any port reported as "Disconnected". The
 * lookup runs once for every non-zero value in every row, and a failed lookup counts as
 * disconnected, so that port is dropped.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MirrorPortTableMirrorFromPortRule extends MirrorPortTableRule {
    protected static final String NAME = "Mirrored Port";
    protected static final String CONSTRAINT_ID = "EPL_AVAILABLE_SWITCH_PORTS_ALL";

    public MirrorPortTableMirrorFromPortRule() {
        // Both mirror columns are sources, so a change in either column re-evaluates the rule,
        // while only the mirror-from column receives the result.
        super(new String[] { MIRROR_TO_PORT, MIRROR_FROM_PORT }, MIRROR_FROM_PORT);
    }

    /**
     * Builds the port's MOID from "Switch Port:" plus the number and the resource id of the
     * equipment MOID held in Env, then reads ConnectedInterfaceName from the first query match.
     * Only the exact text "Disconnected" gives false. Any exception gives false too, including an
     * empty result list or a null attribute value.
     */
    protected boolean isPortConnected(int switchPortNo) {
        boolean isConnected = true;

        try {
            MgtUtil mu = MgtUtil.getInstance();
            ManagementServer ms = mu.getMgtService();
            // Find the switch port
            MOID searchMoid = new MOID(
                    "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                    "Switch Port:" + switchPortNo,
                    ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"))
                            .getResourceId());
            MOIDList sr = ms.queryMBeans(searchMoid);
            String s = (String) MgtUtil.getInstance().getAttribute(sr.get(0),
                    "ConnectedInterfaceName");
            isConnected = !s.equals("Disconnected");
        } catch (Exception e) {
            Logger.getLogger().error("Failed to get Switch Port connected interface", e);
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Always returns null; the outcome is carried only by changes made to each row's mirror-from
     * constraint.
     */
    @SuppressWarnings("unchecked")
    // No escape from this as the API encourages using raw types.
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider contextProvider, Object userData) {

        // Call super to rebuild the port constraints from the current selections
        super.evaluate(sourceContext, list, contextProvider, userData);

        Object[] rows = contextProvider.getContexts();
        if (rows == null) {
            return null;
        }

        for (Object ro : rows) {
            Map<String, ?> row = (Map<String, ?>) ro;
            AxxEnum mirrorFromPort = (AxxEnum) row.get(MIRROR_FROM_PORT);
            if (mirrorFromPort != null) {
                AxxEnumConstraint constraint = (AxxEnumConstraint) mirrorFromPort
                        .getConstraint();
                for (AxxEnum v : constraint.getAxxValueSet()) {
                    // Value 0 is the "<Select ...>" placeholder added by the base rule, so it is
                    // kept without a server lookup.
                    if (v.value() != 0) {
                        if (!isPortConnected(v.value())) {
                            constraint.removeValue(v.value());
                        }
                    }
                }
            }
        }

        return null;
    }

    protected String getName() {
        return NAME;
    }

    protected String getConstraintId() {
        return CONSTRAINT_ID;
    }

}
