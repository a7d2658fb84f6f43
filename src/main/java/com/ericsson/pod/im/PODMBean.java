package com.ericsson.pod.im;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.misc.ITimeZoneData;

/**
 * MBean interface of the POD, combining attribute grouping and time zone data.
 */
public interface PODMBean extends IAttributeGroupProvider, ITimeZoneData 
{}
