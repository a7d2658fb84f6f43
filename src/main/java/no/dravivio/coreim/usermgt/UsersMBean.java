package no.dravivio.coreim.usermgt;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the users of the system.
 */
public interface UsersMBean extends Mo {

    /**
     * Adds a user.
     *
     * @param attributes the attributes of the user, such as UserId, Password and Role
     * @return the new user
     * @throws no.dravivio.mgt.InstanceAlreadyExistsException if the user exists already
     */
    public MOID addUser(AttributeList attributes);

    /**
     * Removes a user.
     *
     * @param user the user
     */
    public void removeUser(MOID user);
}
