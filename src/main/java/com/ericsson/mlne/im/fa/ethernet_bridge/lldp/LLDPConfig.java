/*
 * Managed bean for the LLDP configuration node; its only behaviour of its own is choosing its tree
 * label.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class LLDPConfig extends MrBean {
    private static final long serialVersionUID = 3087841190931349243L;

    public LLDPConfig(MBeanInfo info) {
        super(info);
    }

    /**
     * Uses the auto switch-port assignment label key when EthernetUtil reports that feature as
     * supported, and the plain Ethernet switch key otherwise.
     */
    public String getLabel() {
        return EthernetUtil.isAutoSwPortAssignmentSupported() ? TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN") : TranslationManager
                .getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
    }
}
