/*
 * Wraps a managed WRED profile table entry and exposes its profile name in readable form for
 * display, built from the raw stored name.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanInfo;

public class WredProfileTable extends MrBean {

    private static final long serialVersionUID = 8618617766824049850L;

    public WredProfileTable(MBeanInfo info) {
        super(info);
    }

    /**
     * The stored profile name is translated to a readable form before display.
     */
    public AxxString getWredProfileName() {
        // The raw name is fetched on every call through the inherited resource and moid, so this
        // bean keeps no copy of it.
        String profileName = (String) this.resource.getAttribute(this.moid, "WredProfileName");
        return new AxxString(EthernetQoSUtil.lookupReadableEthProfileName(profileName));
    }
}
