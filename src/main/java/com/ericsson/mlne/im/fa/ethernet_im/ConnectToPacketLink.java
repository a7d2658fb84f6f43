/*
 * Managed bean for a connection to a packet link. It resolves the linked interface's Moi from the
 * stored interface index, and it writes the Command attribute only when the new value differs from
 * the current one.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class ConnectToPacketLink extends MrBean implements IMC {
    
    private static final long serialVersionUID = -9133365180524919490L;

    public ConnectToPacketLink(MBeanInfo info) {
        super(info);
    }
    
    public String getIfNamePacketLink() {
        Object obj = getAttribute("IfIndexPacketLink");
        // Builds an Interface MOID in this bean's resource whose object id is '*:' followed by the
        // index; for example, index 7 gives '*:7'.
        MOID linkStatus = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+obj, moid.getResourceId());
        
        Object moi = resource.getAttribute(linkStatus, "Moi");
        return moi.toString();
    }
    
    public void setCommand(Integer command) {
        int currentUsage = (Integer)resource.getAttribute(moid, "Command");
        // Skips the write when the value is unchanged.
        if (currentUsage != command.intValue()) { 
            resource.setAttribute(moid, "Command", command);
        }
    }

}
