package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.misc.ITimeZoneData;

/**
 * The interface used by the AlarmAndStatus MBeans.
 */
public interface AlarmsAndStatusMBean extends IAttributeGroupProvider, ITimeZoneData {
}
