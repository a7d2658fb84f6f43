/*
 * Management interface of the fabric, adding nothing to the shared cross-connect interface.
 */
package no.dravivio.im.xc;

public interface XCFabricMBean  extends no.dravivio.im.common.xc.XCFabricMBean
{
}
