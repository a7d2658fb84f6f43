package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * It adds the role of returning the Class of the RF to
 * the Class name.
 */
public class NERFClassResolver implements VariableResolver  {

    /** The name of the resolvable variable: <b>NE_RF_CLASS</b><br/> */
    public static final String NE_RF_CLASS = "NE_RF_CLASS";

    /**
     * Must stay equal to the id used in XML contexts.
     */
    @Override
    public String getVariableName() {
        return NE_RF_CLASS;
    }

    /**
     * <p>Resolves to the Class name of the object of type RF near end 
     * regarding an MOID or via Radio Link Loops.
     * For a Radio Link Loops MOID it may return RF near end of a MSS MC.</p>
     * @param context of type <b>MOID</b>
     * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
     */
    public Object resolve(Object context) {

        // Instance checks accept subclasses of RAU and Radio_Link_Loops.
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOID moid = (MOID) context;
        Object rfNearEndClassName;
        if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
            // For a RAU, the near end RF class is searched at most two levels down.
            return VarResolverUtil.getChildClass((MOID) context,
                    "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", 2);
        } else if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
            // Builds a wildcard Module query with the loop MOID's index at position 2 and the same
            // resource id.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:"
                    + MOIDUtil.getIndexAt(moid, 2), moid.getResourceId());
            // Only the first module returned is used; an empty list fails on get(0).
            MOIDList rauList = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
            rfNearEndClassName = VarResolverUtil.getChildClass(rauList.get(0),
                    "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", 2);
            // Both a null and the text "null" count as not found.
            if (null == rfNearEndClassName || "null".equals(rfNearEndClassName)) {
                // Falls back to the multi-carrier near end RF class.
                rfNearEndClassName = "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC";
            }
            return rfNearEndClassName;
        } else {
            // The message names only RAU, but Radio_Link_Loops is accepted too.
            throw new OperationException("NE_RF_CLASS can only be resolved from RAU.");
        }
    }
}
