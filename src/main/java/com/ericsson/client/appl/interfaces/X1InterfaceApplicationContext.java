/*
 * Creates the "X1Interface" application context with a null class argument and adds one
 * OpenDefaultX1ViewAction on initialize.
 */
package com.ericsson.client.appl.interfaces;

import no.dravivio.client.gui.ApplicationContext;

public class X1InterfaceApplicationContext extends ApplicationContext{

	
	public X1InterfaceApplicationContext(){
		super("X1Interface", null);
	}
	
	@Override
	public void initialize() {
		add(new OpenDefaultX1ViewAction());
	}

}
