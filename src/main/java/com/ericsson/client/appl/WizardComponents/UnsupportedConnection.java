/*
 * Represents each WAN port that is not used by a native Ethernet or Ethernet-over-PDH connection
 * as a committed connection. The list is built once and then served from the Cake cache.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.LinkedList;
import java.util.List;

/**
 * For any wanport that exists but is not a part of another WanConnection extension this extension
 * is created.
 *
 */
public class UnsupportedConnection extends WanConnection {
    private static final long serialVersionUID = 8718555208173846569L;

    public UnsupportedConnection(WanPort wp) {
        super(wp, ConfigState.COMMITED);
    }

    @Override
    protected boolean commitDo() throws Exception {return commitOther(wanPort);}

    /**
     * Returns true on the first native Ethernet or Ethernet-over-PDH connection whose WAN port
     * equals wp. Returns false when none matches, including when both lists are empty.
     */
    protected static boolean isInSupportedConnection(WanPort wp) {
        List<WanConnection> list = new LinkedList<WanConnection>();
        list.addAll(NativeEthernetConnection.getAll());
        list.addAll(EthernetOverPdhConnection.getAll());

        for (WanConnection wc : list) 
            if (wc.getWanPort().equals(wp)) 
                return true;

        return false;
    }

    /**
     * Recalculate list based on wan ports and existing connections
     * @return List of unsupported connectioned instances
     */
    public static synchronized List<UnsupportedConnection> getAll() {
        // Captured before Cake.list() is read. When it is true the list is returned as it is, even
        // if empty; the WAN port scan below runs only when this is false and the list is empty.
        boolean hasCached = Cake.isExistedCrumble();
        
        List<UnsupportedConnection> list = Cake.list();
        if (list.size() > 0 || hasCached)
            return list;
        
        for (WanPort wp : WanPort.getAll()) 
            if (!isInSupportedConnection(wp)) 
                list.add(new UnsupportedConnection(wp));
            
        return list;
    }

    @Override
    public String toString() {
        String prefix = "";
        // The prefix depends on the port type: for example, a Pdh port gives "PDH " followed by
        // the port's text. Types other than Ne, Pdh and Sdh get no prefix.
        switch (wanPort.getType()) {
        case Ne:
            prefix = "NE ";
            break;
        case Pdh:
            prefix = "PDH ";
            break;
        case Sdh:
            prefix = "VCG ";
            break;
        default:
            break;
        }

        return prefix + wanPort.toString();
    }	

    /** not implemented */
    @Override
    public String getCommitFinishedInformation() {return null;}

    /** not implemented */
    @Override
    public String[] getTasks() {return null;}
}
