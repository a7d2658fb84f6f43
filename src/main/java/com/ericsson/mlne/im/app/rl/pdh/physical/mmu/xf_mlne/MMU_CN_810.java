/*
 * Near-end CN 810 unit on MMU3_A. It sets its plug-in type and help topic, and takes its
 * traffic-interface alarm from the network element rather than from its own MOID.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class MMU_CN_810 extends MMU3_A {

    private static final long serialVersionUID = 4035328549289176189L;

    public MMU_CN_810(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(82, "PLUGIN_UNIT");
    }

    /**
     * Returns the CN810 help topic.
     */
    @Override
    public String getHelpContext() {
        return "CN810";
    }

    @Override
    public AxxEnum getTrafficInterfaceSummaryAlarm() {
        try {
            // The summary is read as PDHAlarmSummary on the NE root that the eqroot MOID for this
            // resource resolves to. On an operation or MBean failure, the error is logged and a
            // fixed severity of 6 is returned.
            MOID eqroot = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
            return (AxxEnum) context.getManagementServer().getAttribute(eqroot, "PDHAlarmSummary");
        } catch (OperationException | MBeanException e) {
            log.error("Exception occurs when getTrafficInterfaceSummaryAlarm.", e);
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }
    }
}
