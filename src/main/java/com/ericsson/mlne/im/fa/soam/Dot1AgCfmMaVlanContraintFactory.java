/*
 * Builds the VLAN type choices for an MA from the device's bridge mode, which is read as the
 * xfBridgeMode attribute through the SNMP adapter.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class Dot1AgCfmMaVlanContraintFactory extends ResourceConstraintFactory implements IMC {

    /**
     * Bridge mode value that adds the SVID choice.
     */
    private static final int MODE_PROVIDER = 3;
    
    public Dot1AgCfmMaVlanContraintFactory() {
    }

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxEnumConstraint constraint = new AxxEnumConstraint("CFM_VLAN_TYPE");
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
        Object mode = adapter.getAttribute("xfBridgeMode", null);

        // Provider mode offers NoVID, CVID and SVID (0 to 2); any other mode offers only NoVID and
        // CVID. The cast means a non-Integer mode fails here.
        if (((Integer) mode).intValue() == MODE_PROVIDER) {
            constraint.addValue(0, "NoVID", null);
            constraint.addValue(1, "CVID", null);
            constraint.addValue(2, "SVID", null);
        } else {
            constraint.addValue(0, "NoVID", null);
            constraint.addValue(1, "CVID", null);
        }

        return constraint;
    }
        
}
