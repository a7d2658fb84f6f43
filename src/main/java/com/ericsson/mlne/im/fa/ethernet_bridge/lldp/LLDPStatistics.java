/*
 * Managed bean for LLDP statistics that adds a tree label, a readable duration since the last
 * change, and the drop count as an integer.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlne.im.common.MrBean;

import java.util.Formatter;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class LLDPStatistics extends MrBean {

    private static final long serialVersionUID = 1L;

    AxxMBTableMBean trafficChannelTable = null;

    public LLDPStatistics(MBeanInfo info) {
        super(info);
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList list = super.getAttributes(attributes);
        return list;
    }

    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
    }

    public String getLastChanged() {
        // Both LastChanged and the NE's UpTime must be Long values for these casts.
        Long uptimeHoldSysUpTime = (Long) resource.getAttribute(moid, "LastChanged");
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        long systemUpTime = ((Long) resource.getAttribute(neMoid, "UpTime")).longValue();
        // up times are in hundredths of a second; convert to milliseconds
        Long uptime = (systemUpTime - uptimeHoldSysUpTime) * 10;
        // For example, UpTime 9000000 and LastChanged 360000 give 86400000 ms, which is 1 day, 0
        // hours, 0 minutes and 0 seconds. Any remainder under one second is dropped.
        Long days = uptime / (1000 * 60 * 60 * 24);
        uptime -= (days * (1000 * 60 * 60 * 24));
        Long hours = uptime / (1000 * 60 * 60);
        uptime -= (hours * (1000 * 60 * 60));
        Long minutes = (uptime / (1000 * 60));
        uptime -= (minutes * (1000 * 60));
        Long seconds = (uptime / (1000));

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        // The translated pattern receives days, hours, minutes and seconds in that order as Long
        // values.
        formatter.format(TranslationManager.getInstance().getString("$MLCraftCommon.DURATION_FORMAT_LONG"), days, hours, minutes, seconds);
        formatter.close();

        return sb.toString();
    }

    public Integer getDrops() {
        // Parsed from the attribute's string form, so non-numeric text throws
        // NumberFormatException.
        return Integer.valueOf(resource.getAttribute(moid, "Drops").toString());
    }
}
