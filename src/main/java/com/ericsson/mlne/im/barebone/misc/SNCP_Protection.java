/*
 * Exposes an SNCP cross connection's protection state, its three related interfaces, and the
 * performance header field lists for those interfaces. Interfaces are found through the relation
 * service by role: if_role_1, if_role_2 and if_role_p give interface 1, interface 2 and the
 * protected interface. getFieldInfo first calls initStatusGroup, which rebuilds the header group
 * for the requested id from the matching interface. It then reads that group's field list.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.X1PerfHeaderGroup;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * The SNCP_Protection class is responsible for the SNCP protection. This class implements IAttributeGroupProvider
 * to provide the performance header groups of the protected and protecting interfaces.
 */

public class SNCP_Protection extends XC implements ISNCP_Protection, MLCraftConstants, IAttributeGroupProvider
{

    private static final long serialVersionUID = -7303153129007487231L;

    private static final String PROTECTION_STATUS_BITS_ATTR = "ProtectionStatusBits";

    private static final String RAIDORS_PERF_HEADER_INTERFACE1 = "RadioRS_Perf_Interface1_HEADER";
    private static final String RAIDORS_PERF_HEADER_INTERFACE2 = "RadioRS_Perf_Interface2_HEADER";
    private static final String SNCP_RAIDORS_PERF_HEADER = "RadioRS_Perf_SNCP_HEADER";

    /**
     * Holds one group per header id. Each stays null until initStatusGroup runs for its id, and is
     * replaced every time it runs again.
     */
    private X1PerfHeaderGroup interface1HeaderGroup = null;
    private X1PerfHeaderGroup interface2HeaderGroup = null;
    private X1PerfHeaderGroup protectedInterfaceHeaderGroup = null;

    public SNCP_Protection(MBeanInfo info)
    {
        super(info);
    }

    /**
     * Gets the status of the SNCP protection from ProtectionStatusBits. The first bit of ProtectionStatusBits
     * indicates whether protection is possible.
     */
    @Override
    public AxxEnum getUnableToProtect()
    {
        // The attribute is read from the resource on every call, so the result follows the current
        // bits rather than any cached value.
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), PROTECTION_STATUS_BITS_ATTR);
        return BitsWrap.getSeverityFromBits(bits, 0);
    }

    @Override
    public AttRef getInterface_1()
    {
        return new AttRef(getIf("if_role_1"));
    }

    @Override
    public AttRef getInterface_2()
    {
        return new AttRef(getIf("if_role_2"));
    }

    @Override
    public AttRef getProtectedInterface()
    {
        return new AttRef(getIf("if_role_p"));
    }

    public MOID getProvider()
    {
        return moid;
    }

    private MOID getIf(String role)
    {
        String[] toClass = new String[] { "com.ericsson.mlne.im.common.interfaces.X1" };
        try
        {
            // Looks up MBeans linked to this cross connection under the given role in
            // MLCCrossRelation, limited to the X1 interface class, and uses only the first result.
            // Null comes back when nothing matches or the relation is missing; a missing relation
            // is also logged as a warning.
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

    public List<FieldInfo> getFieldInfo(String id)
    {
        // The group is built fresh on every call, so the field list follows whichever interface is
        // linked to the role at that moment.
        initStatusGroup(id);

        if (id.equals(RAIDORS_PERF_HEADER_INTERFACE1))
        {
            return interface1HeaderGroup.getFieldInfo();
        }
        else if (id.equals(RAIDORS_PERF_HEADER_INTERFACE2))
        {
            return interface2HeaderGroup.getFieldInfo();
        }
        else if (id.equals(SNCP_RAIDORS_PERF_HEADER))
        {
            return protectedInterfaceHeaderGroup.getFieldInfo();
        }
        // Ids other than the three header names get null, and initStatusGroup leaves every group
        // untouched for them.
        return null;
    }

    /**
     * Synchronized on this bean, so only one rebuild runs at a time. Each branch wraps one
     * interface MOID in a one-element MOIDList and labels the group Active, Passive or Protected.
     */
    public synchronized void initStatusGroup(String id)
    {
        MOIDList m = new MOIDList();
        if (id.equals(RAIDORS_PERF_HEADER_INTERFACE1))
        {
            m.add(getInterface_1().getMoid());
            interface1HeaderGroup = new X1PerfHeaderGroup(id, "Active", m, getContext());
        }
        else if (id.equals(RAIDORS_PERF_HEADER_INTERFACE2))
        {
            m.add(getInterface_2().getMoid());
            interface2HeaderGroup = new X1PerfHeaderGroup(id, "Passive", m, getContext());
        }
        else if (id.equals(SNCP_RAIDORS_PERF_HEADER))
        {
            m.add(getProtectedInterface().getMoid());
            protectedInterfaceHeaderGroup = new X1PerfHeaderGroup(id, "Protected", m, getContext());
        }
    }

    /**
     * Gives no title for any id.
     */
    public String getTitle(String id)
    {
        return null;
    }
}
