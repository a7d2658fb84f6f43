package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Bean for a linktrace test reply, shown as a MEP.
 * 
 */
public class LinktraceTestReply extends MrBean {

    /** <code>serialVersionUID</code> - for serialization */
	private static final long serialVersionUID = -5440001857187883448L;
	
    /**
     * Constructs a Soam Node
     * @param info - bean info
     */
    public LinktraceTestReply(final MBeanInfo info) {
        super(info);
    }
    
    /**
     * @return moc [MEP]
     */
    public String getMoc() {
        return "MEP";
    }
    
    /**
     * @return moi [1/1001/1/1 etc. etc.]
     */
    public String getMoi() {
        // Index parts are joined with slashes, e.g. index "1.1001.1.1" gives "1/1001/1/1".
        return Util.getIndexString(moid).replace(".", "/");
    }
    
    /**
     * @return moc + moi [MEP 1/1001/1/1 etc. etc.]
     */
    public String getMocMoi() {
        return getMoc() + " " + getMoi();
    }
}
