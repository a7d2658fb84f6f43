/*
 * A variant of the AMM 20p chassis that keeps the 22 slots but reports the label "AMM 20p B".
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

public class AMM_20p_B extends AMM_20p {
    private static final String LABEL = "AMM 20p B";

    private static final long serialVersionUID = 99508960199888316L;

    public AMM_20p_B(MBeanInfo info) {
        super(info);
    }
    
    /**
     * Only the label is replaced; the slot count stays inherited.
     */
    @Override
    public String getLabel() {
        return LABEL;
    }
    
}
