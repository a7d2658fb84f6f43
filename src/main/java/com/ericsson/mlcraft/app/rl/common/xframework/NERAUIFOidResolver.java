package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * <p>The name of the resolvable variable: <code>NE_RAUIF_OID</code></p>.
 */
public class NERAUIFOidResolver implements VariableResolver  {

    /** Resolver Id <b>NE_RAUIF_OID</b> */
    public static final String NE_RAUIF_OID = "NE_RAUIF_OID";

    /**
     * Must stay equal to the id used in XML contexts.
     */
    @Override
    public String getVariableName() {
        return NE_RAUIF_OID;
    }

    /**
     * <p>
     * Resolves to the OID of the object of type RAU interface connected to the
     * MMU. The <code>context</code> input argument expects an MMU MOID, or else
     * one of the class extensions.
     * </p>
     *
     * @param context MMU MOID.
     * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
     */
    public Object resolve(Object context) {

        // Instance checks accept subclasses of the named classes.
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOID moid = (MOID) context;
        // A context that is already a RAU interface resolves to its own object id.
        if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF")) {
            // Returns the object id itself, not getId() as in the MMU branch, so the result type
            // differs between the two branches.
            return moid.getObjectId();
        } else if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
            // Searches at most two levels down for the near end RAU interface.
            return VarResolverUtil.getChildOid(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", 2);
        } else {
            // The message names only MMU, but a RAU_IF context is accepted too.
            throw new OperationException("NE_RAUIF_OID can only be resolved from MMU.");
        }
    }
}
