/*
 * Exposes one scheduler profile row as a managed bean with two values: its numeric id taken from
 * the row identifier, and its stored name mapped to a readable form.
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
 * "com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileTable".
 * 
 * 
 */
public class SchedulerProfileTable extends MrBean {

    private static final long serialVersionUID = -4167648086445548446L;

    public SchedulerProfileTable(MBeanInfo info) {
        super(info);
    }

    public AxxInteger getSchedulerProfileId() {
        MOID row = getId();
        // Parses index part one of the row id as a long, so an index such as 3 yields 3 and a
        // non-numeric part throws NumberFormatException.
        return new AxxInteger(Long.parseLong(MOIDUtil.getIndexPart(row, 1, 1)));
    }

    public AxxString getSchedulerProfileName() {
        // The raw attribute is cast to String before the name lookup.
        String profileName = (String)resource.getAttribute(moid, "SchedulerProfileName");
        return new AxxString(EthernetQoSUtil.lookupReadableEthProfileName(profileName));
    }
}
