/*
 * Near-end radio link terminal bean that calls enableAVC on creation. It reads its terminal ID
 * straight from the TermId attribute of the context resource.
 */
package com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End;

import no.dravivio.mgt.MBeanInfo;

public class RL_XF_MLE_Terminal extends Radio_Link_Terminal_Near_End implements IMC {

    private static final long serialVersionUID = -2939288125120316156L;

    /**
     * Creates a new instance of RL_XF_MLE_Terminal
     */
    public RL_XF_MLE_Terminal(final MBeanInfo info) {
        super(info);
        enableAVC();
    }

    /**
     * The cast expects the resource to return a String, and a null attribute passes through as
     * null.
     */
    public String getTermId() {
        String termId = (String) context.getResource().getAttribute(moid, "TermId");
        return termId;
    }

}
