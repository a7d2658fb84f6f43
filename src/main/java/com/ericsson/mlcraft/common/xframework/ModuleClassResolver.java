/*
 * Supplies the MODULE_CLASS variable. Given a context MOID, it asks the relation service for a
 * Module child one level below it and returns that child's class name. It returns null when no
 * child is found or the relation lookup fails.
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
 * Resolves the class name of the Module configured for a slot
 */
public class ModuleClassResolver implements VariableResolver {

    public static final String MODULE_CLASS= "MODULE_CLASS";

    public String getVariableName() {
        return MODULE_CLASS;
    }


    @Override
    public Object resolve( Object context ) {
        MOID moid = (MOID)context;
        // Find Module MOID
        RelationService service = MgtUtil.getInstance().getRelationService();
        String toClass[] = { "com.ericsson.mlne.im.common.physical.Module" };
        try {
            // Depth 1 limits the search to direct children, and when several match only the first
            // result is used.
            RelationResult result[] = service.getReferencedMBeans( "*", "parent", moid, "child", toClass, 1 );
            if ( result.length > 0 ) {
                return result[0].getMOID().getClassname();
            }
        } catch ( RelationNotFoundException e ) {
            Logger.getLogger().warn( e );
        }
        return null;
    }
}
