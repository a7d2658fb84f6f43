/*
 * Supplies the SLOT_ID variable as the object id of the context MOID itself, read directly without
 * any relation lookup.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolve the ID of this ML Craft Slot
 */
public class SlotIdResolver implements VariableResolver {

    public static final String SLOT_ID = "SLOT_ID";

    public String getVariableName() {
        return SLOT_ID;
    }


    @Override
    public Object resolve( Object context ) {
        MOID moid = (MOID)context;
        return moid.getObjectId();
    }

}
