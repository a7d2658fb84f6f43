/*
 * Channel capability object for the MMU that only passes its MBean description on to
 * ChannelCapability.
 */
package com.ericsson.mlne.im.app.rl.common.physical;

import com.ericsson.mlne.im.app.rl.common.ChannelCapability;

import no.dravivio.mgt.MBeanInfo;

public class MMUChannelCapability extends ChannelCapability {

    private static final long serialVersionUID = -230080134058296689L;

    public MMUChannelCapability(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
    }
}
