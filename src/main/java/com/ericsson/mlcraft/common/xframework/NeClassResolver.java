package com.ericsson.mlcraft.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;

/**
 * Resolves the class name of the ne from the context MOID.
 * The ne moid is searched for on the first call and stored.
 * It is searched for again when the context is a different MOID with the same object id.
 */
public class NeClassResolver extends MLResolver implements VariableResolver {

    public static final String NE_CLASS = "NE_CLASS";

    private MOID neMoid = null;

    public String getVariableName() {
        return NE_CLASS;
    }

    @Override
    public Object resolve( Object context ) {
        // Find NE MOID the first time the resolver is called
        if ( neMoid == null ) {
            neMoid = IMUtil.getInstance().getNe( (MOID)context );
            // If new context MOID has changed, then do the search again
        } else if ( context instanceof MOID && !((MOID)context).equals( neMoid ) ) {
            // Only search again if the object id is the same
            if ( ((MOID)context).getObjectId().equals( neMoid.getObjectId() ) ) {
                neMoid = IMUtil.getInstance().getNe( (MOID)context );
            }
        }
        return neMoid.getClassname();
    }
}
