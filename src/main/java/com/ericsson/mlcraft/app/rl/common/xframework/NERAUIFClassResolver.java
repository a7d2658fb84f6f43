package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * <p>The name of the resolvable variable: <code>NE_RAUIF_CLASS</code></p>.
 */
public class NERAUIFClassResolver implements VariableResolver  {

    /**
     * Resolver Id <b>NE_RAUIF_CLASS</b>
     */
    public static final String NE_RAUIF_CLASS = "NE_RAUIF_CLASS";

    /**
     * Must stay equal to the id used in XML contexts.
     */
    @Override
    public String getVariableName() {
        return NE_RAUIF_CLASS;
    }

    /**
     * <p>
     * Resolves to the Class name of the object of type RAU interface connected
     * to an MMU. The <code>context</code> input argument expects an MMU MOID,
     * or else one of the class extensions.
     * </p>
     *
     * @param context MMU MOID.
     * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
     */
    public Object resolve(Object context) {

        // The server check lets MMU subclasses pass too.
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOID mmu = (MOID) context;
        // Any context that is not an MMU is rejected with an OperationException.
        if (server.isInstanceOf(mmu, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
            // Searches up to depth 2 for the near end RAU interface.
            return VarResolverUtil.getChildClass((MOID) context,
                    "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", 2);
        } else {
            throw new OperationException("NE_RAUIF_CLASS can only be resolved from MMU.");
        }
    }
}
