/*
 * Marks Ethernet MBeans, adding nothing beyond attribute group provision.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface EthernetMBean extends IAttributeGroupProvider {

}
