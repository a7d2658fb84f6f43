package com.ericsson.mlne.im.app.rl.rlv4.logical.hop;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.IRLv4FarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.RLTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.IEquipmentProtection;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * The implement class of Radio_Link_Hop_Ex
 * 
 * @generated
 */
public class Radio_Link_Hop_Ex extends MrBean implements AC, IMC {

    private final int MLHC_SUPPORT_INDEX = 2;

    private final String OTHER_MODE_STR = "()";
    private final String ATTR_MMUCAPABILITY = "MmuCapabilityBits";
    private static final long serialVersionUID = 4000572928685420413L;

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
    public Radio_Link_Hop_Ex(MBeanInfo info) {
        super(info);
    }

    /**
     * <p>
     * The format is: "RLT name (slots) - far end name (slots) (RLT mode)"
     * <ul>
     * <li>RLT name - derived from RltId or RltDistinguishedName
     * <li>slots - the slot number, or master and protector slot numbers, depending on the RLT mode
     * <li>far end name - derived from far end RltId or RltDistinguishedName, or "No Contact ()" if the far end is not in
     * contact
     * <li>RLT mode - a string such as (1+0) or (1+1), or () depending on the near end RLT mode
     * </ul>
     * 
     * @return String of the above format
     */
    public String getName() {

        StringBuilder name = new StringBuilder();
        try {
            IRadioLinkTermNode rlt = findRLT(moid.getObjectId().toString().split("\\.")[0]);
            AttributeList attrs = resource.getAttributes(rlt.getMOID(), new String[] { "RltDistinguishedName", "RltMode",
                    "RltId" });
            buildName(name, attrs, rlt);
            if (createFarEndInContact(rlt.getMOID()).isFarEndInContact())
                buildName(name, attrs, rlt.getFarEnd());
            else {
                name.append("No Contact (");
                Integer mode = (Integer) attrs.getAttribute("RltMode").getValue();
                name.append(")");
                name.append(" ");
                name.append(getRltModeString(mode == null ? 1 : mode.intValue()));
            }
        } catch (Exception e) {
            log.error("failed to getName() in Radio_Link_Hop_Ex", e);
        }
        return name.toString();
    }

    private void buildName(StringBuilder name, AttributeList attrs, IRadioLinkTermNode rlt) {
        Integer nearEndMode = 0;
        if (rlt.isFarEnd()) {
            nearEndMode = (Integer) attrs.getAttribute("RltMode").getValue();
            nearEndMode = nearEndMode == null ? 1 : nearEndMode.intValue();
            attrs = resource.getAttributes(rlt.getMOID(), new String[] { "RltDistinguishedName", "RltMode", "RltId" });
        }

        String distinName = (String) attrs.getAttribute("RltDistinguishedName").getValue();

        Integer mode = (Integer) attrs.getAttribute("RltMode").getValue();
        mode = mode == null ? 1 : mode.intValue();

        String rltId = (String) attrs.getAttribute("RltId").getValue();
        distinName = (rltId == null || rltId.toString().length() == 0) ? distinName : rltId.toString();

        name.append(distinName);
        name.append(" ");
        name.append(getSlotString(mode, rlt));
        if (rlt.isFarEnd()) {
            name.append(" ");
            name.append(getRltModeString(nearEndMode.intValue()));
        } else
            name.append(" - ");
    }

    private IRLv4FarEndInContact createFarEndInContact(MOID rltMoid) {
        IRLv4FarEndInContact farEndContact = new RLTFarEndInContact();
        farEndContact.setContextMoid(rltMoid);
        return farEndContact;
    }

    private String getSlotString(int mode, IRadioLinkTermNode rlt) {

        switch (mode) {
            case 2:
            case 3:
            case 4:
                return "(" + rlt.getSlotNumber() + ")";
            case 5:
            case 6:
            case 8:
                IEquipmentProtection eqp = rlt.getEquipmentProtection();
                return eqp != null ? "(" + eqp.getMasterSlotNumber() + "+" + eqp.getProtectorSlotNumber() + ")" : OTHER_MODE_STR;
            default:
                return OTHER_MODE_STR;
        }
    }

