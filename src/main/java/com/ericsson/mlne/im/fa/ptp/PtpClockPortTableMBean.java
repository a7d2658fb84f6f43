/*
 * Management interface for the clock port bean that adds nothing to IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface PtpClockPortTableMBean extends IAttributeGroupProvider {
	
}
