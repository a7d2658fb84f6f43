package no.dravivio.coreim.usermgt;

import no.dravivio.mgt.Mo;

/**
 * Management interface of a user: the user keeps named resources, such as the client
 * configurations of the user, as text.
 */
public interface UserMBean extends Mo {

    /**
     * @param id the id of the resource
     * @return the data of the resource, or null if the user has none of that id
     */
    public String getResource(String id);

    /**
     * Sets the data of a resource, creating it if needed; null data deletes it.
     *
     * @param id the id of the resource
     * @param data the data, or null
     */
    public void setResource(String id, String data);
}
