package no.dravivio.im;

import no.dravivio.mgt.Mo;

/**
 * Management interface of a network element managed by the server ({@link NE}). Its attributes
 * and operations are described by the MBean configuration of the class.
 */
public interface NEMBean extends Mo {
}
