package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MBeanInfo;

/**
 * Table row bean for the EPL services.
 */
public class TableOfAllEplServices extends EplStatusandConfig {
    private static final long serialVersionUID = 1769527141901643046L;
    
    public TableOfAllEplServices(MBeanInfo info) {
        super(info);
    }
    
    /**
     * Gets the LLF WAN hold off time.
     * @return AxxStepInteger
     */
    public AxxStepInteger getWanHoldOffTime() {
        
        // The "WanHoldOffTime" attribute name is exposed for the table column, backed by the LLF
        // hold off time.
        return super.getLlfWanHoldOffTime();
    }
    
    
    /**
     * Saves the LLF WAN hold off time.
     * @param value
     */
    public void setWanHoldOffTime(Object value) {
        
        // This delegates to the LLF setter, so table edits and form edits write the same value.
        super.setLlfWanHoldOffTime(value );
    }
}
