/*
 * Supplies the MODULE_ID variable. For a context MOID it looks up a Module child one relation
 * level down and returns that child's object id. It returns null if there is none or the lookup
 * throws RelationNotFoundException.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Resolves the id of the Module configured for a slot
 */
public class ModuleIdResolver implements VariableResolver {

    public static final String MODULE_ID= "MODULE_ID";

    public String getVariableName() {
        return MODULE_ID;
    }


    @Override
    public Object resolve( Object context ) {
        // The context must be a MOID; any other type makes this cast throw ClassCastException.
        MOID moid = (MOID)context;
        // Find Module MOID
        RelationService service = MgtUtil.getInstance().getRelationService();
        String toClass[] = { "com.ericsson.mlne.im.common.physical.Module" };
        try {
            RelationResult result[] = service.getReferencedMBeans( "*", "parent", moid, "child", toClass, 1 );
            if ( result.length > 0 ) {
                return result[0].getMOID().getObjectId();
            }
        } catch ( RelationNotFoundException e ) {
            Logger.getLogger().warn( e );
        }
        return null;
    }
}
