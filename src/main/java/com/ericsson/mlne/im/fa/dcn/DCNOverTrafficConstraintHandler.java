package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.client.appl.x1util.X1Factory;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * Form handler that clears cached data each time the DCN over-traffic form is installed.
 */
public class DCNOverTrafficConstraintHandler implements IFormHandler {
    public DCNOverTrafficConstraintHandler() {
        super();
    }

    /**
     * install handler and clear cache
     *
     * @param appContext
     * @param form
     */
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Clears the cache so the form starts from fresh NE data instead of what a previous dialog
        // left behind.
        X1Factory.destory();
        DCNOverTrafficHelper.clearDcnTableData();
    }

    /**
     * uninstall handler; nothing to do
     *
     * @param appContext
     * @param form
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }
}
