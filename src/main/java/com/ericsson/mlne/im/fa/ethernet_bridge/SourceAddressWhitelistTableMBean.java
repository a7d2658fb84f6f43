package com.ericsson.mlne.im.fa.ethernet_bridge;

/**
 * Operations of the source address whitelist table.
 * 
 */
public interface SourceAddressWhitelistTableMBean {
    
    /**
     * Removes every entry of the whitelist table.
     */
    void deleteAllMacAddresses();
    
}
