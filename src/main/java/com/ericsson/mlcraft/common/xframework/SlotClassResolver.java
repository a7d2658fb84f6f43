/*
 * Supplies the SLOT_CLASS variable as the class name of the context MOID itself, with no relation
 * search.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolve the Class of this ML Craft Slot
 */
public class SlotClassResolver implements VariableResolver {

    public static final String SLOT_CLASS = "SLOT_CLASS";

    public String getVariableName() {
        return SLOT_CLASS;
    }


    @Override
    public Object resolve( Object context ) {
        // A context that is not a MOID fails this cast.
        MOID moid = (MOID)context;
        return moid.getClassname();
    }

}
