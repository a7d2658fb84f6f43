package no.dravivio.coreim.usermgt;

import no.dravivio.mgt.Mo;

/**
 * Management interface of a resource of a user or role (a row of its Resources table), whose data
 * is XML text.
 */
public interface UserManagementResourceMBean extends Mo {

    /**
     * Replaces the data of the resource.
     *
     * @param data the new XML text
     */
    public void newXmlResource(String data);
}
