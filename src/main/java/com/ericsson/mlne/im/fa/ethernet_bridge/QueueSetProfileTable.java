/*
 * Presents a queue-set profile row: its id is parsed from the row's MOID index and its stored name
 * is mapped to a readable form.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * IM Implementation for
 * "com.ericsson.mlne.im.fa.ethernet_bridge.QueueSetProfileTable".
 * 
 * 
 */
public class QueueSetProfileTable extends MrBean {

    private static final long serialVersionUID = 1281424749843337363L;

    public QueueSetProfileTable(MBeanInfo info) {
        super(info);
    }

    public AxxInteger getQueueSetProfileId() {
        MOID row = getId();
        // The first index part must be numeric, otherwise Long.parseLong throws
        // NumberFormatException.
        return new AxxInteger(Long.parseLong(MOIDUtil.getIndexPart(row, 1, 1)));
    }

    public AxxString getQueueSetProfileName() {
        String profileName = (String)resource.getAttribute(moid, "QueueSetProfileName");
        // The raw stored name goes through the lookup before display.
        return new AxxString(EthernetQoSUtil.lookupReadableEthProfileName(profileName));
    }
}
