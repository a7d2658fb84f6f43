package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.mgt.MBeanInfo;

/**
 * Bean for the traffic class configuration.
 */
public class TrafficClassConfig extends MrBean {
    private static final long serialVersionUID = 3978800302488011222L;
    public TrafficClassConfig(MBeanInfo info) {
        super(info);
    }
    

    /**
     * Sets the buffer size; shows a dialog when the size is rejected.
     * 
     * @param bufferSize <code>Integer</code> the buffer size chosen in the Buffer Size dropdown
     */
    public void setBufferSize(Integer bufferSize)
    {
        try
        {
            // A value the node rejects leaves the old size in place; the user is told through a
            // dialog and nothing is thrown.
            resource.setAttribute(moid, "BufferSize", bufferSize);
        }
        catch(RemoteException e)
        {
            TranslationManager tm = TranslationManager.getInstance();
            // The rejected size is formatted into the message, so the dialog names the exact
            // value.
            Dialog.showDialog(tm.getFormattedString("$ETHERNET.BUFFER_SIZE_NOT_AVAILABLE", new Integer [] {bufferSize}));
        }
    }

    
    
    
    
}
