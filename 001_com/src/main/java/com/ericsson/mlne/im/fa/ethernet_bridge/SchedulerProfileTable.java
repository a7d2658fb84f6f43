package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * IM Implementation for
 * "com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileTable".
 * 
 * 
 */
public class SchedulerProfileTable extends MrBean {

    private static final long serialVersionUID = -4167648086445548446L;

    public SchedulerProfileTable(MBeanInfo info) {
        super(info);
    }

    public Long getSchedulerProfileId() {
        MOID row = getId();
        return Long.parseLong(MOIDUtil.getIndexPart(row, 1, 1));
    }

    public String getSchedulerProfileName() {
        String profileName = (String)resource.getAttribute(moid, "SchedulerProfileName");
        return EthernetQoSUtil.lookupReadableEthProfileName(profileName);
    }
}
