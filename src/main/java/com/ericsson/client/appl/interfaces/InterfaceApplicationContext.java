/*
 * Window application context named "Interface" that registers one test interface action when
 * initialized.
 */
package com.ericsson.client.appl.interfaces;

import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class InterfaceApplicationContext extends CommonWindowApplicationContext {

    public InterfaceApplicationContext() {
        super("Interface", null);
    }

    public void initialize() {
        add(new TestInterfaceAction());
    }
}
