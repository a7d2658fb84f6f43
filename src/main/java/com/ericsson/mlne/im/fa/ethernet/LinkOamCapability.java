/*
 * Turns the local and remote function-support bit strings into YES_NO enums: value 1 when a bit is
 * set, and 2 when it is clear or the attribute is missing. Bits 0 to 3 of FunctionSupportBits give
 * local unidirectional, loopback, notification and variable support. The remote getters read bits
 * 0, 2 and 3 of RemoteFunctionSupportBits through the inherited accessor, and bit 1 comes from the
 * inherited getRemoteLoopBackSupport.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class LinkOamCapability extends LinkOamSupport {
	private static final long serialVersionUID = 1190597874724067178L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public LinkOamCapability(MBeanInfo info) {
		super(info);
	}
	
    private ByteArray getFunctionSupportBits() {
        return (ByteArray) resource.getAttribute(moid, "FunctionSupportBits");
    }

    public AxxEnum getLocalUniDirSupport() {
        ByteArray bits = getFunctionSupportBits();
        // The null check comes first, so a missing attribute yields 2 instead of a
        // NullPointerException from byteValue.
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 0)){
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }

    public AxxEnum getLocalLoopBackSupport() {
        ByteArray bits = getFunctionSupportBits();
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 1)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }

    public AxxEnum getLocalNotificationSupport() {
        ByteArray bits = getFunctionSupportBits();
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 2)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }

    public AxxEnum getLocalVariableSupport() {
        ByteArray bits = getFunctionSupportBits();
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 3)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }

    public AxxEnum getRemoteUniDirSupport() {
        ByteArray bits = getRemoteFunctionSupportBits();
        // Uses the same bit layout as the local getters but reads the remote bit string. Bit 1 is
        // handled by getRemoteLoopBackSupport in the superclass.
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 0)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }

    public AxxEnum getRemoteNotificationSupport() {
        ByteArray bits = getRemoteFunctionSupportBits();
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 2)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
            return new AxxEnum(2, "YES_NO");
        }
    }

    public AxxEnum getRemoteVariableSupport() {
        ByteArray bits = getRemoteFunctionSupportBits();
        if(bits != null && BitsWrap.getBitValue(bits.byteValue(), 3)) {
            return new AxxEnum(1, "YES_NO");
        }
        else {
           return new AxxEnum(2, "YES_NO");
        }
    }


}
