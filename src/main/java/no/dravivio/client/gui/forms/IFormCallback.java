package no.dravivio.client.gui.forms;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MoAttributeList;

/**
 * A callback named by a form (the "callback" of the form) that takes part when
 * the changed attributes of the form are saved.
 */
public interface IFormCallback {

    /**
     * Check the changes before they are saved.
     *
     * @param appContext the application context of the form
     * @param list the changed attributes, one list for each object
     * @return true if the changes may be saved
     */
    boolean validate(ApplicationContext appContext, MoAttributeList[] list);

    /**
     * Called when the changes have been validated, just before they are saved.
     *
     * @param appContext the application context of the form
     * @param list the attributes to be saved, one list for each object
     */
    void preSave(ApplicationContext appContext, MoAttributeList[] list);

    /**
     * Called after the save, also when it failed.
     *
     * @param appContext the application context of the form
     * @param list the attributes that were to be saved, one list for each object
     */
    void postSave(ApplicationContext appContext, MoAttributeList[] list);
}
