/*
 * Adds nothing to the generic fabric MBean interface; it gives XCFabric an MBean interface in its
 * own package.
 */
package com.ericsson.mlcraft.im.xc;

public interface XCFabricMBean extends no.dravivio.im.common.xc.XCFabricMBean {

}
