/*
 * Derives display labels for an instant delay measurement result from its index string, turning
 * dots into slashes.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

import org.apache.commons.lang.StringUtils;

public class InstantDMResult extends MrBean {

    private static final long serialVersionUID = -4456422154529945793L;

    public InstantDMResult(MBeanInfo info) {
        super(info);
    }

    public String getMoc() {
        return "MEP";
    }

    public String getMoi() {
        return Util.getIndexString(moid).replace(".", "/");
    }

    public String getMocMoi() {
        return getMoc() + " " + getMoi();
    }

    /**
     * For an index "1.2.3", getMoi gives "1/2/3", this gives "MEP 1/2", and getSessionLabel gives
     * "PM Session 3".
     */
    public String getSessionMepMocMoi() {
        String ret = Util.getIndexString(moid).replace(".", "/");
        ret = ret.substring(0, ret.lastIndexOf("/"));
        return "MEP " + ret;
    }

    public String getSessionLabel() {
        return "PM Session " + StringUtils.substringAfterLast(Util.getIndexString(moid), ".");
    }
}
