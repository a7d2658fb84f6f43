/*
 * Application context that registers the history DM record load action and clear-cache action; the
 * no-argument constructor uses a fixed context name and no application class.
 */
package com.ericsson.client.appl.soam;

import no.dravivio.client.gui.ApplicationContext;

public class HisrotyDMRecordXMLApplicationContext extends ApplicationContext
{
    public HisrotyDMRecordXMLApplicationContext()
    {
        super("HisrotyDMRecordXML", null);
    }
    
    public HisrotyDMRecordXMLApplicationContext(String name, Class<?> applicationClass)
    {
        super(name, (Class) applicationClass);
    } 
    
    public void initialize()
    {
            add(new HistoryDmrRecordLoadAction());
            add(new HistoryDMRecordClearCacheAction());
    }

}
