package com.ericsson.mlne.im.app.rl.rlv4.farendcontact;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.ACMProfileCapacityTable;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

import org.jfree.util.Log;

/**
 * Snapshot of one carrier termination's attributes, read once when the object is built.
 */
class CT {
    AxxEnum operStatus;
    Boolean txAdminStatus;
    String actualACM;
    int minACM;
    float minACMCapacity;
    private MOID ctMoid;
    private CT companionCT;

    CT(MOID ctMoid) {
        this.ctMoid = ctMoid;
        this.companionCT = null;
        this.operStatus = (AxxEnum) getAttribute(ctMoid, "OperStatus");
        this.txAdminStatus = (Boolean) getAttribute(ctMoid, "RfTxAdminStatus");
        this.actualACM = (String) getAttribute(ctMoid, "ActualTxCapacity");
        // The unboxing here throws if the attribute read fails and returns null.
        this.minACM = (Integer) getAttribute(ctMoid, "SelectedMinACMValue");
        // A minimum ACM value of 0 skips the capacity table lookup and leaves the capacity at 0.
        this.minACMCapacity = minACM == 0 ? 0 : resolveActualACMCapacity();
    }

    CT getCompanionCT() {
        return this.companionCT;
    }

    Integer getHopViewStatus() {
        RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
        String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
        ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
        IRadioLinkTermNode rlt = ctNode.getFatherRLT();
        return MLNEUtil.getHopViewStatus(rlt);
    }

    boolean isMultiCarrierHop() {
        RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
        String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
        ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
        IRadioLinkTermNode neRlt = ctNode.getFatherRLT();
        IRadioLinkTermNode feRlt = neRlt.getFarEnd();
        // Counts as multi-carrier only when both ends share RLT mode 3 or both share mode 4. The
        // first other CT whose carrier ID matches its far end becomes the companion, as a side
        // effect.
        if (getRltMode(neRlt) == 4 && getRltMode(feRlt) == 4
                || getRltMode(neRlt) == 3 && getRltMode(feRlt) == 3) {
            for (ICarrierTermNode ct : neRlt.getAssignedCTs()) {
                MOID currentMOID = ct.getMOID();
                if (!currentMOID.equals(ctMoid)) {
                    if (carrierIdEqual(ct)) {
                        this.companionCT = new CT(currentMOID);
                        return Boolean.TRUE;
                    }
                }
            }
        }
        return Boolean.FALSE;
    }

    private boolean carrierIdEqual(ICarrierTermNode neCt) {
        boolean result = false;
        MOID neCtMoid = neCt.getMOID();
        MOID feCtMoid = neCt.getFarEnd().getMOID();
        if (neCtMoid != null && feCtMoid != null) {
            AxxEnum neCtCarrierId = (AxxEnum) getAttribute(neCtMoid, "CarrierID");
            AxxEnum feCtCarrierId = (AxxEnum) getAttribute(feCtMoid, "CarrierID");
            result = (neCtCarrierId.value() == feCtCarrierId.value());
        }
        return result;
    }

    private int getRltMode(IRadioLinkTermNode rlt) {
        // Missing or unreadable modes fall back to 1, which never matches the multi-carrier modes.
        int RLT_MODE_OTHER = 1;
        int rltModeInt;
        try {
            AxxEnum rltMode = (AxxEnum) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltMode");
            if (rltMode == null) {
                return RLT_MODE_OTHER;
            } else {
                rltModeInt = (Integer) rltMode.getValue();
            }
        } catch (Exception e) {
            Log.error("Exception occurs during getRltModeInt in CTFarEndInContact.", e);
            return RLT_MODE_OTHER;
        }
        return rltModeInt;
    }

    int getOperStatus() {
        // A null status reads as 1, so it never equals the up value 3.
        return this.operStatus == null ? 1 : this.operStatus.value();
    }

    MOID getMoid() {
        return this.ctMoid;
    }

    float resolveActualACMCapacity() {
        RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
        String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
        ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
        ACMProfileCapacityTable acmProfileCapTableInstance = ACMProfileCapacityTable.getInstance();
        if (acmProfileCapTableInstance == null) {
            acmProfileCapTableInstance = ACMProfileCapacityTable.createInstance();
        }
        // Far-end CTs look up the capacity table by the index of their counterpart, with the key
        // "<ctIndex>.<minACM>".
        ACMProfileCapacityTable.ACMCapacity acmCapacity = acmProfileCapTableInstance.getACMCapacityBy((ctNode.isFarEnd() ? ctNode.getFarEnd()
                .getIndex()
                : ctNode.getIndex()) + "." + this.minACM);
        return acmCapacity == null ? 0.0f : acmCapacity.getCapacity();
    }

    boolean isValidActualACM() {
        if (this.actualACM == null) {
            return false;
        }
        float actualACMVal = Float.valueOf(this.actualACM);
        // Valid only when the actual capacity is strictly between 0 and the capacity of the
        // minimum ACM.
        return actualACMVal < this.minACMCapacity && actualACMVal > 0;
    }

    private Object getAttribute(MOID m, String attr) {
        try {
            return MgtUtil.getInstance().getAttribute(m, attr);
        } catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
}
