package com.ericsson.mlne.im.app.rl.rlv4.logical.hop;

import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.CTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.IRLv4FarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * The implement class of Carrier_Termination_Hop
 *
 * @generated
 */
public class Carrier_Termination_Hop extends MrBean {

    private static final long serialVersionUID = 7060636564419108656L;

    private IRLv4FarEndInContact farEndInContact = new CTFarEndInContact();

    private final int OPER_STATUS_UP = 3;

    /**
     * MOC OBJ_IND has already been set correctly before constructing a MRB object.
     * 
     * For each MRB object, the MOID is unique within the same RM instance.
     * 
     * For each MRB object, it should be constructed with MOID, by which, more properties of the corresponding MO in RM,
     * such as rid, can be retrieved. Using the default constructor (without param MOID) is not supported.
     * 
     * You shall NOT attempt to change the OBJ_IND.
     * 
     * @generated
     */
    public Carrier_Termination_Hop(MBeanInfo info) {
        super(info);
    }

    /**
     * <p>
     * Specify comments for RM.
     * 
     * @return String The return value is "nearEnd - farEnd", including the following:
     * <ul>
     * <li>The nearEnd is String type and the value is DistinguishedName attribute of CT MO.
     * <li>The farEnd
     * <ul>
     * <li>String type
     * <li>if farEnd not on contact, the far End is below:"No Contact"
     * <li>the value is DistinguishedName attribute of CT MO.
     * </ul>
     * </ul>
     */
    public String getName() {

        ICarrierTermNode ctNearEnd = findNearEndCT();

        StringBuilder sb = new StringBuilder();

        MOID ctNearEndMOID = ctNearEnd.getMOID();

        String nearEndname = "nearEnd CT";
        String farEndName = null;
        try {
            nearEndname = getCTDistinguishedName(ctNearEndMOID);
            if (!getFarEndInContact()) {
                farEndName = "No Contact";
            } else {
                farEndName = getCTDistinguishedName(findFarEndCT().getMOID());
            }

        } catch (Exception e) {
            log.error("failed to getName() in Carrier_Termination_Hop", e);
        }

        sb.append(nearEndname);
        sb.append(" - ");
        sb.append(farEndName);

        return sb.toString();
    }

    private ICarrierTermNode findNearEndCT() {
        RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();

        String oidStr = this.moid.getObjectId().toString();

        String nearEndCT = oidStr.split("-")[0];

        ICarrierTermNode ct = rlms.getCT(Integer.valueOf(nearEndCT));

        return ct;
    }

    private ICarrierTermNode findFarEndCT() {
        RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();

        String oidStr = this.moid.getObjectId().toString();

        String farEndCT = oidStr.split("-")[1];

        ICarrierTermNode ct = rlms.getCT(Integer.valueOf(farEndCT));

        return ct;
    }

    /**
     * reference carrier termination
     * 
     * @return AttRef
     */
    public AttRef getNearEndCT() {
        ICarrierTermNode ct = findNearEndCT();
        MOID ctMOID = ct.getMOID();

        return new AttRef(ctMOID);
    }

    /**
     * reference carrier termination
     * 
     * @return AttRef
     */
    public AttRef getFarEndCT() {

        ICarrierTermNode ct = findFarEndCT();
        MOID ctMOID = ct.getMOID();

        return new AttRef(ctMOID);
    }

    /**
     * <p>
     * Specify comments for RM.
     * 
     * Whether the far end in contact
     * 
     * @return boolean,
     * 
     * true far end in contact,
     * 
     * 
     *         false otherwise.
     */
    public boolean getFarEndInContact() {
        farEndInContact.setContextMoid(findNearEndCT().getMOID());

        return farEndInContact.isFarEndInContact();
    }

    private String getCTDistinguishedName(MOID ctMOID) {
        String ctName = "";
        try {
            ctName = (String) MgtUtil.getInstance().getAttribute(ctMOID, "DistinguishedName");
        } catch (Exception e) {
            log.error("failed to getCTDistinguishedName() in Carrier_Termination_Hop", e);
        }
        return ctName;
    }
}
