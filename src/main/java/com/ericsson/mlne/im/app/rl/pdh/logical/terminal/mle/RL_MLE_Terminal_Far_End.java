/*
 * Far-end terminal bean that only passes its metadata to the base bean and calls enableAVC on
 * creation. It defines no attributes of its own.
 */
package com.ericsson.mlne.im.app.rl.pdh.logical.terminal.mle;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class RL_MLE_Terminal_Far_End extends MrBean implements IMC {

    private static final long serialVersionUID = -2939288125120316156L;

    /**
     * Creates a new instance of RL_MLE_Terminal_Far_End
     */
    public RL_MLE_Terminal_Far_End(MBeanInfo info) {
        super(info);
        enableAVC();
    }

}
