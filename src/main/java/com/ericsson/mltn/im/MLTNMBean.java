package com.ericsson.mltn.im;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.misc.ITimeZoneData;

/**
 * MLTN root Container interface.
 */
public interface MLTNMBean extends IAttributeGroupProvider, ITimeZoneData
{
}
