/*
 * Registers the generic Port class and maps six port MOC names, the same six that POD_ModuleLoader
 * maps, all to that single class.
 */
package com.ericsson.mlcraft.common.discovery;

public class POD_PortInstanceLoader extends PortInstanceLoader
{
    @Override
    protected void init()
    {
        registerPattern("com.ericsson.mlne.im.common.physical.Port");
        
        // Keeping these keys in step with the port entries of POD_ModuleLoader keeps both loaders
        // resolving the same port MOCs.
        mocToClass.put("RAU", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RF", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Ethernet Traffic/O&M", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DC", "com.ericsson.mlne.im.common.physical.Port");
    }
}
