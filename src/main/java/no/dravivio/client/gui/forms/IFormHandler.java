package no.dravivio.client.gui.forms;

import no.dravivio.client.gui.ApplicationContext;

/**
 * A handler named by a form (the "handler" of the form) that adds behaviour to
 * the form when it is shown, e.g. listeners on its nodes and components.
 */
public interface IFormHandler {

    /**
     * Called when the form has been built and is about to be shown.
     *
     * @param appContext the application context of the form
     * @param form the form container
     */
    void installHandler(ApplicationContext appContext, AxxFormContainer form);

    /**
     * Called when the form is closed or replaced; removes what installHandler added.
     *
     * @param appContext the application context of the form
     * @param form the form container
     */
    void uninstallHandler(ApplicationContext appContext, AxxFormContainer form);
}
