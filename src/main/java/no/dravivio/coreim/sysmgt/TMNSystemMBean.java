package no.dravivio.coreim.sysmgt;

import no.dravivio.mgt.Mo;

/**
 * Management interface of the system object of the server.
 */
public interface TMNSystemMBean extends Mo {

    /**
     * @return the release of the server software
     */
    public String getRelease();

    /**
     * @return the ICS (build) number of the server software
     */
    public String getIcs();
}
