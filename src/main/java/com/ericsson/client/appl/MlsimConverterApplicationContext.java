/*
 * Registers the converter window's Open and Save actions, with Open enabled and Save disabled
 * until MlsimConverter.open records a file.
 */
package com.ericsson.client.appl;

import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * MLSIM converter application context.
 */
public class MlsimConverterApplicationContext extends CommonWindowApplicationContext {

    public static String[] ACTIONS = new String[] { "Open", "Save" };

    public MlsimConverterApplicationContext() {
        super("MlsimConverter", MlsimConverter.class);
    }

    @Override
    public void initialize() {
        addActions(ACTIONS);

        getAction("Open").setEnabled(true);
        getAction("Save").setEnabled(false);

        // Enables Open a second time, this time through the name-list form.
        setActionEnabled(new String[] { "Open" }, true);
    }


}
