package com.ericsson.mlne.im.fa.config_migration.migrator.resolve;

import no.dravivio.mgt.MOIDList;

/**
 * Implement this interface if the tool can not resolve the Moid by getting 
 * resource on the node.
 */
public interface IMoidSchemeFiller {

    /**
     * add null element into a sparsed list to make it continuous
     * @param unreliables
     * @return gap filled list
     */
    MOIDList fillGap(MOIDList unreliables);

    /**
     * check the continuity of a <tt>MOIDList</tt> 
     * @param unreliables
     * @return true if the list is continuous, otherwise false
     * @throws Exception 
     */
    boolean isContinuous(MOIDList unreliables) throws Exception;
}
