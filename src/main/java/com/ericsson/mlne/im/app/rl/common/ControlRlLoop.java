/*
 * Reads and writes a terminal's AutoRemoveLoopEnable setting by forwarding each request to the
 * management server. The target terminal is chosen by getNearorFarEndMOID, so the same bean works
 * on the near end and the far end. Server failures are logged and turned into a default result
 * instead of being thrown.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class ControlRlLoop extends AbstractTerminal {

    private static final long serialVersionUID = 2599631669409023332L;

    public ControlRlLoop(MBeanInfo info) {
        super(info);
    }

    // Uses the far end terminal MOID when instantiated on the far end,
    // otherwise the near end terminal MOID
    public MOID getNearorFarEndMOID() {
        MOID terminalmoid = null;
        if (isFarEnd()) {
            terminalmoid = getRealFarEndMOID();
        } else {
            terminalmoid = getRLXFMLTNTermMOID();
        }
        return terminalmoid;
    }

    /**
     * Returns null when the server call fails, so callers must handle a missing value.
     */
    public AxxEnum getAutoRemoveLoopEnable() {
        AxxEnum val = null;

        try {
            val = (AxxEnum) context.getManagementServer().getAttribute(getNearorFarEndMOID(),
                    "AutoRemoveLoopEnable");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return val;
    }

    /**
     * A failed write is only logged; the caller gets no sign that the value was not applied.
     */
    public void setAutoRemoveLoopEnable(AxxEnum val) {
        Attribute attr = new Attribute("AutoRemoveLoopEnable", val);
        try {
            context.getManagementServer().setAttribute(getNearorFarEndMOID(), attr);
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
    }

    public boolean getIsAutoRemoveLoopSupported() {
        boolean isAutoRemoveLoopSupported = false;
        MOID terminalmoid = getNearorFarEndMOID();
        // For an MMU of the MMU2_PT2020_Far_End class, the answer is false without asking the
        // server. A null MMU moid skips this check.
        final MOID mmuMoid = RLMoidHelper.getMMUMoid(terminalmoid, isFarEnd(), false);

        if (mmuMoid != null) {
            if (mmuMoid.getClassname().equals(
                    "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End"))
                return isAutoRemoveLoopSupported;
        }

        try {
            // Any server failure leaves the default of false.
            isAutoRemoveLoopSupported = (Boolean) context.getManagementServer().getAttribute(terminalmoid,
                    "IsAutoRemoveLoopSupported");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return isAutoRemoveLoopSupported;
    }
}
