/*
 * Terminal subclass returned by the MLCN radio performance view, passing the bean info straight to
 * PerformanceTerminal.
 */
package com.ericsson.mlcraft.im.app.rl.mc;

import no.dravivio.mgt.MBeanInfo;

public class MLCN_PerformanceTerminal extends PerformanceTerminal {

    private static final long serialVersionUID = 7704846582368763647L;

    public MLCN_PerformanceTerminal(final MBeanInfo info) {
        super(info);
    }

}
