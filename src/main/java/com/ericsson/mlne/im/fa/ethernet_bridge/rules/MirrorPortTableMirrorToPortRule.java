/*
 * Counterpart for the mirror-to column, with the same two sources. It draws its port list from the
 * LAN constraint id and does no connection check.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

public class MirrorPortTableMirrorToPortRule extends MirrorPortTableRule {
    protected static final String NAME = "Mirror to Port";
    protected static final String CONSTRAINT_ID = "EPL_AVAILABLE_SWITCH_PORTS_LAN";

    public MirrorPortTableMirrorToPortRule() {
        super(new String[] { MIRROR_TO_PORT, MIRROR_FROM_PORT }, MIRROR_TO_PORT);
    }

    protected String getName() {
        return NAME;
    }

    protected String getConstraintId() {
        return CONSTRAINT_ID;
    }

}
