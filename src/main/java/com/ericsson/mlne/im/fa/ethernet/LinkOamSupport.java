/*
 * Supplies the remote function-support bit string and its loopback bit to subclasses such as
 * LinkOam and LinkOamCapability.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class LinkOamSupport extends MrBean {
	private static final long serialVersionUID = -4631991839095717690L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public LinkOamSupport(MBeanInfo info) {
		super(info);
	}

    /**
     * Package-private, so only code in this package calls it, including the subclasses' remote
     * getters.
     */
    ByteArray getRemoteFunctionSupportBits() {
        return (ByteArray) resource.getAttribute(moid, "RemoteFunctionSupportBits");
    }

    public AxxEnum getRemoteLoopBackSupport() {
        ByteArray bits = getRemoteFunctionSupportBits();
        // A set bit 1 gives YES_NO 1; a clear bit or a null attribute gives 2.
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 1)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }	
}
