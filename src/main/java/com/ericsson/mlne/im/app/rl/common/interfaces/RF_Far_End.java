/*
 * An RF subclass for far-end objects. It exposes a write-only transmitter-activation action and
 * reports whether the parent MMU's terminal supports ATPC fallback.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/*
 *
 * Extension file for RF_Far_End mbean
 * 
 */
public class RF_Far_End extends RF {

    private static final long serialVersionUID = -3757977776858456166L;

    public RF_Far_End(MBeanInfo info) {
        super(info);
    }

    public AxxEnum getActivateTransmitter() {
        // The getter always reports 2, whatever the device holds.
        return new AxxEnum(2, "TX_STATUS");
    }

    /**
     * The argument is ignored: the write always sends TxAdminStatus 3 (on), and a failure is
     * logged and rethrown as an unchecked exception.
     */
    public void setActivateTransmitter(AxxEnum ae) {
        try {
            resource.setAttribute(moid, "TxAdminStatus", new Integer(3));
        } catch (Throwable t) {
            log.error("Failed to set TxAdminStatus for " + moid, t);
            throw new RuntimeException("Failed to set TxAdminStatus for " + moid, t);
        }
    }

    public Boolean getATPCFallbackSupported() {
        MOID termMoid = null;
        // Walks up to the parent MMU and then to its terminal. AtpcCapability must equal 6 for
        // true, and a null read gives false.
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        termMoid = RelationSearchUtil.getTerminal(mmuMoid);
        AxxEnum result = (AxxEnum) getAttribute(termMoid, "AtpcCapability");
        if (result != null) {
            return result.value() == 6;
        }
        return false;
    }

}
