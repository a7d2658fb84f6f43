package com.ericsson.mlcraft.im.app.rl.common.config;

import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.CTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.IRLv4FarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * @Stereotype MR
 * 
 */
public class ConfigCarrierTermination extends MrBean {
    private static final long serialVersionUID = 1861471291437444282L;

    AttRef nearend;

    AttRef farend;

    public ConfigCarrierTermination(MBeanInfo info) {
        super(info);
    }

    /**
     * Both references are built at most once and then cached; the far-end reference may hold
     * MOID.NULL.
     */
    private void initCTs() {
        if(nearend == null){
            MOID ctMOID = constructCtMoid(true);
            nearend = new AttRef(ctMOID);
        }

        if(farend == null){
            MOID ctMOID = constructCtMoid(false);
            farend = new AttRef(ctMOID);
        }
    }

    /**
     * @testable no
     * @Stereotype
     * @MRattribute
     * @mandatory no
     * @type AttRef
     * @presentation LIST-CELL
     */
    public AttRef getNearEndCT() {
        initCTs();
        return nearend;
    }

    /**
     * @testable no
     * @Stereotype
     * @MRattribute
     * @mandatory no
     * @type AttRef
     * @presentation LIST-CELL
     */
    public AttRef getFarEndCT() {
        initCTs();
        return farend;
    }

    private MOID constructCtMoid(boolean isNearEnd) {
        // The object id is either "near-far" or a single CT index. A single index is used for a
        // far-end carrier termination, which then acts as both the near and the far CT.
        String oid = moid.getObjectId().toString();

        int indexOfSeparator = oid.indexOf('-');

        if(isNearEnd){
            // If no separator character we are editing a fecarriertermination which is the near and far ct at the same time

            boolean hasFarend = indexOfSeparator != -1;

            if(hasFarend){
                // Keep only the part before the '-' character
                oid = oid.substring(0, indexOfSeparator);
            }
        }else{
            // Without a separator there is no separate far CT, so the far-end reference is set to
            // MOID.NULL.
            if(indexOfSeparator == -1){
                return  MOID.NULL;
            }
            // Keep only the part after the '-' character
            oid = oid.substring(indexOfSeparator+1);
        }

        // The id part must parse as an integer, or valueOf throws NumberFormatException. An
        // unknown CT would fail on getMOID.
        ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(oid));
            
        return ct.getMOID();
    }

    public Boolean getFarEndInContact() {
        initCTs();
        IRLv4FarEndInContact farEndInContact =  new CTFarEndInContact();
        // Contact is always evaluated from the near-end CT.
        farEndInContact.setContextMoid(nearend.getMoid());
        return farEndInContact.isFarEndInContact();
    }
}
