/*
 * Builds the DCN_OVERTRAFFIC_AVAILABLE_PPP enum constraint listing PPP interfaces that can be used
 * for DCN over traffic. It checks dedicated E1 entries 1 and 2 in turn. The first entry with
 * AssignedE1 0 whose PPP name can be read adds one value, its PPPIndex labelled with that PPP's
 * MocMoi, and the constraint is returned. If both entries are assigned, the constraint comes back
 * empty.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class DCNOverTrafficConstraintFactory extends ResourceConstraintFactory {
    private static final String ATTR_ASSIGNED_E1 = "AssignedE1";
    private static final String PPP_INDEX = "PPPIndex";
     private static final String CONSTAINT_ID ="DCN_OVERTRAFFIC_AVAILABLE_PPP";
    public DCNOverTrafficConstraintFactory() {
        super();
    }

    /**
     * Create the constraint of available PPP interfaces.
     *
     * @param resource
     * @param repository
     * @return
     */
    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxEnumConstraint pppConstraint = new AxxEnumConstraint(CONSTAINT_ID);

        // Only entries 1 and 2 are examined. For example, if entry 1 has a nonzero AssignedE1 and
        // entry 2 has 0 with PPPIndex 5, the result holds the single value 5, named after PPP:5.
        for (int i = 1; i < 3; i++) {
            MOID moid = new MOID(DedicatedE1Table.class.getName(), "xfDcnE1Entry:" + i, resource.getRID());
            Integer assignedE1 = (Integer)resource.getAttribute(moid, ATTR_ASSIGNED_E1);
            // if one E1 is not assigned, stop computing
            if (assignedE1.intValue() == 0) {
                Integer pppIndex = (Integer)resource.getAttribute(moid, PPP_INDEX);
                MOID pppMoid = new MOID("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:" + pppIndex, moid.getResourceId());
                try {

                    // Appending "" turns the attribute into text, so a null attribute becomes the
                    // text "null".
                    String pppName =MgtUtil.getInstance().getAttribute(pppMoid, "MocMoi")+"";
                    pppConstraint.addValue(pppIndex.intValue(),pppName,"");
                    return pppConstraint;
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
            }
        }
        return pppConstraint;
    }

}
