/*
 * Status table row bean that adds nothing to PdhImeX1ExtensionStatus beyond its constructor.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import no.dravivio.mgt.MBeanInfo;

public class IMLinkStatusTable extends PdhImeX1ExtensionStatus {

    
    private static final long serialVersionUID = 718254106822634475L;

    public IMLinkStatusTable(MBeanInfo info) {
        super(info);
    }

}
