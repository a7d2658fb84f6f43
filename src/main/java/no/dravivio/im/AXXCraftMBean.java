package no.dravivio.im;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * Management interface of the craft root: connects the single equipment of a craft session and
 * loads it into the management server.
 */
public interface AXXCraftMBean extends Mo {

    /**
     * Connects an equipment and loads it, removing the equipment loaded before.
     *
     * @param user the user name
     * @param community the community or password
     * @param host the address of the equipment
     * @return the equipment root, or null if none was loaded
     * @throws AxxLoginException if the login to the equipment fails
     */
    public MOID connect(String user, String community, String host) throws AxxLoginException;

    /**
     * Removes an equipment from the management server.
     *
     * @param rid the resource of the equipment
     * @return true if it was removed
     */
    public boolean removeEquipment(RID rid);

    /**
     * Synchronizes the alarms of an equipment.
     *
     * @param neMoid the equipment root
     */
    public void resynchAlarms(MOID neMoid);
}
