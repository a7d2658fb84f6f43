/*
 * Management interface of the NTP service; it adds nothing beyond attribute group provision.
 */
package com.ericsson.mlne.im.fa.ntp;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface NTPServiceMBean extends IAttributeGroupProvider {

}
