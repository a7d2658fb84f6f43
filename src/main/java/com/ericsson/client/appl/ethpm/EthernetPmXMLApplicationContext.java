package com.ericsson.client.appl.ethpm;

import no.dravivio.client.gui.ApplicationContext;

public class EthernetPmXMLApplicationContext extends ApplicationContext 
{	

	public EthernetPmXMLApplicationContext() {
		// Creates the context with no controlling class.
		this("EthernetPmXML", null);
	}
	/**
	 * Creates an ApplicationContext with an ID and a Class
	 * 
	 * @param aId
	 *            The ID
	 * @param aClass
	 *            The controlling class
	 */
	public EthernetPmXMLApplicationContext(final String aId, final Class<?> aClass) {
		super(aId, (Class) aClass);
	}
	
    public void initialize()
    {
    	add(new LoadEthernetPmXmlAction());
    }	
	
}
