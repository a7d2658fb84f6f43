package com.ericsson.mlcraft.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolve the OID of this ML Craft menu role option
 */
public class OidResolver implements VariableResolver {

    public static final String OID = "OID";

    public String getVariableName() {
        return OID;
    }


    @Override
    public Object resolve( Object context ) {
        MOID moid = (MOID)context;
        return moid.getObjectId();
    }
}
