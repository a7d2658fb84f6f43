/*
 * Sets up the port instance loader inside init(). It registers the Port, User_Input, User_Output
 * and PT class names and fills the inherited mocToClass map. The map sends each listed port name
 * to one of those four classes, and most names lead to Port.
 */
package com.ericsson.mlcraft.common.discovery;

public class MLCN_PortInstanceLoader extends PortInstanceLoader{


    @Override
    protected void init() {
        

        registerPattern("com.ericsson.mlne.im.common.physical.Port");
        registerPattern("com.ericsson.mlne.im.common.physical.User_Input");
        registerPattern("com.ericsson.mlne.im.common.physical.User_Output");
        
        registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT");


        // The keys mostly repeat those in MLCN_ModuleLoader's map, but "RMM" is absent. Every
        // value here is therefore one of the four classes registered above.
        mocToClass.put("E1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DS1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RAU", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TRX", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RF", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
        mocToClass.put("User Output", "com.ericsson.mlne.im.common.physical.User_Output");
        mocToClass.put("Ethernet O&M", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Ethernet Traffic", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Protection", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DC", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Sync Input", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Sync Output", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("SYNC", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR", "com.ericsson.mlne.im.common.physical.Port");
        // "PT Radio Channel" is the only key here that leads to the PT class.
        mocToClass.put("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");

    }

}
