package com.ericsson.mlne.im.app.rl.rlv4.farendcontact;

import java.util.List;

import no.dravivio.mgt.MOID;

public class CTFarEndInContact implements IRLv4FarEndInContact {
    private CT ct;
    private static final int HOP_VIEW_UP = 3;
    private static final int HOP_VIEW_DOWN = 2;

    @Override
    public boolean isFarEndInContact() {
        // setContextMoid must be called before this method.
        if (ct == null) {
            throw new RuntimeException("moid is null");
        }   
        int ctOperStatus = ct.getOperStatus();
        // Auto-unboxing in the comparisons below throws if the hop view status is null.
        Integer hopViewStatus = ct.getHopViewStatus();
        if (hopViewStatus == HOP_VIEW_DOWN) {
            // if hop view is down, far end CT in contact will be false.
            return Boolean.FALSE;
        } else if (hopViewStatus == HOP_VIEW_UP) {
            // hop view is up
            if (ctOperStatus == 3) {
                return Boolean.TRUE;
            }
            // An oper status of 2 still counts as in contact when a companion carrier on the same
            // hop is up with transmit on and a valid actual ACM.
            if (ctOperStatus == 2 && ct.isMultiCarrierHop()) {
                List<CT> companionCTs = ct.getCompanionCTs();
                // The first companion that qualifies decides the result; the rest are not checked.
                for (CT companionCT : companionCTs) {
                    int companionCtOperStatus = companionCT.getOperStatus();
                    if (companionCtOperStatus == 3) {
                        if (companionCT != null && companionCT.txAdminStatus != null && companionCT.txAdminStatus) { // if TxAdminStatus is on
                            if (companionCT.isValidActualACM()) {
                                return Boolean.TRUE;
                            }
                            //TODO:
                            //if actual ACM is not valid then other rlt can be accept?
                        }
                    }
                }
            }
        }
        //other conditions return false;
        return Boolean.FALSE;
    }  
	
	@Override
	public void setContextMoid(MOID moid) {
		// Reads all CT attributes right away, so the caller must pass a CT MOID.
		ct = new CT(moid);
	}
}
