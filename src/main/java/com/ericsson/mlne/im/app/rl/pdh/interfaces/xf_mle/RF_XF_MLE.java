/*
 * RF interface bean whose availability follows the status of the slot it is a child of. Apart from
 * that check, it behaves exactly like its parent.
 */
package com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle;

import com.ericsson.mlne.im.app.rl.common.interfaces.RF;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class RF_XF_MLE extends RF {

    private static final long serialVersionUID = -566598632168734430L;

    public RF_XF_MLE(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
    }

    public Boolean getIsAvailable() {
        // Unavailable when the parent slot reports status 0

        Boolean ret = Boolean.TRUE;
        // Only the first referenced slot is checked. With no slot related, the interface stays
        // available.
        MOID[] slots = context.getRelationService().getReferencedMBeans(moid, "child", "parent",
                "com.ericsson.mlne.im.common.physical.Slot");
        if (slots.length > 0) {
            AxxEnum slotStatus = (AxxEnum) getAttribute(slots[0], "Status");
            if (slotStatus.value() == 0) {
                ret = Boolean.FALSE;
            }
        }
        return ret;
    }
}
