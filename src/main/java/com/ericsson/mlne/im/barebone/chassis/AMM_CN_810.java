package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * CN 810 modelled as a separate chassis based on AMM 2p B.
 */
public class AMM_CN_810 extends AMM_2p_B {

    private static final long serialVersionUID = -4014606722624829442L;

    /**
     * Adds nothing to AMM_2p_B; it exists as a distinct chassis type.
     */
    public AMM_CN_810(MBeanInfo info) {
        super(info);
    }
}
