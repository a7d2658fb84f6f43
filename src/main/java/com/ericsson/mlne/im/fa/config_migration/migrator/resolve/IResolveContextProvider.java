package com.ericsson.mlne.im.fa.config_migration.migrator.resolve;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Env;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Providers are ordered so the one matching the requested id comes first, and most calls go only
 * to that first provider.
 */
public interface IResolveContextProvider {

    /**
     * @param x1MocMoi
     * @param env 
     * @return the services names that use X1
     */
    String[] usedInService(String x1MocMoi, Env env);

    /**
     * @return the ID of the provider
     */
    String getId();

    /**
     * initialize the context
     * @param env
     * @param imported
     */
    void initContext(Env env, String[] imported);
    
    Map<String, ArrayList<Env>> getInterfaceInFileMap();

    Map<String, MOID> getInterfaceMap();

    Map<String, MOIDList> getInterfaceOnNodeMap();

    /**
     * May return null when no node MOID matches the given name in the slot.
     */
    MOID resolveInterfaceMoid(String slot, String mocMoi) throws Exception;

    String resolveInterfaceName(String mocMoi) throws Exception;

    Set<String> getAttributes(MOID moid) throws Exception;
    /**
     * @return the table MBean given by this provider
     * @throws Exception 
     */
    AxxMBTableMBean getTable()  throws Exception;
}
