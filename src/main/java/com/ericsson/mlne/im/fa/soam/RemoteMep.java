package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.mgt.MBeanInfo;

/**
 * Representation of a remote MEP
 * 
 * 
 */
public class RemoteMep extends RemoteMepTable {
    private static final long serialVersionUID = 3262418935557419525L;

    public RemoteMep(MBeanInfo info) {
        super(info);
    }

    public String getMoc() {
        return "MEP";
    }

    /**
     * Get the moi of mep.
     * 
     * @return the moi of mep
     */
    public String getMoi() {
        // The MOID index is turned into a slash-separated form. For example "1.2.3" becomes
        // "1/2/3".
        return Util.getIndexString(moid).replace(".", "/");
    }

    /**
     * Get the MocMoi of mep.
     * 
     * @return the MocMoi of mep
     */
    public String getMocMoi() {
        // The result has the form "MEP <moi>", with a single space between the class and the
        // instance.
        return getMoc() + " " + getMoi();
    }
}
