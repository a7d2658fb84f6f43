package no.dravivio.coreim.usermgt;

import no.dravivio.mgt.Mo;

/**
 * Management interface of a user role ({@link Role}). Its attributes and operations are described
 * by the MBean configuration of the class.
 */
public interface RoleMBean extends Mo {
}