    private String getRltModeString(int mode) {
        switch (mode) {
            case 2:
                return "(1+0)";
            case 3:
            case 5:
                return "(1+1)";
            case 4:
            case 6:
                return "(2+0)";
            case 8:
                return "(4+0)";
            default:
                return OTHER_MODE_STR;
        }
    }

    /**
     * Reference to the near end RLT
     * 
     * @return AttRef
     * @generated
     */
    public AttRef getNearEndRLT() {
        IRadioLinkTermNode rlt = findRLT(moid.getObjectId().toString().split("\\.")[0]);
        return new AttRef(rlt.getMOID());
    }

    private IRadioLinkTermNode findRLT(String oidIdx) {
        RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
        return rlms.getRLT(Integer.valueOf(oidIdx));
    }

    /**
     * The hop's external type derived from the RltMode attribute of the hop's RLT, which in turn informs the topology
     * icon to use.
     * 
     * @return AxxEnum
     */
    public AxxEnum getExtType() {

        String[] oids = moid.getObjectId().toString().split("\\.");
        IRadioLinkTermNode rlt = findRLT(moid.toString().contains("farend:") ? oids[1] : oids[0]);

        int termType = 1;

        AxxEnum mode = null;
        try {
            mode = (AxxEnum) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltMode");
        } catch (Exception ignore) {
        }

        if (this.getIsSingleCarrierMMU()) {
            switch (mode == null ? 2 : mode.value()) {
                case 1:
                case 2:
                    termType = 20;
                    break;
                case 5:
                case 6:
                    termType = 22;
                    break;
            }

        } else {
            switch (mode == null ? 2 : mode.value()) {
                case 1:
                case 2:
                    termType = 18;
                    break;
                case 5:
                case 6:
                    termType = 21;
                    break;
                case 8:
                    termType = 23;
                    break;
                case 3:
                case 4:
                    termType = 19;

            }
        }

        return new AxxEnum(termType, "EXT_TERM_TYPE");
    }

    /**
     * get IDU MLHC capability
     * 
     * @return boolean
     */
    public boolean getIsMLHCSupport() {
        MOID mmuMoid = getParentMMU();
        if (MOID.NULL == mmuMoid || mmuMoid.isNull()) {
            return false;
        }
        ByteArray mmuCapability = (ByteArray) resource.getAttribute(mmuMoid, ATTR_MMUCAPABILITY);
        return mmuCapability == null ? true : BitsWrap.getBitValue(mmuCapability.byteValue(), MLHC_SUPPORT_INDEX);
    }

    private MOID getParentMMU() {
        MOID mmuMoid = MOID.NULL;
        String toClass[] = { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" };
        String name = "parent";
        String classname = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";

        String oid = moid.getObjectId().getId().split("\\.")[0];
        RID rid = moid.getResourceId();
        MOID rlt = new MOID(classname, oid, rid);

        RelationResult relationResult[] = null;
        try {
            relationResult = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", name, rlt, "child", toClass, 5);
        } catch (RelationNotFoundException e1) {
        }

        if (null != relationResult && relationResult.length >= 1) {
            mmuMoid = relationResult[0].getMOID();
        }
        return mmuMoid;
    }

    /**
     * get the number of RLT in the parent MMU
     * 
     * @return number of RLT in MMU
     */
    public int getRLTCountOfParentMMU() {
        MOID mmuMoid = getParentMMU();
        int rltCount = 0;
        try {
            rltCount = (Integer) MgtUtil.getInstance().getAttribute(mmuMoid, "RLTCount");
        } catch (Exception e) {
            rltCount = 0;
        }
        return rltCount;
    }

    public boolean getIsSingleCarrierMMU() {
        MOID mmuMoid = getParentMMU();
        boolean flag = false;
        if (MOID.NULL == mmuMoid || mmuMoid.isNull()) {
            return flag;
        }
        flag = RelationSearchUtil.isSingleCarrierMMU(mmuMoid);
        return flag;
    }
}
