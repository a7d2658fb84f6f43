/*
 * Builds the VID choices for a MEP from the MA shown in the form viewer. An empty constraint with
 * the factory's id is returned unless that object is a Dot1AgCfmMa instance with an Integer VLAN
 * type. VLAN type 0 offers only 0; any other type offers the MA's VLAN id, if it is a Long.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Represents a <code>IConstraintFactory</code> that sets the VIDs of Ma instance
 * 
 */
public class MepVlanIdFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants {
    
    public MepVlanIdFactory() {
        super();
    }
    
    @Override
    public AxxEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        
        AxxEnumConstraint con = new AxxEnumConstraint(getConstraintId());
        MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
                MLCraftFormViewer.class);
        MOID moid = viewer.getAddress().getMOID();
        // Any object that is not an MA gets the empty constraint.
        if (!MgtUtil.getInstance().getMgtService().isInstanceOf(moid, "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa")) {
            return con;
        }
        Object vlanType = resource.getAttribute(moid, "MaVlanType");
        if (null != vlanType && vlanType instanceof Integer) {
            Integer valanTypeValue = (Integer) vlanType;
            if (valanTypeValue.intValue() == 0) {
                con.addValue(0, "0", null);
            } else {
                Object vlanId = resource.getAttribute(moid, "MaVlanId");
                if (null != vlanId && vlanId instanceof Long) {
                    // The Long is turned into an int through its string form; for example 100L
                    // gives value 100 and label "100".
                    con.addValue(Integer.parseInt(vlanId.toString()), vlanId.toString(), null);
                }
            }
        }
        
        return con;
    }
}
