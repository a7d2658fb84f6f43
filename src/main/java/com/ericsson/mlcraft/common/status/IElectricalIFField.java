package com.ericsson.mlcraft.common.status;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Gives access to interface MOIDs grouped by module.
 */
public interface IElectricalIFField {

    /**
     * Retrieve all MOIDs of interest.
     *
     * @return <br>
     *         all MOIDs of interest.
     */
    MOIDList getAllIfMoidList();

    /**
     * Retrieve all MOIDs in specified module slot.
     *
     * @return <br>
     *         all MOIDs of interest.
     */
    MOIDList getIfMoidListByModuleSlot(long slotIndex);

    /**
     *
     * @param moduleMoid
     * @return <br>
     *         all MOIDs of interest which belong to this module MOID.
     */
    MOIDList getIfMoidListByModuleMoid(MOID moduleMoid);

    /**
     * Determine if this IF is of act-stby loop
     *
     * @param ifMoid
     * @return<br>
     *         if This IF is act-stby loop
     */
    boolean isIfActiveLoop(MOID ifMoid);
}
