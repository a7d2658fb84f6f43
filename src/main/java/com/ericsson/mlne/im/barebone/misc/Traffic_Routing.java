/*
 * Cross-connection bean that resolves its two endpoint interfaces, if_role_1 and if_role_2,
 * through the relation service and returns their MOIDs directly rather than wrapped in AttRef.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Traffic_Routing class is responsible for the Traffic_Routing as a sub-class of XC
 */

public class Traffic_Routing extends XC implements ITraffic_Routing, MLCraftConstants
{

    private static final long serialVersionUID = 7278999253577619850L;

    public Traffic_Routing(MBeanInfo info)
    {
        super(info);
    }

    @Override
    public MOID getInterface_1()
    {
        return getIf("if_role_1");
    }

    @Override
    public MOID getInterface_2()
    {
        return getIf("if_role_2");
    }

    /**
     * Does the same lookup as SNCP_Protection: the first X1-class MBean linked under the role in
     * MLCCrossRelation. Returns null when none is found or the relation is missing; a missing
     * relation is also logged as a warning.
     */
    private MOID getIf(String role)
    {
        String[] toClass = new String[] { "com.ericsson.mlne.im.common.interfaces.X1" };
        try
        {
            RelationResult[] result = context.getRelationService().getReferencedMBeans("MLCCrossRelation", "xc_role",
                    moid, role, toClass, 1);
            if (result.length > 0)
            {
                return result[0].getMOID();
            }
        }
        catch (RelationNotFoundException e)
        {
            Logger.getLogger().warn(e);
        }
        return null;
    }
}
